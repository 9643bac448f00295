/*
 * Builds an SPED D block for one company's third-party transport invoices whose entry date falls
 * in the given range, reading everything through Hibernate queries on the shared core session. The
 * public entry point first loads the D100 headers, then replaces each header's fiscal books with
 * grouped D190 records that carry D195 observations and D197 adjustments. It then fills the
 * block's participant (Reg150), product (Reg200) and unit (Reg190) lists. The product and unit
 * steps walk that D190/D195/D197 tree, so they must run after the books are attached. The
 * utilizaCodAux field is set on every public call and decides which product code the D197 and
 * Reg200 builders emit.
 */
package selverio.service.impl.spedfiscal.versao017.util.blocod;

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

@SuppressWarnings({"rawtypes", "unused"})
public class UtilBDSpedFiscalBlocoD100NotaTerceiros {
	
	// Set again by each call to getBlocoD100NotasTerceirosTransporte. It is read only while
	// building D197 adjustments and Reg200 products, so both use the same rule when choosing a
	// product code.
	Boolean utilizaCodAux = false;
	
	// Entry point that returns the assembled block. When no header matches, the block holds only
	// an empty D100 list and its participant, product and unit lists are left unset.
	@SuppressWarnings("unchecked")
	public BlocoD getBlocoD100NotasTerceirosTransporte(Empresa emp, Date dataIn, Date dataFim, Boolean utilizaCodAux) throws ExceptionDatabase {
		// Stored before any query runs because getRegD195 and getProdutoAjustesFiscais read the
		// field rather than taking it as a parameter.
		this.utilizaCodAux = utilizaCodAux;
		BlocoD b = new BlocoD();
		b.setRegistrosD100(this.getNotasFiscaisTerceirosTransporteD100(dataIn, dataFim, emp));
		
		if(b.getRegistrosD100() != null && !b.getRegistrosD100().isEmpty()){
			// Mutates each RegD100 in place. It has to come before the product and unit steps,
			// which find the adjustment products only through the D190 records attached here.
			this.getLivrosFiscaisNotasTerceirosD100(b.getRegistrosD100());
			// Participants come from a separate query over the same period, not from the loaded
			// headers. That query also filters on document situation, which the header query does
			// not.
			b.setParticipantes(this.getParticipantesNotasTerceirosTransporteD100(dataIn, dataFim, emp));
			b.setProdutos(this.getProdutosNotaTerceirosBlocoD100(b.getRegistrosD100()));
			b.setUnidMedidas(this.getUnidadeMedidasNotaTerceirosBolcoD100(b.getRegistrosD100(), dataIn, dataFim, emp));
		}
		
		return b;
		
	}
	
	// One RegD100 per distinct row of a query over third-party invoices with an eleven-code model
	// filter. The inner join to books drops invoices without a non-cancelled book. The left joins
	// keep invoices that lack a freight type, CT-e type or cities, and those values then come back
	// as null.
	@SuppressWarnings("unchecked")
	private List getNotasFiscaisTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
	
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(" select distinct n.identificador as identificador, n.modeloDocFiscal.codigo as codModFiscal, n.unidadeFatFornecedor.pessoa.identificador as idPessoa, "
				+ " "
				+ " n.situacaoDocumento.codigo as sitDoc, n.serie as serie, n.numeroNota as numNota, n.chaveNFE as chaveNfe, n.dataEmissao as dataEmissao, "
				+ " n.dataEntrada as dataEntSai, tc.codigo as codigoTipoCte, n.valoresNfTerceiros.valorTotal as valorTotal, n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, "
				+ " tf.opcao as codTpFrete, n.valoresNfTerceiros.valorDesconto as vlrDesconto, n.valoresNfTerceiros.valorIcmsTributado as bcIcms, n.valoresNfTerceiros.valorIcms as vlrIcms, "
				+ " origem.codIbgeCompleto as origem, destino.codIbgeCompleto as destino "
				+ " from NotaFiscalTerceiros n "
				+ " inner join n.livrosFiscais lv "
				+ "  left join n.tipoFrete tf "
				+ " left join n.tipoCte tc " 
				+ " left join n.cidadeOrigem origem " 
				+ " left join n.cidadeDestino destino " 
				+ " where  "
				+ " (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or " 
				+ " n.modeloDocFiscal.codigo=:cod4 or n.modeloDocFiscal.codigo=:cod5 or n.modeloDocFiscal.codigo=:cod6 or " 
				+ " n.modeloDocFiscal.codigo=:cod7 or n.modeloDocFiscal.codigo=:cod8 or n.modeloDocFiscal.codigo=:cod9  or n.modeloDocFiscal.codigo=:cod10 or " 
				+ " n.modeloDocFiscal.codigo=:cod11) "			
				+ " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and lv.cancelado = :nao");
		// The same eleven model codes are bound in the participant and unit queries as well. If
		// this list changes, the others must change with it or the blocks will disagree.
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
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		q.setEntity("empresa", emp);
		// The cancelled flag is stored as a short, and zero selects the books that are not
		// cancelled.
		q.setShort("nao", (short) 0);
		
