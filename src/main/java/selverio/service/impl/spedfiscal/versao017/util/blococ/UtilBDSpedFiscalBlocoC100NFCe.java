/*
 * Builds the C100 records of a SPED Fiscal C block from the company's own NFC-e notes issued in a
 * date range, with their C101 and C190/C191 children. getBlocoC100NotasProprias first reads one
 * C100 per note through an HQL query. Then, only if any notes were found, it loads every fiscal
 * book line of the period in a second query and attaches the lines to each note by its
 * identificador. A note's book lines are grouped by ICMS incidence code, CFOP and ICMS rate into
 * C190 records, with FCP sums kept in one C191 per group, while partilha and fundo de pobreza sums
 * form an optional C101. All queries run on the session obtained from CoreBdUtil, and a per-note
 * path that loads whole LivroFiscal entities builds C190 records the same way.
 */
package selverio.service.impl.spedfiscal.versao017.util.blococ;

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
 * Holds no state of its own; each call runs its own queries on the session from CoreBdUtil and
 * returns newly built record objects.
 */
public class UtilBDSpedFiscalBlocoC100NFCe {

    /**
     * Returns a BlocoC whose C100 list may be empty; the book-line query runs only when at least
     * one note was read, so an empty period costs a single query. The vo argument is not read
     * here.
     */
    public BlocoC getBlocoC100NotasProprias(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws ExceptionDatabase {
        BlocoC b = new BlocoC();
        b.setRegistrosC100(getNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));
        if (b.getRegistrosC100() != null && !b.getRegistrosC100().isEmpty()) {
            getLivrosFiscaisNotasPropriasBlocoC100Agrupado(b.getRegistrosC100(), dataIn, dataFim, emp);
        }
        return b;
    }

    /**
     * Reads NFC-e notes with model code "65", emitted between dataIn and dataFim (bound as dates,
     * both ends included), belonging to emp and with status other than 102, and maps each to a
     * RegC100 flagged as an own-issue exit.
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
                + "n.dataEmissao between :dataIn and :dataFim and "
                + "n.empresa=:empresa and "
                + "n.status <> 102");

        q.setString("cod1", "65");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // The transformer turns each row into a map keyed by the select aliases, so every key read
        // below must match an alias exactly or it yields null.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        // The left join on payment conditions can return more than one row for the same note; the
        // set keeps only the first row per identificador, so no note yields two C100 records.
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
            r.setEntSaiNatOP(1); //Saida
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // The entry/exit date is cleared when its month differs from the emission month; the
            // check runs only when both months are known.
            Integer mesEmissao = DateUtil.getMonthFromDate(r.getDataEmissao());
            Integer mesSaida = null;
            if (r.getDataEntSaida() != null)
                mesSaida = DateUtil.getMonthFromDate(r.getDataEntSaida());
            if (mesEmissao != null && mesSaida != null)
                if (mesEmissao != mesSaida) {
                    r.setDataEntSaida(null);
                }
            r.setIndTipoEmitente(0); //Emissao propria
            // A null payment condition type, as the left join leaves it when a note has none,
            // falls back to 2.
            if (((Short) h.get("tpCond")) != null)
                r.setIndTipoPagamento(((Short) h.get("tpCond")));
            else
                r.setIndTipoPagamento((short) 2); //Outros
            if (h.get("codTpFrete") != null)
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")));
            else
                r.setIndicadorTipoFrete((short) 9); //Semconteudo
            r.setSerie((String) h.get("serie"));
            // Abatement is fixed at zero; the amounts below are copied unchanged from the note
            // totals and stay null where a total column is null.
            r.setValorAbatNT(0d);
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
            r.setIdentificador(((Long) h.get("identificador")));


            toRet.add(r);
        }

        return toRet;
    }

    /**
     * For each C100, runs one query for the distinct fiscal book entities of that note, limited to
     * situation codes "00", "01", "06", "07" and "08", and replaces its C190 list with the groups
     * built from them. A note in another situation gets an empty list, since Hibernate's list()
     * returns an empty list rather than null.
     */
    private void getLivrosFiscaisNotasPropriasBlocoC100(List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosC100) {
            RegC100 regC100 = (RegC100) o;
            Long idNota = regC100.getIdentificador();
            Query q = s.createQuery("select "
                    + "     distinct lv  "
                    + "from NFCe n "
                    + "inner join n.livrosFiscais lv "
                    + "where "
                    + "     n.identificador  = :idNota   "
                    + "  and (n.situacaoDocumento.codigo = :codSitDoc1 or  "
                    + "         n.situacaoDocumento.codigo = :codSitDoc2 or "
                    + "        n.situacaoDocumento.codigo = :codSitDoc3 or "
                    + "        n.situacaoDocumento.codigo = :codSitDoc4 or "
                    + "        n.situacaoDocumento.codigo = :codSitDoc5 )");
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
     * Groups LivroFiscal entities by incidence code, CFOP and rate and adds their values into the
     * matching group. Each new RegC190 and RegC191 starts from whatever its own getters return, so
     * those must yield numbers for the first addition to work.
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
            // Taking the C191 from the group rather than from the local created above means both
            // new and existing groups accumulate FCP into the same C191.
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
            // The IPI total adds the industry and commerce parts of each book line.
            r.setValorIpi(h.getValorIpiIndustria() + h.getValorIpiComercio() + r.getValorIpi());
            rr.setValorFCP(h.getValorFCP() + rr.getValorFCP());
            rr.setValorFCPST(h.getValorFCPSt() + rr.getValorFCPST());
            rr.setValorFCPSTRet(h.getValorFCPStRetido() + rr.getValorFCPSTRet());
        }

