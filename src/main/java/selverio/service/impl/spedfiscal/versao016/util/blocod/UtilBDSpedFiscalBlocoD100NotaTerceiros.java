/*
 * Builds a SPED fiscal BlocoD for transport documents received from third parties, for one company
 * and an entry-date range, by running Hibernate HQL queries and mapping the rows into D100, D190,
 * D195, D197, 0150, 0200 and unit records. getBlocoD100NotasTerceirosTransporte is the entry
 * point: it loads the D100 notes first and, only if some exist, attaches each note's grouped
 * fiscal books, then the participants, products and units. The product and unit steps walk the
 * D190/D195/D197 tree built by the book step, so that step must run before them. The utilizaCodAux
 * field is set on entry and read while building D197 and 0200 records, so both use the same
 * product-code rule.
 */
package selverio.service.impl.spedfiscal.versao016.util.blocod;

import selverio.model.vo.Empresa;
import selverio.model.vo.LivroFiscal;
import selverio.model.vo.ObsFaturamento;
import selverio.model.vo.ObservacaoLivroFiscal;
import selverio.model.vo.OutrasObrigLivroFiscal;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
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

/**
 * Per-call state lives in an instance field rather than being passed down, so every result depends
 * on the flag given to the most recent call of the entry method.
 */
public class UtilBDSpedFiscalBlocoD100NotaTerceiros {

    /**
     * Starts false and is overwritten on each entry call; getRegD195 and getProdutoAjustesFiscais
     * read it to decide whether a non-empty auxiliary product code replaces the numeric product
     * id.
     */
    Boolean utilizaCodAux = false;

    /**
     * Returns a BlocoD whose D100 list is always set; participants, products and units are set
     * only when that list has at least one note, otherwise they keep whatever a new BlocoD holds.
     */
    public BlocoD getBlocoD100NotasTerceirosTransporte(Empresa emp, Date dataIn, Date dataFim, Boolean utilizaCodAux)
            throws ExceptionDatabase {
        // Must be stored before any D197 or 0200 record is built, because those builders read the
        // field instead of a parameter.
        this.utilizaCodAux = utilizaCodAux;
        BlocoD b = new BlocoD();
        //Nota Fiscal de Transporte
        b.setRegistrosD100(getNotasFiscaisTerceirosTransporteD100(dataIn, dataFim, emp));
        // An empty period skips all follow-up queries, so the participant and unit queries never
        // run when there are no transport notes.
        if ((b.getRegistrosD100() != null) && (!b.getRegistrosD100().isEmpty())) {
            //livros fiscais .  
            getLivrosFiscaisNotasTerceirosD100(b.getRegistrosD100());
            //Participantes
            b.setParticipantes(getParticipantesNotasTerceirosTransporteD100(dataIn, dataFim, emp));
            //produtos
            b.setProdutos(getProdutosNotaTerceirosBlocoD100(b.getRegistrosD100()));
            //unidade de medida
            b.setUnidMedidas(getUnidadeMedidasNotaTerceirosBolcoD100(b.getRegistrosD100(), dataIn, dataFim, emp));
        }
        return b;
    }