		// Turns each result row into a map keyed by the select aliases, which is why the loop
		// below reads values by names like numNota.
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
	
		List ret = q.list();
		List toRet = new ArrayList();
	
		for (Object o : ret) {
			HashMap h = (HashMap) o;
	
			RegD100 r = new RegD100();
			// The number is unboxed as an Integer and then widened to the long the record stores.
			r.setNumeroDoc((long) (int) h.get("numNota"));
			System.out.println("Nr Nota Terceiros de Transporte: " + r.getNumeroDoc().toString());
			r.setChaveNfe((String) h.get("chaveNfe"));
			r.setIdParticipante((Long) h.get("idPessoa"));
			r.setCodModDocFiscal((String) h.get("codModFiscal"));
			r.setCodSituacaoDoc((String) h.get("sitDoc"));
			// The CT-e type is stored as a Short and converted to its decimal text. It stays unset
			// when the invoice has no type.
			if(((Short)h.get("codigoTipoCte"))!=null){
				r.setCodTipoCTe(((Short)h.get("codigoTipoCte")).toString());
			}
			r.setDataEmissao((Date) h.get("dataEmissao"));
			r.setDataEntSaida((Date) h.get("dataEntSai"));
			
			// Copies the freight type when present; otherwise the indicator falls back to the
			// fixed value 9.
			if(((Short)h.get("codTpFrete"))!=null){
				r.setIndicadorTipoFrete(((Short)h.get("codTpFrete")));
			}else{
				r.setIndicadorTipoFrete((short)9);
			}
			
			r.setSerie((String) h.get("serie"));
			r.setValorBCIcms((Double) h.get("bcIcms"));
			r.setValorDesconto((Double) h.get("vlrDesconto"));
			r.setValorDoc((Double) h.get("valorTotal"));
			r.setValorICMS((Double) h.get("vlrIcms"));
			// valorProdServ is the sum of the product and service values computed in the query,
			// not a stored column.
			r.setValorTotMercadorias((Double) h.get("valorProdServ"));
			r.setIdentificador((Long) h.get("identificador"));
			r.setCodMunicipioOrigem((String) h.get("origem"));
			r.setCodMunicipioDestino((String) h.get("destino"));
			
			// Each header costs two more queries, one for the observation and one for the
			// chart-of-accounts id, both keyed by the invoice id.
			ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
			r.setObsFaturamento(obs);			
			
			Long pc = getPlanoContaNota(r.getIdentificador());
			r.setPlanoConta(pc);
			
			toRet.add(r);
		}
	
