/*
 * Builds the fiscal block C records (C100 with its C101, C190 and C191 children) for the NFCe
 * notes, model code 65, that one company issued in a date range, using Hibernate HQL queries.
 * getBlocoC100NotasProprias first turns the note rows into one RegC100 per note identifier. It
 * then loads every book row of the period in a single query and hands each note its own rows.
 * Those rows are summed into C190 groups keyed by ICMS incidence code, CFOP and ICMS rate, each
 * carrying a C191 with FCP totals, plus one C101 when any ICMS partition total is positive. A
 * per-note variant does the same summing from LivroFiscal entities, running one query for each
 * note.
 */
package selverio.service.impl.spedfiscal.versao015.util.blococ;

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
 * Holds no fields, and every query takes its Session from the CoreBdUtil singleton, so the methods
 * share state only through the lists passed between them.
 */
public class UtilBDSpedFiscalBlocoC100NFCe {
    
    /**
     * Returns a block with only the C100 list set. The C101 and C190 children are attached in
     * place to the same RegC100 objects, so that list must be set before the grouped step runs. An
     * empty or null list skips the book query entirely.
     */
    public BlocoC getBlocoC100NotasProprias(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws ExceptionDatabase {
        BlocoC b = new BlocoC();
        b.setRegistrosC100(getNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));
        if (b.getRegistrosC100() != null && !b.getRegistrosC100().isEmpty()) {
            // The grouped variant runs one query for the whole period instead of one query per
            // note.
            getLivrosFiscaisNotasPropriasBlocoC100Agrupado(b.getRegistrosC100(), dataIn, dataFim, emp);
        }
        return b;
    }

    private List getNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        /*Retorna todas as notas propris do bloco C100.
         * As notas retornadas são apenas as do tipo de Modelo Fiscal 65 (Nota Fiscal de Consumidor)
         */
        Session s = CoreBdUtil.getInstance().getSession();
        // The left join keeps notes that have no payment condition, with tpCond null. A note with
        // several conditions comes back once per condition, which the duplicate check below
        // handles. dataEmissao is selected twice, so dataEntSai always starts equal to the
        // emission date.
        Query q = s.createQuery(""
                + "select "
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
                + "from NFCe n  "
                + "left join n.condicoesPagamento cp "
                + "where "
                + "     n.modeloDocFiscal.codigo=:cod1 and "
                + "n.dataEmissao between :dataIn and :dataFim and "
                + "n.empresa=:empresa and "
                + "n.status <> 102");
        // The model code is bound as a string, matching the String type read back as codModFiscal.
        q.setString("cod1", "65");

        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // Turns each result row into a map keyed by the aliases above; every h.get below reads one
        // of those aliases.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        // Set.add returns false for an identifier already seen, so any further row of the same
        // note (one per extra payment condition) is skipped, and the first row's tpCond wins.
        Set<Long> notasLidas = new HashSet<Long>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            if (!notasLidas.add((Long) h.get("identificador"))) {
                continue;
            }
            RegC100 r = new RegC100();

            r.setNumeroDoc(((Long) h.get("numNota")).intValue());
            System.out.println("Nr NFCe: "+ r.getNumeroDoc().toString());
            r.setChaveNFe((String) h.get("chaveNfe"));

            // Every note from this query gets the same fixed value 1.
            r.setEntSaiNatOP(1);

            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            
            r.setDataEmissao((Date) h.get("dataEmissao"));
            // The exit date is cleared when its month differs from the emission month. For
            // example, emission on 31 January and exit on 1 February give months that differ, so
            // the exit date becomes null. A null exit date leaves mesSaida null and skips the
            // check.
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            //Descarta a data de saida quando o mes difere do mes de emissao
            Integer mesEmissao = DateUtil.getMonthFromDate(r.getDataEmissao());
            Integer mesSaida = null;
            if(r.getDataEntSaida() != null){
                mesSaida = DateUtil.getMonthFromDate(r.getDataEntSaida());
            }
            if(mesEmissao != null && mesSaida != null)
                if (mesEmissao != mesSaida){
                    r.setDataEntSaida(null);
                }
            // Every note from this query gets emitter indicator 0.
            r.setIndTipoEmitente(0);

            // tpCond is null when the left join found no payment condition, and the indicator then
            // falls back to 2.
            if (((Short) h.get("tpCond")) != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento(2);
            }

            // The query selects no codTpFrete alias, so this lookup yields null and the freight
            // indicator is set to 9.
            if (h.get("codTpFrete") != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete(9);
            }

