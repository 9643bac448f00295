/*
 * Builds the SPED Fiscal block D data for third-party transport documents (fiscal models 07, 08,
 * 8B, 09, 10, 11, 26, 27 and 57) entered by a company within a date range, using Hibernate HQL
 * queries on the shared session from CoreBdUtil. The public entry point first loads one RegD100
 * per note, then attaches to each note its fiscal book lines grouped into RegD190 with nested
 * RegD195/RegD197 adjustments. It then loads the suppliers as Reg150 participants and the products
 * referenced by those adjustments as Reg200. Product loading depends on the D190/D195/D197 tree
 * already built, so the steps must run in that order.
 */
package selverio.service.impl.spedfiscal.versao010.util.blocod;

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

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao010.model2.Reg150;
import selverio.service.impl.spedfiscal.versao010.model2.Reg200;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.RegD197;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoD100NotaTerceiros {	
	
	/**
	 * Participants and products are only queried when at least one D100 was found, so an empty
	 * period returns a BlocoD with just an empty D100 list. getLivrosFiscaisNotasTerceirosD100
	 * must run before getProdutosNotaTerceirosBlocoD100 because it fills the D197 product ids that
	 * the product step walks.
	 */
	public BlocoD getBlocoD100NotasTerceirosTransporte(Empresa emp, Date dataIn, Date dataFim) throws ExceptionDatabase{
		BlocoD b = new BlocoD();
		b.setRegistrosD100(this.getNotasFiscaisTerceirosTransporteD100(dataIn, dataFim, emp));
		if (b.getRegistrosD100()!=null && !b.getRegistrosD100().isEmpty()){
			this.getLivrosFiscaisNotasTerceirosD100(b.getRegistrosD100());
			b.setParticipantes(this.getParticipantesNotasTerceirosTransporteD100(dataIn, dataFim, emp));
			b.setProdutos(this.getProdutosNotaTerceirosBlocoD100(b.getRegistrosD100()));
		}
		 
		return b;
	}

	/**
	 * O resultado dessa funcao eh:
	 * List{registro_D100, registro_D100, ...}
	 * 
	 * Busca as notas de terceiros de transporte com data de entrada no periodo.
	 * 
	 * @param dataIn
	 * @param dataFim
	 * @param emp
	 * @return List<RegD100>
	 */
	private List getNotasFiscaisTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp){
		Session s = CoreBdUtil.getInstance().getSession();
		// The date filter uses HQL between, which includes both dataIn and dataFim. The model
		// codes are bound as strings, so "8B" and the leading-zero codes such as "07" match
		// exactly. tipoFrete and tipoCte are left joins, so notes without them still appear, with
		// null in those columns.
		Query q = s.createQuery(
						" select distinct n.identificador as identificador, n.modeloDocFiscal.codigo as codModFiscal, n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, n.situacaoDocumento.codigo as " +
						" sitDoc, n.serie as serie, n.numeroNota as numNota," +
						" n.chaveNFE as chaveNfe, n.dataEmissao as dataEmissao, n.dataEntrada as dataEntSai, tc.codigo as codigoTipoCte, n.valoresNfTerceiros.valorTotal as valorTotal, " +
						" n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico  as valorProdServ, tf.opcao as codTpFrete, n.valoresNfTerceiros.valorDesconto as vlrDesconto," +
						"  n.valoresNfTerceiros.valorIcmsTributado as bcIcms, n.valoresNfTerceiros.valorIcms as vlrIcms from NotaFiscalTerceiros n " +
						"	left join n.tipoFrete tf left join n.tipoCte tc  where " +
						" (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4 or n.modeloDocFiscal.codigo=:cod5 or"+
						"	n.modeloDocFiscal.codigo=:cod6 or n.modeloDocFiscal.codigo=:cod7 or n.modeloDocFiscal.codigo=:cod8 or n.modeloDocFiscal.codigo=:cod9) and"+
						" n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa");
		
		q.setString ("cod1", "07");
		q.setString("cod2", "08");
		q.setString("cod3", "8B");
		q.setString("cod4", "09");
		q.setString("cod5", "10");
		q.setString("cod6", "11");
		q.setString("cod7", "26");
		q.setString("cod8", "27");
		q.setString ("cod9", "57");	
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		q.setEntity("empresa", emp);
		
		// With this transformer each result row arrives as a map keyed by the select aliases,
		// which is why the loop reads fields with h.get("alias").
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for(Object o: ret){
			HashMap h = (HashMap) o;
			RegD100 r = new RegD100();
			
			// numeroNota comes back as Integer and is widened to long for the register. A null
			// number here would throw on unboxing.
			r.setNumeroDoc(((Integer) h.get("numNota")).longValue());
			System.out.println("Nr Nota Terceiros de Transporte: "+r.getNumeroDoc().toString());
			r.setChaveNfe((String) h.get("chaveNfe"));
			r.setIdParticipante((Long) h.get("idPessoa"));
			r.setCodModDocFiscal((String) h.get("codModFiscal"));
			r.setCodSituacaoDoc((String) h.get("sitDoc"));
			// The CT-e type is only set when present, and the Short is turned into its decimal
			// text, e.g. 0 becomes "0"; otherwise the field keeps its default.
			if ((Short) h.get("codigoTipoCte") != null){
			    r.setCodTipoCTe( ((Short) h.get("codigoTipoCte")).toString() );
			}
			r.setDataEmissao((java.util.Date) h.get("dataEmissao"));
			r.setDataEntSaida((java.util.Date) h.get("dataEntSai"));
			// A note with no joined freight type gets indicator 9 instead of null.
			if ((Short) h.get("codTpFrete") != null){
				r.setIndicadorTipoFrete((Short) h.get("codTpFrete"));
			}else{
				r.setIndicadorTipoFrete((short)9);
			}
			r.setSerie((String) h.get("serie"));
			r.setValorBCIcms((Double) h.get("bcIcms"));
			r.setValorDesconto((Double) h.get("vlrDesconto"));
			r.setValorDoc((Double)h.get("valorTotal"));
			r.setValorICMS((Double) h.get("vlrIcms"));
			r.setValorTotMercadorias((Double) h.get("valorProdServ"));
			r.setIdentificador((Long) h.get("identificador"));
		
			// Each note triggers two further queries, one for its observation and one for its
			// account plan, so the cost grows with the number of notes in the period.
			ObsFaturamento obs = this.getObservacoesNota(r.getIdentificador());
			r.setObsFaturamento(obs);			
			
			Long pc = this.getPlanoContaNota(r.getIdentificador());
			r.setPlanoConta(pc);
			
			toRet.add(r);
			
		}
		
			
		return toRet;
	}

	/**
	 * Left joins give one row per combination of state observation and internal-fiscal observation
	 * for the note. Rows are scanned in order. Within a row the state observation wins over the
	 * internal-fiscal one, and the first non-null found is returned. Null is returned when the
	 * note has neither or the id matches nothing.
	 */
	private ObsFaturamento getObservacoesNota(Long idNota) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(
				" select obs1 as obsEstNota, obs2 as obsIntFisco  from NotaFiscalTerceiros n left join n.observacaoNotaTerceiros as obsEstNota left join obsEstNota.obsFaturamento obs1 "
					   + " left join n.observacoesIntFisco as obsIntFisco "
					   + " left join obsIntFisco.obsFaturamento obs2 "
					   + " where n.identificador  = :idNota");
		
		q.setLong("idNota",  idNota);
		
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		 List ret = q.list();
		
		 for(Object o: ret){
				HashMap h = (HashMap) o;				
								
				ObsFaturamento obsEstNota =  (ObsFaturamento) h.get("obsEstNota");
				if (obsEstNota!=null){
					return obsEstNota;
				}else{
					ObsFaturamento obsIntFisco =  (ObsFaturamento) h.get("obsIntFisco");
					if (obsIntFisco!=null){
						return obsIntFisco;
					}
				}
				
		 }
		 
		return null;
	}

	/**
	 * Takes the account plan id of the note's fiscal book lines and returns the first non-null one
	 * in result order. The inner join means a note without book lines gives null.
	 */
	private Long getPlanoContaNota(Long idNota) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(				
					 " select lv.planoConta.identificador as idPlanoConta from NotaFiscalTerceiros n" +
					 " inner join n.livrosFiscais lv "+
					 " where n.identificador  = :idNota");
		
		q.setLong("idNota",  idNota);
		
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		 List ret = q.list();
		
		 for(Object o: ret){
				HashMap h = (HashMap) o;				
								
				Long pc =  (Long) h.get("idPlanoConta");
				if (pc!=null){
					return pc;
				}
		 }
		 
		return null;
	}
	
	
	/**
	 * Mutates each RegD100 in place, setting its fiscal book groups. The same session serves one
	 * query per note, and distinct keeps a book line from repeating when the join produces it more
	 * than once.
	 */
	private void getLivrosFiscaisNotasTerceirosD100(List<RegD100> registrosD100) {
		Iterator iterRegistrosD100 = registrosD100.iterator();
		Session s = CoreBdUtil.getInstance().getSession();
		while (iterRegistrosD100.hasNext()) {
			RegD100 regD100 = (RegD100) iterRegistrosD100.next();
			Long idNota = regD100.getIdentificador();
			
			Query q = s.createQuery("select distinct lv from NotaFiscalTerceiros n" 
					+ " inner join n.livrosFiscais lv " 
					+ " where n.identificador  = :idNota");
			q.setLong("idNota", idNota);
			List ret = q.list();
			regD100.setLivrosFiscais(this.getRegD190(ret));
		}
	}

	/**
	 * Groups fiscal book lines into D190 entries keyed by ICMS incidence, CFOP and ICMS rate,
	 * summing their values. For example, two lines with incidence "00", CFOP "1353", rate 12.0 and
	 * totals 100 and 50 yield one D190 with operation value 150. Lines differing in any key field
	 * start a new entry, kept in first-seen order.
	 */
	private List<RegD190> getRegD190(List ret) {
		List toRet = new ArrayList();
		for (Object ob : ret) {
			LivroFiscal h = (LivroFiscal) ob;
			RegD190 r = this.getRegD190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
			if (r == null) {
				r = new RegD190();
				// A fresh group gets an empty D195 list so that getRegD195 can append to it.
				r.setRegD195(new ArrayList<RegD195>());				
				toRet.add(r);
			}
			r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
			r.setCfop(h.getCfop().getCodigo());
			r.setAliquotaIcms(h.getAliquotaIcms());
			// Each amount is added to the running total already held by the group, so the group's
			// initial values act as the starting sum.
			r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
			r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
			r.setValorIcms(h.getValorIcms() + r.getValorIcms());
			r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());
			// Observations of every book line in the group are appended to the same list, so a
			// group built from two lines carries the D195 entries of both.
			r.setRegD195(getRegD195(r.getRegD195(), h.getObsLivroFiscal()));			
		}
		return toRet;
	}

	
	/**
	 * Appends one D195 per observation to the list passed in and returns that same list. Each
	 * observation's other-obligation entries become its D197 adjustments. A D197 product id is
	 * only set when the entry has a product, and that id later drives Reg200 loading.
	 */
	private List<RegD195> getRegD195(List<RegD195> regD195, List<ObservacaoLivroFiscal> obsLivroFiscal) {
		for(ObservacaoLivroFiscal os: obsLivroFiscal){
			RegD195 r = new RegD195();
			r.setIdObservacao(os.getObsFaturamento().getIdentificador());
			r.setTextoObs(os.getConteudo());
			List aux = new ArrayList();
			for (OutrasObrigLivroFiscal out: os.getOutrasObrigLivroFiscal()){
				RegD197 d197 = new RegD197();
				d197.setAliquotaIcms(out.getAliquotaIcms());
				d197.setCodTipoAjusteApIcms(out.getTipoAjusteIcmsDocFiscal().getCodigo());
				d197.setDescricaoComp(out.getDescricaoComp());
				if (out.getProduto()!=null){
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
	 * Linear search of the groups built so far. The rate is compared as an exact double, while
	 * incidence and CFOP are compared ignoring case. The stored rate and aliqIcms must be non-null
	 * for the unboxing comparison.
	 */
	private RegD190 getRegD190(String inc, String cfop, Double aliqIcms, List toRet) {
		for (Object o : toRet) {
			RegD190 r = (RegD190) o;
			if (r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue()) {
				if (r.getIncidenciaIcms().equalsIgnoreCase(inc)) {
					if (r.getCfop().equalsIgnoreCase(cfop)) {
						return r;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Busca os participantes (registro 0150) das notas de terceiros de transporte
	 * do periodo, considerando apenas as situacoes de documento 00, 01, 06, 07 e 08.
	 * 
	 * @param dataIn
	 * @param dataFim
	 * @param emp
	 * @return List<Reg150>
	 */

	List getParticipantesNotasTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp){

		
		// Unlike the D100 query, this one also keeps only notes whose document situation is 00,
		// 01, 06, 07 or 08. The supplier is reached through inner joins from the note's billing
		// unit to the supplier and its person record. distinct collapses repeated suppliers when
		// all selected columns match.
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("select distinct  p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro, p.endereco.complemento as complemento,"
	    + " p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, p.complemento.inscEst as inscEst, p.complemento.suframa as suframa,"
	    + " p.nome as nome, p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf, p.endereco.cidade.codIbge as codCidade "
	    + " from NotaFiscalTerceiros n "
	    + " inner join n.unidadeFatFornecedor u inner join u.fornecedor c inner join c.pessoa p where "
	    + " (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4 or n.modeloDocFiscal.codigo=:cod5 or"
	    + " n.modeloDocFiscal.codigo=:cod6 or n.modeloDocFiscal.codigo=:cod7 or n.modeloDocFiscal.codigo=:cod8 or n.modeloDocFiscal.codigo=:cod9) and"
	    + " n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or"
		+ " n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
		
		q.setString ("cod1", "07");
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
		
		for(Object o: ret){
			HashMap h = (HashMap) o;
			Reg150 r = new Reg150();
			r.setBairro((String) h.get("bairro"));
			r.setCnpj((String) h.get("cnpj"));
			r.setCodPais((String) h.get("codPais"));
			r.setCodUf((String) h.get("codUf"));
			r.setCodigoMunicipio((String) h.get("codCidade"));
			r.setComplemento((String) h.get("complemento"));
			// The CPF field is filled from the same cnpj column as the CNPJ field.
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
	 * #Registro 200
	 * Monta os produtos referenciados nos ajustes (D197) dos livros fiscais das notas:
	 *identificador
		Nome Produto
		Código de Barras Principal
		Unidade de Medida
		Tipo de item
		Código NCM
		Código de Gênero (Produto)
		Aliquota ICMS
	 */
	private List<Reg200> getProdutosNotaTerceirosBlocoD100(List<RegD100> registrosD100) throws ExceptionDatabase {		
		List toRet = new ArrayList();
		
		for (RegD100 r100: registrosD100){
			if (r100.getLivrosFiscais()!=null && !r100.getLivrosFiscais().isEmpty()){
				for (RegD190 r190: r100.getLivrosFiscais()){
					if (r190.getRegD195()!=null && !r190.getRegD195().isEmpty()){
						for (RegD195 r195: r190.getRegD195()){
							if (r195.getAjustesLvFiscal()!=null && !r195.getAjustesLvFiscal().isEmpty()){
								for (RegD197 r197: r195.getAjustesLvFiscal()){
									if (r197.getIdProduto()!=null){
										Reg200 obj = (Reg200) this.getProdutoAjustesFiscais(r197.getIdProduto());
										toRet.add(obj);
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
	 * Looks up one product by id with left joins, so a product without NCM or genre still returns
	 * a row with those codes null. Only the first row is used. It is returned as Object and cast
	 * to Reg200 by the caller. Null is returned when no product matches.
	 */
	private Object getProdutoAjustesFiscais(Long idProduto) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("select distinct  p.identificador as idProduto, p.nome as nomeProduto, p.unidadeMedida.sigla as unidadeMedida,"
			+" p.tipoIemSped.codigo as codTipoItemSped, nc.codigo as codNcm, g.codigo as codGenero, p.aliquotaIcms as aliquotaIcms"
			+" from Produto p left join p.ncm nc left join p.genero g  where "
			+" p.identificador = :idProduto"
		);
		q.setLong("idProduto", idProduto);
		
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		
		Iterator it = ret.iterator();
		while (it.hasNext()) {
			Object o = it.next();
			HashMap h = (HashMap) o;
			Reg200 r = new Reg200();
			r.setIdProduto((Long) h.get("idProduto"));
			r.setDescricao((String) h.get("nomeProduto"));
			r.setUnidadeMedida((String) h.get("unidadeMedida"));
			r.setTipoItem((String) h.get("codTipoItemSped"));
			r.setCodNcm((String) h.get("codNcm"));
			r.setCodGenero((String) h.get("codGenero"));
			r.setAliquotaIcms((Double) h.get("aliquotaIcms"));			
			// The barcode costs one more query per product.
			r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));			
			return r;
		}
		return null;
		

	}

	/**
	 * Returns the barcode flagged with value 1 as the main tax code for the product.
	 * setMaxResults(1) keeps uniqueResult from failing when more than one barcode carries the
	 * flag. Null is returned when none does.
	 */
	private String getCodigoBarrasProduto(Long idProduto) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
		q.setLong("idProd", idProduto);
		q.setShort("sim", (short)1);
		q.setMaxResults(1);
		return (String) q.uniqueResult();
	}

}
