/*
 * Builds the D-block data for third-party transport notes: it reads NotaFiscalTerceiros rows with
 * one of eleven document model codes, an entry date inside the period, the given Empresa and at
 * least one uncancelled fiscal book, and turns each row into a RegD100.
 * getBlocoD100NotasTerceirosTransporte drives the order: first the D100 list, then per-note D190
 * groups carrying D195 observations and D197 adjustments, then Reg150 participants and Reg200
 * products taken from those adjustments. Every query runs on the session from CoreBdUtil, and
 * aliased columns are read back as maps through AliasToEntityMapResultTransformer. The
 * utilizaCodAux field, set at the start of each build, decides whether product codes in D197 and
 * Reg200 use the auxiliary code.
 */
package selverio.service.impl.spedfiscal.versao018.util.blocod;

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

/**
 * Instances keep utilizaCodAux between calls, so two builds running at the same time on one
 * instance share that flag.
 */
public class UtilBDSpedFiscalBlocoD100NotaTerceiros {

    /**
     * Starts false and is overwritten by every call to getBlocoD100NotasTerceirosTransporte;
     * getRegD195 and getProdutoAjustesFiscais read it later in that same call and unbox it, so a
     * null value fails there once an adjustment has a product.
     */
    Boolean utilizaCodAux = false;

    /**
     * Returns a BlocoD that always has its D100 list set; participants and products are filled
     * only when at least one note was found, otherwise they keep whatever a new BlocoD holds.
     */
    public BlocoD getBlocoD100NotasTerceirosTransporte(Empresa emp, Date dataIn, Date dataFim, Boolean utilizaCodAux) throws ExceptionDatabase {
        // Must be stored before any record is built, because the D197 and Reg200 codes produced
        // further down depend on it.
        this.utilizaCodAux = utilizaCodAux;
        BlocoD b = new BlocoD();
        b.setRegistrosD100(getNotasFiscaisTerceirosTransporteD100(dataIn, dataFim, emp));
        if (b.getRegistrosD100() != null) {
            if (!b.getRegistrosD100().isEmpty()) {
                // Has to run before the product step: it fills each RegD100's livrosFiscais in
                // place, and getProdutosNotaTerceirosBlocoD100 walks the D190, D195 and D197
                // records created here.
                getLivrosFiscaisNotasTerceirosD100(b.getRegistrosD100());
                // The participant query repeats the note filter but also limits the situation code
                // to five values, which the D100 query does not, so a supplier that only has notes
                // with other situation codes gets a D100 but no Reg150.
                b.setParticipantes(getParticipantesNotasTerceirosTransporteD100(dataIn, dataFim, emp));
                b.setProdutos(getProdutosNotaTerceirosBlocoD100(b.getRegistrosD100()));
            }
        }
        return b;

    }

    /**
     * Runs one query for the period and then two more per note (observation and account plan), so
     * N notes cost 1 + 2N queries here, plus one more per note in
     * getLivrosFiscaisNotasTerceirosD100.
     */
    private List getNotasFiscaisTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The inner join with lv and the cancelado filter drop notes without an uncancelled book,
        // and distinct removes the duplicate rows that a note with several such books would
        // produce, since every selected column comes from the note side; the left joins keep notes
        // that lack a freight type, CTe type or city, leaving those aliases null.
        Query q = s.createQuery(""
                + " select distinct n.identificador as identificador, n.modeloDocFiscal.codigo as codModFiscal, n.unidadeFatFornecedor.pessoa.identificador as idPessoa, n.situacaoDocumento.codigo as sitDoc, n.serie as serie, n.numeroNota as numNota, "
                + " n.chaveNFE as chaveNfe,  n.dataEmissao as dataEmissao, n.dataEntrada as dataEntSai, tc.codigo as codigoTipoCte, n.valoresNfTerceiros.valorTotal as valorTotal, "
                + " n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, tf.opcao as codTpFrete, n.valoresNfTerceiros.valorDesconto as vlrDesconto, n.valoresNfTerceiros.valorIcmsTributado as bcIcms, n.valoresNfTerceiros.valorIcms as vlrIcms, "
                + " origem.codIbgeCompleto as origem, destino.codIbgeCompleto as destino"
                + " from NotaFiscalTerceiros n inner join n.livrosFiscais lv "
                + "  left join n.tipoFrete tf left join n.tipoCte tc left join n.cidadeOrigem origem left join n.cidadeDestino destino "
                + "where  (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4 or n.modeloDocFiscal.codigo=:cod5 "
                + "or n.modeloDocFiscal.codigo=:cod6 or n.modeloDocFiscal.codigo=:cod7 or n.modeloDocFiscal.codigo=:cod8 or n.modeloDocFiscal.codigo=:cod9 "
                + " or n.modeloDocFiscal.codigo=:cod10 or n.modeloDocFiscal.codigo=:cod11)"
                + " and n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa=:empresa "
                + "and lv.cancelado = :nao");
        // The same eleven model codes are bound in the participant and unit-of-measure queries, so
        // a change to the list has to be repeated in all three places.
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
        // Bound with setDate, so only the date part is used, and between includes both the first
        // and the last day.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // cancelado is a short flag where 0 selects books that are not cancelled.
        q.setShort("nao", (short) 0);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegD100 r = new RegD100();
            // numNota comes back as an Integer and is widened to long; a note without a number
            // would throw a NullPointerException at this unboxing.
            r.setNumeroDoc(((Integer) h.get("numNota")).longValue());
            System.out.println("Nr Nota Terceiros de Transporte: " + r.getNumeroDoc().toString());
            r.setChaveNfe((String) h.get("chaveNfe"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            // The CTe type comes from a left join and may be absent; the document type is then
            // left unset, otherwise its short code is stored as text, for example 0 becomes "0".
            if ((Short) h.get("codigoTipoCte") != null) {
                r.setCodTipoCTe(((Short) h.get("codigoTipoCte")).toString());
            }
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // Without a freight type the indicator falls back to 9 instead of staying null.
            if (((Short) h.get("codTpFrete")) != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")));
            } else {
                r.setIndicadorTipoFrete((short) 9);
            }
            r.setSerie((String) h.get("serie"));
            r.setValorBCIcms((Double) h.get("bcIcms"));
            r.setValorDesconto((Double) h.get("vlrDesconto"));
            r.setValorDoc((Double) h.get("valorTotal"));
            r.setValorICMS((Double) h.get("vlrIcms"));
            // valorProdServ is computed in the query as product value plus service value; in SQL a
            // null operand makes that sum null.
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));
            r.setCodMunicipioOrigem((String) h.get("origem"));
            r.setCodMunicipioDestino((String) h.get("destino"));

