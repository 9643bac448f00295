/*
 * Assembles the Block D carrier for third-party transport notes in a period: one RegD100 per
 * matching note, each holding RegD190 totals grouped from its fiscal books, with RegD195
 * observations and RegD197 adjustments nested below. The only public entry point runs the steps in
 * a fixed order. The D100 list comes first, then its books, then the participants and products for
 * that D100 list. The products are found only by walking the D197 adjustments the book step
 * produced. Every lookup opens its query on the Hibernate session returned by the CoreBdUtil
 * singleton, and reads rows as alias-keyed maps.
 */
package selverio.service.impl.spedfiscal.versao008.util.blocod;

import selverio.model.vo.Empresa;
import selverio.model.vo.LivroFiscal;
import selverio.model.vo.ObsFaturamento;
import selverio.model.vo.ObservacaoLivroFiscal;
import selverio.model.vo.OutrasObrigLivroFiscal;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao008.model2.Reg150;
import selverio.service.impl.spedfiscal.versao008.model2.Reg200;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.RegD197;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds no state of its own, so every call rebuilds its result from queries.
 */
public class UtilBDSpedFiscalBlocoD100NotaTerceiros {

    /**
     * Returns a BlocoD whose D100 list may be empty, in which case participants and products are
     * left unset on the returned block.
     */
    public BlocoD getBlocoD100NotasTerceirosTransporte(Empresa emp, Date dataIn, Date dataFim) throws ExceptionDatabase {

        BlocoD b = new BlocoD();
        b.setRegistrosD100(getNotasFiscaisTerceirosTransporteD100(dataIn, dataFim, emp));
        // Stops before the book, participant and product queries when no note matched, so an empty
        // period costs a single query plus none per note.
        if (b.getRegistrosD100() == null || b.getRegistrosD100().isEmpty()) {
            return b;
        }

        // Must run before the product step, because it fills each RegD100 with the D190/D195/D197
        // tree that getProdutosNotaTerceirosBlocoD100 walks; reversed, no products would be found.
        getLivrosFiscaisNotasTerceirosD100(b.getRegistrosD100());
        // Participants are fetched with a separate period query rather than derived from the D100
        // list already in hand.
        b.setParticipantes(getParticipantesNotasTerceirosTransporteD100(dataIn, dataFim, emp));
        b.setProdutos(getProdutosNotaTerceirosBlocoD100(b.getRegistrosD100()));

        return b;

    }

    /**
     * Builds one RegD100 per note row and runs two extra queries per note, one for its observation
     * and one for its account plan, so the cost grows with the number of notes.
     */
    private List getNotasFiscaisTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();

        // Left joins on freight type and CT-e type keep notes that have neither, leaving those
        // aliases null; distinct drops duplicate projected rows.
        Query q = s.createQuery
                (" select                                                                                                   "
                        + " distinct                                                                                                "
                        + " n.identificador as identificador,                                                                       "
                        + " n.modeloDocFiscal.codigo as codModFiscal,                                                               "
                        + " n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa,                                     "
                        + " n.situacaoDocumento.codigo as sitDoc,                                                                   "
                        + " n.serie as serie,                                                                                       "
                        + " n.numeroNota as numNota,                                                                                "
                        + " n.chaveNFE as chaveNfe,                                                                                 "
                        + " n.dataEmissao as dataEmissao,                                                                           "
                        + " n.dataEntrada as dataEntSai,                                                                            "
                        + " tc.codigo as codigoTipoCte,                                                                             "
                        + " n.valoresNfTerceiros.valorTotal as valorTotal,                                                          "
                        + " n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ,                 "
                        + " tf.opcao as codTpFrete,                                                                                 "
                        + " n.valoresNfTerceiros.valorDesconto as vlrDesconto,                                                      "
                        + " n.valoresNfTerceiros.valorIcmsTributado as bcIcms,                                                      "
                        + " n.valoresNfTerceiros.valorIcms as vlrIcms                                                               "
                        + " from                                                                                                    "
                        + " NotaFiscalTerceiros n                                                                                   "
                        + " left join n.tipoFrete tf                                                                                "
                        + " left join n.tipoCte tc                                                                                  "
                        + " where                                                                                                   "
                        + "  (n.modeloDocFiscal.codigo=:cod1                                                                 "
                        + "  or n.modeloDocFiscal.codigo=:cod2                                                                         "
                        + "  or n.modeloDocFiscal.codigo=:cod3                                                                         "
                        + "  or n.modeloDocFiscal.codigo=:cod4                                                                         "
                        + "  or n.modeloDocFiscal.codigo=:cod5                                                                         "
                        + "  or n.modeloDocFiscal.codigo=:cod6                                                                         "
                        + "  or n.modeloDocFiscal.codigo=:cod7                                                                         "
                        + "  or n.modeloDocFiscal.codigo=:cod8                                                                         "
                        + "  or n.modeloDocFiscal.codigo=:cod9)                                                                        "
                        + " and n.dataEntrada between :dataIn and :dataFim                                                          "
                        + " and n.empresa=:empresa                                                                                  ");

