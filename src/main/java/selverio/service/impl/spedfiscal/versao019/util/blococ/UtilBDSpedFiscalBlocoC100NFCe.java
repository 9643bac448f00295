/*
 * Builds the C100 records of SPED Fiscal block C for a company's NFCe in a date range, then
 * attaches C101 and C190 child records drawn from each note's fiscal book entries. The public
 * entry point first runs one query that turns note rows into RegC100, keeping each note only once.
 * When any notes come back, a second query fetches the book rows for the whole period, and they
 * are matched to each C100 by note identifier. A note's book rows are summed into C190 records
 * grouped by ICMS incidence, CFOP and ICMS rate, each with a C191 holding the FCP totals. A C101
 * is added only when the interstate sharing or poverty fund totals are positive.
 */
package selverio.service.impl.spedfiscal.versao019.util.blococ;

import selverio.model.vo.Empresa;
import selverio.model.vo.LivroFiscal;
import selverio.model.vo.SpedFiscal;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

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
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC101;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC191;
import selverio.tools.DateUtil;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Has no fields, so every call opens its queries on the session handed out by CoreBdUtil and keeps
 * no state between calls.
 */
public class UtilBDSpedFiscalBlocoC100NFCe {

    /**
     * Returns a BlocoC whose C100 list comes from the NFCe query, with C101 and C190 children
     * filled in afterwards by note identifier.
     */
    public BlocoC getBlocoC100NotasProprias(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws ExceptionDatabase {

        BlocoC b = new BlocoC();
        b.setRegistrosC100(getNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));

        // With no notes in the period, the book query is skipped and the block is returned with
        // the list the note query produced.
        if (b.getRegistrosC100() != null && !b.getRegistrosC100().isEmpty()) {
            getLivrosFiscaisNotasPropriasBlocoC100Agrupado(b.getRegistrosC100(), dataIn, dataFim, emp);
        }
        return b;
    }

