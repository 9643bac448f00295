/*
 * Builds the block D data for third-party transport documents: D100 records with nested D190, D195
 * and D197 records, plus participant (Reg150), product (Reg200) and unit (Reg190) lists. It uses
 * HQL queries on the session from CoreBdUtil, filtered by nine document model codes, an entry-date
 * range and the company. The entry method loads the D100 list first and fills the rest only when
 * that list is non-empty. It attaches the grouped ledgers to each D100 before collecting products
 * and units, because both lists are read from the D197 adjustments those ledgers produce.
 */
package selverio.service.impl.spedfiscal.versao012.util.blocod;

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
import selverio.service.impl.spedfiscal.versao012.model2.Reg150;
import selverio.service.impl.spedfiscal.versao012.model2.Reg190;
import selverio.service.impl.spedfiscal.versao012.model2.Reg200;
import selverio.service.impl.spedfiscal.versao012.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao012.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao012.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao012.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao012.model2.blocod.RegD197;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds no fields; each method fetches the session from CoreBdUtil itself, and the methods share
 * data only through the RegD100 objects passed between them.
 */
public class UtilBDSpedFiscalBlocoD100NotaTerceiros {

    /**
     * Returns a BlocoD whose D100 list may be empty; in that case participants, products and units
     * are never set and keep whatever BlocoD starts with.
     */
    public BlocoD getBlocoD100NotasTerceirosTransporte(Empresa emp, Date dataIn, Date dataFim) throws ExceptionDatabase {

        BlocoD b = new BlocoD();

        b.setRegistrosD100(getNotasFiscaisTerceirosTransporteD100(dataIn, dataFim, emp));

        if (b.getRegistrosD100() != null && !b.getRegistrosD100().isEmpty()) {

            getLivrosFiscaisNotasTerceirosD100(b.getRegistrosD100());

            // Participants come from a separate query over the same period rather than from the
            // loaded D100 records, and that query also filters by five situation codes.
            b.setParticipantes(getParticipantesNotasTerceirosTransporteD100(dataIn, dataFim, emp));
            b.setProdutos(getProdutosNotaTerceirosBlocoD100(b.getRegistrosD100()));
            b.setUnidMedidas(getUnidadeMedidasNotaTerceirosBolcoD100(b.getRegistrosD100(), dataIn, dataFim, emp));
        }

        return b;
    }

