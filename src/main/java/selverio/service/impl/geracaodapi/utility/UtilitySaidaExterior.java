/*
 * Builds the external-exit block of a DAPI generation run: it sums LivroFiscal book entries for
 * one company and period, turns each summed row into LinhaTipo10 entries keyed by DAPI line and
 * column code, and keeps running totals per column. createBlocoSaidaExterior resets the totals,
 * reads the reference date parts from valores, runs the query, and lets createLinhaSaidaExterior
 * fill the list and totals row by row. It then writes the totals and the sorted list back into
 * valores. Totals and date parts live in instance fields, which is how state passes from the entry
 * point to the per-row method.
 */
package selverio.service.impl.geracaodapi.utility;

import selverio.model.vo.Empresa;
import selverio.model.vo.GeracaoDapi;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.geracaodapi.util.LinhaTipo10;

import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilitySaidaExterior  {

    /**
     * Copied from valores at the start of each createBlocoSaidaExterior call and turned into
     * strings for every LinhaTipo10. A missing key only fails, with a NullPointerException, once a
     * query row reaches createLinhaSaidaExterior.
     */
    Integer anoReferencia = null;
    Integer mesReferencia = null;
    Integer diaFinalReferencia = null;
    Integer diaInicialReferencia = null;
    
    /**
     * Running totals filled by createLinhaSaidaExterior. tLinha1 takes the amount of every handled
     * CST, and two amounts for CST 000. tLinha2 to tLinha10 each take the amounts written to the
     * column code of the same number. linha111 sums valorIcms for CST 000 and the single amount of
     * each other handled CST.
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
    Double linha111 = 0.0;
    
    /**
     * Returns the same valores map it receives, with twelve totals and the sorted line list added.
     * valores must hold anoReferencia, mesReferencia, diaFinal and diaInicial as Integer values.
     */
    public HashMap createBlocoSaidaExterior(GeracaoDapi vo, PrintWriter p, HashMap valores) throws ExceptionService {
        
        // Reset on each call so that totals from an earlier call on this instance are not carried
        // into the new block.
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
        linha111 = 0.0;
        
        anoReferencia   = (Integer) valores.get("anoReferencia");
        mesReferencia   = (Integer) valores.get("mesReferencia");
        diaFinalReferencia = (Integer) valores.get("diaFinal");
        diaInicialReferencia = (Integer) valores.get("diaInicial");
        
        // The query period comes from vo's dates. The day values read from valores above are only
        // copied into each output line.
        List hash = getValoresLinhasDAPISaidasExterior(vo.getDataInicial(), vo.getDataFinal(), vo.getEmpresa());   
        List<LinhaTipo10> linhasSaidaExterior = separarValoresSaidaExterior(hash, vo);
        
        // Read only after separarValoresSaidaExterior returns, because the totals are accumulated
        // as a side effect of building the lines.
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
        valores.put("linha111", linha111);
        
        // The list reaches ordernarLista in query order, by DAPI line, and within each row in the
        // order its CST branch adds columns.
        valores.put("linhasSaidaExterior", new UtilityMetodosPadroes().ordernarLista(linhasSaidaExterior));
        
        return valores;
    }

    private List getValoresLinhasDAPISaidasExterior(Date dataInicial, Date dataFinal, Empresa empresa) {
        String hql = " select " +
        "  coalesce( SUM(l.valorTotal),0) AS VALOR_CONTABIL, " +
        "  coalesce( SUM(l.valorIcmsTributado),0)  AS BASE_CALCULO, " +
        "  coalesce( SUM(l.valorIcmsSemAprov),0) AS ICMS_SEM_APROVEITAMENTO, " +
        "  coalesce( SUM(l.valorIcmsIsento),0) AS ICMS_ISENTO, " +
        "  coalesce( SUM(l.valorIcmsOutros),0) AS ICMS_OUTROS, " +
        "  coalesce( SUM(l.valorBCIcmsSt),0) AS BC_ICMS_ST, " +
        "  coalesce( SUM(l.valorIcmsSt),0) AS ICMS_ST, " +
        "  coalesce( SUM(l.valorIcms),0) AS VALOR_ICMS , " +
        "  coalesce( SUM(l.valorPis),0) AS VALOR_PIS, " +
        "  coalesce( SUM(l.valorCofins),0) AS VALOR_COFINS, " +
        "  l.incidenciaIcms.codigo as CST  , " +
        "  l.cfop.tipoMovimentoDAPI.linhaDapi as LINHA_DAPI " +
        "  from LivroFiscal l " + 
        "  where " + 
        "  l.empresa = :empresa " + 
        " and " +
        " l.entradaSaidaNaturezaOp = 1 " +
        " and " +
        " (l.descartarDapi is null or l.descartarDapi = :nao ) " +
        " and " +
        " (l.cancelado is null or l.cancelado = 0 ) " +
        " and " +
        " (l.cfop.tipoMovimentoDAPI.linhaDapi = '060'  or " +
        " l.cfop.tipoMovimentoDAPI.linhaDapi = '061'  or " +
        " l.cfop.tipoMovimentoDAPI.linhaDapi = '062'  or " +
        " l.cfop.tipoMovimentoDAPI.linhaDapi = '063') " +
        " and  " +
        " l.dataLivro between :dataInicial and :dataFinal " +
        " group by  " +
        " l.incidenciaIcms.codigo , " +
        " l.cfop.tipoMovimentoDAPI.linhaDapi " +
        " order by l.cfop.tipoMovimentoDAPI.linhaDapi ";
        // The result transformer makes each row a map keyed by the HQL aliases, such as LINHA_DAPI
        // and CST, which the two methods below read. The session comes from CoreBdUtil, and this
        // method neither opens nor closes a transaction.
        List hashs = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("dataInicial", dataInicial)
                .setDate("dataFinal", dataFinal)
                .setShort("nao", (short)0)
                .setEntity("empresa", empresa)
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .list();
        return hashs;
    }

    private List<LinhaTipo10> separarValoresSaidaExterior(List hash, GeracaoDapi vo) throws ExceptionService {
        List<LinhaTipo10> linhasDapi = new ArrayList<LinhaTipo10>();
        // Each element is cast to HashMap, and a null LINHA_DAPI would throw on equals. The four
        // branches make the same call, so rows for 060 to 063 are handled alike. Any other value
        // is skipped, though the query already filters to those four.
        for (Object obj: hash) {
            HashMap h = (HashMap) obj;
            String linhaDap = (String) h.get("LINHA_DAPI");
            if (linhaDap.equals("060")) {
                createLinhaSaidaExterior(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("061")) {
                createLinhaSaidaExterior(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("062")) {
                createLinhaSaidaExterior(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("063")) {
                createLinhaSaidaExterior(h, vo, linhaDap, linhasDapi);
            }
        }
        return linhasDapi;
    }

    /**
     * Appends the LinhaTipo10 entries for one summed row and adds its amounts to the instance
     * totals. Each handled CST writes one specific column plus a column 01 entry. CST 000 writes
     * columns 02, 03 and 10 plus up to two 01 entries. An unlisted CST adds nothing, and a null
     * CST throws.
     */
    private void createLinhaSaidaExterior(HashMap h, GeracaoDapi vo, String linha, List linhasDapi) throws ExceptionService {
        // These casts assume the query returns Double for the sums and String for the CST. Any
        // other type raises ClassCastException here.
        String cst = (String) h.get("CST");
        Double baseCalculo = (Double) h.get("BASE_CALCULO");
        Double icmsIsento = (Double) h.get("ICMS_ISENTO");
        Double icmsOutros = (Double) h.get("ICMS_OUTROS");
        Double valorIcms = (Double) h.get("VALOR_ICMS");
        Double valorContabil = (Double) h.get("VALOR_CONTABIL");
        
        // Rebuilt for every row from getInscEst, through getClearString and getFormatedStringZeros
        // with width 13.
        String inscricao = new UtilityMetodosPadroes().getFormatedStringZeros(new UtilityMetodosPadroes().getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        // Example for CST 000 with valorContabil 100, baseCalculo 80, valorIcms 14.4 and
        // icmsOutros 5. The list always gets 02 = 80 and 03 = 14.4. tLinha1 gains 105, tLinha2
        // gains 80, tLinha3 gains 14.4, tLinha10 gains 5 and linha111 gains 14.4.
        if (cst.equals("000")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "02", new UtilityMetodosPadroes().formatarValor(baseCalculo));
            linhasDapi.add(l);
            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "03", new UtilityMetodosPadroes().formatarValor(valorIcms));
            linhasDapi.add(l);
            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", new UtilityMetodosPadroes().formatarValor(valorContabil));
            // Column 01 entries, and the column 10 entry of this branch, are added only when
            // existeLinhaTabela finds no match in the list built so far. The specific column
            // entries are always appended.
            if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);    
            }
            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "10", new UtilityMetodosPadroes().formatarValor(icmsOutros));
            if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }
            // A second column 01 candidate, carrying icmsOutros and passing the same check.
            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", new UtilityMetodosPadroes().formatarValor(icmsOutros));
            if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }
            tLinha1 = tLinha1 + valorContabil;
            tLinha1 = tLinha1 + icmsOutros;
            tLinha10 = tLinha10 + icmsOutros;
            tLinha2 = tLinha2 + baseCalculo;
            tLinha3 = tLinha3 + valorIcms;
            linha111 = linha111 + valorIcms;
        } else if (cst.equals("020")) {
            // CST 020 and 070 both write column 05 and feed tLinha5. Their amounts merge in the
            // total but remain separate list entries.
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "05", new UtilityMetodosPadroes().formatarValor(icmsIsento));
            linhasDapi.add(l);
            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", new UtilityMetodosPadroes().formatarValor(icmsIsento));
            if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }
            tLinha1 = tLinha1 + icmsIsento;
            tLinha5 = tLinha5 + icmsIsento;
            linha111 = linha111 + icmsIsento;
        } else if (cst.equals("040")) {
            // CST 040 and 041 both use icmsIsento: 040 goes to column 04 and tLinha4, 041 to
            // column 06 and tLinha6.
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "04", new UtilityMetodosPadroes().formatarValor(icmsIsento));
            linhasDapi.add(l);
            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", new UtilityMetodosPadroes().formatarValor(icmsIsento));
            if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }
            tLinha1 = tLinha1 + icmsIsento;
            tLinha4 = tLinha4 + icmsIsento;
            linha111 = linha111 + icmsIsento;
        } else if (cst.equals("070")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "05", new UtilityMetodosPadroes().formatarValor(icmsIsento));
            linhasDapi.add(l);
            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", new UtilityMetodosPadroes().formatarValor(icmsIsento));
            if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }
            tLinha1 = tLinha1 + icmsIsento;
            tLinha5 = tLinha5 + icmsIsento;
            linha111 = linha111 + icmsIsento;
        } else if (cst.equals("050")) {
            // CST 050, 051, 060 and 090 all use icmsOutros, each with its own column (08, 07, 09,
            // 10) and the total of the same number.
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "08", new UtilityMetodosPadroes().formatarValor(icmsOutros));
            linhasDapi.add(l);
            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", new UtilityMetodosPadroes().formatarValor(icmsOutros));
            if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }
            tLinha1 = tLinha1 + icmsOutros;
            tLinha8 = tLinha8 + icmsOutros;
            linha111 = linha111 + icmsOutros;
        } else if (cst.equals("051")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "07", new UtilityMetodosPadroes().formatarValor(icmsOutros));
            linhasDapi.add(l);
            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", new UtilityMetodosPadroes().formatarValor(icmsOutros));
            if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }
            tLinha1 = tLinha1 + icmsOutros;
            tLinha7 = tLinha7 + icmsOutros;
            linha111 = linha111 + icmsOutros;
        } else if (cst.equals("060")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "09", new UtilityMetodosPadroes().formatarValor(icmsOutros));
            linhasDapi.add(l);
            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", new UtilityMetodosPadroes().formatarValor(icmsOutros));
            if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }
            tLinha1 = tLinha1 + icmsOutros;
            tLinha9 = tLinha9 + icmsOutros;
            linha111 = linha111 + icmsOutros;
        } else if (cst.equals("090")) {
            // Column 10 and tLinha10 are shared with the icmsOutros part of CST 000.
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "10", new UtilityMetodosPadroes().formatarValor(icmsOutros));
            linhasDapi.add(l);
            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", new UtilityMetodosPadroes().formatarValor(icmsOutros));
            if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }
            tLinha1 = tLinha1 + icmsOutros;
            tLinha10 = tLinha10 + icmsOutros;
            linha111 = linha111 + icmsOutros;
        } else if (cst.equals("041")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "06", new UtilityMetodosPadroes().formatarValor(icmsIsento));
            linhasDapi.add(l);
            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", new UtilityMetodosPadroes().formatarValor(icmsIsento));
            if (!new UtilityMetodosPadroes().existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }
            tLinha6 = tLinha6 + icmsIsento;
            tLinha1 = tLinha1 + icmsIsento;
            linha111 = linha111 + icmsIsento;
        }
    }
}