    /**
     * Loads one RegD100 per distinct row of notes that have at least one non-cancelled book, are
     * of the listed model codes, belong to the company and have an entry date within the inclusive
     * range; the inner join to books plus distinct keeps a note with several books from repeating.
     * Unlike the participant and unit queries, this one does not filter on document situation.
     */
    private List getNotasFiscaisTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                " select distinct n.identificador as identificador, "
                        + "n.modeloDocFiscal.codigo as codModFiscal, "
                        + "n.unidadeFatFornecedor.pessoa.identificador as idPessoa, "
                        + "n.situacaoDocumento.codigo as sitDoc, "
                        + "n.serie as serie, "
                        + "n.numeroNota as numNota, "
                        + "n.chaveNFE as chaveNfe, "
                        + "n.dataEmissao as dataEmissao, "
                        + "n.dataEntrada as dataEntSai, "
                        + "tc.codigo as codigoTipoCte, "
                        + "n.valoresNfTerceiros.valorTotal as valorTotal, "
                        + "n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, "
                        + "tf.opcao as codTpFrete, "
                        + "n.valoresNfTerceiros.valorDesconto as vlrDesconto, n.valoresNfTerceiros.valorIcmsTributado as bcIcms, "
                        + "n.valoresNfTerceiros.valorIcms as vlrIcms, "
                        + "origem.codIbgeCompleto as origem, destino.codIbgeCompleto as destino from NotaFiscalTerceiros n  "
                        + "inner join n.livrosFiscais lv  "
                        + " left join n.tipoFrete tf "
                        + "left join n.tipoCte tc "
                        + "left join n.cidadeOrigem origem "
                        + "left join n.cidadeDestino destino "
                        + "where  (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4 or n.modeloDocFiscal.codigo=:cod5 or n.modeloDocFiscal.codigo=:cod6 or n.modeloDocFiscal.codigo=:cod7 or n.modeloDocFiscal.codigo=:cod8 or n.modeloDocFiscal.codigo=:cod9  or n.modeloDocFiscal.codigo=:cod10 or n.modeloDocFiscal.codigo=:cod11) "
                        + "and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and lv.cancelado = :nao");

        // The same eleven model codes are bound in the participant and unit queries; changing the
        // set here without changing it there makes those lists cover a different group of notes.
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
        // setDate binds the bounds as date values, so the between comparison works by day at both
        // ends.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // Only books whose cancelado column equals 0 count, both for selecting notes here and for
        // the later book lookup.
        q.setShort("nao", ((short) 0));

        // The transformer turns each row into a map keyed by the HQL aliases, so every key read
        // below must match an "as" name exactly.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegD100 r = new RegD100();
            // numeroNota arrives as Integer and is widened to long; the unboxing requires the note
            // number to be present.
            r.setNumeroDoc(((Integer) h.get("numNota")).longValue());
            System.out.println("Nr Nota Terceiros de Transporte: " + r.getNumeroDoc().toString());
            r.setChaveNfe((String) h.get("chaveNfe"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            // The CTe type comes from a left join, so it is null for notes without one and the
            // field is left unset; otherwise the short becomes its decimal text, for example 2
            // gives "2".
            if (((Short) h.get("codigoTipoCte")) != null) {
                r.setCodTipoCTe(((Short) h.get("codigoTipoCte")).toString());
            }
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // The freight type is also a left join; a note without one gets the indicator 9
            // instead of null.
            if (((Short) h.get("codTpFrete")) != null) {
                r.setIndicadorTipoFrete((Short) h.get("codTpFrete"));
            } else {
                r.setIndicadorTipoFrete(((short) 9));
            }
            r.setSerie((String) h.get("serie"));
            r.setValorBCIcms((Double) h.get("bcIcms"));
            r.setValorDesconto((Double) h.get("vlrDesconto"));
            r.setValorDoc((Double) h.get("valorTotal"));
            r.setValorICMS((Double) h.get("vlrIcms"));
            // valorProdServ is computed in the query as product value plus service value, for
            // example 100.0 and 20.0 give 120.0; by SQL rules the sum is null when either part is
            // null.
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));
            r.setCodMunicipioOrigem((String) h.get("origem"));
            r.setCodMunicipioDestino((String) h.get("destino"));

            // Each note costs two more queries, one for its observation and one for its account
            // plan, so N notes run 2N extra queries here.
            ObsFaturamento obs = this.getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);

            Long pc = this.getPlanoContaNota(r.getIdentificador());
            r.setPlanoConta(pc);

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns the first non-null ObsFaturamento found across the observations of all of the note's
     * books, in the order the query returns them, or null if none; this query does not exclude
     * cancelled books.
     */
    private ObsFaturamento getObservacoesNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                " select ob.obsFaturamento as obsEstNota "
                        + "from NotaFiscalTerceiros n  "
                        + "inner join n.livrosFiscais lv "
                        + "inner join lv.obsLivroFiscal ob "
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
     * Returns the first non-null account-plan id from any of the note's books, cancelled ones
     * included, or null; the path lv.planoConta.identificador is an implicit inner join, so books
     * without a plan produce no row.
     */
    private Long getPlanoContaNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                " select lv.planoConta.identificador as idPlanoConta "
                        + "from NotaFiscalTerceiros n  "
                        + "inner join n.livrosFiscais lv "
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
     * Replaces each D100's book list in place with grouped D190 records built from its
     * non-cancelled LivroFiscal entities, running one query per note; nothing is returned.
     */
    private void getLivrosFiscaisNotasTerceirosD100(List<RegD100> registrosD100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosD100) {
            RegD100 regD100 = (RegD100) o;
            Long idNota = regD100.getIdentificador();
            Query q = s.createQuery(
                    "select distinct lv from "
                            + "NotaFiscalTerceiros n  "
                            + "inner join n.livrosFiscais lv "
                            + " where n.identificador  = :idNota and lv.cancelado = :nao");
            q.setLong("idNota", idNota);
            q.setShort("nao", (short) 0);
            List ret = q.list();
            regD100.setLivrosFiscais(getRegD190(ret));
        }
    }

    /**
     * Groups the note's books by incidence code, CFOP and ICMS rate: the first book of a
     * combination creates a D190 with an empty D195 list and later books add to it. For example
     * two books with the same CFOP, incidence and rate 12.0 and totals 100.0 and 50.0 give one
     * D190 with operation value 150.0.
     */
    private List<RegD190> getRegD190(List ret) {
        List toRet = new ArrayList();
        for (Object ob : ret) {
            LivroFiscal h = (LivroFiscal) ob;
            RegD190 r = getRegD190(h.getIncidenciaIcms().getCodigo(),
                    h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            if (r == null) {
                r = new RegD190();
                r.setRegD195(new ArrayList<RegD195>());
                toRet.add(r);
            }
            // The key fields are rewritten on every pass; for a matched group they are equal
            // ignoring case, so only letter case can change to that of the latest book.
            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());
            // Each amount is the book's value added to the group's current value, so the four
            // totals accumulate in step across all books of the group.
            r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());
            r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());
            // Observations of every book in the group are appended to the same D195 list, so one
            // D190 can carry D195 records from several books, repeated if books share an
            // observation.
            r.setRegD195(getRegD195(r.getRegD195(), h.getObsLivroFiscal()));
        }
        return toRet;
    }

    /**
     * Appends one D195 per observation, each holding one D197 per adjustment of that observation,
     * to the list it receives and returns that same list.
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

                // Product is optional; without one the D197's identificador and idProduto stay
                // unset, and the product and unit passes skip it because they test idProduto.
                if (out.getProduto() != null) {
                    d197.setIdentificador(out.getProduto().getIdentificador());
                    // The flag must be on and the auxiliary code non-empty to use it; otherwise
                    // the numeric id is used as text, for example id 345 gives "345", matching the
                    // rule used for 0200 codes.
                    if (utilizaCodAux && out.getProduto().getCodigoAuxiliar() != null && !out.getProduto().getCodigoAuxiliar().isEmpty()) {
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
     * Linear search over the groups built so far; rates must match with exact double equality, so
     * 12.0 and 12.000001 form separate groups, and both rates must be non-null for the unboxing.
     */
    private RegD190 getRegD190(String inc, String cfop, Double aliqIcms, List toRet) {
        for (Object o : toRet) {
            RegD190 r = (RegD190) o;
            if (r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue()
                    && r.getIncidenciaIcms().equalsIgnoreCase(inc)
                    && r.getCfop().equalsIgnoreCase(cfop)) {
                return r;
            }
        }
        return null;
    }

    /**
     * reg "0150"
     */
    List getParticipantesNotasTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        // Builds one Reg150 per distinct row describing the supplier person of each qualifying
        // note, with the same model, date, company and non-cancelled-book filters as the D100
        // query plus a restriction to five situation codes.
        Session s = CoreBdUtil.getInstance().getSession();
        // Distinct applies to all selected columns together, so a person appears once however many
        // notes or books they have, as long as the joined address and complement values are
        // single-valued.
        Query q = s.createQuery(
                "select distinct  p.identificador as idPessoa, "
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
                        + "from NotaFiscalTerceiros n  "
                        + "inner join n.livrosFiscais lv  "
                        + "inner join n.unidadeFatFornecedor u "
                        + "inner join u.pessoa p "
                        + "where  (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4 or n.modeloDocFiscal.codigo=:cod5 or n.modeloDocFiscal.codigo=:cod6 or n.modeloDocFiscal.codigo=:cod7 or n.modeloDocFiscal.codigo=:cod8 or n.modeloDocFiscal.codigo=:cod9 or n.modeloDocFiscal.codigo=:cod10 or n.modeloDocFiscal.codigo=:cod11) "
                        + "and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa "
                        + "and (n.situacaoDocumento.codigo = :codSitDoc1 "
                        + "or  n.situacaoDocumento.codigo = :codSitDoc2 "
                        + "or n.situacaoDocumento.codigo = :codSitDoc3 "
                        + "or n.situacaoDocumento.codigo = :codSitDoc4 "
                        + "or n.situacaoDocumento.codigo = :codSitDoc5 "
                        + ") and lv.cancelado = :nao"
        );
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

        // These five situation codes are repeated in the unit query; both lists must change
        // together to keep participants and units aligned.
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");

        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setShort("nao", ((short) 0));
        // Row maps are keyed by the aliases in the select, so renaming an alias requires renaming
        // the key read below.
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
     * reg "0200"
     */
    private List<Reg200> getProdutosNotaTerceirosBlocoD100(List<RegD100> registrosD100) throws ExceptionDatabase {
        // Walks D100 to D190 to D195 to D197 and runs one product query per adjustment that has a
        // product; no de-duplication is done, so a product used in two adjustments yields two
        // entries, and a lookup that finds no row adds null.
        List toRet = new ArrayList();
        for (RegD100 r100 : registrosD100) {
            if (r100.getLivrosFiscais() != null && !r100.getLivrosFiscais().isEmpty()) {
                for (RegD190 r190 : r100.getLivrosFiscais()) {
                    if (r190.getRegD195() != null && !r190.getRegD195().isEmpty()) {
                        for (RegD195 r195 : r190.getRegD195()) {
                            if (r195.getAjustesLvFiscal() != null && !r195.getAjustesLvFiscal().isEmpty()) {
                                for (RegD197 r197 : r195.getAjustesLvFiscal()) {
                                    // The test is on idProduto but the lookup uses identificador;
                                    // getRegD195 sets both together whenever a product exists.
                                    if (r197.getIdProduto() != null) {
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
     * Expects at most one row since it filters by product id; NCM, genre and CEST are left joins
     * so missing ones give null codes, but unit and SPED item type are implicit inner joins, so a
     * product lacking either yields no row and null.
     */
    private Object getProdutoAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct  p.identificador as idProduto, "
                        + "p.codigoAuxiliar as codAux, "
                        + "p.nome as nomeProduto, "
                        + "p.unidadeMedida.sigla as unidadeMedida, "
                        + "p.tipoIemSped.codigo as codTipoItemSped, "
                        + "nc.codigo as codNcm, "
                        + "g.codigo as codGenero, "
                        + "c.codigo as codCest, "
                        + "p.aliquotaIcms as aliquotaIcms "
                        + "from Produto p  "
                        + "left join p.ncm nc "
                        + "left join p.genero g "
                        + "left join p.cest c "
                        + "where  p.identificador = :idProduto"
        );
        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        Iterator iterator = ret.iterator();
        if (iterator.hasNext()) {
            Object o = iterator.next();
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            // The numeric id is the default code and is replaced by the auxiliary code only under
            // the same flag rule as D197, so the 0200 code matches the code written in the
            // adjustments.
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("codAux");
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
            //Cod.de barras.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
            return r;
        }
        return null;
    }

    /**
     * Returns the barcode flagged usarComoCodPrincTrib = 1 for the product, or null if none.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", ((short) 1));
        // Capping results at one keeps uniqueResult from failing when several barcodes carry the
        // flag; which one is returned then depends on the database.
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

    private List<Reg190> getUnidadeMedidasNotaTerceirosBolcoD100(List<RegD100> registrosD100, Date dataIn, Date dataFim,
                                                                 Empresa emp) {
        // Builds unit records in two passes: first from the items of qualifying notes, then from
        // the products of fiscal-book adjustments; results are appended without de-duplication, so
        // a unit can appear several times.
        Session s = CoreBdUtil.getInstance().getSession();
        // The unit paths on the item and its product are implicit inner joins, so items without a
        // unit or without a product with a unit produce no row.
        Query q = s.createQuery(
                "select distinct i.unidadeMedida.identificador as idUnidMedida,  "
                        + " i.unidadeMedida.sigla as sigla, "
                        + " i.unidadeMedida.descricao as descricao,"
                        + " i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                        + " i.produto.unidadeMedida.sigla as siglaProd, "
                        + " i.produto.unidadeMedida.descricao as descricaoProd "
                        + "from NotaFiscalTerceiros n  "
                        + "inner join n.livrosFiscais lv  "
                        + " inner join n.itemNotaTerceiros i "
                        + "where  (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4 or n.modeloDocFiscal.codigo=:cod5 or n.modeloDocFiscal.codigo=:cod6 or n.modeloDocFiscal.codigo=:cod7 or n.modeloDocFiscal.codigo=:cod8 or n.modeloDocFiscal.codigo=:cod9 or n.modeloDocFiscal.codigo=:cod10 or n.modeloDocFiscal.codigo=:cod11) "
                        + "and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 "
                        + "or  n.situacaoDocumento.codigo = :codSitDoc2 "
                        + "or n.situacaoDocumento.codigo = :codSitDoc3 "
                        + "or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 ) and lv.cancelado = :nao");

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
        q.setShort("nao", ((short) 0));
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            Long idUnidMedItens = ((Long) h.get("idUnidMedida"));
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            // Objects.equals tolerates null ids; for example item unit 3 with product unit 5 adds
            // two records, while 3 and 3 adds only the item's unit.
            if (!Objects.equals(idUnidMedItens, idUnidMedProd)) {
                r = new Reg190();
                r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
                r.setCodUnidMedida((String) h.get("siglaProd"));
                r.setDescUnidMedida((String) h.get("descricaoProd"));
                toRet.add(r);
            }
        }

        // Same tree walk as the product pass, so each adjustment that contributes a 0200 record
        // also contributes a unit record here.
        for (RegD100 r100 : registrosD100) {
            if (r100.getLivrosFiscais() != null && !r100.getLivrosFiscais().isEmpty()) {
                for (RegD190 r190 : r100.getLivrosFiscais()) {
                    if (r190.getRegD195() != null && !r190.getRegD195().isEmpty()) {
                        for (RegD195 r195 : r190.getRegD195()) {
                            if (r195.getAjustesLvFiscal() != null && !r195.getAjustesLvFiscal().isEmpty()) {
                                for (RegD197 r197 : r195.getAjustesLvFiscal()) {
                                    // Every adjustment with a product adds a unit of measure,
                                    // in the same way that getProdutosNotaTerceirosBlocoD100
                                    // adds the product whatever the value is.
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
     * Returns the unit of one product, or null when the product is missing or has no unit, since
     * p.unidadeMedida is an implicit inner join.
     */
    private Object getUnidMedidaAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct     p.unidadeMedida.identificador           as idUnidMedida, "
                        + "    p.unidadeMedida.sigla                   as sigla, "
                        + "    p.unidadeMedida.descricao               as descricao "
                        + "from Produto p  "
                        + " where  p.identificador = :idProduto"
        );
        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        Iterator iterator = ret.iterator();
        if (iterator.hasNext()) {
            Object o = iterator.next();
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
