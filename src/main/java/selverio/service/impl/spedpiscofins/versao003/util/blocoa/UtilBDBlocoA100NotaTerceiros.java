/*
 * Gathers, through Hibernate HQL queries, the Bloco A data for third-party invoices of one company
 * over a date range, and maps each result row into register objects. The public method first loads
 * the A100 note list; while it builds each note, three per-note queries fill its A110
 * observations, A111 processes and A170 items. Only when at least one note qualifies does it run
 * four period-wide queries for participants (150), products (200), accounts (500) and units (190).
 * Those four repeat the A100 note filter so the supporting lists describe the same notes. Each
 * query method takes its session from CoreBdUtil.getInstance() and neither begins a transaction
 * nor closes the session, so the caller owns its lifecycle.
 */
package selverio.service.impl.spedpiscofins.versao003.util.blocoa;

import selverio.model.vo.Empresa;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaTerceiros;
import selverio.model.vo.TokenObsIntFiscoNFTerceiros;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao006.model.Reg150;
import selverio.service.impl.spedpiscofins.versao003.model.Reg190;
import selverio.service.impl.spedpiscofins.versao003.model.Reg200;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.BlocoA;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA100;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA110;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA111;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA170;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds no fields, so every call queries afresh and one instance can serve several periods or
 * companies.
 */
public class UtilBDBlocoA100NotaTerceiros {

	/* Bloco A */
	@SuppressWarnings({ "unchecked","deprecation" })
	public BlocoA getBlocoA100NotasTerceiros(Date dataIn,Date dataFim,Empresa emp){
		BlocoA b = new BlocoA();
		b.setRegistrosA100(getNotasTerceirosBlocoA100(dataIn,dataFim,emp));
		// When no note qualifies, the block is returned with only its empty A100 list set and the
		// four summary queries are skipped; the other lists keep whatever BlocoA's constructor
		// leaves in them.
		if (b.getRegistrosA100()!=null && !b.getRegistrosA100().isEmpty()){
			// Participants, products, accounts and units are gathered for the whole period rather
			// than per note, each with DISTINCT, so a supplier or product used in many notes is
			// listed once.
			b.setParticipantes(getParticipantesNotasTerceirosBlocoA100(dataIn,dataFim,emp));
			b.setProdutos(getProdutosNotasTerceirosBlocoA100(dataIn,dataFim,emp));
			b.setPlanoContas(getPlanoContasNotaTerceirosBlocoA100(dataIn,dataFim,emp));
			b.setUnidMedidas(getUnidMedidasNotaTerceirosBlocoA100(dataIn,dataFim,emp));
		}
		return b;
	}
	