        return toRet;
    }

    /**
     * Linear search over the groups built so far. A group matches when its rate equals aliqIcms
     * and both its incidence code and its CFOP match ignoring case; null tells the caller to
     * create a new group. aliqIcms must not be null, since doubleValue is called on it.
     */
    private RegC190 getRegC190(String inc, String cfop, Double aliqIcms, List toRet) {
        for (Object o : toRet) {
            RegC190 r = (RegC190) o;
            if (r.getAliquotaIcms() == aliqIcms.doubleValue())
                if (r.getIncidenciaIcms().equalsIgnoreCase(inc))
                    if (r.getCfop().equalsIgnoreCase(cfop))
                        return r;
        }
        return null;
    }

    //Agrupado
    private void getLivrosFiscaisNotasPropriasBlocoC100Agrupado(final List<RegC100> registrosC100, final Date dataIn, final Date dataFim, final Empresa emp) {
        // One query for the whole period replaces the query per note used by the entity-based
        // path.
        final List<HashMap> dadosLivros = this.getDadosLivroFiscalAgrupado(dataIn, dataFim, emp);
        for (RegC100 regC100 : registrosC100) {
            List<HashMap> livros = new ArrayList<HashMap>();
            for (HashMap h : dadosLivros) {
                Long idNota = (Long) h.get("idNota");
                if (ToolMethods.isEquals(idNota, regC100.getIdentificador())) {
                    livros.add(h);
                }
            }
            if (ToolMethods.isWithData(livros)) {
                regC100.setRegC101(this.getRegC101Agrupado(livros));
                regC100.setRegC190(this.getRegC190Agrupado(livros));
            }
        }

    }

    /**
     * Reads one map per fiscal book line of the company's NFC-e notes in the period, restricted to
     * the same situation codes as the per-note path, so notes in other situations get no lines.
     * Two columns are computed in the query. valorNaoTribIcms is vrNaoTribIcms minus
     * valorIcmsDesonerado, so 100.0 and 20.0 give 80.0, and valorIpi is industry plus commerce
     * IPI. In SQL either result is null if one of its operands is null.
     */
    private List<HashMap> getDadosLivroFiscalAgrupado(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + " n.identificador               as idNota, "
                + " lv.identificador             as idLivro, "
                + " lv.valorIcmsPartilhaDest     as valorIcmsPartilhaDest, "
                + " lv.valorIcmsPartilhaRem      as valorIcmsPartilhaRem, "
                + " lv.valorFundoPobreza         as valorFundoPobreza,  "
                + " lv.incidenciaIcms.codigo    as codIncidenciaIcms, "
                + " lv.cfop.codigo              as  codCfop, "
                + " lv.aliquotaIcms              as aliquotaIcms, "
                + " lv.valorTotal                as valorOperacao, "
                + " lv.valorIcmsTributado        as valorBCIcms, "
                + " lv.valorIcms                 as valorIcms, "
                + " lv.valorBCIcmsSt             as valorBCIcmsST, "
                + " lv.valorIcmsSt               as valorIcmsST, "
                + " (lv.vrNaoTribIcms - lv.valorIcmsDesonerado)     as valorNaoTribIcms, "
                + " (lv.valorIpiIndustria + lv.valorIpiComercio)    as valorIpi,  "
                + " lv.valorFCP                 as valorFCP, "
                + " lv.valorFCPSt               as valorFCPST, "
                + " lv.valorFCPStRetido         as valorFCPSTRet "
                + "from NFCe n "
                + "inner join n.livrosFiscais lv "
                + "where "
                + "     n.dataEmissao between :dataIn and :dataFim and"
                + " n.empresa=:empresa and"
                + " (n.situacaoDocumento.codigo = :codSitDoc1 or "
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
        return q.list();
    }

    /**
     * Same grouping as getRegC190, but built from query maps. For example, two lines with
     * incidence "00", CFOP "5102" and rate 18.0, with operations of 100.0 and 50.0, become one
     * RegC190 with valorOperacao 150.0, while a third line at rate 12.0 starts a second group.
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

            // Lines that share incidence code, CFOP and rate land in the group found here; the
            // first line of a new combination gets a fresh group appended to toRet.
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

            // Each map value is unboxed for the addition, so a null column on any line throws
            // NullPointerException here.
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
     * Sums the destination partilha, sender partilha and fundo de pobreza over the note's lines.
     * It returns a C101 only if at least one sum is above zero. For example, sums of 0.0, 0.0 and
     * 0.0 give null, while 0.0, 0.0 and 1.5 give a record carrying all three sums.
     */
    private RegC101 getRegC101Agrupado(final List<HashMap> livrosFiscais) {
        Double vrIcmsDest = 0d;
        Double vrIcmsRem = 0d;
        Double vrFundoPobreza = 0d;
        for (HashMap h : livrosFiscais) {
            vrIcmsDest = vrIcmsDest + (Double) h.get("valorIcmsPartilhaDest");
            vrIcmsRem = vrIcmsRem + (Double) h.get("valorIcmsPartilhaRem");
            vrFundoPobreza = vrFundoPobreza + (Double) h.get("valorFundoPobreza");
        }
        // Sums that are zero or negative count as no data, so a note whose values are all at or
        // below zero gets no C101.
        if ((vrIcmsDest > 0d) || (vrIcmsRem > 0d) || (vrFundoPobreza > 0d)) {
            RegC101 r = new RegC101();
            r.setValorIcmsUFDestino(vrIcmsDest);
            r.setValorIcmsUFRemetente(vrIcmsRem);
            r.setValorFundoPobreza(vrFundoPobreza);
            return r;
        }
        return null;
    }
}
