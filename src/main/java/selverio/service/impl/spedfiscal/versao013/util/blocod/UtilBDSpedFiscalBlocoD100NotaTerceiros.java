/*
 * Builds a BlocoD holding D100 transport documents from third parties, entered in a date range for
 * one company, using HQL queries on the session from CoreBdUtil. The public entry method loads the
 * D100 rows first. Only when there is at least one does it attach the grouped D190/D195/D197
 * records to each, and then load participants (Reg150), products (Reg200) and units (Reg190). The
 * product and unit steps walk the D197 adjustments that the D190 step attached, so that step must
 * run before them. Every query joins NotaFiscalTerceiros to its livrosFiscais and keeps only books
 * whose cancelado flag is 0.
 */
package selverio.service.impl.spedfiscal.versao013.util.blocod;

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
import selverio.service.impl.spedfiscal.versao013.model2.Reg150;
import selverio.service.impl.spedfiscal.versao013.model2.Reg190;
import selverio.service.impl.spedfiscal.versao013.model2.Reg200;
import selverio.service.impl.spedfiscal.versao013.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao013.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao013.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao013.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao013.model2.blocod.RegD197;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Has no fields, so an instance carries no state between calls; each method gets its session from
 * CoreBdUtil.getInstance().getSession() when it runs.
 */
public class UtilBDSpedFiscalBlocoD100NotaTerceiros {

    /**
     * dataIn and dataFim bound n.dataEntrada with HQL between, so both ends are inclusive. The
     * D100 list is always set, even when empty; the other lists are set only when a document
     * matched.
     */
    public BlocoD getBlocoD100NotasTerceirosTransporte(Empresa emp, Date dataIn, Date dataFim) throws ExceptionDatabase {
        BlocoD b = new BlocoD();
        b.setRegistrosD100(getNotasFiscaisTerceirosTransporteD100(dataIn, dataFim, emp));
        // With no matching document the later lookups are skipped entirely, so an empty period
        // costs a single query.
        if ((b.getRegistrosD100() != null) && !b.getRegistrosD100().isEmpty()) {
            // Fills each RegD100 in place with its D190 tree. It must run before the product and
            // unit steps below, which only read adjustments that exist by then.
            getLivrosFiscaisNotasTerceirosD100(b.getRegistrosD100());
            // Participants come from a fresh query over the same period rather than from the D100
            // list just built, so its filters decide who is listed.
            b.setParticipantes(getParticipantesNotasTerceirosTransporteD100(dataIn, dataFim, emp));
            b.setProdutos(getProdutosNotaTerceirosBlocoD100(b.getRegistrosD100()));
            b.setUnidMedidas(getUnidadeMedidasNotaTerceirosBolcoD100(b.getRegistrosD100(), dataIn, dataFim, emp));
        }
        return b;
    }