    /**
     * Builds one RegD100 per distinct projected row, then runs two more queries per note for its
     * observation and account plan. The left joins keep notes that lack a freight type, CT-e type,
     * origin or destination city, leaving those aliases null.
     */
    private List getNotasFiscaisTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {

	Session s = CoreBdUtil.getInstance().getSession();

	Query q = s.createQuery(" select distinct n.identificador as identificador, n.modeloDocFiscal.codigo as codModFiscal, n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, n.situacaoDocumento.codigo as sitDoc, n.serie as serie, n.numeroNota as numNota, n.chaveNFE as chaveNfe, n.dataEmissao as dataEmissao, n.dataEntrada as dataEntSai, tc.codigo as codigoTipoCte, n.valoresNfTerceiros.valorTotal as valorTotal, " + "n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, tf.opcao as codTpFrete, n.valoresNfTerceiros.valorDesconto as vlrDesconto, n.valoresNfTerceiros.valorIcmsTributado as bcIcms, " + "n.valoresNfTerceiros.valorIcms as vlrIcms, origem.codIbgeCompleto as origem, destino.codIbgeCompleto as destino from NotaFiscalTerceiros n " + " left join n.tipoFrete tf " + "left join n.tipoCte tc " + "left join n.cidadeOrigem origem " + "left join n.cidadeDestino destino " + "where  (n.modeloDocFiscal.codigo=:cod1  " + "or n.modeloDocFiscal.codigo=:cod2 " + "or n.modeloDocFiscal.codigo=:cod3 " + "or n.modeloDocFiscal.codigo=:cod4 " + "or n.modeloDocFiscal.codigo=:cod5 " + "or n.modeloDocFiscal.codigo=:cod6 " + "or n.modeloDocFiscal.codigo=:cod7 " + "or n.modeloDocFiscal.codigo=:cod8 " + "or n.modeloDocFiscal.codigo=:cod9) and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa");

	// The same nine model codes are bound in three queries of this class; the document sets they
	// select only match while all three lists agree.
	q.setString("cod1", "07");
	q.setString("cod2", "08");
	q.setString("cod3", "8B");
	q.setString("cod4", "09");
	q.setString("cod5", "10");
	q.setString("cod6", "11");
	q.setString("cod7", "26");
	q.setString("cod8", "27");
	q.setString("cod9", "57");
	// setDate binds the values as dates without time, and BETWEEN includes both ends, so notes
	// entered on dataFim are included.
	q.setDate("dataIn", dataIn);
	q.setDate("dataFim", dataFim);
	q.setEntity("empresa", emp);
	// Each row becomes a Map keyed by the select aliases, which is why the loop casts to HashMap
	// and reads values by alias name.
	q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

	List ret = q.list();

	List toRet = new ArrayList();
	for (Object o : ret) {
	    HashMap h = (HashMap) o;
	    RegD100 r = new RegD100();
	    // numNota arrives as an Integer and is widened to long, so each row must carry a note
	    // number for the unboxing to succeed.
	    r.setNumeroDoc(((Integer) h.get("numNota")).longValue());
	    System.out.println("Nr Nota Terceiros de Transporte: " + r.getNumeroDoc().toString());
	    r.setChaveNfe((String) h.get("chaveNfe"));
	    r.setIdParticipante((Long) h.get("idPessoa"));
	    r.setCodModDocFiscal((String) h.get("codModFiscal"));
	    r.setCodSituacaoDoc((String) h.get("sitDoc"));
	    // The CT-e type is copied as text only when present; otherwise the record's field is left
	    // untouched.
	    if (((Short) h.get("codigoTipoCte")) != null) {
		r.setCodTipoCTe(((Short) h.get("codigoTipoCte")).toString());
	    }
	    r.setDataEmissao((Date) h.get("dataEmissao"));
	    r.setDataEntSaida((Date) h.get("dataEntSai"));
	    // A note with no freight type gets indicator 9 instead of null.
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
	    // The query computes this value as product value plus service value, so under SQL null
	    // rules a null in either part yields null here.
	    r.setValorTotMercadorias((Double) h.get("valorProdServ"));
	    // The identifier set here is the key later used to load this note's observation, account
	    // plan and ledgers.
	    r.setIdentificador((Long) h.get("identificador"));

	    r.setCodMunicipioOrigem((String) h.get("origem"));
	    r.setCodMunicipioDestino((String) h.get("destino"));

	    ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
	    r.setObsFaturamento(obs);
	    Long pc = getPlanoContaNota(r.getIdentificador());
	    r.setPlanoConta(pc);
	    toRet.add(r);
	}

	return toRet;
    }

