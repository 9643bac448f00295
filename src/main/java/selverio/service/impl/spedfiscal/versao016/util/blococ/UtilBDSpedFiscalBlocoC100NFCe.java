/*
 * Builds the C block of the SPED fiscal file from the model 65 consumer notes (NFCe) that a
 * company issued in a date range. getBlocoC100NotasProprias first reads the notes into RegC100
 * records. If there are any, it loads the fiscal book rows of the whole period in one query and
 * hands each record the rows whose note identifier matches its own. From those rows it derives an
 * optional C101 with the sharing and poverty fund totals and a list of C190 grouped by ICMS
 * incidence, CFOP and rate, each group carrying one C191 of FCP totals. Records are filled in
 * place, so the second step only works after the first has set each identifier.
 */
package selverio.service.impl.spedfiscal.versao016.util.blococ;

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
 * Has no fields, so each call depends only on its arguments and on the session returned by
 * CoreBdUtil.
 */
public class UtilBDSpedFiscalBlocoC100NFCe {

    /**
     * Returns a new BlocoC holding only C100 records, with their C101 and C190 attached when
     * fiscal book rows are found; vo is not read here.
     */
    public BlocoC getBlocoC100NotasProprias(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws ExceptionDatabase {
        BlocoC b = new BlocoC();
        b.setRegistrosC100(getNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));
        // Skips the period-wide fiscal book query when no note was found, and a null or empty list
        // leaves the block without C101 or C190 data.
        if (b.getRegistrosC100() != null && !b.getRegistrosC100().isEmpty()) {
            // Returns nothing because it sets C101 and C190 directly on the RegC100 objects
            // already stored in the block.
            getLivrosFiscaisNotasPropriasBlocoC100Agrupado(b.getRegistrosC100(), dataIn, dataFim, emp);
        }
        return b;
    }

    /**
     * Reads the model 65 notes of the company issued in the period, excluding status 102, and maps
     * each note to one C100. A note with several payment conditions comes back once per condition
     * because of the left join, and only its first row is used.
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
                + "     n.modeloDocFiscal.codigo=:cod1 "
                + "and n.dataEmissao between :dataIn and :dataFim "
                + "and n.empresa=:empresa "
                + "and n.status <> 102 ");

        // The model code is bound as the string "65", matching the string comparison against
        // n.modeloDocFiscal.codigo.
        q.setString("cod1", "65");

        // setDate binds a date-only value, and between includes both ends of the range.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // Each row becomes a map keyed by the aliases of the select, so every h.get key below must
        // match an alias exactly, and renaming one needs both places changed.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        // Set.add returns false for an identifier already seen, so later rows of the same note are
        // skipped. For example, rows (note 10, condition A) and (note 10, condition B) give one
        // C100 whose payment type comes from whichever row the database returned first, since the
        // query has no order by.
        Set<Long> notasLidas = new HashSet<Long>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            if (!notasLidas.add((Long) h.get("identificador"))) {
                continue;
            }
            RegC100 r = new RegC100();
            // The number is read as a Long and intValue keeps only its low 32 bits.
            r.setNumeroDoc(((Long) h.get("numNota")).intValue());
            System.out.println("Nr NFCe: " + r.getNumeroDoc().toString());

            r.setChaveNFe((String) h.get("chaveNfe"));
            // Fixed to 1 for every note, independent of the row.
            r.setEntSaiNatOP(1);
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));

            //ajuste para quando a data de emissão diferente do mês de saída, grava a saída como nula.
            Integer mesEmissao = DateUtil.getMonthFromDate(r.getDataEmissao());
            // Stays null when the note has no exit date, so the month comparison below is skipped
            // and the null exit date is kept.
            Integer mesSaida = null;
            if (r.getDataEntSaida() != null) {
                mesSaida = DateUtil.getMonthFromDate(r.getDataEntSaida());
            }
            if ((mesEmissao != null && mesSaida != null) && (mesEmissao != mesSaida)) {
                r.setDataEntSaida(null);
            }

            // Fixed to 0 for every note.
            r.setIndTipoEmitente(0);
            // A note without any payment condition gets a null tpCond from the left join and falls
            // back to 2.
            if ((Short) h.get("tpCond") != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento(2);
            }

            if ((h.get("codTpFrete")) != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete((short) (9L));
            }
            r.setSerie((String) h.get("serie"));
            // Always 0.0, as no abatement column is read.
            r.setValorAbatNT(0.0);
            // The totals are passed on as read, so a null total in the database stays null on the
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
            // Kept so getLivrosFiscaisNotasPropriasBlocoC100Agrupado can match fiscal book rows to
            // this record.
            r.setIdentificador((Long) h.get("identificador"));
            toRet.add(r);
        }
        return toRet;
    }

    private void getLivrosFiscaisNotasPropriasBlocoC100(List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosC100) {
            RegC100 regC100 = (RegC100) o;
            Long idNota = regC100.getIdentificador();
            Query q = s.createQuery(""
                    + "select "
                    + "     distinct lv "
                    + " from NFCe n "
                    + " inner join n.livrosFiscais lv "
                    + " where "
                    + "     n.identificador  = :idNota "
                    + "    and (n.situacaoDocumento.codigo = :codSitDoc1 "
                    + "          or n.situacaoDocumento.codigo = :codSitDoc2 "
                    + "         or n.situacaoDocumento.codigo = :codSitDoc3 "
                    + "         or n.situacaoDocumento.codigo = :codSitDoc4 "
                    + "         or n.situacaoDocumento.codigo = :codSitDoc5 )"
            );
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

    private List getRegC190(List livrosFiscais) {
        List toRet = new ArrayList();
        for (Object ob : livrosFiscais) {
            LivroFiscal h = (LivroFiscal) ob;

            RegC190 r = getRegC190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            RegC191 rr = null;
            if (r == null) {
                r = new RegC190();
                rr = new RegC191();
                r.setRegC191(rr);
                toRet.add(r);
            }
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
            r.setValorIpi((h.getValorIpiIndustria() + h.getValorIpiComercio()) + r.getValorIpi());

            rr.setValorFCP(h.getValorFCP() + rr.getValorFCP());
            rr.setValorFCPST(h.getValorFCPSt() + rr.getValorFCPST());
            rr.setValorFCPSTRet(h.getValorFCPStRetido() + rr.getValorFCPSTRet());

        }
        return toRet;
    }

    /**
     * Linear search over the groups built so far, used by getRegC190Agrupado before it creates a
     * new group. The key is exact double equality on the rate plus case-insensitive incidence and
     * CFOP. For example, rows (000, 5102, 18.0) and (000, 5102, 18.0) share one group, while (000,
     * 5102, 12.0) gets its own. Returns null when nothing matches.
     */
    private RegC190 getRegC190(String inc, String cfop, Double aliqIcms, List toRet) {
        for (Object o : toRet) {
            RegC190 r = (RegC190) o;
            if (r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue() && r.getIncidenciaIcms().equalsIgnoreCase(inc) && r.getCfop().equalsIgnoreCase(cfop)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Reads the book rows once for the whole period, then for each C100 scans that whole list for
     * rows with its identifier, so the work grows with notes times rows. A record with no matching
     * rows is left untouched.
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
                // getRegC101Agrupado may return null, which then clears the C101 on the record.
                regC100.setRegC101(getRegC101Agrupado(livros));
                regC100.setRegC190(getRegC190Agrupado(livros));
            }
        }
    }

