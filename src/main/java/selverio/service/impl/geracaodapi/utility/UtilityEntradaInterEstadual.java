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

/**
 * Classe responsavel por processar os valores das entradas (linhas DAPI 026 a 034),
 * gerando as colunas de cada linha conforme o CST e acumulando os totais por coluna.
 */
public class UtilityEntradaInterEstadual  {

    //Periodo de referencia
    Integer anoReferencia = null;
    /**
     * The period fields are set at the start of each createBlocoEntradaInterEstadual call and are
     * copied as text into every entry; if one is missing from the map, toString in
     * createLinhaEntradaEstadual throws a NullPointerException.
     */
    Integer mesReferencia = null;    
    Integer diaFinalReferencia = null;
    Integer diaInicialReferencia = null;
    //Linha Totalizadora
    Double tLinha1 = null;
    /**
     * tLinhaN holds the running total of column N across all rows of one call; tLinha4 is never
     * added to because column 04 is always written as zero.
     */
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
     * Expects valores to hold Integer values under anoReferencia, mesReferencia, diaFinal and
     * diaInicial, and returns the same map after adding tLinha1 to tLinha11 and
     * linhasEntradasInterEstaduais.
     */
    public HashMap createBlocoEntradaInterEstadual(GeracaoDapi vo, PrintWriter p, HashMap valores) {
        //Linha Totalizadora
        tLinha1 = 0D;
        tLinha2 = 0D;
        tLinha3 = 0D;
        tLinha4 = 0D;
        tLinha5 = 0D;
        tLinha6 = 0D;
        tLinha7 = 0D;
        tLinha8 = 0D;
        tLinha9 = 0D;
        tLinha10 = 0D;
        tLinha11 = 0D;
        // Each cast throws ClassCastException if the map holds a value of another type under that
        // key.
        anoReferencia = (Integer) valores.get("anoReferencia");
        mesReferencia = (Integer) valores.get("mesReferencia");
        diaFinalReferencia = (Integer) valores.get("diaFinal");
        diaInicialReferencia = (Integer) valores.get("diaInicial");

        // The whole result, already grouped and ordered by DAPI line, is loaded as one list of
        // maps before any entry is built.
        List hash = getValoresLinhasDAPIEntradaInterEstadual(vo.getDataInicial(), vo.getDataFinal(), vo.getEmpresa());

        List<LinhaTipo10> linhasEntradasInterEstaduais = separarValoresEntradaInterEstadual(hash, vo);
        // The totals are read only after separarValoresEntradaInterEstadual has run, because
        // createLinhaEntradaEstadual fills them as a side effect.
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
        // Sorting compares the line and then the column as numbers, so for example 026/11 comes
        // after 026/02 and before 027/01.
        valores.put("linhasEntradasInterEstaduais", new UtilityMetodosPadroes().ordernarLista(linhasEntradasInterEstaduais));
        return valores;
    }