    /**
     * Returns the first non-null ObsFaturamento reached through the note's ledger observations, or
     * null when none exists. The query has no ORDER BY, so when several exist, the database's row
     * order decides which one is returned.
     */
    private ObsFaturamento getObservacoesNota(Long idNota) {
	Session s = CoreBdUtil.getInstance().getSession();

	Query q = s.createQuery(" select ob.obsFaturamento as obsEstNota from NotaFiscalTerceiros n " + "inner join n.livrosFiscais lv " + "inner join lv.obsLivroFiscal ob  " + "where n.identificador  = :idNota");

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
     * Same pattern as the observation lookup: returns the first non-null account plan id among the
     * note's ledgers, or null.
     */
    private Long getPlanoContaNota(Long idNota) {
	Session s = CoreBdUtil.getInstance().getSession();

	Query q = s.createQuery(" select lv.planoConta.identificador as idPlanoConta from NotaFiscalTerceiros n " + "inner join n.livrosFiscais lv " + "where n.identificador  = :idNota");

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
     * Runs one query per D100 to load that note's distinct LivroFiscal entities, then stores them
     * as grouped D190 records on the same object.
     */
    private void getLivrosFiscaisNotasTerceirosD100(List<RegD100> registrosD100) {
	Session s = CoreBdUtil.getInstance().getSession();

	for (Object o : registrosD100) {
	    RegD100 regD100 = (RegD100) o;
	    Long idNota = regD100.getIdentificador();

	    Query q = s.createQuery("select distinct lv from NotaFiscalTerceiros n inner join n.livrosFiscais lv where n.identificador  = :idNota");

	    q.setLong("idNota", idNota);

	    List ret = q.list();

	    regD100.setLivrosFiscais(getRegD190(ret));
	}

    }

    /**
     * Groups ledgers by incidence code, CFOP and ICMS rate, summing the amounts into one D190. For
     * example, ledgers (A, X, 12.0, total 100) and (A, X, 12.0, total 50) give one D190 with
     * operation value 150, while a third at rate 7.0 opens a second group.
     */
    private List<RegD190> getRegD190(List ret) {
	List toRet = new ArrayList();
	for (Object ob : ret) {
	    LivroFiscal h = (LivroFiscal) ob;
	    RegD190 r = getRegD190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
	    if (r == null) {
		// The first addition below reads this new record's totals, so a fresh RegD190 must start
		// them at a value that can be unboxed and added.
		r = new RegD190();
		// A new group starts with an empty D195 list so that getRegD195 can append to it.
		r.setRegD195(new ArrayList<RegD195>());
		toRet.add(r);
	    }

	    r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
	    r.setCfop(h.getCfop().getCodigo());
	    r.setAliquotaIcms(h.getAliquotaIcms());
	    r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
	    r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
	    r.setValorIcms(h.getValorIcms() + r.getValorIcms());
	    r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());

	    // Observations of every ledger merged into the group are appended, so a group built from
	    // two ledgers carries both ledgers' observations.
	    r.setRegD195(getRegD195(r.getRegD195(), h.getObsLivroFiscal()));
	}

	return toRet;
    }

    /**
     * Appends one D195 per observation to the given list and returns that same list; each D195
     * carries one D197 per adjustment of its observation. Observations are not checked for
     * duplicates.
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
		// The product is optional; only adjustments with a product id later add entries to the
		// product and unit lists.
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
     * Linear search over the groups built so far; it returns null when nothing matches, and the
     * caller then opens a new group.
     */
    private RegD190 getRegD190(String inc, String cfop, Double aliqIcms, List toRet) {
	for (Object o : toRet) {
	    RegD190 r = (RegD190) o;
	    // The rate is compared by exact double equality and the codes ignoring case, so aliqIcms
	    // must not be null.
	    if (r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue() && r.getIncidenciaIcms().equalsIgnoreCase(inc) && r.getCfop().equalsIgnoreCase(cfop)) {
		return r;
	    }
	}
	return null;
    }

    /**
     * Loads participants for the same models, period and company, restricted further to five
     * situation codes. DISTINCT applies to the projected columns, so a supplier with one set of
     * address data yields one Reg150.
     */
    List getParticipantesNotasTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
	Session s = CoreBdUtil.getInstance().getSession();

	Query q = s.createQuery("select distinct  p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro, " + "p.endereco.complemento as complemento, p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, p.complemento.inscEst as inscEst, " + "p.complemento.suframa as suframa, p.nome as nome, p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf, p.endereco.cidade.codIbge as codCidade " + " from NotaFiscalTerceiros n  " + "inner join n.unidadeFatFornecedor u inner join u.pessoa p where  (n.modeloDocFiscal.codigo=:cod1  " + "or n.modeloDocFiscal.codigo=:cod2 " + "or n.modeloDocFiscal.codigo=:cod3 " + "or n.modeloDocFiscal.codigo=:cod4 " + "or n.modeloDocFiscal.codigo=:cod5 " + "or n.modeloDocFiscal.codigo=:cod6 " + "or n.modeloDocFiscal.codigo=:cod7 " + "or n.modeloDocFiscal.codigo=:cod8 " + "or n.modeloDocFiscal.codigo=:cod9) and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 " + "or  n.situacaoDocumento.codigo = :codSitDoc2 " + "or n.situacaoDocumento.codigo = :codSitDoc3 " + "or n.situacaoDocumento.codigo = :codSitDoc4 " + "or n.situacaoDocumento.codigo = :codSitDoc5 )");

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
	    // The cnpj column feeds both the CNPJ and the CPF field of the record.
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
     * Walks D100, D190, D195 and D197 and adds one Reg200 per adjustment with a product, so a
     * product used by several adjustments is added once per adjustment.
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
     * Returns a Reg200 built from the first row, or null when the product id matches no row. The
     * left joins keep products without NCM, genre or CEST. The paths through unidadeMedida and
     * tipoIemSped are implicit inner joins, so a product lacking either yields no row.
     */
    private Object getProdutoAjustesFiscais(Long idProduto) {
	Session s = CoreBdUtil.getInstance().getSession();

	Query q = s.createQuery("select distinct  p.identificador as idProduto, p.nome as nomeProduto, p.unidadeMedida.sigla as unidadeMedida, p.tipoIemSped.codigo as codTipoItemSped, nc.codigo as codNcm, g.codigo as codGenero, c.codigo as codCest, p.aliquotaIcms as aliquotaIcms" + " from Produto p left join p.ncm nc left join p.genero g left join p.cest c where  p.identificador = :idProduto");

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
	    // Each product built here costs one more query for its barcode.
	    r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
	    return r;
	}

	return null;
    }

