/*
 * Builds the C100 records for a company's NFC-e documents (model code "65") issued in a date
 * range, one record per note. Each record is then given its C190 summary lines, built from the
 * note's fiscal book entries. getBlocoC100NotasProprias drives the flow. It first runs one query
 * for the note headers, then one query per note for its books, then groups those books into C190
 * lines keyed by ICMS incidence, CFOP and ICMS rate. Each C190 line carries a C191 object holding
 * the FCP totals.
 */
package selverio.service.impl.spedfiscal.versao014.util.blococ;

import selverio.model.vo.Empresa;
import selverio.model.vo.LivroFiscal;
import selverio.model.vo.SpedFiscal;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC191;
import selverio.tools.DateUtil;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoC100NFCe {

    /**
     * Books are loaded only when at least one note was found. The loading step fills the C190 list
     * on the RegC100 objects already stored in the block, so nothing more needs to be assigned
     * here.
     */
    public BlocoC getBlocoC100NotasProprias(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws ExceptionDatabase {
        BlocoC b = new BlocoC();
        b.setRegistrosC100(getNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));
        if ((b.getRegistrosC100() != null) && (!b.getRegistrosC100().isEmpty())) {
            getLivrosFiscaisNotasPropriasBlocoC100(b.getRegistrosC100());
        }
        return b;
    }

    private List getNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        // The left join to payment conditions can return the same note once per condition, which
        // is why the loop below de-duplicates by identifier.
        Query q = s.createQuery("select "
                + "    n.modeloDocFiscal.codigo                  as codModFiscal, "
                + "    n.situacaoDocumento.codigo                as sitDoc, "
                + "    n.serie                                   as serie, "
                + "    n.numero                                  as numNota, "
                + "    n.chaveNFCe                               as chaveNfe, "
                + "    n.dataEmissao                             as dataEmissao, "
                + "    n.dataEmissao                             as dataEntSai, "
                + "    n.totalizadores.valorTotalNFe             as valorTotal, "
                + "    n.totalizadores.valorTotalDosProdutosServicos as valorProdServ, "
                + "    cp.tpCondicao                             as tpCond, "
                + "    n.totalizadores.valorFreteInf             as vlrFrete, "
                + "    n.totalizadores.valorSeguroInf            as vlrSeguro, "
                + "    n.totalizadores.valorDescontoInf          as vlrDesconto, "
                + "    n.totalizadores.valorDespAcessoriasInf    as vlrDespAcess, "
                + "    n.totalizadores.baseCalculoICMS           as bcIcms, "
                + "    n.totalizadores.valorTotalICMS            as vlrIcms, "
                + "    n.totalizadores.valorTotalPIS             as vlrPis, "
                + "    n.totalizadores.valorTotalCOFINS          as vlrCofins, "
                + "    n.identificador                           as identificador "
                + "from NFCe n "
                + " left join n.condicoesPagamento cp "
                + "where "
                + "     n.modeloDocFiscal.codigo=:cod1 "
                + "and n.dataEmissao between :dataIn and :dataFim "
                + "and n.empresa=:empresa "
                + "and n.status <> 102");

        q.setString("cod1", "65");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();

        // Set.add returns false for an identifier already seen, so only the first row of each note
        // is kept, and with it the first payment condition's tpCond.
        Set<Long> notasLidas = new HashSet<Long>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            if (!notasLidas.add((Long) h.get("identificador"))) {
                continue;
            }

            RegC100 r = new RegC100();
            r.setNumeroDoc(((Long) h.get("numNota")).intValue());
            System.out.println("Nr NFCe: " + r.getNumeroDoc().toString());
            r.setChaveNFe((String) h.get("chaveNfe"));
            // The entry/exit indicator and the emitter type are fixed values here, not read from
            // the query.
            r.setEntSaiNatOP(1);
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));

            Integer mesEmissao = DateUtil.getMonthFromDate(r.getDataEmissao());
            Integer mesSaida = null;

            if (r.getDataEntSaida() != null) {
                mesSaida = DateUtil.getMonthFromDate(r.getDataEntSaida());
            }

            // The entry/exit date is cleared when its month differs from the emission month.
            // Because both aliases read n.dataEmissao, the two months come from the same value.
            if ((mesEmissao != null) && (mesSaida != null) && (mesEmissao != mesSaida)) {
                r.setDataEntSaida(null);
            }

            r.setIndTipoEmitente(0);
            // When the note has no payment condition row, tpCond is null and the payment indicator
            // falls back to 2.
            if ((Short) h.get("tpCond") != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento(2);
            }

            // codTpFrete is not among the selected aliases, so this lookup yields null and the
            // freight indicator is set to 9.
            if (h.get("codTpFrete") != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete(9);
            }

            r.setSerie((String) h.get("serie"));
            r.setValorAbatNT(0.0D);
            r.setValorBCIcms((Double) h.get("bcIcms"));
            r.setValorCofins((Double) h.get("vlrCofins"));
            r.setValorDesconto((Double) h.get("vlrDesconto"));
            r.setValorDespAcessorias((Double) h.get("vlrDespAcess"));
            r.setValorDoc((Double) h.get("valorTotal"));
            r.setValorFrete((Double) h.get("vlrFrete"));
            r.setValorICMS((Double) h.get("vlrIcms"));
            r.setValorPis((Double) h.get("vlrPis"));
            r.setValorSeguro((Double) h.get("vlrSeguro"));
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));

            toRet.add(r);
        }
        return toRet;
    }

    private void getLivrosFiscaisNotasPropriasBlocoC100(List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();

        // One query per note. The note's identifier, copied into the record above, is the only
        // link back to the database row.
        for (Object o : registrosC100) {
            RegC100 regC100 = (RegC100) o;

            Long idNota = regC100.getIdentificador();

            Query q = s.createQuery("select "
                    + "     distinct lv  "
                    + "from NFCe n "
                    + "inner join n.livrosFiscais lv "
                    + "where "
                    + "     n.identificador  = :idNota "
                    + "    and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                    + "          n.situacaoDocumento.codigo = :codSitDoc2 or "
                    + "         n.situacaoDocumento.codigo = :codSitDoc3 or "
                    + "         n.situacaoDocumento.codigo = :codSitDoc4 or "
                    + "         n.situacaoDocumento.codigo = :codSitDoc5 )");

            q.setLong("idNota", idNota.longValue());

            // Books are returned only when the note's situation code is one of these five. Notes
            // with any other code get an empty C190 list.
            q.setString("codSitDoc1", "00");
            q.setString("codSitDoc2", "01");
            q.setString("codSitDoc3", "06");
            q.setString("codSitDoc4", "07");
            q.setString("codSitDoc5", "08");

            List ret = q.list();
            if (ret != null) {
                regC100.setRegC190(getRegC190(ret));
            }
        }
    }

    /**
     * Folds the book entries into C190 lines. For example, two books with the same incidence, CFOP
     * 5102 and rate 18.0, and totals 100 and 50, give one line with an operation value of 150.
     */
    private List getRegC190(List livrosFiscais) {
        List toRet = new ArrayList();

        for (Object ob : livrosFiscais) {
            LivroFiscal h = (LivroFiscal) ob;

            // A null result means no line has this key yet. A new line is created with its own
            // C191 and appended, so later books with the same key find and accumulate into it.
            RegC190 r = getRegC190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            RegC191 rr = null;
            if (r == null) {
                r = new RegC190();
                rr = new RegC191();
                r.setRegC191(rr);
                toRet.add(r);
            }
            // For both a new and an existing line, the C191 is taken from the line itself, so the
            // FCP sums accumulate on the same object as the line's other totals.
            rr = r.getRegC191();

            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());
            // The accumulation starts from the new line's own getters, so those must return 0
            // rather than null on a fresh RegC190 and RegC191.
            r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());
            r.setBcCalculoIcmsSt(h.getValorBCIcmsSt() + r.getBcCalculoIcmsSt());
            r.setValorIcmsST(h.getValorIcmsSt() + r.getValorIcmsST());

            r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());
            // IPI sums both the industry and commerce IPI values of each book.
            r.setValorIpi(h.getValorIpiIndustria() + h.getValorIpiComercio() + r.getValorIpi());
            rr.setValorFCP(h.getValorFCP() + rr.getValorFCP());
            rr.setValorFCPST(h.getValorFCPSt() + rr.getValorFCPST());
            rr.setValorFCPSTRet(h.getValorFCPStRetido() + rr.getValorFCPSTRet());
        }
        return toRet;
    }

    /**
     * A line matches only when all three parts of the key match: the rate compared as exact
     * doubles, and the incidence and CFOP compared case-insensitively. The stored line's fields
     * must be non-null for the comparison to run.
     */
    private RegC190 getRegC190(String inc, String cfop, Double aliqIcms, List toRet) {
        for (Object o : toRet) {
            RegC190 r = (RegC190) o;
            if ((r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue()) && (r.getIncidenciaIcms().equalsIgnoreCase(inc)) && (r.getCfop().equalsIgnoreCase(cfop))) {
                return r;
            }
        }
        return null;
    }
}