            // Both lookups use the note identifier just set on r, so setIdentificador has to stay
            // above them.
            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);

            Long pc = getPlanoContaNota(r.getIdentificador());
            r.setPlanoConta(pc);

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns the first non-null ObsFaturamento met among the observations of the note's books;
     * the query sets no order, so with several observations the one chosen depends on row order,
     * and a note whose books have no observation yields null.
     */
    private ObsFaturamento getObservacoesNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + " select ob.obsFaturamento as obsEstNota from NotaFiscalTerceiros n inner join n.livrosFiscais lv inner join lv.obsLivroFiscal ob "
                + " where n.identificador  = :idNota");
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
     * Returns the first non-null account plan identifier found among the note's books, or null
     * when none has one; the query sets no order, so with several books holding different plans
     * the choice follows row order.
     */
    private Long getPlanoContaNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + " select lv.planoConta.identificador as idPlanoConta from NotaFiscalTerceiros n inner join n.livrosFiscais lv "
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
     * Replaces each record's livrosFiscais with D190 groups built from the note's distinct
     * uncancelled LivroFiscal entities, running one query per note and returning nothing.
     */
    private void getLivrosFiscaisNotasTerceirosD100(List<RegD100> registrosD100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosD100) {
            RegD100 regD100 = (RegD100) o;
            Long idNota = regD100.getIdentificador();
            Query q = s.createQuery(""
                    + "select distinct lv from NotaFiscalTerceiros n inner join n.livrosFiscais lv where n.identificador  = :idNota and lv.cancelado = :nao");
            q.setLong("idNota", idNota);
            q.setShort("nao", (short) 0);
            List ret = q.list();
            regD100.setLivrosFiscais(getRegD190(ret));
        }
    }

    /**
     * Groups books by incidence code, CFOP and ICMS rate and sums their totals; for example books
     * (inc "A", cfop "X", rate 12.0, total 100) and (inc "A", cfop "X", rate 12.0, total 50) give
     * one D190 with operation value 150, while a third book at rate 7.0 opens a second D190.
     */
    private List<RegD190> getRegD190(List ret) {
        List toRet = new ArrayList();
        for (Object ob : ret) {
            LivroFiscal h = (LivroFiscal) ob;
            // Expects every book to have an incidence, a CFOP and a rate; a missing one fails here
            // or in the lookup comparison.
            RegD190 r = getRegD190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            if (r == null) {
                r = new RegD190();
                // The new record gets an empty D195 list so getRegD195 can append to it, and the
                // sums below expect a fresh RegD190 to report zero for its totals.
                r.setRegD195(new ArrayList());
                toRet.add(r);
            }
            // For an existing group these keys are already equal, apart from letter case since the
            // lookup ignores it, so the casing of the last book in the group is the one kept.
            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());
            // Each book adds its total, taxed base, ICMS and non-taxed amount to the running group
            // values; a null amount on a book fails on unboxing.
            r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());
            r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());

            // Observations of every book in the group are appended, not merged, so two books
            // carrying the same observation produce two D195 entries.
            r.setRegD195(getRegD195(r.getRegD195(), h.getObsLivroFiscal()));

        }

        return toRet;
    }

    /**
     * Appends one D195 per observation to the list it receives and returns that same list, with
     * one D197 per OutrasObrigLivroFiscal of the observation.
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
                // identificador always keeps the numeric product id for the later product lookup,
                // while idProduto holds the code shown in the file; an adjustment without a
                // product leaves both null and is skipped by the product and unit steps.
                if (out.getProduto() != null) {
                    d197.setIdentificador(out.getProduto().getIdentificador());
                    // With product id 42 and auxiliary code "AB-1", a true flag gives "AB-1"; a
                    // false flag, a null code or an empty code gives "42", and the check
                    // short-circuits before isEmpty when the code is null.
                    if ((utilizaCodAux && out.getProduto().getCodigoAuxiliar() != null) && (!out.getProduto().getCodigoAuxiliar().isEmpty())) {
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

    // Procura um registro D190 já existente com a mesma alíquota, incidência e CFOP
    private RegD190 getRegD190(String inc, String cfop, Double aliqIcms, List toRet) {
        // Linear scan returning the first group with equal rate, incidence and CFOP; rates are
        // compared exactly, so 12.0 and 12.00001 form separate groups, while incidence and CFOP
        // ignore letter case.
        for (Object o : toRet) {
            RegD190 r = (RegD190) o;
            if ((r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue()) && (r.getIncidenciaIcms().equalsIgnoreCase(inc)) && (r.getCfop().equalsIgnoreCase(cfop))) {
                return r;
            }
        }
        return null;
    }

    /**
     * Lists the suppliers of the period's notes as Reg150 records; distinct makes a supplier with
     * many notes appear once, because its selected columns are the same on every row.
     */
    List getParticipantesNotasTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The path expressions through endereco.cidade.uf.pais become inner joins in HQL, so a
        // person missing any link in that chain is left out of the list.
        Query q = s.createQuery(""
                + "select distinct  "
                + "p.identificador as idPessoa, "
                + "p.endereco.numero as numero, "
                + "p.endereco.logradouro as logradouro, "
                + "p.endereco.complemento as complemento, "
                + "p.endereco.bairro as bairro, "
                + "p.complemento.cnpj as cnpj, "
                + "p.complemento.inscEst as inscEst, "
                + "p.complemento.suframa as suframa, "
                + "p.nome as nome, "
                + "p.endereco.cidade.uf.pais.codIbge as codPais, "
                + "p.endereco.cidade.uf.codIbge as codUf, "
                + "p.endereco.cidade.codIbge as codCidade  "
                + "from NotaFiscalTerceiros n "
                + " inner join n.livrosFiscais lv "
                + " inner join n.unidadeFatFornecedor u inner join u.pessoa p "
                + "where  (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or "
                + "n.modeloDocFiscal.codigo=:cod4 or n.modeloDocFiscal.codigo=:cod5 or n.modeloDocFiscal.codigo=:cod6 or "
                + "n.modeloDocFiscal.codigo=:cod7 or n.modeloDocFiscal.codigo=:cod8 or n.modeloDocFiscal.codigo=:cod9 or n.modeloDocFiscal.codigo=:cod10 or n.modeloDocFiscal.codigo=:cod11)"
                + " and n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or "
                + "n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 ) and "
                + "lv.cancelado = :nao");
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
        // These five situation codes are shared only with the unit-of-measure query.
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
            Reg150 r = new Reg150();
            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodUf((String) h.get("codUf"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setComplemento((String) h.get("complemento"));
            // Both the CPF and the CNPJ fields are filled from the single cnpj column.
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
     * Walks every D197 under every D190 of every D100 and loads one product per adjustment that
     * has a product code, with no de-duplication, so a product in three adjustments yields three
     * Reg200 entries, and a product id with no row adds a null entry.
     */
    private List<Reg200> getProdutosNotaTerceirosBlocoD100(List<RegD100> registrosD100) throws ExceptionDatabase {
        List toRet = new ArrayList();
        for (RegD100 r100 : registrosD100) {
            if (r100.getLivrosFiscais() != null) {
                if (!r100.getLivrosFiscais().isEmpty()) {
                    for (RegD190 r190 : r100.getLivrosFiscais()) {
                        if (r190.getRegD195() != null) {
                            if (!r190.getRegD195().isEmpty()) {
                                for (RegD195 r195 : r190.getRegD195()) {
                                    if (r195.getAjustesLvFiscal() != null) {
                                        if (!r195.getAjustesLvFiscal().isEmpty()) {
                                            for (RegD197 r197 : r195.getAjustesLvFiscal()) {
                                                if (r197.getIdProduto() != null) {
                                                    // Passes the numeric identifier rather than
                                                    // idProduto, since idProduto may hold the auxiliary
                                                    // code.
                                                    toRet.add(getProdutoAjustesFiscais(r197.getIdentificador()));
                                                }
                                            }
                                        }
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
     * Builds a Reg200 from the first row and returns it, or null when there is no row; ncm, genero
     * and cest are left joins and may be null, while the unidadeMedida and tipoIemSped paths are
     * inner joins, so a product lacking either returns null.
     */
    private Object getProdutoAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct  "
                + "p.identificador as idProduto, "
                + "p.codigoAuxiliar as codAux, "
                + "p.nome as nomeProduto, "
                + "p.unidadeMedida.sigla as unidadeMedida, "
                + "p.tipoIemSped.codigo as codTipoItemSped, "
                + "nc.codigo as codNcm, "
                + "g.codigo as codGenero, "
                + "c.codigo as codCest, "
                + "p.aliquotaIcms as aliquotaIcms "
                + "from Produto p "
                + "left join p.ncm nc "
                + "left join p.genero g "
                + "left join p.cest c "
                + "where  p.identificador = :idProduto");
        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();

            // The code starts as the numeric id and is swapped for the auxiliary code under the
            // same rule as in getRegD195, so the product code here matches the one written on the
            // D197.
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = ((String) h.get("codAux"));
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdCodAuxProduto(codAux);
            }
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            // Costs one more query per product, so the product step runs two queries per
            // adjustment that has a product.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
            return r;
        }
        return null;
    }

    /**
     * Picks a barcode marked as the main tax code; setMaxResults(1) keeps uniqueResult from
     * failing when several are marked, and the result is null when none is.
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
     * Collects Reg190 unit records for the same notes, first from the items of the notes found in
     * the period and then from the products of the adjustments, with no de-duplication of repeated
     * units.
     */
    private List<Reg190> getUnidadeMedidasNotaTerceirosBolcoD100(List<RegD100> registrosD100, Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct "
                + "i.unidadeMedida.identificador as idUnidMedida, "
                + " i.unidadeMedida.sigla as sigla, "
                + "i.unidadeMedida.descricao as descricao, "
                + "i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                + "i.produto.unidadeMedida.sigla as siglaProd, "
                + "i.produto.unidadeMedida.descricao as descricaoProd "
                + "from NotaFiscalTerceiros n "
                + "inner join n.livrosFiscais lv  "
                + " inner join n.itemNotaTerceiros i "
                + "where  (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or "
                + "n.modeloDocFiscal.codigo=:cod4 or n.modeloDocFiscal.codigo=:cod5 or n.modeloDocFiscal.codigo=:cod6 or "
                + "n.modeloDocFiscal.codigo=:cod7 or n.modeloDocFiscal.codigo=:cod8 or n.modeloDocFiscal.codigo=:cod9 or "
                + "n.modeloDocFiscal.codigo=:cod10 or n.modeloDocFiscal.codigo=:cod11) "
                + "and n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or "
                + "n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 ) and "
                + "lv.cancelado = :nao");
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
            // The item's own unit is always added, and the product's unit may be added as a second
            // record for the same row.
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            if (idUnidMedItens != idUnidMedProd) {
                r = new Reg190();
                r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
                r.setCodUnidMedida((String) h.get("siglaProd"));
                r.setDescUnidMedida((String) h.get("descricaoProd"));
                toRet.add(r);
            }
        }
        for (RegD100 r100 : registrosD100) {
            if (r100.getLivrosFiscais() != null) {
                if (!r100.getLivrosFiscais().isEmpty()) {
                    for (RegD190 r190 : r100.getLivrosFiscais()) {
                        if (r190.getRegD195() != null) {
                            if (!r190.getRegD195().isEmpty()) {
                                for (RegD195 r195 : r190.getRegD195()) {
                                    if (r195.getAjustesLvFiscal() != null) {
                                        if (!r195.getAjustesLvFiscal().isEmpty()) {
                                            for (RegD197 r197 : r195.getAjustesLvFiscal()) {
                                                // Every adjustment with a product contributes that
                                                // product's unit, matching the products listed as 0200.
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
                }
            }
        }
        return toRet;
    }

    /**
     * Returns the product's unit as a Reg190, or null when the product is not found; the
     * unidadeMedida path is an inner join, so a product without a unit also gives null.
     */
    private Object getUnidMedidaAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct   "
                + "  p.unidadeMedida.identificador           as idUnidMedida,  "
                + "  p.unidadeMedida.sigla                   as sigla, "
                + "  p.unidadeMedida.descricao               as descricao "
                + "from Produto p "
                + " where  p.identificador = :idProduto");
        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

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
