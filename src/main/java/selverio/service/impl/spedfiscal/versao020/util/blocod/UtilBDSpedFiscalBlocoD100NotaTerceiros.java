/*
 * Builds a BlocoD for one company and an entry-date range from third-party notes whose document
 * model is in a fixed set of eleven codes. getBlocoD100NotasTerceirosTransporte first turns the
 * matching notes into RegD100 records, each with one observation and one account plan looked up by
 * separate queries. Only when at least one note exists does it attach grouped RegD190 records with
 * their D195 and D197 adjustments, the suppliers as Reg150, and the adjustment products as Reg200.
 * The utilizaCodAux field is set by that entry method and read later when product ids are chosen.
 * All queries use the Hibernate session from CoreBdUtil and read aliased columns as HashMap rows.
 */
package selverio.service.impl.spedfiscal.versao020.util.blocod;

import selverio.model.vo.Empresa;
import selverio.model.vo.LivroFiscal;
import selverio.model.vo.ObsFaturamento;
import selverio.model.vo.ObservacaoLivroFiscal;
import selverio.model.vo.OutrasObrigLivroFiscal;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao020.model2.Reg190;
import selverio.service.impl.spedfiscal.versao020.model2.Reg200;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD197;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoD100NotaTerceiros {

    /**
     * Shared instance state written by each call to getBlocoD100NotasTerceirosTransporte and read
     * by getRegD195 and getProdutoAjustesFiscais; when true and a product has a non-empty
     * codigoAuxiliar, that code replaces the numeric identifier as the product id, so both readers
     * must see the same value for D197 ids and Reg200 ids to match.
     */
    Boolean utilizaCodAux = false;

    /**
     * Always sets the D100 list on the returned block, possibly empty; participants and products
     * are only set when that list has entries, otherwise they keep whatever BlocoD starts with.
     */
    public BlocoD getBlocoD100NotasTerceirosTransporte(Empresa emp, Date dataIn, Date dataFim, Boolean utilizaCodAux) throws ExceptionDatabase {

        // Must happen before the D190 build and the product lookup below, both of which read the
        // flag.
        this.utilizaCodAux = utilizaCodAux;

        BlocoD b = new BlocoD();
        b.setRegistrosD100(getNotasFiscaisTerceirosTransporteD100(dataIn, dataFim, emp));


        if (b.getRegistrosD100() != null && !b.getRegistrosD100().isEmpty()) {
            getLivrosFiscaisNotasTerceirosD100(b.getRegistrosD100());
            b.setParticipantes(getParticipantesNotasTerceirosTransporteD100(dataIn, dataFim, emp));
            b.setProdutos(getProdutosNotaTerceirosBlocoD100(b.getRegistrosD100()));
        }

        return b;

    }

    private List getNotasFiscaisTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();

        // The inner join on livrosFiscais only filters for notes with at least one non-cancelled
        // book; every selected column belongs to the note or to a single-valued left join, so
        // distinct folds the duplicate rows a note with two such books would produce. Left joins
        // keep notes lacking freight type, CTe type or cities, giving null columns instead of
        // dropping the note.
        Query q = s.createQuery(
                " select distinct "
                        + " n.identificador as identificador,"
                        + " n.modeloDocFiscal.codigo as codModFiscal,"
                        + " n.unidadeFatFornecedor.pessoa.identificador as idPessoa,"
                        + " n.situacaoDocumento.codigo as sitDoc,"
                        + " n.serie as serie,"
                        + " n.numeroNota as numNota,"
                        + " n.chaveNFE as chaveNfe,"
                        + " n.dataEmissao as dataEmissao,"
                        + " n.dataEntrada as dataEntSai,"
                        + " tc.codigo as codigoTipoCte,"
                        + " n.valoresNfTerceiros.valorTotal as valorTotal,"
                        + " n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ,"
                        + " tf.opcao as codTpFrete,"
                        + " n.valoresNfTerceiros.valorDesconto as vlrDesconto,"
                        + " n.valoresNfTerceiros.valorIcmsTributado as bcIcms,"
                        + " n.valoresNfTerceiros.valorIcms as vlrIcms,"
                        + " origem.codIbgeCompleto as origem,"
                        + " destino.codIbgeCompleto as destino,"
                        + " n.chaveCteSubstituido as chaveDocSubstituido "
                        + " from NotaFiscalTerceiros n "
                        + " inner join n.livrosFiscais lv "
                        + "  left join n.tipoFrete tf"
                        + " left join n.tipoCte tc"
                        + " left join n.cidadeOrigem origem"
                        + " left join n.cidadeDestino destino"
                        + " where "
                        + " (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 "
                        + "or n.modeloDocFiscal.codigo=:cod4 or n.modeloDocFiscal.codigo=:cod5 or n.modeloDocFiscal.codigo=:cod6 or "
                        + "n.modeloDocFiscal.codigo=:cod7 "
                        + "or n.modeloDocFiscal.codigo=:cod8 or n.modeloDocFiscal.codigo=:cod9  or n.modeloDocFiscal.codigo=:cod10 or "
                        + "n.modeloDocFiscal.codigo=:cod11) and n.dataEntrada between :dataIn and :dataFim"
                        + " and n.empresa=:empresa and lv.cancelado = :nao");


        q.setString("cod1", "07");
        q.setString("cod2", "08");
        q.setString("cod3", "8B");
        q.setString("cod4", "09");
        q.setString("cod5", "10");
        q.setString("cod6", "11");
        q.setString("cod7", "26");
        q.setString("cod8", "27");
        q.setString("cod9", "57");
        q.setString("cod10", "67");
        q.setString("cod11", "63");
        // setDate binds only the date part and between is inclusive at both ends, so notes entered
        // on dataFim itself are kept.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // Only books whose cancelado is 0 make a note eligible.
        q.setShort("nao", (short) 0);
        // Each row comes back as a map keyed by the "as" aliases of the query, which the loop
        // reads by name.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();


        List toRet = new ArrayList();

        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegD100 r = new RegD100();
            // numNota is read as Integer and widened to long; a note with no number would throw a
            // NullPointerException here.
            r.setNumeroDoc(((Integer) h.get("numNota")).longValue());

            System.out.println("Nr Nota Terceiros de Transporte: " + r.getNumeroDoc().toString());

            r.setChaveNfe((String) h.get("chaveNfe"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            // The CTe type is stored as text, so a Short 0 becomes "0"; when the note has no
            // tipoCte the field is left unset.
            if ((Short) h.get("codigoTipoCte") != null) {
                r.setCodTipoCTe(((Short) h.get("codigoTipoCte")).toString());
            }
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            if ((Short) h.get("codTpFrete") != null) {
                r.setIndicadorTipoFrete((Short) h.get("codTpFrete"));
            } else {
                // sem tipo de frete informado na nota: indicador 9
                r.setIndicadorTipoFrete((short) 9);
            }
            r.setSerie((String) h.get("serie"));
            // Money columns are passed through as Double without defaults, so a null column stays
            // null on the record.
            r.setValorBCIcms((Double) h.get("bcIcms"));
            r.setValorDesconto((Double) h.get("vlrDesconto"));
            r.setValorDoc((Double) h.get("valorTotal"));
            r.setValorICMS((Double) h.get("vlrIcms"));
            // Receives the product plus service sum computed by the query, not the product value
            // alone.
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));
            r.setCodMunicipioOrigem((String) h.get("origem"));
            r.setCodMunicipioDestino((String) h.get("destino"));
            r.setChaveDocSubstituido((String) h.get("chaveDocSubstituido"));

            // Two extra queries per note follow, so N notes cost 2N more round trips; neither of
            // them filters cancelled books.
            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);

            Long pc = getPlanoContaNota(r.getIdentificador());
            r.setPlanoConta(pc);

            toRet.add(r);

        }

        return toRet;

    }

    /**
     * Returns the first non-null obsFaturamento found among the observations of any of the note's
     * books, cancelled or not; there is no order by, so with several observations the database
     * decides which one wins, and null comes back when none exist.
     */
    private ObsFaturamento getObservacoesNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(" select "
                + " ob.obsFaturamento as obsEstNota from NotaFiscalTerceiros n"
                + " inner join n.livrosFiscais lv"
                + " inner join lv.obsLivroFiscal ob"
                + "  where n.identificador  = :idNota");

        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            ObsFaturamento obsEstNota = (ObsFaturamento) h.get("obsEstNota");
            if (obsEstNota != null) {
                return obsEstNota;
            }
        }
        return null;
    }

    /**
     * Same pattern as getObservacoesNota: the first non-null account plan id among all the note's
     * books, in database order, or null when no book has one.
     */
    private Long getPlanoContaNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(" select "
                + " lv.planoConta.identificador as idPlanoConta from NotaFiscalTerceiros n"
                + " inner join n.livrosFiscais lv"
                + " where n.identificador  = :idNota");

        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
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
     * Loads the note's non-cancelled books, as the D100 query does, and replaces the D190 list on
     * each D100 in place.
     */
    private void getLivrosFiscaisNotasTerceirosD100(List<RegD100> registrosD100) {
        // One query per note; distinct lv returns whole LivroFiscal entities, with their CFOP,
        // incidence and observations, for getRegD190 to group.
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosD100) {
            RegD100 regD100 = (RegD100) o;
            Long idNota = regD100.getIdentificador();
            Query q = s.createQuery("select distinct lv from NotaFiscalTerceiros n"
                    + " inner join n.livrosFiscais lv"
                    + "  where n.identificador  = :idNota and lv.cancelado = :nao");

            q.setLong("idNota", idNota);
            q.setShort("nao", (short) 0);
            List ret = q.list();
            // Replaces any earlier D190 list on the record rather than adding to it.
            regD100.setLivrosFiscais(getRegD190(ret));

        }

    }

    /**
     * Groups books by incidence code, CFOP code and ICMS rate: the first book of a key creates a
     * RegD190 with an empty D195 list, later ones add into it. Example: books with values 100.0
     * and 50.0 sharing CFOP and 12.0 give one group with valorOperacao 150.0, while a third at 7.0
     * opens its own group. A book without incidence or CFOP throws a NullPointerException.
     */
    private List<RegD190> getRegD190(List ret) {
        List toRet = new ArrayList();
        for (Object ob : ret) {
            LivroFiscal h = (LivroFiscal) ob;
            // agrupa os livros por incidencia, CFOP e aliquota de ICMS
            RegD190 r = getRegD190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            if (r == null) {
                r = new RegD190();
                r.setRegD195(new ArrayList());
                toRet.add(r);
            }
            // Resetting the key fields on a matched group changes nothing but letter case, since
            // the match ignores case; the last book's casing is kept.
            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());

            // Each total adds the book's value to the group's current value; both sides are
            // unboxed, so a null on either would throw here.
            r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());
            r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());

            // Observations of every book in the group go into the same list, so two books that
            // each carry one observation give two RegD195, even if they point to the same
            // obsFaturamento.
            r.setRegD195(getRegD195(r.getRegD195(), h.getObsLivroFiscal()));

        }
        return toRet;
    }

    /**
     * Appends to and returns the list it is given: one RegD195 per book observation, each with one
     * RegD197 per OutrasObrigLivroFiscal, and each observation must have an obsFaturamento and
     * each adjustment a tipoAjusteIcmsDocFiscal.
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
                // Adjustments without a product leave both identificador and idProduto null; the
                // product and unit collectors skip them by testing idProduto.
                if (out.getProduto() != null) {
                    d197.setIdentificador(out.getProduto().getIdentificador());

                    // Example: with the flag on and codigoAuxiliar "ABC" the id is "ABC"; with the
                    // flag off or an empty code it is the identifier as text, such as "42".
                    // identificador keeps the numeric id either way for later lookups.
                    if (utilizaCodAux && (out.getProduto().getCodigoAuxiliar()!=null && !out.getProduto().getCodigoAuxiliar().isEmpty())) {
                        d197.setIdProduto(out.getProduto().getCodigoAuxiliar());
                    } else {
                        d197.setIdProduto(out.getProduto().getIdentificador().toString());
                    }

                }
                d197.setVlrBCIcmsIcmsST(out.getVlrBCIcmsIcmsST());
                d197.setVlrIcmsIcmsST(out.getVlrIcmsIcmsST());
                d197.setVlrOutros(out.getVlrOutros());
                aux.add(d197);
            }
            r.setAjustesLvFiscal(aux);
            regD195.add(r);
        }

        return regD195;
    }

    /**
     * Linear search over the groups built so far, returning null when none match; rates compare
     * with == on double, so 12.0 and 12.0001 form separate groups, and a null rate on either side
     * throws.
     */
    private RegD190 getRegD190(String inc, String cfop, Double aliqIcms, List toRet) {
        for (Object o : toRet) {
            RegD190 r = (RegD190) o;
            if (r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue() && r.getIncidenciaIcms().equalsIgnoreCase(inc) && r.getCfop().equalsIgnoreCase(cfop)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Unlike the D100 query this one also keeps only notes in five situation codes, so a supplier
     * that appears only on notes with other codes is left out even though its notes are in D100.
     * Every selected column belongs to the person, so distinct gives one row per supplier however
     * many notes it has.
     */
    List getParticipantesNotasTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct "
                + " p.identificador as idPessoa,"
                + " p.endereco.numero as numero,"
                + " p.endereco.logradouro as logradouro,"
                + " p.endereco.complemento as complemento,"
                + " p.endereco.bairro as bairro,"
                + " p.complemento.cnpj as cnpj,"
                + " p.complemento.inscEst as inscEst,"
                + " p.complemento.suframa as suframa,"
                + " p.nome as nome,"
                + " p.endereco.cidade.uf.pais.codIbge as codPais,"
                + " p.endereco.cidade.uf.codIbge as codUf,"
                + " p.endereco.cidade.codIbge as codCidade "
                + " from NotaFiscalTerceiros n  "
                + " inner join n.livrosFiscais lv  "
                + " inner join n.unidadeFatFornecedor u"
                + " inner join u.pessoa p"
                + " where  "
                + " (n.modeloDocFiscal.codigo=:cod1 "
                + " or n.modeloDocFiscal.codigo=:cod2"
                + " or n.modeloDocFiscal.codigo=:cod3"
                + " or n.modeloDocFiscal.codigo=:cod4"
                + " or n.modeloDocFiscal.codigo=:cod5"
                + " or n.modeloDocFiscal.codigo=:cod6"
                + " or n.modeloDocFiscal.codigo=:cod7"
                + " or n.modeloDocFiscal.codigo=:cod8"
                + " or n.modeloDocFiscal.codigo=:cod9"
                + " or n.modeloDocFiscal.codigo=:cod10"
                + " or n.modeloDocFiscal.codigo=:cod11)"
                + " and n.dataEntrada between :dataIn and :dataFim"
                + " and n.empresa=:empresa "
                + " and (n.situacaoDocumento.codigo = :codSitDoc1"
                + " or  n.situacaoDocumento.codigo = :codSitDoc2"
                + " or n.situacaoDocumento.codigo = :codSitDoc3"
                + " or n.situacaoDocumento.codigo = :codSitDoc4"
                + " or n.situacaoDocumento.codigo = :codSitDoc5 )"
                + " and lv.cancelado = :nao");


        q.setString("cod1", "07");
        q.setString("cod2", "08");
        q.setString("cod3", "8B");
        q.setString("cod4", "09");
        q.setString("cod5", "10");
        q.setString("cod6", "11");
        q.setString("cod7", "26");
        q.setString("cod8", "27");
        q.setString("cod9", "57");
        q.setString("cod10", "67");
        q.setString("cod11", "63");

        // The D100 query has no situation filter; this five-code list applies to participants and
        // the unit collector only.
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");

        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setShort("nao", (short) 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();

        for (Object o : ret) {
            HashMap h = (HashMap) o;
            // Each Reg150 is built straight from the row, with no further lookups.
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
     * Walks D100, D190, D195 and D197 in turn and adds one Reg200 per adjustment that has a
     * product; a product used in two adjustments is added twice, and a product the lookup cannot
     * find adds a null.
     */
    private List<Reg200> getProdutosNotaTerceirosBlocoD100(List<RegD100> registrosD100) throws ExceptionDatabase {

        List toRet = new ArrayList();

        for (RegD100 r100 : registrosD100) {

            if (r100.getLivrosFiscais() != null && !r100.getLivrosFiscais().isEmpty()) {
                for (RegD190 r190 : r100.getLivrosFiscais()) {
                    if (r190.getRegD195() != null && !r190.getRegD195().isEmpty()) {
                        for (RegD195 r195 : r190.getRegD195()) {
                            if (r195.getAjustesLvFiscal() != null && !r195.getAjustesLvFiscal().isEmpty()) {
                                for (RegD197 r197 : r195.getAjustesLvFiscal()) {
                                    if (r197.getIdProduto() != null) {
                                        // The test is on idProduto but the lookup uses
                                        // identificador; both are set together in getRegD195, so a
                                        // non-null idProduto implies a usable identificador.
                                        toRet.add(getProdutoAjustesFiscais(r197.getIdentificador()));
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }

        return toRet;

    }

    /**
     * Reads one product; left joins keep products without NCM, genero or CEST, while the dotted
     * paths to unit and item type act as inner joins in HQL, so a product lacking either returns
     * no row and the method returns null.
     */
    private Object getProdutoAjustesFiscais(Long idProduto) {

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct "
                + " p.identificador as idProduto,"
                + " p.codigoAuxiliar as codAux,"
                + " p.nome as nomeProduto,"
                + " p.unidadeMedida.sigla as unidadeMedida,"
                + " p.tipoIemSped.codigo as codTipoItemSped,"
                + " nc.codigo as codNcm,"
                + " g.codigo as codGenero,"
                + " c.codigo as codCest,"
                + " p.aliquotaIcms as aliquotaIcms "
                + " from Produto p "
                + " left join p.ncm nc"
                + " left join p.genero g"
                + " left join p.cest c"
                + " where "
                + " p.identificador = :idProduto");

        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        for (Object o : ret) {

            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            // Defaults the id to the numeric identifier as text and replaces it below under the
            // same rule used for D197 ids, so the two stay equal for the same flag.
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);

            String codAux = (String) h.get("codAux");

            if (utilizaCodAux && (codAux != null && !codAux.isEmpty())) {
                r.setIdCodAuxProduto(codAux);
            }

            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            // One more query per product, made only when the product row was found.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));

            return r;

        }

        return null;

    }

    /**
     * Returns the barcode flagged with usarComoCodPrincTrib 1, or null when none is flagged;
     * setMaxResults(1) stops uniqueResult from failing when several are flagged, and without an
     * order by which one comes back is up to the database.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

    /**
     * Collects units from the note items plus the product units of the adjustments. The list
     * can hold duplicates and nulls, because the same unit may come from several rows.
     */
    private List<Reg190> getUnidadeMedidasNotaTerceirosBolcoD100(List<RegD100> registrosD100,
                                                                 Date dataIn, Date dataFim, Empresa emp) {

        // The path through i.produto acts as an inner join, so items without a product add no
        // unit; distinct applies to the six unit columns together.
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                "select distinct "
                        + " i.unidadeMedida.identificador as idUnidMedida, "
                        + " i.unidadeMedida.sigla as sigla, i.unidadeMedida.descricao as descricao, "
                        + " i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                        + " i.produto.unidadeMedida.sigla as siglaProd, "
                        + " i.produto.unidadeMedida.descricao as descricaoProd "
                        + " from NotaFiscalTerceiros n "
                        + " inner join n.livrosFiscais lv  "
                        + " inner join n.itemNotaTerceiros i"
                        + " where  "
                        + " (n.modeloDocFiscal.codigo=:cod1 "
                        + " or n.modeloDocFiscal.codigo=:cod2"
                        + " or n.modeloDocFiscal.codigo=:cod3"
                        + " or n.modeloDocFiscal.codigo=:cod4"
                        + " or n.modeloDocFiscal.codigo=:cod5"
                        + " or n.modeloDocFiscal.codigo=:cod6"
                        + " or n.modeloDocFiscal.codigo=:cod7"
                        + " or n.modeloDocFiscal.codigo=:cod8"
                        + " or n.modeloDocFiscal.codigo=:cod9"
                        + " or n.modeloDocFiscal.codigo=:cod10"
                        + " or n.modeloDocFiscal.codigo=:cod11)"
                        + " and n.dataEntrada between :dataIn and :dataFim"
                        + " and n.empresa=:empresa "
                        + " and (n.situacaoDocumento.codigo = :codSitDoc1"
                        + " or  n.situacaoDocumento.codigo = :codSitDoc2"
                        + " or n.situacaoDocumento.codigo = :codSitDoc3"
                        + " or n.situacaoDocumento.codigo = :codSitDoc4"
                        + " or n.situacaoDocumento.codigo = :codSitDoc5 )"
                        + " and lv.cancelado = :nao");


        q.setString("cod1", "07");
        q.setString("cod2", "08");
        q.setString("cod3", "8B");
        q.setString("cod4", "09");
        q.setString("cod5", "10");
        q.setString("cod6", "11");
        q.setString("cod7", "26");
        q.setString("cod8", "27");
        q.setString("cod9", "57");
        q.setString("cod10", "67");
        q.setString("cod11", "63");

        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setShort("nao", (short) 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();

        for (Object o : ret) {

            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);

            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");

            // a unidade do produto entra tambem quando difere da unidade do item
            if (!Objects.equals(idUnidMedItens, idUnidMedProd)) {
                r = new Reg190();
                r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
                r.setCodUnidMedida((String) h.get("siglaProd"));
                r.setDescUnidMedida((String) h.get("descricaoProd"));
                toRet.add(r);
            }
        }

        for (RegD100 r100 : registrosD100) {

            if (r100.getLivrosFiscais() != null && !r100.getLivrosFiscais().isEmpty()) {
                for (RegD190 r190 : r100.getLivrosFiscais()) {
                    if (r190.getRegD195() != null && !r190.getRegD195().isEmpty()) {
                        for (RegD195 r195 : r190.getRegD195()) {
                            if (r195.getAjustesLvFiscal() != null && !r195.getAjustesLvFiscal().isEmpty()) {
                                for (RegD197 r197 : r195.getAjustesLvFiscal()) {
                                    // Every adjustment with a product adds that product's unit,
                                    // matching the products listed as 0200.
                                    if (r197.getIdProduto() != null) {
                                        toRet.add(getUnidMedidaAjustesFiscais(r197.getIdentificador()));
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }

        return toRet;
    }

    /**
     * Same lookup as getProdutoAjustesFiscais reduced to the unit columns; returns null when the
     * product is missing or, through the implicit join, has no unit.
     */
    private Object getUnidMedidaAjustesFiscais(Long idProduto) {

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct "
                + "    p.unidadeMedida.identificador           as idUnidMedida, "
                + "    p.unidadeMedida.sigla                   as sigla, "
                + "    p.unidadeMedida.descricao               as descricao "
                + "from Produto p  "
                + "where  "
                + "p.identificador = :idProduto");

        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        // Returns on the first row; selecting by one product id gives at most one row here.
        for (Object o : ret) {

            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            return r;

        }

        return null;

    }

}