    /**
     * The query sums each amount per pair of CST code and DAPI line. coalesce turns an empty sum
     * into 0. Rows are kept when the nature of operation is 0 or 2, when descartarDapi is null or
     * 0, and when the row is not cancelled. Only rows whose dataLivro falls between the two dates,
     * with both ends included, are counted.
     */
    private List getValoresLinhasDAPIEntradaInterEstadual(Date dataInicial, Date dataFinal, Empresa empresa) {
        String hql = " select "
                + "      coalesce( SUM(l.valorTotal),0) AS VALOR_CONTABIL, "
                + "    coalesce( SUM(l.valorIcmsTributado),0)  AS BASE_CALCULO, "
                + "   coalesce( SUM(l.valorIcmsSemAprov),0) AS ICMS_SEM_APROVEITAMENTO,  "
                + "    coalesce( SUM(l.valorIcmsIsento),0) AS ICMS_ISENTO,  "
                + "    coalesce( SUM(l.valorIcmsOutros),0) AS ICMS_OUTROS,  "
                + "    coalesce( SUM(l.valorBCIcmsSt),0) AS BC_ICMS_ST,  "
                + "    coalesce( SUM(l.valorIcmsSt),0) AS ICMS_ST,  "
                + "    coalesce( SUM(l.valorIcms),0) AS VALOR_ICMS ,  "
                + "    coalesce( SUM(l.valorPis),0) AS VALOR_PIS,  "
                + "    coalesce( SUM(l.valorCofins),0) AS VALOR_COFINS,  "
                + "    coalesce( SUM(l.vrNaoTribIcms),0) AS VR_NAO_TRIB_ICMS,  "
                + "    l.incidenciaIcms.codigo as CST  ,  "
                + "    l.cfop.tipoMovimentoDAPI.linhaDapi as LINHA_DAPI "
                + " from LivroFiscal l "
                + "  where  l.empresa = :empresa "
                + "  and  (l.entradaSaidaNaturezaOp = 0 or l.entradaSaidaNaturezaOp = 2 ) and "
                + " (l.descartarDapi is null or l.descartarDapi = :nao ) and "
                + " (l.cancelado is null OR l.cancelado != 1 ) "
                + " and  ("
                + " l.cfop.tipoMovimentoDAPI.linhaDapi = '026' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '027' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '028' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '029' "
                + " or l.cfop.tipoMovimentoDAPI.linhaDapi = '030' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '031' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '032' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '033' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '034')"
                + " and  l.dataLivro between :dataInicial and :dataFinal "
                + " group by  "
                + " l.incidenciaIcms.codigo, "
                + " l.cfop.tipoMovimentoDAPI.linhaDapi "
                + "order by l.cfop.tipoMovimentoDAPI.linhaDapi ";

        // AliasToEntityMapResultTransformer returns each row as a map keyed by the query aliases,
        // such as VALOR_CONTABIL, CST and LINHA_DAPI; those exact keys are read in
        // createLinhaEntradaEstadual. setDate binds only the date part of each bound.
        List hashs = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("dataInicial", dataInicial)
                .setDate("dataFinal", dataFinal)
                .setShort("nao", (short) 0)
                .setEntity("empresa", empresa)
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list();
        return hashs;
    }

    //Efetua a separacao dos dados conforme retornado pela base dos dados
    private List<LinhaTipo10> separarValoresEntradaInterEstadual(List hash, GeracaoDapi vo) {
        // One list collects the entries of every row, so entries from different CST groups of the
        // same line merge into one entry per line and column.
        List<LinhaTipo10> linhasDapi = new ArrayList();
        for (Object obj : hash) {
            HashMap h = (HashMap) obj;
            // The query already limits LINHA_DAPI to 026 to 034, and every branch makes the same
            // call; a row with any other line would be skipped.
            String linhaDap = (String) h.get("LINHA_DAPI");
            if (linhaDap.equals("026")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("027")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("028")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("029")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("030")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);   
            } else if (linhaDap.equals("031")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("032")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("033")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("034")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
            }
        }