    /**
     * Maps each distinct result row to a RegD100, then runs two more queries per document for its
     * observation and account plan, so N documents cost 1 + 2N queries. The select joins
     * livrosFiscais, but every selected column comes from the document or its lookups, so distinct
     * folds a document with several books into one row.
     */
    private List getNotasFiscaisTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Each of the eleven model codes is a separate named parameter. Adding a code means adding
        // both a :codN term here and its setString call below, or Hibernate reports an unbound
        // parameter.
        Query q = s.createQuery(
                " select distinct n.identificador as identificador, n.modeloDocFiscal.codigo as codModFiscal, "
                        + " n.unidadeFatFornecedor.pessoa.identificador as idPessoa, n.situacaoDocumento.codigo as sitDoc,  "
                        + " n.serie as serie, n.numeroNota as numNota, n.chaveNFE as chaveNfe,  "
                        + " n.dataEmissao as dataEmissao, n.dataEntrada as dataEntSai, tc.codigo as codigoTipoCte,  "
                        + " n.valoresNfTerceiros.valorTotal as valorTotal, n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, "
                        + " tf.opcao as codTpFrete, n.valoresNfTerceiros.valorDesconto as vlrDesconto, n.valoresNfTerceiros.valorIcmsTributado as bcIcms, "
                        + " n.valoresNfTerceiros.valorIcms as vlrIcms, origem.codIbgeCompleto as origem, destino.codIbgeCompleto as destino  "
                        + " from NotaFiscalTerceiros n inner join n.livrosFiscais lv  "
                        + " left join n.tipoFrete tf left join n.tipoCte tc left join n.cidadeOrigem origem left join n.cidadeDestino destino "
                        + " where  (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or "
                        + " n.modeloDocFiscal.codigo=:cod4 or n.modeloDocFiscal.codigo=:cod5 or n.modeloDocFiscal.codigo=:cod6 "
                        + " or n.modeloDocFiscal.codigo=:cod7 or n.modeloDocFiscal.codigo=:cod8 or n.modeloDocFiscal.codigo=:cod9 "
                        + " or n.modeloDocFiscal.codigo=:cod10 or n.modeloDocFiscal.codigo=:cod11) "
                        + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and lv.cancelado = :nao");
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
        // setDate binds the values as SQL DATE, so any time of day in the arguments is dropped
        // before the between test.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // cancelado is a short flag and 0 keeps books that are not cancelled. Because the join to
        // livrosFiscais is inner, a document whose books are all cancelled yields no row.
        q.setShort("nao", (short) 0);
        // AliasToEntityMapResultTransformer turns each row into a map keyed by the "as" aliases,
        // so every key read below must match an alias in the select text exactly.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegD100 r = new RegD100();
            // numNota arrives as an Integer and is widened to long. The column must be non-null,
            // since a null here throws on longValue().
            r.setNumeroDoc(((Integer) h.get("numNota")).longValue());
            System.out.println("Nr Nota Terceiros de Transporte: " + r.getNumeroDoc().toString());
            r.setChaveNfe((String) h.get("chaveNfe"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            // tipoCte is left-joined, so this is null for documents without one and the code is
            // then left unset. Otherwise the short is stored as its decimal text, e.g. 1 becomes
            // "1".
            if (((Short) h.get("codigoTipoCte")) != null) {
                r.setCodTipoCTe(((Short) h.get("codigoTipoCte")).toString());
            }
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // sem tipo de frete informado usa o indicador 9
            if (((Short) h.get("codTpFrete")) != null) {
                r.setIndicadorTipoFrete((Short) h.get("codTpFrete"));
            } else {
                r.setIndicadorTipoFrete((short) 9);
            }
            r.setSerie((String) h.get("serie"));
            r.setValorBCIcms((Double) h.get("bcIcms"));
            r.setValorDesconto((Double) h.get("vlrDesconto"));
            r.setValorDoc((Double) h.get("valorTotal"));
            r.setValorICMS((Double) h.get("vlrIcms"));
            // valorProdServ is summed in the query as valorProduto + valorServico; under SQL
            // arithmetic a null on either side makes the whole sum null.
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));
            // Origin and destination cities are left-joined, so either code may be null when the
            // document has no city set.
            r.setCodMunicipioOrigem((String) h.get("origem"));
            r.setCodMunicipioDestino((String) h.get("destino"));

            // Both lookups take the document id just read, so identificador must be set before
            // these calls.
            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);
            Long pc = getPlanoContaNota(r.getIdentificador());
            r.setPlanoConta(pc);
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns the obsFaturamento of the first observation row that has one, searching the
     * observations of every book of the document; there is no cancelado filter here. Returns null
     * when none is found. No order by is given, so with several observations the one returned
     * depends on the row order the database gives.
     */
    private ObsFaturamento getObservacoesNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                " select ob.obsFaturamento as obsEstNota from NotaFiscalTerceiros n "
                        + " inner join n.livrosFiscais lv inner join lv.obsLivroFiscal ob "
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
     * Returns the first non-null planoConta id found among the document's books, or null when none
     * has one. Like the observation lookup it has no cancelado filter and no order by.
     */
    private Long getPlanoContaNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                " select lv.planoConta.identificador as idPlanoConta from NotaFiscalTerceiros n "
                        + " inner join n.livrosFiscais lv "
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
     * Attaches grouped D190 records to each D100 in place. It reads only the books of the
     * document that are not cancelled, as the D100 query does.
     */
    private void getLivrosFiscaisNotasTerceirosD100(List<RegD100> registrosD100) {
        // One query per D100 record, all on the same session taken once before the loop.
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosD100) {
            RegD100 regD100 = (RegD100) o;
            Long idNota = regD100.getIdentificador();
            Query q = s.createQuery(
                    "select distinct lv from NotaFiscalTerceiros n "
                            + " inner join n.livrosFiscais lv "
                            + " where n.identificador  = :idNota and lv.cancelado = :nao");
            q.setLong("idNota", idNota);
            q.setShort("nao", (short) 0);
            // Loads whole LivroFiscal entities, because the grouping below reads their incidence,
            // CFOP, observations and adjustments through the entity getters.
            List ret = q.list();
            // Replaces whatever D190 list the record held before with the freshly grouped one.
            regD100.setLivrosFiscais(getRegD190(ret));
        }
    }

    // agrupa os livros fiscais por incidencia, CFOP e aliquota, somando os valores
    private List<RegD190> getRegD190(List ret) {
        // Groups are kept in the order their first book appears; finding a group is a linear scan
        // of this list.
        List toRet = new ArrayList();
        for (Object ob : ret) {
            LivroFiscal h = (LivroFiscal) ob;
            // Example: books (incidence A, CFOP X, rate 12.0, total 100) and (A, X, 12.0, total
            // 50) share one D190 whose valorOperacao ends at 150, while a book with rate 7.0 opens
            // a second D190.
            RegD190 r = getRegD190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            if (r == null) {
                // A new group gets an empty D195 list to append to. The sums below add to the
                // group's current totals, so a fresh RegD190 must return numbers, not null, from
                // those getters.
                r = new RegD190();
                r.setRegD195(new ArrayList<RegD195>());
                toRet.add(r);
            }
            // Re-setting the key on a match keeps the group's key, though since matching ignores
            // case the text of the last book's incidence and CFOP is what remains.
            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());
            r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());
            r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());
            // Appends the observations of each merged book to the group's one D195 list, so a
            // group carries one D195 per observation of every book in it; an observation present
            // on two books appears twice.
            r.setRegD195(getRegD195(r.getRegD195(), h.getObsLivroFiscal()));
        }
        return toRet;
    }

    /**
     * Appends to and returns the list passed in instead of building a new one. Each observation
     * yields one RegD195 with its adjustments copied into RegD197 records. Every observation must
     * have an obsFaturamento, since its identificador is read unconditionally, and every
     * adjustment must have a tipoAjusteIcmsDocFiscal.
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
                // The product is optional; without one idProduto stays null, and the product and
                // unit steps pass over that adjustment.
                if (out.getProduto() != null) {
                    d197.setIdProduto(out.getProduto().getIdentificador());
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
     * Finder used by the grouping: returns the first group whose rate is equal as a double and
     * whose incidence and CFOP match ignoring case, else null. Example: 12.0 matches 12.0, but
     * 12.0 does not match 12.00001. A group or a book with a null rate, incidence or CFOP throws
     * here.
     */
    private RegD190 getRegD190(String inc, String cfop, Double aliqIcms, List toRet) {
        for (Object o : toRet) {
            RegD190 r = (RegD190) o;
            if (r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue()
                    && r.getIncidenciaIcms().equalsIgnoreCase(inc) && r.getCfop().equalsIgnoreCase(cfop)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Participant query, package-visible. It uses the eleven model codes of the D100 query, and
     * also filters on five document situation codes. A supplier with several documents
     * yields one row, unless its selected fields differ.
     */
    List getParticipantesNotasTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // distinct applies to the whole selected tuple, so one supplier gives one Reg150 per
        // distinct combination of its address and registration fields.
        Query q = s.createQuery(
                "select distinct "
                        + " p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro, "
                        + " p.endereco.complemento as complemento, p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, "
                        + " p.complemento.inscEst as inscEst, p.complemento.suframa as suframa, "
                        + " p.nome as nome, p.endereco.cidade.uf.pais.codIbge as codPais, "
                        + " p.endereco.cidade.uf.codIbge as codUf, p.endereco.cidade.codIbge as codCidade "
                        + " from NotaFiscalTerceiros n  "
                        + " inner join n.livrosFiscais lv  "
                        + " inner join n.unidadeFatFornecedor u"
                        + " inner join u.pessoa p "
                        + " where  (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or "
                        + " n.modeloDocFiscal.codigo=:cod4 or n.modeloDocFiscal.codigo=:cod5 or n.modeloDocFiscal.codigo=:cod6 "
                        + " or n.modeloDocFiscal.codigo=:cod7 or n.modeloDocFiscal.codigo=:cod8 or n.modeloDocFiscal.codigo=:cod9"
                        + " or n.modeloDocFiscal.codigo=:cod10 or n.modeloDocFiscal.codigo=:cod11)"
                        + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa"
                        + " and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or "
                        + " n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )"
                        + " and lv.cancelado = :nao");
        // Parameters are bound by name, so the order of these setString calls does not matter;
        // only each name has to match a :name in the query.
        q.setString("cod10", "67");
        q.setString("cod11", "63");
        q.setString("cod1", "07");
        q.setString("cod2", "08");
        q.setString("cod3", "8B");
        q.setString("cod4", "09");
        q.setString("cod5", "10");
        q.setString("cod6", "11");
        q.setString("cod7", "26");
        q.setString("cod8", "27");
        q.setString("cod9", "57");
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
            // The single cnpj column is passed to both setCnpj and setCpf, so Reg150 receives the
            // same text in both fields.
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
     * Walks D100 to D190 to D195 to D197 and adds one Reg200 per adjustment that names a product.
     * A product used by several adjustments is looked up and added once for each, in walk order,
     * and nothing here removes repeats.
     */
    private List<Reg200> getProdutosNotaTerceirosBlocoD100(List<RegD100> registrosD100) throws ExceptionDatabase {
        List toRet = new ArrayList();
        for (RegD100 r100 : registrosD100) {
            if (r100.getLivrosFiscais() != null
                    && !r100.getLivrosFiscais().isEmpty()) {
                for (RegD190 r190 : r100.getLivrosFiscais()) {
                    if (r190.getRegD195() != null
                            && !r190.getRegD195().isEmpty()) {
                        for (RegD195 r195 : r190.getRegD195()) {
                            if (r195.getAjustesLvFiscal() != null
                                    && !r195.getAjustesLvFiscal().isEmpty()) {
                                for (RegD197 r197 : r195.getAjustesLvFiscal()) {
                                    if (r197.getIdProduto() != null) {
                                        toRet.add(getProdutoAjustesFiscais(r197.getIdProduto()));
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
     * Returns a Reg200 built from the first row for the id, or null when no product has it. NCM,
     * genero and CEST are left-joined, so their codes are null when the product lacks them. Each
     * call adds one more query for the barcode.
     */
    private Object getProdutoAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct "
                        + " p.identificador as idProduto, p.nome as nomeProduto, p.unidadeMedida.sigla as unidadeMedida, "
                        + " p.tipoIemSped.codigo as codTipoItemSped, nc.codigo as codNcm, g.codigo as codGenero, c.codigo as codCest, "
                        + " p.aliquotaIcms as aliquotaIcms from Produto p left join p.ncm nc left join p.genero g left join p.cest c "
                        + " where  p.identificador = :idProduto");
        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            r.setIdProduto((Long) h.get("idProduto"));
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            // The barcode lookup is a separate query keyed on the id just read from the row.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            return r;
        }
        return null;
    }

    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Only barcodes whose usarComoCodPrincTrib flag is 1 are considered.
        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        // Limiting to one row keeps uniqueResult from throwing when several barcodes carry the
        // flag; which of them is returned is not fixed by any order by. Returns null when none has
        // the flag.
        q.setMaxResults(1);
        return ((String) q.uniqueResult());
    }

    /**
     * Gathers Reg190 units in two passes: first from the items of documents matching the period,
     * models and five situations, then from the products named on D197 adjustments. No duplicates
     * are removed. Example: item unit 1 appears with product units 1 and 2, giving distinct rows
     * (1,1) and (1,2), which add units 1, 1 and 2.
     */
    private List<Reg190> getUnidadeMedidasNotaTerceirosBolcoD100(List<RegD100> registrosD100, Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // distinct works on all six columns together, pairing each item's unit with its product's
        // unit, which is why one unit can come back on several rows.
        Query q = s.createQuery("select distinct i.unidadeMedida.identificador as idUnidMedida,  i.unidadeMedida.sigla as sigla,"
                + " i.unidadeMedida.descricao as descricao, i.produto.unidadeMedida.identificador as idUnidMedidaProd,  "
                + " i.produto.unidadeMedida.sigla as siglaProd,  i.produto.unidadeMedida.descricao as descricaoProd "
                + " from NotaFiscalTerceiros n inner join n.livrosFiscais lv  "
                + "  inner join n.itemNotaTerceiros i "
                + " where  (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or"
                + " n.modeloDocFiscal.codigo=:cod4 or n.modeloDocFiscal.codigo=:cod5 or n.modeloDocFiscal.codigo=:cod6 "
                + " or n.modeloDocFiscal.codigo=:cod7 or n.modeloDocFiscal.codigo=:cod8 or n.modeloDocFiscal.codigo=:cod9"
                + " or n.modeloDocFiscal.codigo=:cod10 or n.modeloDocFiscal.codigo=:cod11)"
                + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa"
                + " and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or"
                + " n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )"
                + " and lv.cancelado = :nao");
        q.setString("cod10", "67");
        q.setString("cod11", "63");
        q.setString("cod1", "07");
        q.setString("cod2", "08");
        q.setString("cod3", "8B");
        q.setString("cod4", "09");
        q.setString("cod5", "10");
        q.setString("cod6", "11");
        q.setString("cod7", "26");
        q.setString("cod8", "27");
        q.setString("cod9", "57");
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
            // Kept apart from the map so the comparison below uses the same id the first record
            // was built from.
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);

            // inclui tambem a unidade do produto quando difere da unidade do item
            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            // Objects.equals treats two null ids as equal, so a row where both ids are null adds
            // no second record.
            if (!Objects.equals(idUnidMedItens, idUnidMedProd)) {
                r = new Reg190();
                r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
                r.setCodUnidMedida((String) h.get("siglaProd"));
                r.setDescUnidMedida((String) h.get("descricaoProd"));
                toRet.add(r);
            }
        }
        for (RegD100 r100 : registrosD100) {
            if (r100.getLivrosFiscais() != null
                    && !r100.getLivrosFiscais().isEmpty()) {
                for (RegD190 r190 : r100.getLivrosFiscais()) {
                    if (r190.getRegD195() != null
                            && !r190.getRegD195().isEmpty()) {
                        for (RegD195 r195 : r190.getRegD195()) {
                            if (r195.getAjustesLvFiscal() != null
                                    && !r195.getAjustesLvFiscal().isEmpty()) {
                                for (RegD197 r197 : r195.getAjustesLvFiscal()) {
                                    // Every adjustment that has a product adds that product's
                                    // unit, as the product list adds every such product.
                                    if (r197.getIdProduto() != null) {
                                        // Uses the same walk and the same product test as the
                                        // product list, so the two lists grow in step for
                                        // adjustment products.
                                        toRet.add(getUnidMedidaAjustesFiscais(r197.getIdProduto()));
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
     * Returns the unit of the product with this id as a Reg190 built from the first row, or null
     * when no product has the id.
     */
    private Object getUnidMedidaAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct "
                        + "     p.unidadeMedida.identificador           as idUnidMedida, "
                        + "     p.unidadeMedida.sigla                   as sigla, "
                        + "     p.unidadeMedida.descricao               as descricao "
                        + " from Produto p "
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
