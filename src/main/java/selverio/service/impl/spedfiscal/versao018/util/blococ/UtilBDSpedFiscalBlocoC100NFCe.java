/*
 * Builds C100 records for a company's NFCe documents issued within a date range and fills in their
 * grouped C101 and C190 detail records. getBlocoC100NotasProprias first queries the notes and maps
 * each row to a RegC100, skipping repeated identifiers. If any notes were found, it loads every
 * fiscal book row for the same period in one query and matches the rows to each record by note
 * identifier. It then sums the rows into RegC190 groups keyed by ICMS incidence, CFOP and rate,
 * and adds a RegC101 only when the partilha or fundo pobreza sums are positive. Every query runs
 * on the session returned by CoreBdUtil.getInstance().
 */
package selverio.service.impl.spedfiscal.versao018.util.blococ;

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

public class UtilBDSpedFiscalBlocoC100NFCe {

    /**
     * Always returns a new BlocoC whose C100 list comes from the note query. That list is a fresh
     * ArrayList, so it is empty rather than null when nothing matches, and the grouping step is
     * then skipped. The vo argument is not read here.
     */
    public BlocoC getBlocoC100NotasProprias(Date dataIn, Date dataFim,
            Empresa emp, SpedFiscal vo) throws ExceptionDatabase {
        BlocoC b = new BlocoC();
        b.setRegistrosC100(getNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));
        if ((b.getRegistrosC100() != null)
                && (!b.getRegistrosC100().isEmpty())) {
            // The grouping step changes the RegC100 objects already stored in b in place, so
            // nothing needs to be set on b afterwards.
            getLivrosFiscaisNotasPropriasBlocoC100Agrupado(b.getRegistrosC100(), dataIn, dataFim, emp);
        }
        return b;
    }

    /**
     * Queries notes of model code "65" for the company whose emission date falls in the range and
     * whose status is not 102, then maps each row to a RegC100. The left join keeps notes that
     * have no payment condition, which then give a null tpCond. A note can come back in several
     * rows through the join, so only its first row is kept.
     */
    private List getNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s
                .createQuery(
                        "select  "
                        + "     n.modeloDocFiscal.codigo                  as codModFiscal, "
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
                        + "     n.modeloDocFiscal.codigo=:cod1 and "
                        + "    n.dataEmissao between :dataIn and :dataFim and "
                        + "    n.empresa=:empresa and "
                        + "    n.status <> 102");
        q.setString("cod1", "65");
        // setDate binds date-only values, and between is inclusive, so notes emitted on both the
        // first and the last day are selected.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // Each row becomes a map keyed by the select aliases, so every h.get below must use one of
        // those alias names.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        Set<Long> notasLidas = new HashSet<Long>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            // HashSet.add returns false when the identifier was already seen, which skips later
            // join rows for the same note.
            if (!notasLidas.add((Long) h.get("identificador"))) {
                continue;
            }
            RegC100 r = new RegC100();
            // The number is read as a Long and narrowed to int, so a value outside the int range
            // would wrap.
            r.setNumeroDoc(((Long) h.get("numNota")).intValue());
            System.out.println("Nr NFCe: " + r.getNumeroDoc().toString());
            r.setChaveNFe((String) h.get("chaveNfe"));
            // Every record gets the same constants for this field and for the emitter type set
            // below.
            r.setEntSaiNatOP(1);
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            //Data de entrada/saída em mês diferente da emissão não é informada.
            Integer mesEmissao = DateUtil.getMonthFromDate(r.getDataEmissao());
            Integer mesSaida = null;
            if (r.getDataEntSaida() != null) {
                mesSaida = DateUtil.getMonthFromDate(r.getDataEntSaida());
            }

            if (mesEmissao != null && mesSaida != null) {
                if (mesEmissao != mesSaida) {
                    r.setDataEntSaida(null);
                }
            }
            r.setIndTipoEmitente(0);
            // A null tpCond means no payment condition was joined, and the indicator then defaults
            // to 2.
            if ((Short) h.get("tpCond") != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento(2);
            }
            // codTpFrete is not one of the select aliases, so the map returns null here and the
            // freight indicator takes the value 9.
            if (h.get("codTpFrete") != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete(9);
            }
            r.setSerie((String) h.get("serie"));
            r.setValorAbatNT(0.0D);
            // These casts pass null totals through unchanged, and a non-Double column type would
            // throw ClassCastException.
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
     * Per-note alternative to the grouped loading: it runs one query for each record and loads
     * distinct LivroFiscal entities for that note's identifier, limited to the five situation
     * codes. The resulting list replaces the record's C190 list even when it is empty.
     */
    private void getLivrosFiscaisNotasPropriasBlocoC100(List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosC100) {
            RegC100 regC100 = (selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC100) o;
            Long idNota = regC100.getIdentificador();
            Query q = s.createQuery(""
                    + "select  "
                    + "     distinct lv  "
                    + "from NFCe n inner join n.livrosFiscais lv "
                    + "where  "
                    + "     n.identificador  = :idNota "
                    + "    and (n.situacaoDocumento.codigo = :codSitDoc1 or  "
                    + "          n.situacaoDocumento.codigo = :codSitDoc2 or "
                    + "          n.situacaoDocumento.codigo = :codSitDoc3 or "
                    + "          n.situacaoDocumento.codigo = :codSitDoc4 or "
                    + "          n.situacaoDocumento.codigo = :codSitDoc5 )");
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
     * Folds fiscal book entities into C190 groups keyed by incidence, CFOP and rate. For example,
     * two books with the same key and totals of 100 and 50 give one RegC190 whose valorOperacao is
     * 150 plus its starting value. Each new group gets its own RegC191 for the FCP sums.
     */
    private List getRegC190(List livrosFiscais) {
        List toRet = new ArrayList();
        for (Object ob : livrosFiscais) {
            LivroFiscal h = (LivroFiscal) ob;
            RegC190 r = getRegC190(h.getIncidenciaIcms().getCodigo(),
                    h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            RegC191 rr = null;
            if (r == null) {
                r = new RegC190();
                rr = new RegC191();
                r.setRegC191(rr);
                toRet.add(r);
            }
            // Reading rr back from r makes an existing group's RegC191 accumulate, not just a
            // newly created one.
            rr = r.getRegC191();

            // Rewriting the key fields on an existing group changes nothing, because they already
            // matched in the lookup.
            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());
            // Each sum adds onto the group's current getter value, so a new RegC190's initial
            // values are the base of the totals.
            r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());
            r.setBcCalculoIcmsSt(h.getValorBCIcmsSt() + r.getBcCalculoIcmsSt());
            r.setValorIcmsST(h.getValorIcmsSt() + r.getValorIcmsST());
            r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());
            // IPI is the sum of the industry and commerce amounts. Here the non-taxed amount is
            // taken raw, unlike the grouped query, which subtracts the exempted ICMS.
            r.setValorIpi(h.getValorIpiIndustria() + h.getValorIpiComercio() + r.getValorIpi());
            rr.setValorFCP(h.getValorFCP() + rr.getValorFCP());
            rr.setValorFCPST(h.getValorFCPSt() + rr.getValorFCPST());
            rr.setValorFCPSTRet(h.getValorFCPStRetido() + rr.getValorFCPSTRet());
        }

        return toRet;
    }

    /**
     * Linear search of the groups built so far. The rate must match exactly as a double, while
     * incidence and CFOP match ignoring case. A null rate, either passed in or stored, throws
     * NullPointerException when unboxed.
     */
    private RegC190 getRegC190(String inc, String cfop, Double aliqIcms, List toRet) {
        for (Object o : toRet) {
            RegC190 r = (RegC190) o;
            if ((r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue())
                    && (r.getIncidenciaIcms().equalsIgnoreCase(inc))
                    && (r.getCfop().equalsIgnoreCase(cfop))) {
                return r;
            }
        }
        return null;
    }

    /**
     * Loads the period's book rows once and, for each record, picks out the rows whose idNota
     * equals its identifier. The cost is records times rows. Records with no matching rows keep
     * their existing C101 and C190 values.
     */
    private void getLivrosFiscaisNotasPropriasBlocoC100Agrupado(List<RegC100> registrosC100, Date dataIn, Date dataFim, Empresa emp) {
        List<HashMap> dadosLivros = getDadosLivroFiscalAgrupado(dataIn, dataFim, emp);
        for (RegC100 regC100 : registrosC100) {
            List<HashMap> livros = new ArrayList<HashMap>();
            for (HashMap h : dadosLivros) {
                Long idNota = (Long) h.get("idNota");
                if (ToolMethods.isEquals(idNota, regC100.getIdentificador())) {
                    livros.add(h);
                }
            }
            if (ToolMethods.isWithData(livros)) {
                // getRegC101Agrupado may return null, which then leaves the record without a C101.
                regC100.setRegC101(getRegC101Agrupado(livros));
                regC100.setRegC190(getRegC190Agrupado(livros));
            }
        }
    }

    /**
     * Same date and company filter as the note query, but with no model or status filter. Instead
     * it keeps notes in the five situation codes and returns one map per fiscal book row. Rows for
     * notes outside the C100 list are ignored, because matching is done by identifier.
     * valorNaoTribIcms is computed in the query as the non-taxed amount minus the exempted ICMS,
     * and valorIpi as the industry plus commerce IPI.
     */
    private List<HashMap> getDadosLivroFiscalAgrupado(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select                                                                 "
                + "    n.identificador as idNota,                                        "
                + "    lv.identificador as idLivro,                                      "
                + "    lv.valorIcmsPartilhaDest as valorIcmsPartilhaDest,                "
                + "    lv.valorIcmsPartilhaRem  as valorIcmsPartilhaRem,                 "
                + "    lv.valorFundoPobreza as valorFundoPobreza,                        "
                + "    lv.incidenciaIcms.codigo as codIncidenciaIcms,                    "
                + "    lv.cfop.codigo as  codCfop,                                       "
                + "    lv.aliquotaIcms as aliquotaIcms,                                  "
                + "    lv.valorTotal as valorOperacao,                                   "
                + "    lv.valorIcmsTributado as valorBCIcms,                             "
                + "    lv.valorIcms as valorIcms,                                        "
                + "    lv.valorBCIcmsSt as valorBCIcmsST,                                "
                + "    lv.valorIcmsSt as valorIcmsST,                                    "
                + "    (lv.vrNaoTribIcms - lv.valorIcmsDesonerado) as valorNaoTribIcms,  "
                + "    (lv.valorIpiIndustria + lv.valorIpiComercio) as valorIpi,         "
                + "    lv.valorFCP as valorFCP,                                          "
                + "    lv.valorFCPSt as valorFCPST,                                      "
                + "    lv.valorFCPStRetido as valorFCPSTRet                              "
                + "from NFCe n inner join n.livrosFiscais lv                             "
                + "where                                                                  "
                + "     n.dataEmissao between :dataIn and :dataFim and                    "
                + "    n.empresa=:empresa and                                            "
                + "    (n.situacaoDocumento.codigo = :codSitDoc1 or                       "
                + "          n.situacaoDocumento.codigo = :codSitDoc2 or                  "
                + "          n.situacaoDocumento.codigo = :codSitDoc3 or                  "
                + "          n.situacaoDocumento.codigo = :codSitDoc4 or                  "
                + "          n.situacaoDocumento.codigo = :codSitDoc5 )                   ");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Map-based version of the C190 fold, keyed and summed the same way. For example, rows with
     * valorOperacao 80 and 20 under one incidence, CFOP and rate give a single group with 100 plus
     * its starting value. A null column value throws NullPointerException when unboxed in the
     * additions.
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

            // The lookup reuses the same key search as the entity version, so both folds group
            // identically.
            RegC190 r = getRegC190(codIncIcms, codCfop, aliquotaIcms, toRet);
            RegC191 rr = null;
            if (r == null) {
                r = new RegC190();
                rr = new RegC191();
                r.setRegC191(rr);
                toRet.add(r);
            }
            // rr is taken from r for both new and existing groups, so the FCP sums always land in
            // that group's RegC191.
            rr = r.getRegC191();

            r.setIncidenciaIcms(codIncIcms);
            r.setCfop(codCfop);
            r.setAliquotaIcms(aliquotaIcms);
            r.setValorOperacao(valorOperacao + r.getValorOperacao());
            r.setBcCalculoIcms(valorBCIcms + r.getBcCalculoIcms());
            r.setValorIcms(valorIcms + r.getValorIcms());
            r.setBcCalculoIcmsSt(valorBCIcmsST + r.getBcCalculoIcmsSt());
            r.setValorIcmsST(valorIcmsST + r.getValorIcmsST());
            r.setValorNaoTribIcms(valorNaoTribIcms + r.getValorNaoTribIcms());
            r.setValorIpi(valorIpi + r.getValorIpi());
            rr.setValorFCP(valorFCP + rr.getValorFCP());
            rr.setValorFCPST(valorFCPST + rr.getValorFCPST());
            rr.setValorFCPSTRet(valorFCPSTRet + rr.getValorFCPSTRet());
        }
        return toRet;
    }

    /**
     * Sums the destination and sender ICMS partilha and the fundo pobreza across the note's rows,
     * starting from 0.0. A null value in any row throws when unboxed.
     */
    private RegC101 getRegC101Agrupado(List<HashMap> livrosFiscais) {
        Double vrIcmsDest = 0.0;
        Double vrIcmsRem = 0.0;
        Double vrFundoPobreza = 0.0;
        for (HashMap h : livrosFiscais) {
            vrIcmsDest = vrIcmsDest + (Double) h.get("valorIcmsPartilhaDest");
            vrIcmsRem = vrIcmsRem + (Double) h.get("valorIcmsPartilhaRem");
            vrFundoPobreza = vrFundoPobreza + (Double) h.get("valorFundoPobreza");
        }
        // Returns null unless at least one sum is above zero, so all-zero or negative totals
        // produce no C101. For example, sums of 0.0, 0.0 and 1.5 still create the record.
        if (!(vrIcmsDest > 0.0) && !(vrIcmsRem > 0.0) && !(vrFundoPobreza > 0.0)) {
            return null;
        }
        RegC101 r = new RegC101();
        r.setValorIcmsUFDestino(vrIcmsDest);
        r.setValorIcmsUFRemetente(vrIcmsRem);
        r.setValorFundoPobreza(vrFundoPobreza);
        return r;
    }

}