        return linhasDapi;
    }

    //Gera as colunas da linha conforme o CST e acumula os totais de cada coluna
    private void createLinhaEntradaEstadual(HashMap h, GeracaoDapi vo, String linha, List linhasDapi) {
        String cst = (String) h.get("CST");
        // Keeps the second and third characters of the code, for example "090" becomes "90". A
        // code shorter than three characters throws StringIndexOutOfBoundsException.
        cst = cst.substring(1, 3);
        // The casts assume the sums come back as Double; a null value would make the later
        // additions throw.
        Double baseCalculo = (Double) h.get("BASE_CALCULO");
        Double icmsIsento = (Double) h.get("ICMS_ISENTO");
        Double icmsOutros = (Double) h.get("ICMS_OUTROS");
        Double valorIcms = (Double) h.get("VALOR_ICMS");
        Double valorContabil = (Double) h.get("VALOR_CONTABIL");
        // The state registration is stripped of special characters, then padded with leading zeros
        // or cut to 13 characters.
        String inscricao = new UtilityMetodosPadroes().getFormatedStringZeros(new UtilityMetodosPadroes().getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", new UtilityMetodosPadroes().formatarValor(valorContabil));
        if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
            linhasDapi.add(l);
        }

        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "02", new UtilityMetodosPadroes().formatarValor(baseCalculo));
        if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
            linhasDapi.add(l);
        }

        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "03", new UtilityMetodosPadroes().formatarValor(valorIcms));
        if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
            linhasDapi.add(l);
        }

        // Column 04 is always emitted as zero for every line that has data.
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "04", new UtilityMetodosPadroes().formatarValor(0D));
        if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
            linhasDapi.add(l);
        }
        //CST 90, 40 e 30 - valor isento na coluna 05
        if (cst.equals("90") || cst.equals("40") || cst.equals("30")) {
            // The total is added before the merge check; the merge adds the same value into the
            // stored entry, so the total and the entry stay equal.
            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "05", new UtilityMetodosPadroes().formatarValor(icmsIsento));
            //Totalizando ICMS Isento
            tLinha5 = tLinha5 + icmsIsento;
            if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }
        }

        //CST 41 - soma de outros e isento na coluna 06
        if (cst.equals("41")) {
            // Example: outros 10.00 and isento 5.00 give 15.00 in column 06 and add 15.00 to
            // tLinha6.
            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "06", new UtilityMetodosPadroes().formatarValor(icmsOutros + icmsIsento));
            tLinha6 = tLinha6 + (icmsOutros + icmsIsento);
            if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }
        }
        //CST 51 - valor outros na coluna 08
        if (cst.equals("51")) {
            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "08", new UtilityMetodosPadroes().formatarValor(icmsOutros));
            tLinha8 = tLinha8 + icmsOutros;
            if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }
        }
        //CST 50 - valor outros na coluna 09
        if (cst.equals("50")) {
            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "09", new UtilityMetodosPadroes().formatarValor(icmsOutros));
            tLinha9 = tLinha9 + icmsOutros;
            if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }
        }
        //CST 60 - valor outros na coluna 10
        if (cst.equals("60")) {
            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "10", new UtilityMetodosPadroes().formatarValor(icmsOutros));
            tLinha10 = tLinha10 + icmsOutros;
            if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }
        }
        //CST 20 e 70 - valor outros na coluna 11 e isento na coluna 07
        if (cst.equals("20") || cst.equals("70")) {
            // For CST 20 and 70, columns 11 and 07 are written only when positive. The value is
            // rounded to two decimals both in the entry and in the total, so the total matches
            // what is printed.
            if (icmsOutros > 0) {
                l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "11", new UtilityMetodosPadroes().formatarValor(ContatoFormatUtil.arrredondarNumero(icmsOutros, 2)));
                //Totalizando OUTROS
                tLinha11 = tLinha11 + ContatoFormatUtil.arrredondarNumero(icmsOutros, 2);
                if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
                    linhasDapi.add(l);
                }
            }
            //Isento 
            if (icmsIsento > 0) {
                l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "07", new UtilityMetodosPadroes().formatarValor(ContatoFormatUtil.arrredondarNumero(icmsIsento, 2)));
                tLinha7 = tLinha7 + ContatoFormatUtil.arrredondarNumero(icmsIsento, 2);
                if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
                    linhasDapi.add(l);
                }
            }
        }

        // CST 90 and 40 also match the branch for column 05, so those rows get both column 05
        // (isento) and column 11 (outros). Here column 11 is written even when outros is zero,
        // unlike the CST 20/70 branch.
        if (cst.equals("90") || cst.equals("00") || cst.equals("40") || cst.equals("10")) {
            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "11", new UtilityMetodosPadroes().formatarValor(icmsOutros));
            tLinha11 = tLinha11 + (icmsOutros);
            if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }
        }

        // Columns 01 to 03 are totalled for every row, whatever its CST. A CST not named above
        // still yields only columns 01 to 04.
        tLinha1 = tLinha1 + valorContabil;
        tLinha2 = tLinha2 + baseCalculo;
        tLinha3 = tLinha3 + valorIcms;
    }
}
