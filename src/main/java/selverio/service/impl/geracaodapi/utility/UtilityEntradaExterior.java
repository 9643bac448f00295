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
import selverio.service.impl.geracaodapi.util.LinhaTipo10;

import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilityEntradaExterior {

    /**
     * Filled from valores on each createBlocoEntradaExterior call and turned into strings with
     * toString for every cell; a missing key leaves null, and the first cell built then throws
     * NullPointerException.
     */
    Integer anoReferencia = null;
    Integer mesReferencia = null;
    Integer diaFinalReferencia = null;
    Integer diaInicialReferencia = null;

    /**
     * Running totals per DAPI column number (tLinha5 for column 05 and so on). tLinha4 is never
     * incremented, so it always reaches valores as 0.0, matching column 04, which is always
     * written as zero.
     */
    Double tLinha1 = null;
    Double tLinha2 = null;
    Double tLinha3 = null;
    Double tLinha4 = null;
    Double tLinha5 = null;
    Double tLinha6 = null;
    Double tLinha7 = null;
    Double tLinha8 = null;
    Double tLinha9 = null;
    Double tLinha10 = null;
    Double tLinha11 = null;

    /**
     * valores must hold Integer values under anoReferencia, mesReferencia, diaFinal and
     * diaInicial, or the casts throw ClassCastException. The same map is modified in place and
     * returned.
     */
    public HashMap createBlocoEntradaExterior(GeracaoDapi vo, PrintWriter p, HashMap valores) {

        // Reset on every call so totals from an earlier call on the same instance do not carry
        // over.
        tLinha1 = 0.0;
        tLinha2 = 0.0;
        tLinha3 = 0.0;
        tLinha4 = 0.0;
        tLinha5 = 0.0;
        tLinha6 = 0.0;
        tLinha7 = 0.0;
        tLinha8 = 0.0;
        tLinha9 = 0.0;
        tLinha10 = 0.0;
        tLinha11 = 0.0;

        // Must run before separarValoresEntradaExterior, because every cell reads these fields.
        anoReferencia = (Integer) valores.get("anoReferencia");
        mesReferencia = (Integer) valores.get("mesReferencia");
        diaFinalReferencia = (Integer) valores.get("diaFinal");
        diaInicialReferencia = (Integer) valores.get("diaInicial");

        List hash = getValoresLinhaDAPIExterior(vo.getDataInicial(), vo.getDataFinal(), vo.getEmpresa());

        List<LinhaTipo10> linhasEntradasExterior = separarValoresEntradaExterior(hash, vo);

        //Insere as linhas no HashMap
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
        // The cell list goes through ordernarLista before it is stored under
        // linhasEntradasExterior.
        valores.put("linhasEntradasExterior", new UtilityMetodosPadroes().ordernarLista(linhasEntradasExterior));
        return valores;
    }

    private List getValoresLinhaDAPIExterior(Date dataInicial, Date dataFinal, Empresa empresa) {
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
                    + "    coalesce( SUM(l.vrNaoTribIcms),0) AS VR_NAO_TRIB_ICMS, "
                    + "    l.incidenciaIcms.codigo as CST , "
                    + "    l.cfop.tipoMovimentoDAPI.linhaDapi as LINHA_DAPI "
                    + " from LivroFiscal l "
                    + "  where  "
                    + "  l.empresa = :empresa "
                    + " and  (l.entradaSaidaNaturezaOp = 0 or l.entradaSaidaNaturezaOp = 2 ) "
                    + " and  (l.descartarDapi is null or l.descartarDapi = :nao ) and  (l.cancelado is null OR l.cancelado != 1 ) "
                    + " and  (l.cfop.tipoMovimentoDAPI.linhaDapi = '036'  "
                    + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '037' "
                    + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '038' "
                    + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '039' "
                    + " or l.cfop.tipoMovimentoDAPI.linhaDapi = '040' "
                    + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '041' ) and   "
                    + " l.dataLivro between :dataInicial and :dataFinal "
                    + " group by   l.incidenciaIcms.codigo , "
                    + " l.cfop.tipoMovimentoDAPI.linhaDapi "
                    + " order by l.cfop.tipoMovimentoDAPI.linhaDapi ";

        // AliasToEntityMapResultTransformer makes each row a map keyed by the aliases, such as
        // VALOR_CONTABIL and LINHA_DAPI. nao is bound as short 0 for the descartarDapi test.
        List hashs = CoreBdUtil.getInstance().getSession().createQuery(hql).setDate("dataInicial", dataInicial).setDate("dataFinal", dataFinal).setEntity("empresa", empresa)
                .setShort("nao", (short) 0).setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list();

        return hashs;
    }

    private List<LinhaTipo10> separarValoresEntradaExterior(List hash, GeracaoDapi vo) {

        List<LinhaTipo10> linhasDapi = new ArrayList();
        String inscricao = new UtilityMetodosPadroes().getFormatedStringZeros(new UtilityMetodosPadroes().getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        // Each row is a map from the query. All six accepted line codes take the same path, and a
        // row with any other code adds nothing.
        for (Object obj : hash) {
            HashMap h = (HashMap) obj;
            String linhaDap = (String) h.get("LINHA_DAPI");

            if (linhaDap.equals("036")) {

                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);

            } else if (linhaDap.equals("037")) {

                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);

            } else if (linhaDap.equals("038")) {

                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);

            } else if (linhaDap.equals("039")) {

                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);

            } else if (linhaDap.equals("040")) {

                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);

            } else if (linhaDap.equals("041")) {

                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
            }
        }
        return linhasDapi;
    }

    private void createLinhaEntradaEstadual(HashMap h, GeracaoDapi vo, String linha, List linhasDapi) {
        String cst = (String) h.get("CST");
        // Keeps the second and third characters, so "040" becomes "40". A code shorter than three
        // characters throws StringIndexOutOfBoundsException.
        cst = cst.substring(1, 3);
        // These casts assume the sums come back as Double values.
        Double baseCalculo = (Double) h.get("BASE_CALCULO");
        Double icmsIsento = (Double) h.get("ICMS_ISENTO");
        Double icmsOutros = (Double) h.get("ICMS_OUTROS");
        Double valorIcms = (Double) h.get("VALOR_ICMS");
        Double valorContabil = (Double) h.get("VALOR_CONTABIL");
        // Recomputed for every row. The registration is cleaned with getClearString and formatted
        // with getFormatedStringZeros to width 13.
        String inscricao = new UtilityMetodosPadroes().getFormatedStringZeros(new UtilityMetodosPadroes().getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        // Columns 01 to 04 are written for every row regardless of CST: 01 holds the accounting
        // value, 02 the calculation base, 03 the ICMS value and 04 a fixed 0.00.
        LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
                diaInicialReferencia.toString(), linha, "01", new UtilityMetodosPadroes().formatarValor(valorContabil));

        // When existeLinhaTabela reports a match, this cell is dropped. If two CST groups share
        // one DAPI line, the later group's column 01 to 04 cells can be dropped while tLinha1 to
        // tLinha3 still add its values.
        if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
            linhasDapi.add(l);
        }

        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
                diaInicialReferencia.toString(), linha, "02", new UtilityMetodosPadroes().formatarValor(baseCalculo));
        if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
            linhasDapi.add(l);
        }

        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
                diaInicialReferencia.toString(), linha, "03", new UtilityMetodosPadroes().formatarValor(valorIcms));
        if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
            linhasDapi.add(l);
        }

        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
                diaInicialReferencia.toString(), linha, "04", new UtilityMetodosPadroes().formatarValor(0.00));
        if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
            linhasDapi.add(l);
        }

        // CST 30 or 40 puts isento plus outros into column 05; for example, isento 100.0 and
        // outros 50.0 give 150.0 both in the cell and in tLinha5.
        if (cst.equals("40") || cst.equals("30")) {
            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
                    diaInicialReferencia.toString(), linha, "05", new UtilityMetodosPadroes().formatarValor(icmsIsento + icmsOutros));
            // The total is incremented before the existence check, so it counts even when the cell
            // is dropped.
            tLinha5 += (icmsIsento + icmsOutros);
            if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }
        }

        if (cst.equals("41")) {
            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
                    diaInicialReferencia.toString(), linha, "06", new UtilityMetodosPadroes().formatarValor(icmsOutros + icmsIsento));
            tLinha6 += (icmsOutros + icmsIsento);
            if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }
        }

        // CST 51, 50 and 60 use only icmsOutros, in columns 08, 09 and 10 respectively.
        if (cst.equals("51")) {
            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
                    diaInicialReferencia.toString(), linha, "08", new UtilityMetodosPadroes().formatarValor(icmsOutros));
            tLinha8 += (icmsOutros);
            if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }
        }

        if (cst.equals("50")) {
            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
                    diaInicialReferencia.toString(), linha, "09", new UtilityMetodosPadroes().formatarValor(icmsOutros));
            tLinha9 += (icmsOutros);
            if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }
        }

        if (cst.equals("60")) {
            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
                    diaInicialReferencia.toString(), linha, "10", new UtilityMetodosPadroes().formatarValor(icmsOutros));
            tLinha10 += (icmsOutros);
            if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }
        }

        // CST 20 or 70 splits the values: outros goes to column 11 and isento to column 07. Each
        // is written only when greater than zero, and each uses arrredondarNumero with 2 for both
        // the cell and the total. For example, outros 12.0 with isento 0.0 yields only a column 11
        // cell.
        if (cst.equals("20") || cst.equals("70")) {
            if (icmsOutros > 0) {
                l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
                        diaInicialReferencia.toString(), linha, "11", new UtilityMetodosPadroes().formatarValor(ContatoFormatUtil.arrredondarNumero(icmsOutros, 2)));
                tLinha11 += ContatoFormatUtil.arrredondarNumero(icmsOutros, 2);
                if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
                    linhasDapi.add(l);
                }
            }

            if (icmsIsento > 0) {
                l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
                        diaInicialReferencia.toString(), linha, "07", new UtilityMetodosPadroes().formatarValor(ContatoFormatUtil.arrredondarNumero(icmsIsento, 2)));
                tLinha7 += ContatoFormatUtil.arrredondarNumero(icmsIsento, 2);
                if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
                    linhasDapi.add(l);
                }
            }
        }

        // CST 90, 00 and 10 put outros plus isento into column 11 without arrredondarNumero. They
        // share tLinha11 with the CST 20 and 70 contributions.
        if (cst.equals("90") || cst.equals("00") || cst.equals("10")) {
            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
                    diaInicialReferencia.toString(), linha, "11", new UtilityMetodosPadroes().formatarValor(icmsOutros + icmsIsento));
            tLinha11 += (icmsOutros + icmsIsento);
            if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }
        }

        // Columns 01 to 03 totals are added for every row at the end, whatever CST branch ran.
        tLinha1 += (valorContabil);
        tLinha2 += (baseCalculo);
        tLinha3 += (valorIcms);
    }
}