        // The nine accepted model codes are bound as strings, so a code such as "8B" matches only
        // with that exact text.
        q.setString("cod1", "07");
        q.setString("cod2", "08");
        q.setString("cod3", "8B");
        q.setString("cod4", "09");
        q.setString("cod5", "10");
        q.setString("cod6", "11");
        q.setString("cod7", "26");
        q.setString("cod8", "27");
        q.setString("cod9", "57");
        // setDate binds both bounds as dates, and between includes both ends, so notes entered on
        // dataIn and on dataFim are kept.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);

        // Turns each row into a map keyed by the select aliases, which is why the loop below reads
        // fields by names such as "numNota".
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();

        // Row order is whatever the database returns, since the query has no order by clause.
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegD100 r = new RegD100();
            // numNota is read as an Integer and widened to long, so a row with a null note number
            // would fail on unboxing here.
            r.setNumeroDoc(((Integer) h.get("numNota")).longValue());
            System.out.println("Nr Nota Terceiros de Transporte: " + r.getNumeroDoc().toString());
            r.setChaveNfe((String) h.get("chaveNfe"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            // The CT-e type code is a Short in the row and stored as its decimal text, for example
            // 2 becomes "2"; when absent the field is not set at all.
            if (((Short) h.get("codigoTipoCte")) != null) {
                r.setCodTipoCTe(((Short) h.get("codigoTipoCte")).toString());
            }
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            if (((Short) h.get("codTpFrete")) != null) {
                r.setIndicadorTipoFrete((Short) h.get("codTpFrete"));
            } else {
                // sem tipo de frete informado: indicador 9
                r.setIndicadorTipoFrete((short) 9);
            }
            r.setSerie((String) h.get("serie"));
            r.setValorBCIcms((Double) h.get("bcIcms"));
            r.setValorDesconto((Double) h.get("vlrDesconto"));
            r.setValorDoc((Double) h.get("valorTotal"));
            r.setValorICMS((Double) h.get("vlrIcms"));
            // Sum of product and service value computed in the query, for example 80.0 plus 20.0
            // gives 100.0; if either column is null the SQL sum is null.
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));

