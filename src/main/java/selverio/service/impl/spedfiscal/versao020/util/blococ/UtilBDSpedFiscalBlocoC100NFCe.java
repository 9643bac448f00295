/*
 * Builds the SPED Fiscal block C records C100, C101 and C190 with C191 for a company's model 65
 * NFCe in a date range, reading through the Hibernate session from CoreBdUtil.
 * getBlocoC100NotasProprias first turns the note query into a list of RegC100. If that list is not
 * empty, it loads every fiscal book row of the period in one query. Those rows are matched to each
 * RegC100 by note identifier, and the C101 totals and the C190 groups are set on the same objects
 * in place. Queries return maps keyed by their "as" aliases, so the keys read in the loops must
 * match those aliases.
 */
package selverio.service.impl.spedfiscal.versao020.util.blococ;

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
 * Monta os registros C100, C101 e C190 do bloco C a partir das NFCe
 * proprias (modelo 65) da empresa no periodo informado.
 */
public class UtilBDSpedFiscalBlocoC100NFCe {

    /**
     * Returns a BlocoC whose only filled list is the C100 one; the C101 and C190 data hang off the
     * RegC100 objects inside it, because the grouping step mutates those objects rather than
     * building a new list.
     */
    public BlocoC getBlocoC100NotasProprias(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws ExceptionDatabase {
        BlocoC b = new BlocoC();
        b.setRegistrosC100(getNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));

        // The book query is skipped when no note was found, since there would be no RegC100 to
        // attach its rows to; a null or empty list is returned inside the BlocoC as it is.
        if (b.getRegistrosC100() != null && (!b.getRegistrosC100().isEmpty())) {
            getLivrosFiscaisNotasPropriasBlocoC100Agrupado(b.getRegistrosC100(), dataIn, dataFim, emp);
        }
        return b;
    }