		return toRet;
	
	}
	
	// Returns the first non-null observation reached through any of the invoice's books, or null
	// when there is none. Unlike the header query, it does not exclude cancelled books.
	@SuppressWarnings("unchecked")
	private ObsFaturamento getObservacoesNota(Long idNota){
		
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(" select ob.obsFaturamento as obsEstNota from NotaFiscalTerceiros n"
				+ " inner join n.livrosFiscais lv "
				+ " inner join lv.obsLivroFiscal ob "
				+ " where n.identificador  = :idNota");
		q.setLong("idNota", idNota);

		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
	
		List ret = q.list();
	
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			ObsFaturamento obsEstNota = (ObsFaturamento) h.get("obsEstNota");
			if ( obsEstNota != null ){
				return obsEstNota;
			}
		}
		return null;		
	}
	
	// Returns the first non-null chart-of-accounts id among the invoice's books, in query order,
	// or null. Cancelled books are not filtered out here.
	@SuppressWarnings("unchecked")
	private Long getPlanoContaNota(Long idNota){
		
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(" select lv.planoConta.identificador as idPlanoConta from NotaFiscalTerceiros n"
				+ " inner join n.livrosFiscais lv "
				+ " where n.identificador  = :idNota");
		q.setLong("idNota", idNota);

		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
	
		List ret = q.list();
	
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			Long pc = (Long) h.get("idPlanoConta");
			if ( pc != null ){
				return pc;
			}
		}
		return null;		
	}	
		
	// For each header, loads its non-cancelled LivroFiscal entities and swaps them for the grouped
	// D190 list built by getRegD190, reusing one session for all invoices.
	@SuppressWarnings("unchecked")	
	private void getLivrosFiscaisNotasTerceirosD100(List<RegD100> registrosD100){
		
		Session  s = CoreBdUtil.getInstance().getSession();
	
		for(Object o: registrosD100){
			RegD100 regD100 = (RegD100)o;	
			
			Long idNota = regD100.getIdentificador();
			
			Query q = s.createQuery("select distinct lv from NotaFiscalTerceiros n "
					+ " inner join n.livrosFiscais lv "
					+ " where n.identificador  = :idNota and lv.cancelado = :nao");
			q.setLong("idNota", idNota);
			q.setShort("nao", (short) 0);
							
			List ret = q.list();
					
			regD100.setLivrosFiscais(getRegD190(ret));
			
		}
	}

	// Merges books that share incidence code, CFOP and ICMS rate into one RegD190 and sums their
	// amounts. For example, two books with CFOP 1353, the same incidence and rate 12, and totals
	// 100 and 50, give one record with operation value 150.
	@SuppressWarnings("unchecked")
	private List<RegD190> getRegD190(List ret) {
		List toRet = new ArrayList();

		for (Object ob : ret) {
			LivroFiscal h = (LivroFiscal) ob;

			// Searches only the records already built for this invoice, so grouping never crosses
			// invoices.
			RegD190 r = getRegD190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
			if (r == null) {
				r = new RegD190();
				r.setRegD195(new ArrayList());
				toRet.add(r);
			}

			// The key fields are rewritten even on a matched record. They hold the same values, so
			// this is harmless for an existing group and required for a new one.
			r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
			r.setCfop(h.getCfop().getCodigo());
			r.setAliquotaIcms(h.getAliquotaIcms());

			r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
			r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
			r.setValorIcms(h.getValorIcms() + r.getValorIcms());
			r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());
			
			// The book's observations are appended to the group's existing D195 list, so a merged
			// group carries the observations of every book in it.
			r.setRegD195(getRegD195(r.getRegD195(), h.getObsLivroFiscal()));
		}

		return toRet;
	}
	

	
	// Appends one RegD195 per book observation to the list passed in and returns that same list.
	// Each RegD195 gets one RegD197 per other-obligation entry of the observation.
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
				
				// A product is optional. When it is absent, neither identificador nor idProduto is
				// set, so the later product and unit walks skip this adjustment.
				if (out.getProduto() != null) {
					d197.setIdentificador(out.getProduto().getIdentificador());
					
					// The identificador always keeps the numeric id, which later lookups use.
					// idProduto becomes the auxiliary code only when the flag is on and that code
					// is non-empty; for example "A1" is used over id 42, while an empty auxiliary
					// code gives "42".
					if (this.utilizaCodAux && (out.getProduto().getCodigoAuxiliar() != null && !out.getProduto().getCodigoAuxiliar().isEmpty())){				
						d197.setIdProduto(out.getProduto().getCodigoAuxiliar());
					
					}else{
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
	

	// Linear search for an existing group. The rate is compared as a primitive double and the
	// incidence code and CFOP without regard to case. Returns null when nothing matches, so the
	// caller creates a new group.
	private RegD190 getRegD190(String inc, String cfop, Double aliqIcms, List toRet) {
		for (Object o : toRet) {
			RegD190 r = (RegD190) o;

			if ((r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue()) && (r.getIncidenciaIcms().equalsIgnoreCase(inc))
					&& (r.getCfop().equalsIgnoreCase(cfop))) {
				return r;
			}
		}

		return null;
	}
	
	// Builds Reg150 participants from the supplier persons of matching invoices, limited to five
	// situation codes. Distinct collapses a supplier that appears on several invoices into one
	// row.
	@SuppressWarnings("unchecked")
	List getParticipantesNotasTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
	
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("select distinct  p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro, p.endereco.complemento as complemento, "
				+ " p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, p.complemento.inscEst as inscEst, p.complemento.suframa as suframa, p.nome as nome, p.endereco.cidade.uf.pais.codIbge as codPais, "
				+ " p.endereco.cidade.uf.codIbge as codUf, p.endereco.cidade.codIbge as codCidade "
				+ " from NotaFiscalTerceiros n "
				+ " inner join n.livrosFiscais lv "
				+ " inner join n.unidadeFatFornecedor u "
				+ " inner join u.pessoa p "
				+ " where "
				+ " (n.modeloDocFiscal.codigo=:cod1 "
				+ " or n.modeloDocFiscal.codigo=:cod2 "
				+ " or n.modeloDocFiscal.codigo=:cod3 "
				+ " or n.modeloDocFiscal.codigo=:cod4 "
				+ " or n.modeloDocFiscal.codigo=:cod5 "
				+ " or n.modeloDocFiscal.codigo=:cod6 "
				+ " or n.modeloDocFiscal.codigo=:cod7 "
				+ " or n.modeloDocFiscal.codigo=:cod8 "
				+ " or n.modeloDocFiscal.codigo=:cod9 "
				+ " or n.modeloDocFiscal.codigo=:cod10 "
				+ " or n.modeloDocFiscal.codigo=:cod11) "
				+ " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa "
				+ " and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 ) "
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
	
			Reg150 r = new Reg150();
			r.setBairro((String) h.get("bairro"));
			r.setCnpj((String) h.get("cnpj"));
			r.setCodPais((String) h.get("codPais"));
			r.setCodUf((String) h.get("codUf"));
			r.setCodigoMunicipio((String) h.get("codCidade"));
			r.setComplemento((String) h.get("complemento"));
			// The same cnpj column fills both the CNPJ and CPF fields, so the person's single
			// document number lands in both.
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
	
	// Walks header, D190, D195 and D197, and adds one Reg200 for every adjustment that names a
	// product. Repeated products are added again, and a product the lookup cannot find adds a null
	// element.
	private List<Reg200> getProdutosNotaTerceirosBlocoD100(List<RegD100> registrosD100) throws ExceptionDatabase{
		
		List toRet = new ArrayList();
		
		for(RegD100 r100: registrosD100){
			if (r100.getLivrosFiscais() != null && !r100.getLivrosFiscais().isEmpty()){					
				
				for(RegD190 r190: r100.getLivrosFiscais()){
					if (r190.getRegD195() != null && !r190.getRegD195().isEmpty()){							
						
						for(RegD195 r195: r190.getRegD195()){
							if (r195.getAjustesLvFiscal() != null && !r195.getAjustesLvFiscal().isEmpty()){
								
								 for(RegD197 r197: r195.getAjustesLvFiscal()){
									 if (r197.getIdProduto() != null ){	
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
	
	// Loads a product by id and maps it to a Reg200, or returns null when no row is found.
	@SuppressWarnings("unchecked")
	private Object getProdutoAjustesFiscais(Long idProduto) {

		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("select distinct  p.identificador as idProduto, p.codigoAuxiliar as codAux, p.nome as nomeProduto, p.unidadeMedida.sigla as unidadeMedida, "
				+ " p.tipoIemSped.codigo as codTipoItemSped, nc.codigo as codNcm, g.codigo as codGenero, c.codigo as codCest, "
				+ " p.aliquotaIcms as aliquotaIcms from Produto p left join p.ncm nc "
				+ " left join p.genero g left join p.cest c where "
				+ " p.identificador = :idProduto");
		q.setLong("idProduto", idProduto);
		
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		List ret = q.list();

		// Only the first row is used
		for (Object o : ret) {
			HashMap h = (HashMap) o;
		

			Reg200 r = new Reg200();
			// Starts from the numeric id as the code and switches to the auxiliary code under the
			// same condition used for D197, so the adjustment and the product record carry
			// matching codes.
			r.setIdCodAuxProduto(idProduto.toString());
			r.setIdentificador(idProduto);
			String codAux = (String) h.get("codAux");
			if(this.utilizaCodAux && (codAux != null && !codAux.isEmpty())){
				r.setIdCodAuxProduto(codAux);
			}
			r.setDescricao((String) h.get("nomeProduto"));
			r.setUnidadeMedida((String) h.get("unidadeMedida"));
			r.setTipoItem((String) h.get("codTipoItemSped"));
			r.setCodNcm((String) h.get("codNcm"));
			r.setCodGenero((String) h.get("codGenero"));
			r.setCodCest((String) h.get("codCest"));
			r.setAliquotaIcms((Double)h.get("aliquotaIcms"));
			// One more query per product to fetch its barcode.
			r.setCodBarras(this.getCodigoBarrasProduto(r.getIdentificador()));
			return r;
		}

		return null;
	}
	
	// Returns the barcode flagged with value 1 as the product's main tax code. At most one row is
	// read, and null is returned when there is none.
	private String getCodigoBarrasProduto(Long idProduto){
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
		q.setLong("idProd", idProduto);
		q.setShort("sim", (short) 1);
		q.setMaxResults(1);
		return (String) q.uniqueResult();
	}
	
	// Collects Reg190 units in two passes: the units of invoice items matching the same filters as
	// the participant query, then the units of products referenced by adjustments. Duplicates are
	// not removed in either pass.
	@SuppressWarnings("unchecked")
	private List<Reg190> getUnidadeMedidasNotaTerceirosBolcoD100(List<RegD100> registrosD100, Date dataIn, Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("select distinct i.unidadeMedida.identificador as idUnidMedida,  i.unidadeMedida.sigla as sigla, i.unidadeMedida.descricao as descricao, i.produto.unidadeMedida.identificador as idUnidMedidaProd, i.produto.unidadeMedida.sigla as siglaProd, "
				+ " i.produto.unidadeMedida.descricao as descricaoProd "
				+ " from NotaFiscalTerceiros n "
				+ " inner join n.livrosFiscais lv "
				+ "  inner join n.itemNotaTerceiros i where "
				+ " (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or " 
				+ " n.modeloDocFiscal.codigo=:cod4 or n.modeloDocFiscal.codigo=:cod5 or n.modeloDocFiscal.codigo=:cod6 or " 
				+ " n.modeloDocFiscal.codigo=:cod7 or n.modeloDocFiscal.codigo=:cod8 or n.modeloDocFiscal.codigo=:cod9 or n.modeloDocFiscal.codigo=:cod10 or " 
				+ " n.modeloDocFiscal.codigo=:cod11) "
				+ " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa "
				+ " and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 ) "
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
			Long idUnidMedItens = (Long)h.get("idUnidMedida");
			r.setIdUnidMedida((Long) h.get("idUnidMedida"));
			r.setCodUnidMedida((String) h.get("sigla"));
			r.setDescUnidMedida((String) h.get("descricao"));
			
			toRet.add(r);
			
			// The product's unit is added too when it differs from the item's unit
			Long idUnidMedProd = (Long)h.get("idUnidMedidaProd");
			// Objects.equals treats two nulls as equal and does not throw on a null. For example,
			// an item in unit 3 whose product uses unit 5 adds two records, while 3 and 3 add one.
			if (!Objects.equals(idUnidMedItens, idUnidMedProd)){
				r = new Reg190();
				r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
				r.setCodUnidMedida((String) h.get("siglaProd"));
				r.setDescUnidMedida((String) h.get("descricaoProd"));
				
				toRet.add(r);
			}
		}
		
		for(RegD100 r100: registrosD100){
			if (r100.getLivrosFiscais() != null && !r100.getLivrosFiscais().isEmpty()){					
				for(RegD190 r190: r100.getLivrosFiscais()){
					if (r190.getRegD195() != null && !r190.getRegD195().isEmpty()){							
						for(RegD195 r195: r190.getRegD195()){
							if (r195.getAjustesLvFiscal() != null && !r195.getAjustesLvFiscal().isEmpty()){
								
								 for(RegD197 r197: r195.getAjustesLvFiscal()){
									 // Every adjustment that references a product adds that
									 // product's unit, matching the products emitted as 0200.
									 if (r197.getIdProduto() != null){	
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
	
	// Returns the product's own unit as a Reg190, or null when the product id matches no row.
	@SuppressWarnings("unchecked")
	private Object getUnidMedidaAjustesFiscais(Long idProduto) {

		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(
				"select distinct "
				+ " p.unidadeMedida.identificador           as idUnidMedida, "
				+ " p.unidadeMedida.sigla                   as sigla, "
				+ " p.unidadeMedida.descricao               as descricao "
				+ " from Produto p " 
				+ " where  p.identificador = :idProduto");
		q.setLong("idProduto", idProduto);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		List ret = q.list();

		// Only the first row is used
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