	/* BLOCO A100 */
	@SuppressWarnings({ "deprecation", "unchecked" })
	private List<RegA100> getNotasTerceirosBlocoA100(Date dataIn, Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Only notes with PIS or COFINS above zero are exported; a note with both at zero is left
		// out even when its model and situation match. The entry date, not the issue date, places
		// a note in the period.
		Query q=s.createQuery("select distinct n.identificador as identificador,0 as entSai, n.modeloDocFiscal.codigo as codModFiscal, "
				+ "n.unidadeFatFornecedor.pessoa.identificador as idPessoa, n.situacaoDocumento.codigo as sitDoc, n.serie as serie, n.numeroNota as numNota, "
				+ "n.dataEmissao as dataEmissao, n.dataEntrada as dataEntSai, n.valoresNfTerceiros.valorTotal as valorTotal, cp.tpCondicao as tpCond, "
				+ "n.valoresNfTerceiros.valorDesconto as valorDesconto, n.valoresNfTerceiros.valorPis as valorPis, n.valoresNfTerceiros.valorCofins as valorCofins, "
				+ "n.valoresNfTerceiros.valorCofinsST as valorCofinsST, n.valoresNfTerceiros.valorPisSt as valorPisST, n.valoresNfTerceiros.valorIss as valorIss "
				+ "from NotaFiscalTerceiros n  "
				+ "left join n.condicoesPagamento cp "
				+ "where (n.modeloDocFiscal.codigo=:cod1) and (n.situacaoDocumento.codigo = :codSitDoc1 or n.situacaoDocumento.codigo = :codSitDoc2) "
				+" and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and (n.valoresNfTerceiros.valorPis > 0 or n.valoresNfTerceiros.valorCofins > 0 )");
		// The model code '99' and situation codes '00' and '02' are hard-coded here and again in
		// each summary query; changing one copy without the others would make the 150, 200, 500
		// and 190 lists describe different notes than A100.
		q.setString("cod1", "99");
		// setDate binds a date-only value and BETWEEN includes both ends, so a note entered on
		// dataFim itself is still kept.
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		q.setEntity("empresa", emp);
		q.setString("codSitDoc1", "00");
		q.setString("codSitDoc2", "02");
		// AliasToEntityMapResultTransformer turns each row into a map keyed by the aliases in the
		// select, so the keys read below must match those aliases exactly, case included.
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for (Object o:ret){
			HashMap h=(HashMap) o;
			RegA100 r = new RegA100();
			r.setIdentificador((Long) h.get("identificador"));
			// Operation type 0 and emitter type 1 are fixed for every note, the same constant 0
			// the query selects as entSai.
			r.setTipoOperacao(0);
			r.setIndTipoEmitente(1);
			// numeroNota comes back as Integer and is widened to Long; a note without a number
			// fails here with a NullPointerException.
			Long nrNota=(Long) ((Integer)h.get("numNota")).longValue();
			r.setNumeroDoc(nrNota);
			r.setIdParticipante((Long) h.get("idPessoa"));
			r.setCodSituacaoDoc((String) h.get("sitDoc"));
			r.setDataEmissao((Date) h.get("dataEmissao"));
			r.setDataEntSaida((Date) h.get("dataEntSai"));
			// The left join reaches the note's single payment condition, so each note gives one row.
			if (((Short)h.get("tpCond")!=null)){
				r.setIndTipoPagamento(((Short)h.get("tpCond")).shortValue()); // De acordo com o tipo de condicao de pagamento
			}else{
				// A note with no payment condition gets indicator 9; with one, its tpCondicao
				// passes through unchanged, e.g. a stored 1 gives 1.
				r.setIndTipoPagamento(9);
			}
			r.setSerie((String) h.get("serie"));
			r.setValorCofins((Double) h.get("valorCofins"));
			r.setValorCofinsRetido((Double) h.get("valorCofinsST"));
			r.setValorDesconto((Double) h.get("valorDesconto"));
			r.setValorPis((Double) h.get("valorPis"));
			r.setValorPisRetido((Double) h.get("valorPisST"));
			r.setValorIss((Double) h.get("valorIss"));
			r.setValorDoc((Double) h.get("valorTotal"));
			// The document total also serves as both the PIS and COFINS base, with no discount
			// subtracted; e.g. a note totalling 1500.00 with 50.00 discount reports 1500.00 in all
			// three fields.
			r.setValorBcCofins((Double) h.get("valorTotal"));
			r.setValorBcPis((Double) h.get("valorTotal"));
			// Three more queries run for every note, each keyed by the identifier just set on r,
			// so 40 notes cost 1 + 40 × 3 = 121 queries before the summary ones.
			r.setObservacoes(this.getObservacoesNotaTerceirosBlocoA110(r.getIdentificador()));
			r.setProcReferenciados(this.getProcReferenciadosBlocoA111(r.getIdentificador()));
			r.setItensDocumento(this.getItensNotaTerceirosBlocoA170(r.getIdentificador()));
			toRet.add(r);
		}
		// Returns an empty list, never null, when no note matches.
		return toRet;
		
	}