    /**
     * Returns the barcode flagged with usarComoCodPrincTrib = 1, or null when there is none.
     * setMaxResults(1) keeps uniqueResult from failing when several barcodes carry the flag.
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
     * Collects units from the items of notes in the same model, period and situation filter as the
     * participants, then adds the product units of adjustments with a product. Duplicates
     * across both sources are not removed.
     */
    private List<Reg190> getUnidadeMedidasNotaTerceirosBolcoD100(List<RegD100> registrosD100, Date dataIn, Date dataFim, Empresa emp) {
	Session s = CoreBdUtil.getInstance().getSession();

	// The paths to the item's unit and to the product's unit are implicit inner joins, so items
	// lacking either are excluded. DISTINCT covers all six columns, so each distinct pair of units
	// is one row.
	Query q = s.createQuery("select distinct i.unidadeMedida.identificador as idUnidMedida,  i.unidadeMedida.sigla as sigla, i.unidadeMedida.descricao as descricao, i.produto.unidadeMedida.identificador as idUnidMedidaProd, i.produto.unidadeMedida.sigla as siglaProd, i.produto.unidadeMedida.descricao as descricaoProd from NotaFiscalTerceiros n  " + "inner join n.itemNotaTerceiros i where  (n.modeloDocFiscal.codigo=:cod1  " + "or n.modeloDocFiscal.codigo=:cod2 " + "or n.modeloDocFiscal.codigo=:cod3 " + "or n.modeloDocFiscal.codigo=:cod4 " + "or n.modeloDocFiscal.codigo=:cod5 " + "or n.modeloDocFiscal.codigo=:cod6 " + "or n.modeloDocFiscal.codigo=:cod7 " + "or n.modeloDocFiscal.codigo=:cod8 " + "or n.modeloDocFiscal.codigo=:cod9) and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 " + "or  n.situacaoDocumento.codigo = :codSitDoc2 " + "or n.situacaoDocumento.codigo = :codSitDoc3 " + "or n.situacaoDocumento.codigo = :codSitDoc4 " + "or n.situacaoDocumento.codigo = :codSitDoc5 )");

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
	q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

	List ret = q.list();

	List toRet = new ArrayList();
	for (Object o : ret) {
	    HashMap h = (HashMap) o;

	    Reg190 r = new Reg190();
	    Long idUnidMedItens = (Long) h.get("idUnidMedida");
	    r.setIdUnidMedida(((Long) h.get("idUnidMedida")));
	    r.setCodUnidMedida((String) h.get("sigla"));
	    r.setDescUnidMedida((String) h.get("descricao"));

	    toRet.add(r);

	    // The product's own unit is also listed when it differs from the item's unit
	    Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
	    // Objects.equals also handles null ids. For example, item unit 5 with product unit 7 adds
	    // two Reg190 records, while 5 with 5 adds one.
	    if (!Objects.equals(idUnidMedItens, idUnidMedProd)) {
		r = new Reg190();
		r.setIdUnidMedida(((Long) h.get("idUnidMedidaProd")));
		r.setCodUnidMedida((String) h.get("siglaProd"));
		r.setDescUnidMedida((String) h.get("descricaoProd"));
		toRet.add(r);
	    }
	}

	// Adjustment units are appended after all item units, walking the same nesting as the product
	// list.
	for (RegD100 r100 : registrosD100) {
	    if (r100.getLivrosFiscais() != null && !r100.getLivrosFiscais().isEmpty()) {
		for (RegD190 r190 : r100.getLivrosFiscais()) {
		    if (r190.getRegD195() != null && !r190.getRegD195().isEmpty()) {
			for (RegD195 r195 : r190.getRegD195()) {
			    if (r195.getAjustesLvFiscal() != null && !r195.getAjustesLvFiscal().isEmpty()) {
				for (RegD197 r197 : r195.getAjustesLvFiscal()) {
				    // Every adjustment with a product adds its unit, as the product list adds the product.
				    if (r197.getIdProduto() != null) {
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
     * Returns a Reg190 for the product's unit from the first row, or null when the product is not
     * found. The implicit join to unidadeMedida drops products that have no unit.
     */
    private Object getUnidMedidaAjustesFiscais(Long idProduto) {
	Session s = CoreBdUtil.getInstance().getSession();

	Query q = s.createQuery("select distinct     p.unidadeMedida.identificador           as idUnidMedida,     p.unidadeMedida.sigla                   as sigla,     p.unidadeMedida.descricao               as descricao from Produto p  where  p.identificador = :idProduto");

	q.setLong("idProduto", idProduto);

	q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

	List ret = q.list();

	for (Object o : ret) {
	    HashMap h = (HashMap) o;

	    Reg190 r = new Reg190();

	    r.setIdUnidMedida(((Long) h.get("idUnidMedida")));
	    r.setCodUnidMedida((String) h.get("sigla"));
	    r.setDescUnidMedida((String) h.get("descricao"));
	    return r;
	}

	return null;
    }

}
