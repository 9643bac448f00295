/*
 * Builds a Bloco A structure for third-party service notes (NotaFiscalTerceiros) by running HQL
 * queries on the session from CoreBdUtil. The public entry method first loads the A100 notes, and
 * each note is filled with its A110 observations, A111 processes and A170 items through per-note
 * queries. Only when at least one note qualifies does it run four period-wide queries for the
 * participant, product, account and unit records that those notes refer to. All period queries
 * share one filter: service model flag 1, situation code "00" or "02", entry date in range,
 * company CNPJ, and a PIS or COFINS note total above zero. The utilizaCodAux field is shared
 * state, set by the entry method and read later by the item and product mappings.
 */
package selverio.service.impl.spedpiscofins.versao006.util.blocoa;

import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaTerceiros;
import selverio.model.vo.TokenObsIntFiscoNFTerceiros;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao006.model.Reg150;
import selverio.service.impl.spedpiscofins.versao006.model.Reg190;
import selverio.service.impl.spedpiscofins.versao006.model.Reg200;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao006.model.blocoa.BlocoA;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA100;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA110;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA111;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA170;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDBlocoA100NotaTerceiros {
	
	/**
	 * Instance state that each call to the entry method overwrites. When true, a product's
	 * non-empty auxiliary code replaces its numeric id as the item code in both A170 and 200
	 * records.
	 */
	private Boolean utilizaCodAux = false;
	
	/**
	 * The flag should be non-null, because it is unboxed in the item and product mappings whenever
	 * rows exist.
	 */
	public BlocoA getBlocoA100NotasTerceiros(Date dataIn, Date dataFim, String cnpjEmpresa, Boolean utilizaCodAux) {		
		this.utilizaCodAux = utilizaCodAux;
		BlocoA b = new BlocoA();
		b.setRegistrosA100(getNotasTerceirosBlocoA100(dataIn, dataFim, cnpjEmpresa));		
		// With no qualifying notes, the four period queries are skipped and this method leaves
		// those lists unset on the returned block.
		if (b.getRegistrosA100() != null && !b.getRegistrosA100().isEmpty()) {
			b.setParticipantes(getParticipantesNotasTerceirosBlocoA100(dataIn, dataFim, cnpjEmpresa));
			b.setProdutos(getProdutosNotasTerceirosBlocoA100(dataIn, dataFim, cnpjEmpresa));
			b.setPlanoContas(getPlanoContasNotaTerceirosBlocoA100(dataIn, dataFim, cnpjEmpresa));
			b.setUnidMedidas(getUnidMedidasNotaTerceirosBlocoA100(dataIn, dataFim, cnpjEmpresa));
		}
		return b;
	}
	
	/**
	 * Each result row becomes one RegA100 with operation type 0 and emitter type 1. Three more
	 * queries then run for each note, so N notes cost 3N extra round trips.
	 */
	private List<RegA100> getNotasTerceirosBlocoA100(Date dataIn, Date dataFim, String cnpjEmpresa){
		Session s = CoreBdUtil.getInstance().getSession();
		// The left join reaches the note's single payment condition, so each note gives one row.
		Query q = s.createQuery(" select distinct n.identificador as identificador,  "
				+ "0 as entSai, "
				+ "n.modeloDocFiscal.codigo as codModFiscal, "
				+ "n.unidadeFatFornecedor.pessoa.identificador as idPessoa, "
				+ "n.situacaoDocumento.codigo as sitDoc,"
				+ "n.serie as serie, "
				+ "n.numeroNota as numNota, "
				+ "n.dataEmissao as dataEmissao, "
				+ "n.dataEntrada as dataEntSai, "
				+ "n.valoresNfTerceiros.valorTotal as valorTotal, "
				+ "cp.tpCondicao as tpCond, "
				+ "n.valoresNfTerceiros.valorDesconto as valorDesconto, "
				+ "n.valoresNfTerceiros.valorPis as valorPis, "
				+ "n.valoresNfTerceiros.valorCofins as valorCofins, "
				+ "n.valoresNfTerceiros.valorCofinsST as valorCofinsST, "
				+ "n.valoresNfTerceiros.valorPisSt as valorPisST, "
				+ "n.valoresNfTerceiros.valorIss as valorIss, " 
				+ "n.chaveNFE as chaveNFe from NotaFiscalTerceiros n "
				+ " left join n.condicoesPagamento cp "
				+ "where (n.modeloDocFiscal.modeloServico = :sim) and (n.situacaoDocumento.codigo = :codSitDoc1 or n.situacaoDocumento.codigo = :codSitDoc2) "
				+ " and n.dataEntrada between :dataIn and :dataFim "
				+ "and n.empresa.pessoa.complemento.cnpj = :cnpjEmpresa and (n.valoresNfTerceiros.valorPis > 0 or n.valoresNfTerceiros.valorCofins > 0 )"
				);
		// The five filter parameters here are bound the same way in every period query below, so
		// any change to the filter must be made in all five queries to keep the records consistent
		// with each other.
		q.setShort("sim", (short) 1);												
		// Query.setDate binds with Hibernate's DATE type, and BETWEEN includes both bounds, so
		// notes entered on dataIn and on dataFim both qualify.
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);		
		q.setString("cnpjEmpresa", cnpjEmpresa);
		q.setString("codSitDoc1", "00");
		q.setString("codSitDoc2", "02");
		
		// Each row becomes a map keyed by the "as" aliases, so every key read below must match its
		// alias exactly, including case.
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List<RegA100> toRet = new ArrayList<RegA100>();
		for (Object o: ret){
			HashMap h = (HashMap) o;
			RegA100 r = new RegA100();
			
			r.setIdentificador( (Long) h.get("identificador") );
			r.setTipoOperacao(0);
			r.setIndTipoEmitente(1);//1 - terceirizado
			// numeroNota is read as an Integer and unboxed, so a note with no number would throw
			// here instead of being skipped.
			Integer nrNota = (Integer) h.get("numNota");
			r.setNumeroDoc(nrNota.longValue());
			r.setIdParticipante( (Long)h.get("idPessoa"));
			r.setCodSituacaoDoc((String) h.get("sitDoc"));
			r.setDataEmissao( (Date) h.get("dataEmissao"));
			r.setDataEntSaida( (Date) h.get("dataEntSai"));
			
			// A null tpCond means the left join found no payment condition, and then 9 is used. A
			// note whose condition type is 1 gets 1; a note with no condition gets 9.
			if ( (Short) h.get("tpCond") != null){
				r.setIndTipoPagamento( ((Short)h.get("tpCond")).shortValue() );
			} else {
				r.setIndTipoPagamento( (short) 9 );
			}
			
			r.setChaveNFe((String) h.get("chaveNFe"));
			r.setSerie((String) h.get("serie"));
			r.setValorCofins( (Double) h.get("valorCofins"));
			r.setValorCofinsRetido( (Double) h.get("valorCofinsST"));
			r.setValorDesconto((Double) h.get("valorDesconto"));
			r.setValorPis((Double) h.get("valorPis"));
			r.setValorPisRetido( (Double) h.get("valorPisST"));
			r.setValorIss( (Double) h.get("valorIss"));
			// The note total is used as the document value and as both contribution bases, with no
			// discount subtracted. A total of 1000.00 with a 50.00 discount still gives 1000.00
			// for all three.
			r.setValorDoc((Double) h.get("valorTotal"));
			r.setValorBcCofins((Double) h.get("valorTotal"));
			r.setValorBcPis((Double) h.get("valorTotal"));
			
			// These child lists are loaded one note at a time, using the identifier already set on
			// r.
			r.setObservacoes( this.getObservacoesNotaTerceirosBlocoA110(r.getIdentificador()) );
			r.setProcReferenciados( this.getProcReferenciadosBlocoA111(r.getIdentificador()) );
			r.setItensDocumento( this.getItensNotaTerceirosBlocoA170(r.getIdentificador()) );
			
			toRet.add(r);
		}
		return toRet;		
	}
	
	/**
	 * Gives one record per distinct supplier person found on the filtered notes, reached through
	 * each note's billing unit.
	 */
	private List<Reg150> getParticipantesNotasTerceirosBlocoA100(Date dataIn, Date dataFim, String cnpjEmpresa){
		Session s = CoreBdUtil.getInstance().getSession();
		// Path expressions such as p.endereco.cidade.uf.pais become implicit inner joins, so a
		// person lacking an address, city, state or country is left out of the result.
		Query q = s.createQuery(  "select distinct  "
				+ "p.identificador as idPessoa, "
				+ "p.endereco.numero as numero,  "
				+ "p.endereco.logradouro as logradouro,"
				+ "p.endereco.complemento as complemento, "
				+ "p.endereco.bairro as bairro,"
				+ "p.complemento.cnpj as cnpj, "
				+ "p.complemento.inscEst as inscEst, "
				+ "p.complemento.suframa as suframa, "
				+ "p.nome as nome, "
				+ "p.endereco.cidade.uf.pais.codIbge as codPais, "
				+ "p.endereco.cidade.uf.codIbge as codUf, "
				+ "p.endereco.cidade.codIbge as codCidade, "
				+ "p.endereco.cidade.uf.sigla as siglaUF, "
				+ " p.complemento.inscricaoMunicipal as inscMun from NotaFiscalTerceiros n "
				+ " inner join n.unidadeFatFornecedor u "				
				+ "inner join u.pessoa p where (n.modeloDocFiscal.modeloServico = :sim) "				
				+ " and n.dataEntrada between :dataIn and :dataFim and (n.situacaoDocumento.codigo = :codSitDoc1 or "
				+ " n.situacaoDocumento.codigo = :codSitDoc2 ) and n.empresa.pessoa.complemento.cnpj = :cnpjEmpresa and (n.valoresNfTerceiros.valorPis > 0 or n.valoresNfTerceiros.valorCofins > 0 )");
		q.setString("cnpjEmpresa", cnpjEmpresa);
		q.setShort("sim", (short) 1);		
		q.setString("codSitDoc1", "00");
		q.setString("codSitDoc2", "02");
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);		
		List ret = q.list();
		List<Reg150> participantes = new ArrayList<Reg150>();
		for (Object o: ret){						
			HashMap h = (HashMap) o;
			Reg150 r = new Reg150();
			r.setBairro( (String) h.get("bairro"));	
			r.setCnpj( (String) h.get("cnpj"));
			r.setCodPais( (String) h.get("codPais"));
			r.setCodigoMunicipio( (String) h.get("codCidade"));
			r.setCodUf( (String) h.get("codUf"));
			r.setComplemento( (String) h.get("complemento"));
			// The same complemento.cnpj column fills both the CNPJ and the CPF fields.
			r.setCpf( (String) h.get("cnpj"));
			r.setEndereco( (String) h.get("logradouro"));
			r.setIdPessoa( (Long) h.get("idPessoa"));
			r.setInscricaoEstadual( (String) h.get("inscEst"));
			r.setNomePessoa( (String) h.get("nome"));
			r.setNumero( (String) h.get("numero"));
			r.setSuframa( (String) h.get("suframa"));	
			participantes.add(r);			
		}
		return participantes;
	}
	
	/**
	 * Returns the items of one note sorted by item number. The left joins keep items that have no
	 * credit-base nature or no debit account, with null codes. The paths through produto,
	 * itemNotaLivroFiscal, incidenciaPisCofins and naturezaOperacao are implicit inner joins, so
	 * items missing any of those are dropped.
	 */
	private List<RegA170> getItensNotaTerceirosBlocoA170(Long idNota){
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(  "select   p.produto.identificador as idProduto, "
				+ "p.produto.codigoAuxiliar as codAux, "
				+ "p.numeroItem as numeroItem, "
				+ "p.produto.nome as nomeProduto, "
				+ "p.itemNotaLivroFiscal.valorTotal as valorTotal, "
				+ "p.valorDesconto as valorDesconto, "
				+ "nat.codigo as codNatBcCredito, "  //verificar se calcula aqui
				+ "p.incidenciaPisCofins.codigo as codIncidenciaPisCofins, "  // ver se deixar manual
				+ "(p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral, "
				+ " p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, "
				+ "(p.itemNotaLivroFiscal.vrPis) as vrPis, "
				+ "p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, "
				+ "(p.itemNotaLivroFiscal.vrCofins) as vrCofins, "
				+ "pDeb.codigo as planoContaDeb, "
				+ "p.naturezaOperacao.entradaSaida as natEntSaida from NotaFiscalTerceiros n "
				+ " inner join n.itemNotaTerceiros p "
				+ " left join p.naturezaBCCredito nat "
				+ " left join p.planoContaDeb pDeb "
				+ "where n.identificador  = :idNota order by p.numeroItem");
		q.setLong("idNota", idNota);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List<RegA170> toRet = new ArrayList<RegA170>();
		for (Object ob: ret){
			HashMap h = (HashMap) ob;
			RegA170 r = new RegA170();
			Long idProduto = (Long) h.get("idProduto");
			// The product id string is the default code. It is replaced only when the flag is on
			// and codAux is non-empty, which is the same rule the product records use, so the A170
			// codes match the 200 codes.
			r.setCodigoItem(idProduto.toString());
			String codAux = (String) h.get("codAux");
			if (utilizaCodAux && (codAux != null && !codAux.isEmpty())){
				r.setCodigoItem(codAux);
			}
			r.setNumeroItem((Integer) h.get("numeroItem"));
			r.setDescricaoComp((String) h.get("nomeProduto"));
			r.setValorItem((Double) h.get("valorTotal"));
			r.setValorDesconto((Double) h.get("valorDesconto"));
			r.setCodBCCredito((String) h.get("codNatBcCredito"));			
			// One incidence code and one base, BCGeral, feed both the PIS and the COFINS fields.
			// Only the rate and the value differ between them.
			r.setCodIncidenciaPis( (String) h.get("codIncidenciaPisCofins"));
			r.setValorBCPis( (Double) h.get("BCGeral"));
			r.setValorAliqPis( (Double) h.get("aliquotaPis"));
			r.setValorPis( (Double) h.get("vrPis") );
			r.setCodIncidenciaCofins( (String) h.get("codIncidenciaPisCofins"));
			r.setValorBCCofins( (Double) h.get("BCGeral"));
			r.setValorAliqCofins( (Double) h.get("aliquotaCofins"));
			r.setValorCofins( (Double) h.get("vrCofins")); 
			r.setCodContaAnalitica( (String) h.get("planoContaDeb") );
					
			toRet.add(r);
		}
		return toRet;
	}
	
	/**
	 * Returns one row per distinct product on the items of the filtered notes. The left joins keep
	 * products with no NCM, genre or exception rule, with null codes. The implicit joins through
	 * unidadeMedida and tipoIemSped drop products lacking either of them.
	 */
	private List<Reg200> getProdutosNotasTerceirosBlocoA100(Date dataIn, Date dataFim, String cnpjEmpresa){
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(  "select distinct  i.produto.identificador as idProduto, i.produto.codigoAuxiliar as codAux, i.produto.nome as nomeProduto, "
				+ "i.produto.unidadeMedida.sigla as unidadeMedida, "
				+ "i.produto.tipoIemSped.codigo as codTipoItemSped, "
				+ "nc.codigo as codNcm, "
				+ "g.codigo as codGenero, "
				+ "i.produto.aliquotaIcms as aliquotaIcms, "
				+ "r.codigo as codEx from NotaFiscalTerceiros n "
				+ " inner join n.itemNotaTerceiros i "
				+ " left join i.produto.ncm nc"
				+ " left join i.produto.genero g"
				+ " left join i.produto.regraExcecaoNCM r"
				+ " where (n.modeloDocFiscal.modeloServico = :sim)"
				+ " and n.dataEntrada between :dataIn and :dataFim and (n.situacaoDocumento.codigo = :codSitDoc1 or" 
				+ " n.situacaoDocumento.codigo = :codSitDoc2 ) and n.empresa.pessoa.complemento.cnpj = :cnpjEmpresa and (n.valoresNfTerceiros.valorPis > 0 or n.valoresNfTerceiros.valorCofins > 0 )");
		q.setString("cnpjEmpresa", cnpjEmpresa);
		q.setShort("sim", (short) 1);		
		q.setString("codSitDoc1", "00");
		q.setString("codSitDoc2", "02");
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List<Reg200> toRet = new ArrayList<Reg200>();
		for (Object o : ret){
			HashMap h = (HashMap) o;
			Reg200 r = new Reg200();
			Long idProduto = (Long) h.get("idProduto");
			// Identificador always holds the numeric product id, while IdCodAuxProduto follows the
			// same auxiliary-code rule as A170 items. Product 42 with codAux "P-10" and the flag
			// on gets identifier "42" and code "P-10".
			r.setIdCodAuxProduto(idProduto.toString());
			r.setIdentificador(idProduto.toString());
			String codAux = (String) h.get("codAux");
			if (utilizaCodAux && (codAux != null && !codAux.isEmpty())){
				r.setIdCodAuxProduto(codAux);
			}			
			r.setTipoItemProdServ((short)0); 
			r.setDescricao((String) h.get("nomeProduto"));
			r.setUnidadeMedida( (String) h.get("unidadeMedida"));
			r.setTipoItem((String) h.get("codTipoItemSped"));
			r.setCodNcm((String) h.get("codNcm"));
			r.setCodGenero((String) h.get("codGenero"));
			r.setCodEx((String) h.get("codEx"));
			r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
									
			toRet.add(r);			
		}
		return toRet;
	}
	
	/**
	 * The nature is left-joined from the debit account, so debit accounts lacking a nature are
	 * still listed, with a null nature code.
	 */
	private List<Reg500> getPlanoContasNotaTerceirosBlocoA100(Date dataIn, Date dataFim, String cnpjEmpresa){
		Session s = CoreBdUtil.getInstance().getSession();
		// The inner join on planoContaDeb drops items that have no debit account. DISTINCT then
		// collapses accounts shared by many items into one row each.
		Query q = s.createQuery(  "select distinct  i.planoContaDeb.identificador as idPlanoDeb, "
				+ "i.planoContaDeb.dataCadastro as dataCadastroDeb, "
				+ "i.planoContaDeb.marca as marcaDeb, "
				+ " i.planoContaDeb.codigo as codContaDeb, "
				+ "i.planoContaDeb.descricao as descricaoContaDeb, "
				+ "natPC.codigo as natOpPC "
				+ "from NotaFiscalTerceiros n " 
				+ " inner join n.itemNotaTerceiros i "				
				+ " inner join i.planoContaDeb pDeb left join pDeb.naturezaOperacaoPC natPC "
				+ "where (n.modeloDocFiscal.modeloServico = :sim) "				
				+ "and n.dataEntrada between :dataIn and :dataFim and (n.situacaoDocumento.codigo = :codSitDoc1 or  "
				+ "n.situacaoDocumento.codigo = :codSitDoc2) and n.empresa.pessoa.complemento.cnpj = :cnpjEmpresa and (n.valoresNfTerceiros.valorPis > 0 or n.valoresNfTerceiros.valorCofins > 0 )");		
		q.setString("cnpjEmpresa", cnpjEmpresa);
		q.setShort("sim", (short) 1);		
		q.setString("codSitDoc1", "00");
		q.setString("codSitDoc2", "02");
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List<Reg500> toRet = new ArrayList<Reg500>();
		for (Object o : ret){
			HashMap h = (HashMap) o;
			Long idPlanoContaDeb = (Long) h.get("idPlanoDeb");
			// Only rows with a positive account id become records. Any other row is skipped
			// without error.
			if (idPlanoContaDeb != null && idPlanoContaDeb > 0){
				Reg500 r = new Reg500();
				r.setIdPlanoContas(idPlanoContaDeb);
				r.setDataInclusao( (Date) h.get("dataCadastroDeb"));
				r.setDescricao( (String) h.get("descricaoContaDeb"));
				r.setMarca( (Integer) h.get("marcaDeb"));
				r.setCodigo( (String) h.get("codContaDeb"));
				r.setCodNaturezaContaSped( (String) h.get("natOpPC"));									
				toRet.add(r);			
			}
		}		
		return toRet;
	}
	
	/**
	 * One record per distinct unit of measure of a product on an item of the filtered notes.
	 */
	private List<Reg190> getUnidMedidasNotaTerceirosBlocoA100(Date dataIn, Date dataFim, String cnpjEmpresa) {
		Session s = CoreBdUtil.getInstance().getSession();
		// The path i.produto.unidadeMedida is an implicit inner join, so items whose product has
		// no unit contribute nothing to this list.
		Query q = s.createQuery(
				"select distinct i.produto.unidadeMedida.identificador as idUnidMedida,  "
				+ "i.produto.unidadeMedida.sigla as sigla, "
				+ "i.produto.unidadeMedida.descricao as descricao from NotaFiscalTerceiros n "
				+ " inner join n.itemNotaTerceiros i "
				+ "where (n.modeloDocFiscal.modeloServico = :sim) and "
				+ "n.dataEntrada between :dataIn and :dataFim and (n.situacaoDocumento.codigo = :codSitDoc1 or  "
				+ "n.situacaoDocumento.codigo = :codSitDoc2) and n.empresa.pessoa.complemento.cnpj = :cnpjEmpresa and (n.valoresNfTerceiros.valorPis > 0 or n.valoresNfTerceiros.valorCofins > 0 )");
		q.setString("cnpjEmpresa", cnpjEmpresa);
		q.setShort("sim", (short) 1);		
		q.setString("codSitDoc1", "00");
		q.setString("codSitDoc2", "02");
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List<Reg190> toRet = new ArrayList<Reg190>();
		for(Object o : ret){
			HashMap h = (HashMap) o;
			Reg190 r = new Reg190();
			r.setIdUnidMedida( (Long) h.get("idUnidMedida"));
			r.setCodUnidMedida( (String) h.get("sigla"));
			r.setDescUnidMedida( (String) h.get("descricao"));
			toRet.add(r);
		}
		return toRet;
	}	
	
	/**
	 * Merges two observation sources for one note into A110 records. The temp list holds the
	 * obsFaturamento identifiers already emitted, so each identifier appears once, and on overlap
	 * the fiscal-interest entry from the first query takes precedence over the note's own
	 * observation.
	 */
	private List<RegA110> getObservacoesNotaTerceirosBlocoA110(Long idNota){
		Session s = CoreBdUtil.getInstance().getSession();
		String hql = "select n.observacoesIntFisco as obsIntFisco from NotaFiscalTerceiros n "
				+ " where n.identificador  = :idNota";
		Query q = s.createQuery(hql);
		q.setLong("idNota", idNota);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List<RegA110> toRet = new ArrayList<RegA110>();
		List temp = new ArrayList();
		for (Object o : ret){
			HashMap h = (HashMap) o;
			// Each row carries one observation object. Both it and its obsFaturamento must be
			// non-null, or the dereference below throws.
			ObservacaoIntFiscoNFTerceiros ob = (ObservacaoIntFiscoNFTerceiros) h.get("obsIntFisco");
			if (!temp.contains(ob.getObsFaturamento().getIdentificador() )){
				String comp = "";
				// The text joins each token as "key: value." with nothing between tokens. Tokens
				// (A,1) and (B,2) give "A: 1.B: 2.", and an observation with no tokens gives an
				// empty text.
				for (Object obj : ob.getTokens()){
					TokenObsIntFiscoNFTerceiros t = (TokenObsIntFiscoNFTerceiros) obj;
					comp += t.getChave() + ": " + t.getValor() + ".";
				}
				RegA110 r = new RegA110();
				r.setDescricao(ob.getObsFaturamento().getNome());
				r.setIdObservacao( ob.getObsFaturamento().getIdentificador() );	
				r.setTexto(comp);				
				toRet.add(r);
				temp.add( ob.getObsFaturamento().getIdentificador() );
			}
		}
		// The query variables are reused for the second source, while toRet and temp carry over so
		// that the duplicate check spans both sources.
		hql = "select n.observacaoNotaTerceiros as obsEstNota from NotaFiscalTerceiros n "
				+ " where n.identificador  = :idNota";
		q = s.createQuery(hql);
		q.setLong("idNota", idNota);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		ret = q.list();
		for (Object o : ret){
			HashMap h = (HashMap) o;
			ObservacaoNotaTerceiros ob = (ObservacaoNotaTerceiros) h.get("obsEstNota");
			if (!temp.contains(ob.getObsFaturamento().getIdentificador() )){
				RegA110 r = new RegA110();
				r.setDescricao(ob.getObsFaturamento().getNome());
				r.setIdObservacao( ob.getObsFaturamento().getIdentificador() );	
				// These records take their text straight from getConteudo instead of being built
				// from tokens.
				r.setTexto(ob.getConteudo());				
				toRet.add(r);
				temp.add( ob.getObsFaturamento().getIdentificador() );
			}
		}
		return toRet;		
	}
	
	/**
	 * Because of the inner join, a note with no referenced processes yields an empty list. Each
	 * process gives one A111 with its number and the origin code read as a Short.
	 */
	private List<RegA111> getProcReferenciadosBlocoA111(Long idNota){
		Session s = CoreBdUtil.getInstance().getSession();
		String hql = 
				"select p.nrProcesso as nrProcesso, p.tipoProcesso.codigo as codTipoProcesso "
				+ "from NotaFiscalTerceiros n "
				+ " inner join n.processosReferenciados p "
				+ " where n.identificador  = :idNota";
		Query q = s.createQuery(hql);
		q.setLong("idNota", idNota);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List<RegA111> toRet = new ArrayList<RegA111>();
		for(Object ob : ret){
			HashMap h = (HashMap) ob;
			RegA111 r = new RegA111();
			r.setNumeroProcesso( (String) h.get("nrProcesso") );
			r.setCodOrigem( (Short) h.get("codTipoProcesso") );
			toRet.add(r);
		}
		return toRet;
	}
}
