package selverio.service.impl.geracaodapi.utility;

import selverio.model.vo.Empresa;
import selverio.model.vo.GeracaoDapi;

import selverio.tools.ContatoFormatUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.geracaodapi.util.LinhaTipo10;

import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilitySaidaInterEstadual {

    /**
     * The reference period fields are set by createBlocoSaidaInterEstadual and read by
     * createLinhaSaidaInterEstadual for every record, so records can only be built after they are
     * set. A key missing from the map leaves a field null, and the first toString then throws
     * NullPointerException. The tLinha totals declared below are also instance state, zeroed at
     * the start of each block so a reused instance does not carry sums from an earlier run.
     */
    Integer anoReferencia = null;
    Integer mesReferencia = null;
    Integer diaFinalReferencia = null;
    Integer diaInicialReferencia = null;
    //guardando a soma dos valor desse blocos.
    Double tLinha1 = null,
            tLinha2 = null,
            tLinha3 = null,
            tLinha4 = null,
            tLinha5 = null,
            tLinha6 = null,
            tLinha7 = null,
            tLinha8 = null,
            tLinha9 = null,
            tLinha10 = null,
            tLinha11 = null;

    /**
     * Takes and returns the same map. It reads "anoReferencia", "mesReferencia", "diaFinal" and
     * "diaInicial" as Integers, and a value of another type throws ClassCastException. It adds the
     * keys "tLinha1" to "tLinha11" and "linhasSaidas". The query's date range comes from vo, not
     * from the map.
     */
    public HashMap createBlocoSaidaInterEstadual(GeracaoDapi vo, PrintWriter p, HashMap valores) throws ExceptionService {
        // The totals are zeroed here because their field initialisers are null, and a += on a null
        // Double throws NullPointerException.
        tLinha1 = 0.00;
        tLinha2 = 0.00;
        tLinha3 = 0.00;
        tLinha4 = 0.00;
        tLinha5 = 0.00;
        tLinha6 = 0.00;
        tLinha7 = 0.00;
        tLinha8 = 0.00;
        tLinha9 = 0.00;
        tLinha10 = 0.00;
        tLinha11 = 0.00;

        anoReferencia = (Integer) valores.get("anoReferencia");
        mesReferencia = (Integer) valores.get("mesReferencia");
        diaFinalReferencia = (Integer) valores.get("diaFinal");
        diaInicialReferencia = (Integer) valores.get("diaInicial");
        // Returns one map per (CST, line) group. A period with no matching entries gives an empty
        // list, so only zero totals and an empty record list are stored.
        List hash = getValoresLinhasDAPISaidaInterEstaduais(vo.getDataInicial(), vo.getDataFinal(),
                vo.getEmpresa());
        List<LinhaTipo10> linhasSaidas = separarValoresSaidaInterEstadual(hash, vo);
        // These puts must come after separarValoresSaidaInterEstadual, because the totals are only
        // filled while the records are built.
        valores.put("tLinha1", tLinha1);
        valores.put("tLinha2", tLinha2);
        valores.put("tLinha3", tLinha3);
        valores.put("tLinha4", tLinha4);
        valores.put("tLinha5", tLinha5);
        valores.put("tLinha6", tLinha6);
        valores.put("tLinha7", tLinha7);
        valores.put("tLinha8", tLinha8);
        valores.put("tLinha9", tLinha9);
        valores.put("tLinha10", tLinha10);
        valores.put("tLinha11", tLinha11);
        // The stored list is the one returned by ordernarLista, not linhasSaidas itself.
        valores.put("linhasSaidas", new UtilityMetodosPadroes().ordernarLista(linhasSaidas));
        return valores;
    }

    private List getValoresLinhasDAPISaidaInterEstaduais(Date dataInicial, Date dataFinal, Empresa empresa) {
        String hql = " select "
                + "      coalesce( SUM(l.valorTotal),0) AS VALOR_CONTABIL, "
                + "    coalesce( SUM(l.valorIcmsTributado),0)  AS BASE_CALCULO, "
                + "   coalesce( SUM(l.valorIcmsSemAprov),0) AS ICMS_SEM_APROVEITAMENTO, "
                + "    coalesce( SUM(l.valorIcmsIsento),0) AS ICMS_ISENTO, "
                + "    coalesce( SUM(l.valorIcmsOutros),0) AS ICMS_OUTROS, "
                + "    coalesce( SUM(l.valorBCIcmsSt),0) AS BC_ICMS_ST, "
                + "    coalesce( SUM(l.valorIcmsSt),0) AS ICMS_ST, "
                + "    coalesce( SUM(l.valorIcms),0) AS VALOR_ICMS , "
                + "    coalesce( SUM(l.valorPis),0) AS VALOR_PIS, "
                + "    coalesce( SUM(l.valorCofins),0) AS VALOR_COFINS, "
                + "    l.incidenciaIcms.codigo as CST  , "
                + "    l.cfop.tipoMovimentoDAPI.linhaDapi as LINHA_DAPI "
                + " from LivroFiscal l "
                + "  where "
                + "  l.empresa = :empresa "
                + " and  l.entradaSaidaNaturezaOp = 1 "
                + " and  (l.descartarDapi is null or l.descartarDapi = :nao ) and "
                + " (l.cancelado = 0 OR l.cancelado is null)"
                + " and  (l.cfop.tipoMovimentoDAPI.linhaDapi = '052' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '053' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '054' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '055' "
                + " or l.cfop.tipoMovimentoDAPI.linhaDapi = '056' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '057' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '058' ) "
                + " and   l.dataLivro between :dataInicial and :dataFinal "
                + " group by   l.incidenciaIcms.codigo , "
                + " l.cfop.tipoMovimentoDAPI.linhaDapi "
                + " order by l.cfop.tipoMovimentoDAPI.linhaDapi ";
        // AliasToEntityMapResultTransformer turns each row into a map keyed by the select aliases,
        // which is why the rest of the class reads "CST", "LINHA_DAPI" and the others by name. The
        // parameter "nao" is bound to short 0 for the discard test.
        List hashs = CoreBdUtil.getInstance().getSession().createQuery(hql).setDate("dataInicial", dataInicial).
                setDate("dataFinal", dataFinal).setShort("nao", ((short) 0)).setEntity("empresa", empresa).
                setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list();
        return hashs;
    }

    /**
     * Turns the grouped rows into records, in the query's order by line.
     */
    private List<LinhaTipo10> separarValoresSaidaInterEstadual(List hash, GeracaoDapi vo) throws ExceptionService {
        //regras para cada linha
        List<LinhaTipo10> linhasDapi = new ArrayList<>();
        String inscricao = new UtilityMetodosPadroes().getFormatedStringZeros(
                new UtilityMetodosPadroes().getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        // Every accepted line code leads to the same call. The chain only passes the seven lines
        // the query already restricts to, so a row with any other line would be skipped.
        for (Object obj : hash) {
            HashMap h = (HashMap) obj;
            String linhaDap = (String) h.get("LINHA_DAPI");
            if (linhaDap.equals("052")) {
                createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("053")) {
                createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("054")) {
                createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("055")) {
                createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("056")) {
                createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("057")) {
                createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("058")) {
                createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
            }
        }
        return linhasDapi;
    }

    /**
     * For one grouped row it builds columns 01 (valorContabil), 02 (base) and 03 (ICMS), plus at
     * most one further column chosen by CST, since the CST sets below do not overlap. Each record
     * is added only if existeLinhaTabela does not report it as already present in the list.
     */
    private void createLinhaSaidaInterEstadual(HashMap h, GeracaoDapi vo, String linha, List linhasDapi) throws ExceptionService {
        String cst = (String) h.get("CST");
        // Keeps the second and third characters, so "040" becomes "40". A code shorter than three
        // characters throws StringIndexOutOfBoundsException, and a null code throws
        // NullPointerException.
        cst = cst.substring(1, 3);
        // The casts require the query to return Double for these sums.
        Double baseCalculo = (Double) h.get("BASE_CALCULO");
        Double icmsIsento = (Double) h.get("ICMS_ISENTO");
        Double icmsOutros = (Double) h.get("ICMS_OUTROS");
        Double valorIcms = (Double) h.get("VALOR_ICMS");
        Double valorContabil = (Double) h.get("VALOR_CONTABIL");
        // The state registration is passed through getClearString and then getFormatedStringZeros
        // with width 13, and the result is used on every record of this row.
        String inscricao = new UtilityMetodosPadroes().getFormatedStringZeros(
                new UtilityMetodosPadroes().getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", new UtilityMetodosPadroes().formatarValor(valorContabil));
        //precisa verificar se ja ouve essa linha anteriormente
        if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
            linhasDapi.add(l);
        }



        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(),
                linha, "02", new UtilityMetodosPadroes().formatarValor(baseCalculo));
        if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
            linhasDapi.add(l);
        }




        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "03", new UtilityMetodosPadroes().formatarValor(valorIcms));
        if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
            linhasDapi.add(l);
        }


        // CST 40 or 30 goes to column 04 with the exempt amount. Here and in the branches below,
        // the total is added before and independently of the duplicate check, so it counts every
        // row even when its record is not added.
        if (cst.equals("40") || cst.equals("30")) {//isentas ou nao tributaveis            
            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
                    diaInicialReferencia.toString(), linha, "04", new UtilityMetodosPadroes().formatarValor(icmsIsento));
            tLinha4 += icmsIsento;
            if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }
        }


        if (cst.equals("41") || cst.equals("61")) {//nao tributada/monofasico
            // Example: icmsIsento 10.50 and icmsOutros 2.25 give a column 05 record of the sum
            // 12.75 passed through arrredondarNumero, and that value is added to tLinha5. If both
            // values are zero or negative, no record is built and no total changes.
            if (icmsOutros > 0 && icmsIsento > 0) {
                l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "05", new UtilityMetodosPadroes().formatarValor(ContatoFormatUtil.arrredondarNumero(icmsOutros + icmsIsento, 2)));
                tLinha5 += ContatoFormatUtil.arrredondarNumero(icmsOutros + icmsIsento, 2);
                if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
                    linhasDapi.add(l);
                }
            } else if (icmsOutros > 0) {
                l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(),
                        diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "05", new UtilityMetodosPadroes().formatarValor(icmsOutros));
                tLinha5 += icmsOutros;
                if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
                    linhasDapi.add(l);
                }
            } else if (icmsIsento > 0) {
                l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(),
                        diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "05", new UtilityMetodosPadroes().formatarValor(icmsIsento));
                tLinha5 += icmsIsento;
                if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
                    linhasDapi.add(l);
                }
            }
        }

        // CST 51, 50 and 60 map to columns 07, 08 and 09 respectively, all with icmsOutros. They
        // have no positive-value test, so a zero amount still produces a record.
        if (cst.equals("51")) {
            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(),
                    diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "07", new UtilityMetodosPadroes().formatarValor(icmsOutros));
            tLinha7 += icmsOutros;
            if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }
        }

        if (cst.equals("50")) {
            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(),
                    diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "08", new UtilityMetodosPadroes().formatarValor(icmsOutros));
            tLinha8 += icmsOutros;
            if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }
        }

        if (cst.equals("60")) {
            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(),
                    diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "09", new UtilityMetodosPadroes().formatarValor(icmsOutros));
            tLinha9 += icmsOutros;
            if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }
        }

        // For CST 20 or 70, a positive icmsOutros goes to column 10. Otherwise the exempt amount
        // goes to column 06, even if it is zero. Both values pass through arrredondarNumero with 2
        // before formatting and totalling.
        if (cst.equals("20") || cst.equals("70")) {
            if (icmsOutros > 0) {
                l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(),
                        diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "10", new UtilityMetodosPadroes().formatarValor(ContatoFormatUtil.arrredondarNumero(icmsOutros, 2)));
                tLinha10 += ContatoFormatUtil.arrredondarNumero(icmsOutros, 2);
                if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
                    linhasDapi.add(l);
                }
            } else {
                l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(),
                        diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "06",
                        new UtilityMetodosPadroes().formatarValor(ContatoFormatUtil.arrredondarNumero(icmsIsento, 2)));
                tLinha6 += ContatoFormatUtil.arrredondarNumero(icmsIsento, 2);
                if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
                    linhasDapi.add(l);
                }
            }
        }

        // CST 90, 00 and 10 also use column 10, like 20/70, but without arrredondarNumero. A CST
        // that matches none of the sets yields only columns 01 to 03.
        if (cst.equals("90") || cst.equals("00") || cst.equals("10")) {
            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "10", new UtilityMetodosPadroes().formatarValor(icmsOutros));
            tLinha10 += icmsOutros;
            if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }
        }

        //soma os valores para as linhas 1, 2 e 3
        tLinha1 += valorContabil;
        // Together with the valorContabil sum above, every row adds to tLinha1 to tLinha3 whatever
        // its CST, and whether or not its records passed the duplicate check.
        tLinha2 += baseCalculo;
        tLinha3 += valorIcms;

    }
}