	/* BLOCO 150 */
	@SuppressWarnings("unchecked")
	private List<Reg150> getParticipantesNotasTerceirosBlocoA100(Date dataIn, Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Reaches the supplier person through the note's billing unit; the inner joins and the
		// implicit joins along the address path drop persons lacking a unit, address or city. All
		// selected columns belong to p, so DISTINCT yields one row per person however many notes
		// they issued.
		Query q = s.createQuery("select distinct  p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro, "
				+ "p.endereco.complemento as complemento, p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, "
				+ "p.complemento.inscEst as inscEst, p.complemento.suframa as suframa, p.nome as nome, p.endereco.cidade.uf.pais.codIbge as codPais, "
				+ "p.endereco.cidade.uf.codIbge as codUf, p.endereco.cidade.codIbge as codCidade, p.endereco.cidade.uf.sigla as siglaUF,  p.complemento.inscricaoMunicipal as inscMun "
				+ "from NotaFiscalTerceiros n  "
				+ "inner join n.unidadeFatFornecedor u "
				+ "inner join u.pessoa p "
				+ "where (n.modeloDocFiscal.codigo=:cod1) "
				+ " and n.dataEntrada between :dataIn and :dataFim and "
				+ " (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 ) "
				+ " and n.empresa = :empresa and (n.valoresNfTerceiros.valorPis > 0 or n.valoresNfTerceiros.valorCofins > 0 )");
		q.setEntity("empresa",emp);
		q.setString("cod1", "99");
		q.setString("codSitDoc1", "00");
		q.setString("codSitDoc2", "02");
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List participantes = new ArrayList();
		for (Object o:ret){
			HashMap h= (HashMap) o;
			Reg150 r = new Reg150();
			r.setBairro((String) h.get("bairro"));
			r.setCnpj((String) h.get("cnpj"));
			r.setCodPais((String) h.get("codPais"));
			r.setCodigoMunicipio((String) h.get("codCidade"));
			r.setCodUf((String) h.get("codUf"));
			r.setComplemento((String) h.get("complemento"));
			// The single cnpj column fills both the CNPJ and the CPF field.
			r.setCpf((String) h.get("cnpj"));
			r.setEndereco((String) h.get("logradouro"));
			r.setIdPessoa((Long) h.get("idPessoa"));
			r.setInscricaoEstadual((String) h.get("inscEst"));
			r.setNomePessoa((String) h.get("nome"));
			r.setNumero((String) h.get("numero"));
			r.setSuframa((String) h.get("suframa"));
			participantes.add(r);
		}
		return participantes;
	}

	
	/* BLOCO A170 - COMPLEMENTO ITENS DOCUMENTO */
	@SuppressWarnings({ "unchecked"})
	private List<RegA170> getItensNotaTerceirosBlocoA170(Long idNota) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Items are read for one note in numeroItem order; the nature of the credit base and the
		// debit account use left joins, so items without them still appear with null codes.
		// BCGeral adds product, insurance, service, accessory expense and freight and subtracts
		// the discount, e.g. 100 + 0 + 0 + 5 + 10 − 15 = 100; one null term makes the whole sum
		// null.
		Query q=s.createQuery("select   p.produto.identificador as idProduto, "
				+ "p.numeroItem as numeroItem, "
				+ "p.produto.nome as nomeProduto, "
				+ "p.itemNotaLivroFiscal.valorTotal as valorTotal, "
				+ "p.valorDesconto as valorDesconto, "
				+ "nat.codigo as codNatBcCredito, "
				+ "p.incidenciaPisCofins.codigo as codIncidenciaPisCofins, "
				+ "(p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral, "
				+ " p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, p.itemNotaLivroFiscal.vrPis as vrPis, "
				+ "p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, p.itemNotaLivroFiscal.vrCofins as vrCofins, "
				+ "pDeb.codigo as planoContaDeb, p.naturezaOperacao.entradaSaida as natEntSaida "
				+ "from NotaFiscalTerceiros n "
				+ "inner join n.itemNotaTerceiros p "
				+ "left join p.naturezaBCCredito nat "
				+ "left join p.planoContaDeb pDeb "
				+ "where n.identificador  = :idNota "
				+ "order by p.numeroItem");
		q.setLong("idNota", idNota);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for (Object ob: ret){
			HashMap h= (HashMap) ob;
			RegA170 r = new RegA170();
			Long idProduto= (Long) h.get("idProduto");
			// The product identifier as text becomes the item code, the same value the product
			// list stores in Reg200.idProduto, which is what links each A170 item to its 200
			// entry.
			r.setCodigoItem(idProduto.toString());
			r.setNumeroItem((Integer) h.get("numeroItem"));
			r.setDescricaoComp((String) h.get("nomeProduto"));
			r.setValorItem((Double) h.get("valorTotal"));
			r.setValorDesconto((Double) h.get("valorDesconto"));
			r.setCodBCCredito((String) h.get("codNatBcCredito"));
			// One incidence code and one BCGeral base serve both PIS and COFINS.
			r.setCodIncidenciaPis((String) h.get("codIncidenciaPisCofins"));
			// doubleValue() unboxes, so a null base, rate or tax value throws a
			// NullPointerException here instead of passing null on.
			r.setValorBCPis(((Double) h.get("BCGeral")).doubleValue());
			r.setValorAliqPis(((Double) h.get("aliquotaPis")).doubleValue());
			r.setValorPis(((Double) h.get("vrPis")).doubleValue());
			r.setCodIncidenciaCofins((String) h.get("codIncidenciaPisCofins"));
			r.setValorBCCofins(((Double) h.get("BCGeral")).doubleValue());
			r.setValorAliqCofins(((Double) h.get("aliquotaCofins")).doubleValue());
			r.setValorCofins(((Double) h.get("vrCofins")).doubleValue());
			r.setCodContaAnalitica((String) h.get("planoContaDeb"));
			toRet.add(r);
		}
		// Empty when the note has no items.
		return toRet;
	}

	/* BLOCO 200 */
	@SuppressWarnings("unchecked")
	private List<Reg200> getProdutosNotasTerceirosBlocoA100(Date dataIn,
			Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		// NCM and genero are left joined so products lacking them still appear with null codes,
		// while the unit of measure and SPED item type are navigated paths that drop products
		// without them. The selected columns all describe the product, so DISTINCT yields one row
		// per product.
		Query q=s.createQuery("select distinct  i.produto.identificador as idProduto, i.produto.nome as nomeProduto, i.produto.unidadeMedida.sigla as unidadeMedida, "
				+ "i.produto.tipoIemSped.codigo as codTipoItemSped, nc.codigo as codNcm, g.codigo as codGenero, i.produto.aliquotaIcms as aliquotaIcms "
				+ "from NotaFiscalTerceiros n  "
				+ "inner join n.itemNotaTerceiros i "
				+ "left join i.produto.ncm nc "
				+ "left join i.produto.genero g "
				+ "where (n.modeloDocFiscal.codigo=:cod1) "
				+ " and n.dataEntrada between :dataIn and :dataFim and "
				+ " (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 ) "
				+ " and n.empresa = :empresa and (n.valoresNfTerceiros.valorPis > 0 or n.valoresNfTerceiros.valorCofins > 0 )");
		q.setEntity("empresa",emp);
		q.setString("cod1", "99");
		q.setString("codSitDoc1", "00");
		q.setString("codSitDoc2", "02");
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for (Object o:ret){
			HashMap h= (HashMap) o;
			Reg200 r = new Reg200();
			Long idProduto= (Long) h.get("idProduto");
			r.setIdProduto(idProduto.toString());
			// Every product is exported with item/service type 0.
			r.setTipoItemProdServ((short) 0);
			r.setDescricao((String) h.get("nomeProduto"));
			r.setUnidadeMedida((String) h.get("unidadeMedida"));
			r.setTipoItem((String) h.get("codTipoItemSped"));
			r.setCodNcm((String) h.get("codNcm"));
			r.setCodGenero((String) h.get("codGenero"));
			r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
			toRet.add(r);
		}
		return toRet;
	}

	/* BLOCO 500 */
	@SuppressWarnings({ "unchecked"})
	private List<Reg500> getPlanoContasNotaTerceirosBlocoA100(Date dataIn,Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		// planoContaDeb is reached by path navigation, which behaves as an inner join, so items
		// without a debit account or its nature drop out of this list.
		Query q=s.createQuery("select distinct  i.planoContaDeb.identificador as idPlanoDeb, i.planoContaDeb.dataCadastro as dataCadastroDeb, "
				+ "i.planoContaDeb.marca as marcaDeb, i.planoContaDeb.codigo as codContaDeb, i.planoContaDeb.descricao as descricaoContaDeb, i.planoContaDeb.naturezaOperacaoPC.codigo as natOpPC "
				+ "from NotaFiscalTerceiros n  "
				+ "inner join n.itemNotaTerceiros i "
				+ "where (n.modeloDocFiscal.codigo=:cod1) and n.dataEntrada between :dataIn and :dataFim and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2) "
				+ "and n.empresa = :empresa and (n.valoresNfTerceiros.valorPis > 0 or n.valoresNfTerceiros.valorCofins > 0 )");
		q.setEntity("empresa",emp);
		q.setString("cod1", "99");
		q.setString("codSitDoc1", "00");
		q.setString("codSitDoc2", "02");
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for (Object o: ret){
			HashMap h =(HashMap) o;
			Long idPlanoContaDeb=(Long) h.get("idPlanoDeb");
			// Rows whose debit account identifier is null or not positive are skipped, so the
			// account list can be shorter than the distinct rows returned.
			if (idPlanoContaDeb!=null
					&& idPlanoContaDeb>0){
				Reg500 r = new Reg500();
				r.setIdPlanoContas(idPlanoContaDeb);
				r.setDataInclusao((Date) h.get("dataCadastroDeb"));
				r.setDescricao((String) h.get("descricaoContaDeb"));
				r.setMarca((Integer) h.get("marcaDeb"));
				r.setCodigo((String) h.get("codContaDeb"));
				r.setCodNaturezaContaSped((String) h.get("natOpPC"));
				toRet.add(r);
			}
		}
		return toRet;
	}
	
	/* BLOCO 190 */
	@SuppressWarnings({ "unchecked"})
	private List<Reg190> getUnidMedidasNotaTerceirosBlocoA100(
			Date dataIn, Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Units come from each item's own unit of measure, whereas the product list reads the
		// product's unit; DISTINCT yields one row per unit.
		Query q=s.createQuery("select distinct i.unidadeMedida.identificador as idUnidMedida,  i.unidadeMedida.sigla as sigla, i.unidadeMedida.descricao as descricao "
				+ "from NotaFiscalTerceiros n  "
				+ "inner join n.itemNotaTerceiros i "
				+ "where (n.modeloDocFiscal.codigo=:cod1) and n.dataEntrada between :dataIn and :dataFim and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2) "
				+ "and n.empresa = :empresa and (n.valoresNfTerceiros.valorPis > 0 or n.valoresNfTerceiros.valorCofins > 0 )");
		q.setEntity("empresa",emp);
		q.setString("cod1", "99");
		q.setString("codSitDoc1", "00");
		q.setString("codSitDoc2", "02");
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for (Object o: ret){
			HashMap h =(HashMap) o;
			Reg190 r = new Reg190();
			r.setIdUnidMedida((Long) h.get("idUnidMedida"));
			r.setCodUnidMedida((String) h.get("sigla"));
			r.setDescUnidMedida((String) h.get("descricao"));
			toRet.add(r);
		}
		return toRet;
	}
	
	/* BLOCO A110 - OBSERVACOES DO LANCAMENTO FISCAL*/
	@SuppressWarnings({ "unchecked"})
	private List<RegA110> getObservacoesNotaTerceirosBlocoA110(Long idNota) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Selecting the observacoesIntFisco association yields one row per linked observation; a
		// note without any gives no rows from this query.
		String hql = "select n.observacoesIntFisco as obsIntFisco from NotaFiscalTerceiros n  "
					+ "where n.identificador  = :idNota";
		Query q = s.createQuery(hql);
		q.setLong("idNota",idNota);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet =  new ArrayList();
		// temp keeps the obsFaturamento identifiers already written and is shared by both loops,
		// so each billing observation appears at most once per note and the first loop wins;
		// contains compares the identifier values with equals.
		List temp =  new ArrayList();
		for (Object o:ret){
			HashMap h = (HashMap) o;
			ObservacaoIntFiscoNFTerceiros ob = (ObservacaoIntFiscoNFTerceiros) h.get("obsIntFisco");
			if (!temp.contains(ob.getObsFaturamento().getIdentificador())){
				String comp = "";
				// Tokens are joined as key, colon, value and a period, with no separator between
				// them, in the order getTokens yields; e.g. (Placa, ABC) and (Km, 10) give "Placa:
				// ABC.Km: 10.", and no tokens give an empty text.
				for (Object obj:ob.getTokens()){
					TokenObsIntFiscoNFTerceiros t=(TokenObsIntFiscoNFTerceiros) obj;
					comp = comp + t.getChave() + ": "+ t.getValor() + ".";
				}
				RegA110 r = new RegA110();
				r.setDescricao(ob.getObsFaturamento().getNome());
				r.setIdObservacao(ob.getObsFaturamento().getIdentificador());
				r.setTexto(comp);
				toRet.add(r);
				temp.add(ob.getObsFaturamento().getIdentificador());
			}
		}
		// The second pass reads the note's own observations; one whose billing observation was
		// already written by the first pass is skipped, so its conteudo gives way to the token
		// text.
		hql = "select n.observacaoNotaTerceiros as obsEstNota from NotaFiscalTerceiros n  "
				+ "where n.identificador  = :idNota";
		q = s.createQuery(hql);
		q.setLong("idNota",idNota);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		ret = q.list();
		for (Object o:ret){
			HashMap h = (HashMap) o;
			ObservacaoNotaTerceiros ob = (ObservacaoNotaTerceiros) h.get("obsEstNota");
			if (!temp.contains(ob.getObsFaturamento().getIdentificador())){
				RegA110 r = new RegA110();
				r.setDescricao(ob.getObsFaturamento().getNome());
				r.setIdObservacao(ob.getObsFaturamento().getIdentificador());
				r.setTexto(ob.getConteudo());
				toRet.add(r);
				temp.add(ob.getObsFaturamento().getIdentificador());
			}
		}
		// Observations from the first query come first in the list, followed by the note's own
		// ones.
		return toRet;
	}

	/* BLOCO A111 - PROCESSOS REFERENCIADOS */
	@SuppressWarnings({ "unchecked"})
	private List<RegA111> getProcReferenciadosBlocoA111(Long idNota) {
		Session s = CoreBdUtil.getInstance().getSession();
		// The inner join on processosReferenciados means a note without processes gets an empty
		// list, never null.
		String hql = "select p.nrProcesso as nrProcesso, p.tipoProcesso.codigo as codTipoProcesso from NotaFiscalTerceiros n  "
				+ "inner join n.processosReferenciados p "
				+ "where n.identificador  = :idNota";
		Query q = s.createQuery(hql);
		q.setLong("idNota",idNota);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for (Object ob:ret){
			HashMap h= (HashMap) ob;
			RegA111 r = new RegA111();
			r.setNumeroProcesso((String) h.get("nrProcesso"));
			// The process type code is read as Short and passed to the origin code unchanged.
			r.setCodOrigem((Short) h.get("codTipoProcesso"));
			toRet.add(r);
		}
		return toRet;
	}

}