    /**
     * Returns one map per note and book pair for the company and period, filtered by the five
     * situation codes bound below. Unlike the note query, it has no model or status 102 filter;
     * rows of notes missing from the C100 list are simply never matched.
     */
    private List<HashMap> getDadosLivroFiscalAgrupado(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select "
                + "n.identificador as idNota, "
                + "lv.identificador as idLivro, "
                + "lv.valorIcmsPartilhaDest as valorIcmsPartilhaDest, "
                + "lv.valorIcmsPartilhaRem  as valorIcmsPartilhaRem, "
                + "lv.valorFundoPobreza as valorFundoPobreza, "
                + " lv.incidenciaIcms.codigo as codIncidenciaIcms, "
                + "lv.cfop.codigo as  codCfop, "
                + "lv.aliquotaIcms as aliquotaIcms, "
                + "lv.valorTotal as valorOperacao, "
                + "lv.valorIcmsTributado as valorBCIcms, "
                + "lv.valorIcms as valorIcms, "
                + "lv.valorBCIcmsSt as valorBCIcmsST, "
                + "lv.valorIcmsSt as valorIcmsST, "
                + "(lv.vrNaoTribIcms - lv.valorIcmsDesonerado) as valorNaoTribIcms, "
                + "(lv.valorIpiIndustria + lv.valorIpiComercio) as valorIpi, "
                + " lv.valorFCP as valorFCP, "
                + "lv.valorFCPSt as valorFCPST, "
                + "lv.valorFCPStRetido as valorFCPSTRet "
                + "from NFCe n "
                + "inner join n.livrosFiscais lv "
                + "where "
                + "     n.dataEmissao between :dataIn and :dataFim "
                + "and n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + "     or n.situacaoDocumento.codigo = :codSitDoc2 "
                + "     or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "     or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "     or n.situacaoDocumento.codigo = :codSitDoc5 )"
        );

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
     * Groups the rows of one note into C190 records in first-seen order. Each value of a row is
     * added to the total already on its group, so two rows of the same key with operation values
     * 60.0 and 40.0 give one C190 with 100.0. A new group gets its own RegC191, which collects the
     * FCP sums the same way.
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

            // The lookup must come before creation, or every row would start a separate group.
            RegC190 r = getRegC190(codIncIcms, codCfop, aliquotaIcms, toRet);
            RegC191 rr = null;
            if (r == null) {
                r = new RegC190();
                rr = new RegC191();
                r.setRegC191(rr);
                toRet.add(r);
            }
            // Read again from r so that an existing group's C191 is the one that accumulates, not
            // only a newly created one.
            rr = r.getRegC191();
            // For an existing group these overwrite the key fields with equal values, though the
            // incidence and CFOP keep the letter case of the latest row.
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
     * Sums the destination share, sender share and poverty fund across all rows of one note. It
     * builds a C101 only when at least one sum is above zero; for example sums of 0.0, 0.0 and 0.0
     * return null. Negative or zero totals also give no C101.
     */
    private RegC101 getRegC101Agrupado(List<HashMap> livrosFiscais) {
        Double vrIcmsDest = 0.0;
        Double vrIcmsRem = 0.0;
        Double vrFundoPobreza = 0.0;

        for (HashMap h : livrosFiscais) {
            vrIcmsDest += (Double) h.get("valorIcmsPartilhaDest");
            vrIcmsRem += (Double) h.get("valorIcmsPartilhaRem");
            vrFundoPobreza += (Double) h.get("valorFundoPobreza");

        }
        if (vrIcmsDest > 0 || vrIcmsRem > 0 || vrFundoPobreza > 0) {
            RegC101 r = new RegC101();
            r.setValorIcmsUFDestino(vrIcmsDest);
            r.setValorIcmsUFRemetente(vrIcmsRem);
            r.setValorFundoPobreza(vrFundoPobreza);
            return r;
        }
        return null;
    }
}