            // Requires the identificador set just above, since both lookups are keyed by it.
            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);

            // Takes the account plan from the note's first fiscal book that has one, or null when
            // none does.
            Long pc = getPlanoContaNota(r.getIdentificador());
            r.setPlanoConta(pc);
            toRet.add(r);
        }

        return toRet;

    }

    /**
     * Returns at most one observation for a note, preferring in each row the note's own
     * observation over the tax authority one.
     */
    private ObsFaturamento getObservacoesNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();

        // Left joining both observation collections yields their cross product, one row per pair,
        // and a single row of nulls when both are empty.
        Query q = s.createQuery
                (" select                                                                  "
                        + " obs1 as obsEstNota,                                                  "
                        + " obs2 as obsIntFisco                                                  "
                        + " from                                                                 "
                        + " NotaFiscalTerceiros n                                                "
                        + " left join n.observacaoNotaTerceiros as obsEstNota             "
                        + " left join obsEstNota.obsFaturamento obs1       "
                        + " left join n.observacoesIntFisco as obsIntFisco                "
                        + " left join obsIntFisco.obsFaturamento obs2                                      "
                        + " where n.identificador  = :idNota                                     ");

        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        // Rows are checked in returned order and the first non-null observation wins, so with
        // several observations the one returned depends on row order.
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            ObsFaturamento obsEstNota = (ObsFaturamento) h.get("obsEstNota");
            if (obsEstNota != null) {
                return obsEstNota;
            }
            ObsFaturamento obsIntFisco = (ObsFaturamento) h.get("obsIntFisco");
            if (obsIntFisco != null) {
                return obsIntFisco;
            }

        }
        // Reached when the note does not exist or none of its rows carry an observation.
        return null;

    }

    /**
     * Returns the account plan identifier of the first fiscal book row with a non-null plan, in
     * database order.
     */
    private Long getPlanoContaNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();

        // The inner join means a note without fiscal books yields no rows and so a null plan.
        Query q = s.createQuery
                (" select                                                                  "
                        + " lv.planoConta.identificador as idPlanoConta                          "
                        + " from                                                                 "
                        + " NotaFiscalTerceiros n                                                "
                        + " inner join n.livrosFiscais lv                                       "
                        + " where n.identificador  = :idNota                                     ");

        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        // Rows whose plan is null are skipped rather than returned, so a later book with a plan is
        // still found.
        List ret = q.list();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long pc = (Long) h.get("idPlanoConta");
            if (pc != null) {
                return pc;
            }

        }
        return null;
    }

    /**
     * Replaces each RegD100 book list in place with grouped RegD190 entries, issuing one query per
     * note.
     */
    private void getLivrosFiscaisNotasTerceirosD100(List<RegD100> registrosD100) {
        Session s = CoreBdUtil.getInstance().getSession();

        // Iterates as Object and casts, so every element of the list must be a RegD100.
        for (Object o : registrosD100) {
            RegD100 regD100 = (RegD100) o;

            Long idNota = regD100.getIdentificador();

            // Selects whole LivroFiscal entities rather than maps, since the grouping reads their
            // incidence, CFOP, values and observation lists.
            Query q = s.createQuery
                    (" select                                                                  "
                            + "distinct lv                                                       "
                            + " from                                                                 "
                            + " NotaFiscalTerceiros n                                                "
                            + " inner join n.livrosFiscais lv                                       "
                            + " where n.identificador  = :idNota                                     ");


            q.setLong("idNota", idNota);

            List ret = q.list();
            // A note without books gets an empty list here, which the product step later skips.
            regD100.setLivrosFiscais(getRegD190(ret));

        }

    }

    /**
     * Groups books by incidence code, CFOP and ICMS rate, summing their values into one RegD190
     * per distinct triple and keeping first-seen order.
     */
    private List<RegD190> getRegD190(List ret) {
        List toRet = new ArrayList();
        for (Object ob : ret) {
            LivroFiscal h = (LivroFiscal) ob;
            // For example, a book with incidence "00", CFOP "1353" and rate 12.0 joins an existing
            // group with those three values; a book with rate 7.0 opens a new group.
            RegD190 r = getRegD190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            if (r == null) {
                r = new RegD190();
                // A new group starts with an empty D195 list so getRegD195 can append to it.
                r.setRegD195(new ArrayList<RegD195>());
                toRet.add(r);
            }
            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());
            // Each total adds the book's value to what the group already holds; a group at 100.0
            // receiving a book of 50.0 ends at 150.0.
            r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());
            r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());
            // Observations of every book in the group accumulate in the group's D195 list, so two
            // books with one observation each leave two D195 entries.
            r.setRegD195(getRegD195(r.getRegD195(), h.getObsLivroFiscal()));
        }
        return toRet;
    }

    /**
     * Appends one RegD195 per observation to the given list and returns that same list, which is
     * mutated rather than copied.
     */
    private List<RegD195> getRegD195(List<RegD195> regD195, List<ObservacaoLivroFiscal> obsLivroFiscal) {

        for (ObservacaoLivroFiscal os : obsLivroFiscal) {
            RegD195 r = new RegD195();
            r.setIdObservacao(os.getObsFaturamento().getIdentificador());
            r.setTextoObs(os.getConteudo());
            List aux = new ArrayList();
            for (OutrasObrigLivroFiscal out : os.getOutrasObrigLivroFiscal()) {
                RegD197 d197 = new RegD197();
                d197.setAliquotaIcms(out.getAliquotaIcms());
                d197.setCodTipoAjusteApIcms(out.getTipoAjusteIcmsDocFiscal().getCodigo());
                d197.setDescricaoComp(out.getDescricaoComp());
                // The product id stays unset when the adjustment has no product, and such D197
                // entries are skipped when products are collected.
                if (out.getProduto() != null) {
                    d197.setIdProduto(out.getProduto().getIdentificador());
                }
                d197.setVlrBCIcmsIcmsST(out.getVlrBCIcmsIcmsST());
                d197.setVlrIcmsIcmsST(out.getVlrIcmsIcmsST());
                d197.setVlrOutros(out.getVlrOutros());
                aux.add(d197);
            }
            r.setAjustesLvFiscal(aux);
            // Each D195 carries one RegD197 per other-obligation entry of that observation, in the
            // collection's iteration order.
            regD195.add(r);
        }
        return regD195;

    }

    /**
     * Finds the group matching all three keys, or returns null so the caller creates one.
     */
    private RegD190 getRegD190(String inc, String cfop, Double aliqIcms, List toRet) {
        for (Object o : toRet) {
            RegD190 r = (RegD190) o;
            // The rate is compared as exact double equality and the codes case-insensitively, so
            // "1353" and "1353 " would form separate groups.
            if ((r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue()) && (r.getIncidenciaIcms().equalsIgnoreCase(inc)) && (r.getCfop().equalsIgnoreCase(cfop))) {
                return r;
            }
        }
        return null;
    }

    /**
     * Builds one Reg150 per supplier person found on the period's notes, reached through billing
     * unit, supplier and person.
     */
    List getParticipantesNotasTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Repeats the nine model codes, period and company filter of the D100 query and adds a
        // filter on five situation codes; distinct keeps a person who supplied several notes to a
        // single row.
        Query q = s.createQuery
                (" select distinct                                                                    "
                        + " p.identificador as idPessoa,                                                      "
                        + " p.endereco.numero as numero,                                                      "
                        + " p.endereco.logradouro as logradouro,                                              "
                        + " p.endereco.complemento as complemento,                                            "
                        + " p.endereco.bairro as bairro,                                                      "
                        + " p.complemento.cnpj as cnpj,                                                       "
                        + " p.complemento.inscEst as inscEst,                                                 "
                        + " p.complemento.suframa as suframa,                                                 "
                        + " p.nome as nome,                                                                   "
                        + " p.endereco.cidade.uf.pais.codIbge as codPais,                                     "
                        + " p.endereco.cidade.uf.codIbge as codUf,                                            "
                        + " p.endereco.cidade.codIbge as codCidade                                            "
                        + " from  NotaFiscalTerceiros n                                                       "
                        + " inner join n.unidadeFatFornecedor u                                              "
                        + " inner join u.fornecedor c                                                        "
                        + " inner join c.pessoa p                                                            "
                        + " where                                                                                                 "
                        + " (n.modeloDocFiscal.codigo=:cod1                                               "
                        + " or n.modeloDocFiscal.codigo=:cod2                                                                       "
                        + " or n.modeloDocFiscal.codigo=:cod3                                                                       "
                        + " or n.modeloDocFiscal.codigo=:cod4                                                                       "
                        + " or n.modeloDocFiscal.codigo=:cod5                                                                       "
                        + " or n.modeloDocFiscal.codigo=:cod6                                                                       "
                        + " or n.modeloDocFiscal.codigo=:cod7                                                                       "
                        + " or n.modeloDocFiscal.codigo=:cod8                                                                       "
                        + " or n.modeloDocFiscal.codigo=:cod9)                                                                      "
                        + " and n.dataEntrada between :dataIn and :dataFim                                                        "
                        + " and n.empresa=:empresa                                                                                "
                        + " and (n.situacaoDocumento.codigo = :codSitDoc1                                                         "
                        + " or  n.situacaoDocumento.codigo = :codSitDoc2                                                          "
                        + " or n.situacaoDocumento.codigo = :codSitDoc3                                                           "
                        + " or n.situacaoDocumento.codigo = :codSitDoc4                                                           "
                        + " or n.situacaoDocumento.codigo = :codSitDoc5                                                           "
                        + " )                                                                                                     ");

        q.setString("cod1", "07");
        q.setString("cod2", "08");
        q.setString("cod3", "8B");
        q.setString("cod4", "09");
        q.setString("cod5", "10");
        q.setString("cod6", "11");
        q.setString("cod7", "26");
        q.setString("cod8", "27");
        q.setString("cod9", "57");
        // Only notes whose situation code is one of these five contribute participants; the D100
        // query has no such filter.
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();

        // Each row maps alias by alias onto the record, with address, registration and IBGE codes
        // taken as strings.
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg150 r = new Reg150();

            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodUf((String) h.get("codUf"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setComplemento((String) h.get("complemento"));
            r.setCpf((String) h.get("cnpj"));
            r.setEndereco((String) h.get("logradouro"));
            r.setIdPessoa((Long) h.get("idPessoa"));
            r.setInscricaoEstadual((String) h.get("inscEst"));
            r.setNomePessoa((String) h.get("nome"));
            r.setNumero((String) h.get("numero"));
            r.setSuframa((String) h.get("suframa"));

            toRet.add(r);

        }
        return toRet;
    }

    /**
     * Walks D100, D190, D195 and D197 and looks up one Reg200 per adjustment that names a product.
     */
    private List<Reg200> getProdutosNotaTerceirosBlocoD100(List<RegD100> registrosD100) throws ExceptionDatabase {
        List toRet = new ArrayList();
        // Null or empty lists at any level are skipped, so a note without grouped books adds
        // nothing.
        for (RegD100 r100 : registrosD100) {
            if (r100.getLivrosFiscais() == null || r100.getLivrosFiscais().isEmpty()) {
                continue;
            }
            for (RegD190 r190 : r100.getLivrosFiscais()) {
                if (r190.getRegD195() == null || r190.getRegD195().isEmpty()) {
                    continue;
                }
                for (RegD195 r195 : r190.getRegD195()) {
                    if (r195.getAjustesLvFiscal() == null || r195.getAjustesLvFiscal().isEmpty()) {
                        continue;
                    }
                    for (RegD197 r197 : r195.getAjustesLvFiscal()) {
                        if (r197.getIdProduto() == null) {
                            continue;
                        }
                        // No deduplication happens, so the same product named by two adjustments
                        // is looked up and added twice.
                        toRet.add(getProdutoAjustesFiscais(r197.getIdProduto()));
                    }
                }
            }
        }

        return toRet;
    }

    /**
     * Returns the first matching row as a Reg200, or null when the identifier matches no product.
     */
    private Object getProdutoAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Left joins keep a product with no NCM or genre, leaving those codes null.
        Query q = s.createQuery
                (" select distinct                                                                                                   "
                        + " p.identificador as idProduto,                                                                                "
                        + " p.nome as nomeProduto,                                                                                       "
                        + " p.unidadeMedida.sigla as unidadeMedida,                                                                      "
                        + " p.tipoIemSped.codigo as codTipoItemSped,                                                                     "
                        + " nc.codigo as codNcm,                                                                                         "
                        + " g.codigo as codGenero,                                                                                       "
                        + " p.aliquotaIcms as aliquotaIcms                                                                               "
                        + " from  Produto p                                                                                    "
                        + " left join p.ncm nc                                                                                          "
                        + " left join p.genero g                                                                         "
                        + " where                                                                                                        "
                        + "  p.identificador = :idProduto                                                                         ");

        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        // The loop returns on its first row, and that row's barcode lookup adds one more query per
        // product.
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            r.setIdProduto((Long) h.get("idProduto"));
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            return r;
        }

        return null;

    }

    /**
     * Returns the barcode flagged with 1 as the product's principal tax code, or null when none is
     * flagged.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        // Limiting to one row keeps uniqueResult from failing when several barcodes carry the
        // flag; which one is returned then depends on database order.
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

}