            r.setSerie((String) h.get("serie"));
            // The non-taxed abatement is always zero for these notes.
            r.setValorAbatNT(0.0);
            // The amounts are cast straight from the row, so a null column stays null on the
            // record.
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
            // The identifier is kept so the grouped step can match book rows to this note by
            // idNota.
            r.setIdentificador((Long) h.get("identificador"));

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Runs one query per RegC100 in the same session and replaces each record's C190 list with
     * groups built from its distinct LivroFiscal entities. Only notes whose situation code is one
     * of the five bound below return rows.
     */
    private void getLivrosFiscaisNotasPropriasBlocoC100(
            List<RegC100> registrosC100) {

        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosC100) {
            RegC100 regC100 = (RegC100) o;
            Long idNota = regC100.getIdentificador();
            Query q = s.createQuery(""
                    + "select "
                    + "     distinct lv "
                    + " from NFCe n inner join n.livrosFiscais lv where "
                    + "     n.identificador  = :idNota "
                    + "    and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                    + "          n.situacaoDocumento.codigo = :codSitDoc2 or "
                    + "         n.situacaoDocumento.codigo = :codSitDoc3 or "
                    + "         n.situacaoDocumento.codigo = :codSitDoc4 or "
                    + "         n.situacaoDocumento.codigo = :codSitDoc5 )");
            q.setLong("idNota", idNota);
            // These are the same five situation codes that the grouped query binds, so both paths
            // accept the same notes.
            q.setString("codSitDoc1", "00");
            q.setString("codSitDoc2", "01");
            q.setString("codSitDoc3", "06");
            q.setString("codSitDoc4", "07");
            q.setString("codSitDoc5", "08");
            List ret = q.list();
            // The check is for null only, so a note with an empty result still gets an empty C190
            // list.
            if (ret != null) {
                regC100.setRegC190(getRegC190(ret));
            }
        }
    }

    /**
     * Folds book entities into C190 groups. A combination not seen before gets a new RegC190 and
     * an empty C191, appended in order of first appearance. Each amount is then added onto the
     * group's running total. Example: rows with incidence 00, CFOP 5102 and rate 18.0 worth 100
     * and 50 give one group with operation value 150, while a third row at rate 12.0 opens a
     * second group.
     */
    private List getRegC190(List livrosFiscais) {
        List toRet = new ArrayList();
        for (Object ob : livrosFiscais) {
            LivroFiscal h = (LivroFiscal) ob;
            RegC190 r = this.getRegC190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            RegC191 rr = null;
            if (r == null) {
                r = new RegC190();
                rr = new RegC191();
                r.setRegC191(rr);
                toRet.add(r);
            }
            // Reads the C191 back from the group so a matched, existing group accumulates into its
            // own C191. For a new group this is the same object created just above.
            rr = r.getRegC191();
            // Writing the key fields again is harmless for a matched group, because they already
            // hold equal values.
            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());

            r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());
            r.setBcCalculoIcmsSt(h.getValorBCIcmsSt() + r.getBcCalculoIcmsSt());
            r.setValorIcmsST(h.getValorIcmsSt() + r.getValorIcmsST());
            r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());
            // The IPI in the group is the industry and commerce IPI of each row added together.
            r.setValorIpi((h.getValorIpiIndustria() + h.getValorIpiComercio()) + r.getValorIpi());
            //FCP
            rr.setValorFCP(h.getValorFCP() + rr.getValorFCP());
            rr.setValorFCPST(h.getValorFCPSt() + rr.getValorFCPST());
            rr.setValorFCPSTRet(h.getValorFCPStRetido() + rr.getValorFCPSTRet());
        }

        return toRet;
    }

    /**
     * Searches the groups built so far in a linear scan. The rate is compared by exact double
     * equality, and the codes are compared ignoring case. Returns null when nothing matches, which
     * tells the caller to create a new group.
     */
    private RegC190 getRegC190(
            String inc,
            String cfop,
            Double aliqIcms,
            List toRet) {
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
     * Matches every grouped book row to every note, so the cost is the number of notes times the
     * number of rows. Notes with no matching rows, for example a situation outside the five codes,
     * keep no C101 or C190.
     */
    private void getLivrosFiscaisNotasPropriasBlocoC100Agrupado(
            List<RegC100> registrosC100, Date dataIn, Date dataFim, Empresa emp) {
        List<HashMap> dadosLivros = getDadosLivroFiscalAgrupado(dataIn, dataFim, emp);
        for (RegC100 regC100 : registrosC100) {
            List<HashMap> livros = new ArrayList<HashMap>();
            for (HashMap h : dadosLivros) {
                Long idNota = (Long) h.get("idNota");
                // isEquals compares the boxed identifiers through ToolMethods rather than with ==,
                // which on Long objects would compare references.
                if (ToolMethods.isEquals(idNota, regC100.getIdentificador())) {
                    livros.add(h);
                }
            }
            if (ToolMethods.isWithData(livros)) {
                // getRegC101Agrupado may return null, in which case the note gets no C101.
                regC100.setRegC101(getRegC101Agrupado(livros));
                regC100.setRegC190(getRegC190Agrupado(livros));
            }
        }
    }

    private List<HashMap> getDadosLivroFiscalAgrupado(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Uses the same period and company filters as the note query but restricts by situation
        // code instead of model and status. It returns one row per book entry. The non-taxed value
        // here is vrNaoTribIcms minus the relieved ICMS, and the IPI is already summed in the
        // query.
        Query q = s.createQuery(""
                + "select "
                + "n.identificador as idNota, "
                + "lv.identificador as idLivro, "
                + "lv.valorIcmsPartilhaDest as valorIcmsPartilhaDest, "
                + "lv.valorIcmsPartilhaRem  as valorIcmsPartilhaRem, "
                + "lv.valorFundoPobreza as valorFundoPobreza,  "
                + "lv.incidenciaIcms.codigo as codIncidenciaIcms, "
                + "lv.cfop.codigo as  codCfop, "
                + "lv.aliquotaIcms as aliquotaIcms, "
                + "lv.valorTotal as valorOperacao, "
                + "lv.valorIcmsTributado as valorBCIcms, "
                + "lv.valorIcms as valorIcms, "
                + "lv.valorBCIcmsSt as valorBCIcmsST, "
                + "lv.valorIcmsSt as valorIcmsST, "
                + "(lv.vrNaoTribIcms - lv.valorIcmsDesonerado) as valorNaoTribIcms, "
                + "(lv.valorIpiIndustria + lv.valorIpiComercio) as valorIpi,  "
                + "lv.valorFCP as valorFCP, "
                + "lv.valorFCPSt as valorFCPST, "
                + "lv.valorFCPStRetido as valorFCPSTRet "
                + " from NFCe n inner join n.livrosFiscais lv where "
                + "     n.dataEmissao between :dataIn and :dataFim and "
                + "n.empresa=:empresa and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or "
                + "      n.situacaoDocumento.codigo = :codSitDoc2 or "
                + "     n.situacaoDocumento.codigo = :codSitDoc3 or "
                + "     n.situacaoDocumento.codigo = :codSitDoc4 or "
                + "     n.situacaoDocumento.codigo = :codSitDoc5 )");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");

        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // The rows come back as maps with the aliases above; the callers read them by idNota, the
        // grouping keys and the value names.
        return q.list();
    }

    /**
     * Does the same folding as the entity version, but from query maps. Unlike the entity path,
     * the non-taxed value arrives already net of relieved ICMS.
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
            //FCP
            Double valorFCP = (Double) h.get("valorFCP");
            Double valorFCPST = (Double) h.get("valorFCPST");
            Double valorFCPSTRet = (Double) h.get("valorFCPSTRet");
            // Reuses the same key lookup, so the grouping rules are identical in both paths.
            RegC190 r = this.getRegC190(codIncIcms, codCfop, aliquotaIcms, toRet);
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

            r.setValorOperacao(valorOperacao + r.getValorOperacao());
            r.setBcCalculoIcms(valorBCIcms + r.getBcCalculoIcms());
            r.setValorIcms(valorIcms + r.getValorIcms());
            r.setBcCalculoIcmsSt(valorBCIcmsST + r.getBcCalculoIcmsSt());
            r.setValorIcmsST(valorIcmsST + r.getValorIcmsST());
            r.setValorNaoTribIcms(valorNaoTribIcms + r.getValorNaoTribIcms());
            r.setValorIpi((valorIpi) + r.getValorIpi());
            //FCP
            rr.setValorFCP(valorFCP + rr.getValorFCP());
            rr.setValorFCPST(valorFCPST + rr.getValorFCPST());
            rr.setValorFCPSTRet(valorFCPSTRet + rr.getValorFCPSTRet());
        }

        return toRet;
    }

    /**
     * Sums the destination and sender ICMS partition values and the poverty fund value over one
     * note's rows. Example: totals of 0, 0 and 2.5 produce a C101 holding those three values,
     * while totals that are all zero return null.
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
        if (vrIcmsDest > 0.0 || vrIcmsRem > 0.0 || vrFundoPobreza > 0.0) {
            RegC101 r = new RegC101();
            r.setValorIcmsUFDestino(vrIcmsDest);
            r.setValorIcmsUFRemetente(vrIcmsRem);
            r.setValorFundoPobreza(vrFundoPobreza);
            return r;
        }
        return null;
    }
}