    /**
     * Reads one candidate row per note of model 65 for the company, with emission date in the
     * range and status other than 102. The left join keeps notes without payment conditions, whose
     * tpCond is then null. If the join yields more than one row for a note, the duplicates are
     * discarded in the loop below.
     */
    @SuppressWarnings("unchecked")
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
                        + "     n.empresa=:empresa and n.status <> 102");

        q.setString("cod1", "65");
        // HQL between is inclusive, so notes emitted on both dataIn and dataFim are included.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);

        // With this transformer each row becomes a map from alias to value, which is why the loop
        // reads columns by names such as "numNota" and "identificador".
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        List toRet = new ArrayList();
        // Set.add returns false for an identifier already seen, so only the first row of each note
        // creates a RegC100; for example two joined rows for note 10 produce one record.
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
            r.setEntSaiNatOP(1); //SEMPRE SAIDA
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));

            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // Both dates come from dataEmissao, so they normally share a month and the exit date
            // is kept; it is cleared only when its month differs from the emission month.
            Integer mesEmissao = DateUtil.getMonthFromDate(r.getDataEmissao());
            Integer mesSaida = null;
            if (r.getDataEntSaida() != null) {
                mesSaida = DateUtil.getMonthFromDate(r.getDataEntSaida());
            }
            if (mesEmissao != null && mesSaida != null && mesEmissao != mesSaida) {
                r.setDataEntSaida(null);
            }
            // Emitter type 0 is written for every record, matching the fact that only the
            // company's own notes are queried.
            r.setIndTipoEmitente(0);
            // When the left join found no payment condition the map value is null and indicator 2
            // is written instead.
            if ((Short) h.get("tpCond") != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento((short) 2);
            }


            // 0- Por conta do emitente;
            // 1-Por conta do destinatrio/remetente;
            // 2-Por conta de terceiros;
            // 9- Sem cobrana de frete;

            if (h.get("codTpFrete") != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete((short) 9);
            }
            r.setSerie((String) h.get("serie"));
            // The abatement value is fixed at zero for every NFCe record.
            r.setValorAbatNT(0.0);
            // The totals are copied as boxed Doubles straight from the map, so a null total in the
            // database stays null in the record.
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
            // The identifier is kept on the record so the grouped fiscal book rows can later be
            // matched back to this note.
            r.setIdentificador((Long) h.get("identificador"));

            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Runs one query per C100 record, loading the distinct LivroFiscal entities of that note when
     * its situation code is 00, 01, 06, 07 or 08. It then replaces the record's C190 list with the
     * groups built from those entities.
     */
    private void getLivrosFiscaisNotasPropriasBlocoC100(List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = null;
        for (Object o : registrosC100) {
            RegC100 regC100 = (RegC100) o;
            Long idNota = regC100.getIdentificador();
            q = s.createQuery(
                    "select "
                            + "     distinct lv "
                            + " from NFCe n inner join n.livrosFiscais lv where "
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
            // An empty result still passes this check, so a note without matching books gets an
            // empty C190 list.
            if (ret != null) {
                regC100.setRegC190(getRegC190(ret));
            }
        }
    }

    /**
     * Groups LivroFiscal entities into C190 records keyed by ICMS incidence code, CFOP code and
     * ICMS rate, summing the amounts of every entity with the same key. IPI is the sum of the
     * industry and commerce values, and the FCP amounts go into the C191 attached to each group.
     */
    @SuppressWarnings("unchecked")
    private List getRegC190(List livrosFiscais) {
        List toRet = new ArrayList();
        for (Object ob : livrosFiscais) {
            LivroFiscal h = (LivroFiscal) ob;
            RegC190 r = getRegC190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            RegC191 rr = null;
            // A new group gets its own C191 at creation, so the read below returns the C191 of
            // either the new or the existing group and sums accumulate in the right place.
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
            // Each amount is added to what the group already holds; for example books of 100.0 and
            // 50.0 under one key leave 150.0 as the operation value.
            r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());
            r.setBcCalculoIcmsSt(h.getValorBCIcmsSt() + r.getBcCalculoIcmsSt());
            r.setValorIcmsST(h.getValorIcmsSt() + r.getValorIcmsST());
            r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());
            r.setValorIpi(h.getValorIpiIndustria() + h.getValorIpiComercio() + r.getValorIpi());

            rr.setValorFCP(h.getValorFCP() + rr.getValorFCP());
            rr.setValorFCPST(h.getValorFCPSt() + rr.getValorFCPST());
            rr.setValorFCPSTRet(h.getValorFCPStRetido() + rr.getValorFCPSTRet());
        }

        return toRet;
    }

    /**
     * Linear search of the groups built so far. The rate is compared as an exact double and the
     * incidence and CFOP case-insensitively. It returns the first match, or null when the key is
     * new.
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
     * For each C100 record, collects the book rows whose idNota equals the record's identifier by
     * scanning the whole result list, so cost grows with notes times rows.
     */
    private void getLivrosFiscaisNotasPropriasBlocoC100Agrupado(List<RegC100> registrosC100, Date dataIn, Date dataFim, Empresa emp) {
        List<HashMap> dadosLivros = getDadosLivroFiscalAgrupado(dataIn, dataFim, emp);
        for (RegC100 regC100 : registrosC100) {
            List<HashMap> livros = new ArrayList<>();
            for (HashMap h : dadosLivros) {
                Long idNota = (Long) h.get("idNota");
                if (ToolMethods.isEquals(idNota, regC100.getIdentificador())) {
                    livros.add(h);
                }
            }

            // Only notes with at least one matching row get C101 and C190. A note whose situation
            // code is not among the five codes in the book query therefore keeps neither.
            if (ToolMethods.isWithData(livros)) {
                regC100.setRegC101(getRegC101Agrupado(livros));
                regC100.setRegC190(getRegC190Agrupado(livros));
            }
        }
    }

    /**
     * Returns one map per pair of note and fiscal book for the same company and date range as the
     * note query, limited to situation codes 00, 01, 06, 07 and 08. Rows belonging to notes left
     * out of the note query, such as those with status 102, simply never match a RegC100. The
     * non-taxed value is computed in the query as the non-taxed amount minus the relieved ICMS,
     * and IPI as industry plus commerce.
     */
    @SuppressWarnings("unchecked")
    private List<HashMap> getDadosLivroFiscalAgrupado(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select "
                        + " n.identificador as idNota, "
                        + " lv.identificador as idLivro, "
                        + " lv.valorIcmsPartilhaDest as valorIcmsPartilhaDest, "
                        + " lv.valorIcmsPartilhaRem  as valorIcmsPartilhaRem, "
                        + " lv.valorFundoPobreza as valorFundoPobreza, "

                        + " lv.incidenciaIcms.codigo as codIncidenciaIcms, "
                        + " lv.cfop.codigo as  codCfop, "
                        + " lv.aliquotaIcms as aliquotaIcms, "
                        + " lv.valorTotal as valorOperacao, "
                        + " lv.valorIcmsTributado as valorBCIcms, "
                        + " lv.valorIcms as valorIcms, "
                        + " lv.valorBCIcmsSt as valorBCIcmsST, "
                        + " lv.valorIcmsSt as valorIcmsST, "
                        + " (lv.vrNaoTribIcms - lv.valorIcmsDesonerado) as valorNaoTribIcms, "
                        + " (lv.valorIpiIndustria + lv.valorIpiComercio) as valorIpi,  "
                        + " lv.valorFCP as valorFCP, "
                        + " lv.valorFCPSt as valorFCPST, "
                        + " lv.valorFCPStRetido as valorFCPSTRet "
                        + "from NFCe n "
                        + " inner join n.livrosFiscais lv where "
                        + "     n.dataEmissao between :dataIn and :dataFim and "
                        + "     n.empresa=:empresa and "
                        + "     (n.situacaoDocumento.codigo = :codSitDoc1 or "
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

        // The raw list of maps is returned as List<HashMap>, relying on the transformer having
        // produced a map for every row.
        return q.list();
    }

    // C190
    private List getRegC190Agrupado(List<HashMap> livrosFiscais) {
        // declarar uma lista de registros C190
        List toRet = new ArrayList();
        // para todos os livros da nota
        for (HashMap h : livrosFiscais) {
            // These Doubles are unboxed in the sums below, so a null column in a row would throw
            // NullPointerException. In the query, arithmetic with a null operand gives null for
            // the two computed columns.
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

            // obter da lista o registro C190 com a mesma incidencia, CFOP e aliquota
            RegC190 r = getRegC190(codIncIcms, codCfop, aliquotaIcms, toRet);
            // Example: rows with the same incidence and CFOP at rate 18.0 and values 100.0 and
            // 50.0 fold into one C190 of 150.0, while a third row at rate 12.0 opens a second
            // C190.
            RegC191 rr = null;

            // se C190 for nulo
            if (r == null) {
                //C190 = novo registro C190
                r = new RegC190();
                rr = new RegC191();
                r.setRegC191(rr);
                // C190 adicionado na lista de registros C190
                toRet.add(r);
            }
            // Reading the C191 back from the group covers both branches, so FCP sums go into the
            // C191 created with that group.
            rr = r.getRegC191();
            // C190.02 = C190.02 do LV
            r.setIncidenciaIcms(codIncIcms);
            // C190.03 = C190.03 do LV
            r.setCfop(codCfop);
            // C190.04 = C190.04 do LV
            r.setAliquotaIcms(aliquotaIcms);
            // C190.05 = C190.05 + C190.05 do LV
            r.setValorOperacao(valorOperacao + r.getValorOperacao());
            // C190.06 = C190.06 + C190.06 do LV
            r.setBcCalculoIcms(valorBCIcms + r.getBcCalculoIcms());
            // C190.07 = C190.07 + C190.07 do LV
            r.setValorIcms(valorIcms + r.getValorIcms());
            // C190.08 = C190.08 + C190.08 do LV
            r.setBcCalculoIcmsSt(valorBCIcmsST + r.getBcCalculoIcmsSt());
            // C190.09 = C190.09 + C190.09 do LV
            r.setValorIcmsST(valorIcmsST + r.getValorIcmsST());
            // C190.10 = C190.10 + C190.10 do LV
            r.setValorNaoTribIcms(valorNaoTribIcms + r.getValorNaoTribIcms());
            // C190.11 = C190.11 + C190.11 do LV
            r.setValorIpi(valorIpi + r.getValorIpi());
            // FCP do C191 = FCP do C191 + FCP do LV
            rr.setValorFCP(valorFCP + rr.getValorFCP());
            // FCP ST do C191 = FCP ST do C191 + FCP ST do LV
            rr.setValorFCPST(valorFCPST + rr.getValorFCPST());
            // FCP ST retido do C191 = FCP ST retido do C191 + FCP ST retido do LV
            rr.setValorFCPSTRet(valorFCPSTRet + rr.getValorFCPSTRet());
        }
        // Groups appear in the order their key was first seen among the note's book rows.
        return toRet;
    }

    //C101
    private RegC101 getRegC101Agrupado(List<HashMap> livrosFiscais) {
        // declara C101.1, C101.2 e C101.3.
        Double vrIcmsDest = 0D;
        Double vrIcmsRem = 0D;
        // The three sums start at zero. The record is built only when at least one sum is
        // positive, otherwise null is returned and the note is left without a C101.
        Double vrFundoPobreza = 0D;
        // Para todos os livros fiscais da nota
        for (HashMap h : livrosFiscais) {
            // c101.1 = c101.1 + ICMS partilha destino do livro
            vrIcmsDest = vrIcmsDest + (Double) h.get("valorIcmsPartilhaDest");
            // c101.2 = c101.2 + ICMS partilha remetente do livro
            vrIcmsRem = vrIcmsRem + (Double) h.get("valorIcmsPartilhaRem");
            // c101.3 = c101.3 + fundo de pobreza do livro
            vrFundoPobreza = vrFundoPobreza + (Double) h.get("valorFundoPobreza");
        }
        // se c101.1>0 ou c101.2>0 ou c101.3>0
        if (vrIcmsDest > 0 || vrIcmsRem > 0 || vrFundoPobreza > 0) {
            // criar novo registro do C101.
            RegC101 r = new RegC101();
            // C101.01 = c101.1
            r.setValorIcmsUFDestino(vrIcmsDest);
            // C101.02 = c101.2
            r.setValorIcmsUFRemetente(vrIcmsRem);
            // C101.03 = c101.3
            r.setValorFundoPobreza(vrFundoPobreza);
            // retornar reg c101
            return r;
        }
        // retornar nulo.
        return null;
    }
}