    /**
     * Turns each NFCe into one C100 record, in query order. The left join on payment condition
     * keeps notes that have none, and those fall back to the default payment indicator below. A
     * note with several conditions comes back once per condition, and only its first row is used.
     * The period bounds are bound with setDate, so both ends are inclusive at day level.
     */
    private List getNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select "
                + "     n.modeloDocFiscal.codigo                  as codModFiscal, "
                + "     n.situacaoDocumento.codigo                as sitDoc, "
                + "     n.serie                                   as serie, "
                + "     n.numero                                  as numNota, "
                + "     n.chaveNFCe                               as chaveNfe, "
                + "     n.dataEmissao                             as dataEmissao, "
                + "     n.dataEmissao                             as dataEntSai, "
                + "     n.totalizadores.valorTotalNFe             as valorTotal, "
                + "     n.totalizadores.valorTotalDosProdutosServicos as valorProdServ, "
                + "     cp.tpCondicao                             as tpCond, "
                + "     n.totalizadores.valorFreteInf             as vlrFrete, "
                + "     n.totalizadores.valorSeguroInf            as vlrSeguro, "
                + "     n.totalizadores.valorDescontoInf          as vlrDesconto, "
                + "     n.totalizadores.valorDespAcessoriasInf    as vlrDespAcess, "
                + "     n.totalizadores.baseCalculoICMS           as bcIcms, "
                + "     n.totalizadores.valorTotalICMS            as vlrIcms, "
                + "     n.totalizadores.valorTotalPIS             as vlrPis, "
                + "     n.totalizadores.valorTotalCOFINS          as vlrCofins, "
                + "     n.identificador                           as identificador "                
                + "from NFCe n "
                + " left join n.condicoesPagamento cp "
                + "where "
                + "     n.modeloDocFiscal.codigo=:cod1 and "
                + "     n.dataEmissao between :dataIn and :dataFim and "
                + "     n.empresa=:empresa and "
                + "     n.status <> 102");
        // Only notes whose fiscal document model code equals "65" are selected; status 102 is
        // excluded further down the where clause.
        q.setString("cod1", "65");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        Set<Long> notasLidas = new HashSet<Long>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            // Set.add returns false for an identifier already seen, so later join rows of the same
            // note are skipped and the first row's payment condition wins.
            if (!notasLidas.add((Long) h.get("identificador"))) {
                continue;
            }

            RegC100 r = new RegC100();
            r.setNumeroDoc(((Long) h.get("numNota")).intValue());            
            System.out.println("Nr NFCe: " +  r.getNumeroDoc().toString());
            r.setChaveNFe((String) h.get("chaveNfe"));
            // Every record is written with the entry/exit indicator 1 and, below, emitter type 0,
            // because all notes read here are issued by the company itself.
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
            // entry/exit date is dropped when it falls in a different month than the emission
            if (mesEmissao != null && mesSaida != null) {
                if (mesEmissao != mesSaida) {
                    r.setDataEntSaida(null);
                }
            }
            r.setIndTipoEmitente(0);
            // A note with no payment condition gets a null tpCond from the left join and takes
            // indicator 2. For example, a row with tpCond 0 gives indicator 0.
            if ((Short) h.get("tpCond") != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento(2);
            }
            // When the row map holds no codTpFrete value, the freight indicator falls back to 9.
            if (h.get("codTpFrete") != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete(9);
            }
            r.setSerie((String) h.get("serie"));
            // The non-taxed abatement is always written as zero, while the remaining amounts are
            // copied as they come from the note totals.
            r.setValorAbatNT(0.0);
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

    /**
     * Queries the distinct fiscal books of each C100's note one note at a time and replaces that
     * record's C190 list with their grouped sums. A note whose situation code is not one of the
     * five listed matches no rows, so its C190 becomes an empty list.
     */
    private void getLivrosFiscaisNotasPropriasBlocoC100(List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosC100) {
            RegC100 regC100 = (RegC100) o;
            Long idNota = regC100.getIdentificador();
            Query q = s.createQuery(
                    "select "
                    + "     distinct lv "
                    + " from NFCe n "
                    + " inner join n.livrosFiscais lv "
                    + "where "
                    + "     n.identificador  = :idNota "
                    + "    and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                    + "          n.situacaoDocumento.codigo = :codSitDoc2 or "
                    + "         n.situacaoDocumento.codigo = :codSitDoc3 or "
                    + "         n.situacaoDocumento.codigo = :codSitDoc4 or "
                    + "         n.situacaoDocumento.codigo = :codSitDoc5 )");
            q.setLong("idNota", idNota);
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
     * Folds LivroFiscal entities into C190 records keyed by incidence, CFOP and rate, adding each
     * book's amounts onto the matching record. For example, two books with CFOP 5102, the same
     * incidence and an 18.0 rate, with totals of 100 and 50, produce one C190 with an operation
     * value of 150.
     */
    private List getRegC190(List livrosFiscais) {
        List toRet = new ArrayList();
        for (Object ob : livrosFiscais) {
            LivroFiscal h = (LivroFiscal) ob;
            RegC190 r = getRegC190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            RegC191 rr = null;
            if (r == null) {
                r = new RegC190();
                // A new group gets its own C191 at creation, so the FCP sums below always have a
                // record to add into.
                rr = new RegC191();
                r.setRegC191(rr);
                toRet.add(r);
            }
            // For an existing group, rr is taken from the C190 found, so its FCP totals keep
            // accumulating rather than starting over.
            rr = r.getRegC191();
            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());
            r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());
            r.setBcCalculoIcmsSt(h.getValorBCIcmsSt() + r.getBcCalculoIcmsSt());
            r.setValorIcmsST(h.getValorIcmsSt() + r.getValorIcmsST());
            r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());
            // The IPI for a group combines the industry and commerce IPI of every book in it.
            r.setValorIpi(h.getValorIpiIndustria() + h.getValorIpiComercio() + r.getValorIpi());
            rr.setValorFCP(h.getValorFCP() + rr.getValorFCP());
            rr.setValorFCPST(h.getValorFCPSt() + rr.getValorFCPST());
            rr.setValorFCPSTRet(h.getValorFCPStRetido() + rr.getValorFCPSTRet());
        }
        return toRet;
    }

    /**
     * Linear search of the groups built so far. It returns the first group whose rate is exactly
     * equal as a double and whose incidence and CFOP match ignoring case, or null when none does.
     * Rates such as 18.0 and 18.0000001 therefore land in separate groups.
     */
    private RegC190 getRegC190(String inc, String cfop, Double aliqIcms, List toRet) {
        for (Object o : toRet) {
            RegC190 r = (RegC190) o;
            if (r.getAliquotaIcms().doubleValue() != aliqIcms.doubleValue()) {
                continue;
            }
            if (!r.getIncidenciaIcms().equalsIgnoreCase(inc)) {
                continue;
            }
            if (!r.getCfop().equalsIgnoreCase(cfop)) {
                continue;
            }
            return r;
        }
        return null;
    }

    /**
     * Runs the book query once for the whole period and then, for each C100, keeps only the rows
     * whose idNota equals that record's identifier. The cost grows as notes times book rows.
     */
    private void getLivrosFiscaisNotasPropriasBlocoC100Agrupado(List<RegC100> registrosC100, Date dataIn, Date dataFim, Empresa emp) {
        List<HashMap> dadosLivros = getDadosLivroFiscalAgrupado( dataIn, dataFim, emp);

        for (RegC100 regC100 : registrosC100) {
            List<HashMap> livros = new ArrayList<>();
            for (HashMap h : dadosLivros) {
                Long idNota = (Long) h.get("idNota");
                if (ToolMethods.isEquals(idNota, regC100.getIdentificador())) {
                    livros.add(h);
                }
            }
            // A note with no matching book rows keeps its C101 and C190 as they were when the C100
            // was built.
            if (ToolMethods.isWithData(livros)) {
                regC100.setRegC101(getRegC101Agrupado(livros));
                regC100.setRegC190(getRegC190Agrupado(livros));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private List<HashMap> getDadosLivroFiscalAgrupado(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select "
                + "n.identificador as idNota, "
                + "lv.identificador as idLivro, "
                + "lv.valorIcmsPartilhaDest as valorIcmsPartilhaDest, "
                + "lv.valorIcmsPartilhaRem  as valorIcmsPartilhaRem, "
                + "lv.valorFundoPobreza as valorFundoPobreza, "
                + " lv.incidenciaIcms.codigo as codIncidenciaIcms, "
                + " lv.cfop.codigo as  codCfop, "
                + " lv.aliquotaIcms as aliquotaIcms, "
                + " lv.valorTotal as valorOperacao, "
                + " lv.valorIcmsTributado as valorBCIcms, "
                + " lv.valorIcms as valorIcms, "
                + " lv.valorBCIcmsSt as valorBCIcmsST, "
                + " lv.valorIcmsSt as valorIcmsST, "
                + " (lv.vrNaoTribIcms - lv.valorIcmsDesonerado) as valorNaoTribIcms, "
                + " (lv.valorIpiIndustria + lv.valorIpiComercio) as valorIpi, "
                + " lv.valorFCP as valorFCP, "
                + " lv.valorFCPSt as valorFCPST, "
                + " lv.valorFCPStRetido as valorFCPSTRet "
                + "from NFCe n "
                + " inner join n.livrosFiscais lv "
                + "where "
                + "     n.dataEmissao between :dataIn and :dataFim and "
                + "     n.empresa=:empresa and"
                + " (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + "  n.situacaoDocumento.codigo = :codSitDoc2 or "
                + "  n.situacaoDocumento.codigo = :codSitDoc3 or "
                + "  n.situacaoDocumento.codigo = :codSitDoc4 or "
                + "  n.situacaoDocumento.codigo = :codSitDoc5 )");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return (List<HashMap>) q.list();
    }

    /**
     * Same grouping as the entity version, but reads the aliased map columns. Any null in a value
     * column makes the unboxing in the sums throw a NullPointerException.
     */
    private List getRegC190Agrupado(List<HashMap> livrosFiscais) {

        List toRet = new ArrayList();

        for (HashMap h : livrosFiscais) {
            String codIncIcms = (String) h.get("codIncidenciaIcms");
            String codCfop = (String) h.get("codCfop");
            Double aliquotaIcms = (Double) h.get("aliquotaIcms");
            Double valorOperacao = (Double) h.get("valorOperacao");
            Double valorBCIcms = (Double) h.get("valorBCIcms");
            Double valorIcms = (Double) h.get("valorIcms");
            Double valorBCIcmsST = (Double) h.get("valorBCIcmsST");
            Double valorIcmsST = (Double) h.get("valorIcmsST");
            Double valorNaoTribIcms = (Double) h.get("valorNaoTribIcms");
            Double valorIpi = (Double) h.get("valorIpi");
            Double valorFCP = (Double) h.get("valorFCP");
            Double valorFCPST = (Double) h.get("valorFCPST");
            Double valorFCPSTRet = (Double) h.get("valorFCPSTRet");

            // Rows are matched to an existing group through the same incidence, CFOP and
            // exact-rate lookup used for entities.
            RegC190 r = getRegC190(codIncIcms, codCfop, aliquotaIcms, toRet);
            RegC191 rr = null;
            if (r == null) {
                r = new RegC190();
                rr = new RegC191();
                r.setRegC191(rr);
                toRet.add(r);
            }
            rr = r.getRegC191();
            r.setIncidenciaIcms(codIncIcms);
            r.setCfop(codCfop);
            r.setAliquotaIcms(aliquotaIcms);
            // Each amount is added onto the group's running total, so the result does not depend
            // on row order apart from floating-point rounding.
            r.setValorOperacao(valorOperacao + r.getValorOperacao());
            r.setBcCalculoIcms(valorBCIcms   + r.getBcCalculoIcms());
            r.setValorIcms(valorIcms   + r.getValorIcms());
            r.setBcCalculoIcmsSt(valorBCIcmsST + r.getBcCalculoIcmsSt());
            r.setValorIcmsST(valorIcmsST    + r.getValorIcmsST()); 
            r.setValorNaoTribIcms(valorNaoTribIcms + r.getValorNaoTribIcms());
            r.setValorIpi(valorIpi  + r.getValorIpi());
            rr.setValorFCP(valorFCP       + rr.getValorFCP());
            rr.setValorFCPST(valorFCPST    + rr.getValorFCPST());
            rr.setValorFCPSTRet(valorFCPSTRet + rr.getValorFCPSTRet());
        }

        return toRet;
    }

    /**
     * Sums the destination-state share, the sender-state share and the poverty fund over the
     * note's book rows into a single C101. For example, sums of 0, 0 and 1.5 give a record with
     * only the fund set. A null value in any row throws when it is unboxed for the sum.
     */
    private RegC101 getRegC101Agrupado(List<HashMap> livrosFiscais) {
        Double vrIcmsDest = 0d;
        Double vrIcmsRem = 0d;
        Double vrFundoPobreza = 0d;

        for (HashMap h : livrosFiscais) {
            vrIcmsDest += ((Double) h.get("valorIcmsPartilhaDest"));
            vrIcmsRem += ((Double) h.get("valorIcmsPartilhaRem"));
            vrFundoPobreza += ((Double) h.get("valorFundoPobreza"));
        }

        // C101 is only generated when there is some ICMS sharing or poverty fund value
        if (!((vrIcmsDest > 0) || (vrIcmsRem > 0) || (vrFundoPobreza > 0))) {
            return null;
        }
        RegC101 r = new RegC101();
        r.setValorIcmsUFDestino(vrIcmsDest);
        r.setValorIcmsUFRemetente(vrIcmsRem);
        r.setValorFundoPobreza(vrFundoPobreza);
        return r;
    }
}
