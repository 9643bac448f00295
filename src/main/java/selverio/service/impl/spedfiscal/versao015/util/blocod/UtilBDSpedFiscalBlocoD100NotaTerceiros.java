/*
 * Builds the D block of the tax file from third-party transport notes of one company whose entry
 * date falls in a period. getBlocoD100NotasTerceirosTransporte runs the steps in a fixed order.
 * First it reads the note headers into RegD100. It then fills each header with its non-cancelled
 * fiscal books, grouped into D190 totals that carry D195 observations and D197 adjustments. Next
 * it reads the participants, then the products and units of measure that the adjustment trees
 * name, so books must be loaded before those two steps. The utilizaCodAux field is set per call
 * and read while building D197 and Reg200 rows.
 */
package selverio.service.impl.spedfiscal.versao015.util.blocod;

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
	 * Written by the entry method on each call and read later by getRegD195 and
	 * getProdutoAjustesFiscais; its value is whatever the last entry call passed.
	 */
	Boolean utilizaCodAux = false;
	
	/**
	 * Returns a BlocoD with D100 records, participants, products and units. When the header query
	 * finds no notes, only the (empty) D100 list is set and none of the later queries run.
	 * Otherwise the RegD100 objects are filled in place with their books before products and units
	 * walk those trees.
	 */
	public BlocoD getBlocoD100NotasTerceirosTransporte(Empresa emp, Date dataIn, Date dataFim, Boolean utilizaCodAux) throws ExceptionDatabase {		
		this.utilizaCodAux = utilizaCodAux;
		BlocoD b = new BlocoD();
		
		b.setRegistrosD100(getNotasFiscaisTerceirosTransporteD100(dataIn, dataFim, emp));
		
		if(b.getRegistrosD100() == null || b.getRegistrosD100().isEmpty()){
			return b;
		} else {
			// Mutates each RegD100 by setting its D190 list; the return value is unused because
			// the step works by side effect.
			getLivrosFiscaisNotasTerceirosD100(b.getRegistrosD100());
		}

		
		
		// Runs its own period query instead of reading participants from the D100 list, so it
		// applies the filters stated there, not the list built above.
		b.setParticipantes(getParticipantesNotasTerceirosTransporteD100(dataIn, dataFim, emp));
				
		b.setProdutos(getProdutosNotaTerceirosBlocoD100(b.getRegistrosD100()));
		
		b.setUnidMedidas(getUnidadeMedidasNotaTerceirosBolcoD100(b.getRegistrosD100(), dataIn, dataFim, emp));
		return b;
	}
	
	/**
	 * Selects notes of the eleven model codes bound below that have at least one non-cancelled
	 * book, with entry date in the period, for the given company. Because of the join to books a
	 * note would repeat once per book, so distinct collapses it to one row. Each row becomes a
	 * RegD100, and two further queries per note fetch its observation and account plan.
	 */
	private List getNotasFiscaisTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(
				" select distinct" +
				"  n.identificador as identificador," +
				"  n.modeloDocFiscal.codigo as codModFiscal," +
				"  n.unidadeFatFornecedor.pessoa.identificador as idPessoa," + 
				"  n.situacaoDocumento.codigo as sitDoc," + 
				"  n.serie as serie," +
				"  n.numeroNota as numNota," +
				"  n.chaveNFE as chaveNfe," +
				"  n.dataEmissao as dataEmissao," +
				"  n.dataEntrada as dataEntSai," +
				"  tc.codigo as codigoTipoCte," + 
				"  n.valoresNfTerceiros.valorTotal as valorTotal," +
				"  n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ," + 
				"  tf.opcao as codTpFrete," +
				"  n.valoresNfTerceiros.valorDesconto as vlrDesconto," + 
				"  n.valoresNfTerceiros.valorIcmsTributado as bcIcms," + 
				"  n.valoresNfTerceiros.valorIcms as vlrIcms," +
				"  origem.codIbgeCompleto as origem," +
				"  destino.codIbgeCompleto as destino" + 
		        " from NotaFiscalTerceiros n  " +
		        " inner join n.livrosFiscais lv " +
				"  left join n.tipoFrete tf " + 
				"  left join n.tipoCte tc " +
				"  left join n.cidadeOrigem origem " +
				"  left join n.cidadeDestino destino " + 
		        " where  " +
			    " (" +
		        "  n.modeloDocFiscal.codigo=:cod1  or " +
			    "  n.modeloDocFiscal.codigo=:cod2 or " + 
			    "  n.modeloDocFiscal.codigo=:cod3 or " + 
			    "  n.modeloDocFiscal.codigo=:cod4 or " + 
			    "  n.modeloDocFiscal.codigo=:cod5 or " +
			    "  n.modeloDocFiscal.codigo=:cod6 or " +
			    "  n.modeloDocFiscal.codigo=:cod7 or " + 
			    "  n.modeloDocFiscal.codigo=:cod8 or " +
			    "  n.modeloDocFiscal.codigo=:cod9  or " +
			    "  n.modeloDocFiscal.codigo=:cod10 or" +
				"  n.modeloDocFiscal.codigo=:cod11" +
			    " )" +			    
		        " and " +
		        " n.dataEntrada between :dataIn and :dataFim and " + 
		        " n.empresa=:empresa and " + 
		        " lv.cancelado = :nao");

		// The same eleven model codes are bound in the participant and unit queries; changing the
		// list here without changing it there makes those results cover a different set of notes.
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
		// Books store cancelado as a short, and 0 selects books that are not cancelled.
		q.setShort("nao", (short) 0);
		// Each row becomes a map keyed by the select aliases, which the loop reads by name.
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for(Object o:ret){
			HashMap h = (HashMap) o;
			RegD100 r = new RegD100();
			// numeroNota comes back as Integer and is widened to Long; a note without a number
			// fails here with a NullPointerException when it is unboxed.
			r.setNumeroDoc(Long.valueOf((Integer)h.get("numNota")));
			System.out.println("Nr Nota Terceiros de Transporte: " + r.getNumeroDoc().toString());
			r.setChaveNfe((String)h.get("chaveNfe"));
			r.setIdParticipante((Long) h.get("idPessoa"));
			r.setCodModDocFiscal((String)h.get("codModFiscal"));
			r.setCodSituacaoDoc((String)h.get("sitDoc"));
			// Type of CTe comes from a left join, so it can be null; then codTipoCTe stays unset,
			// otherwise the short is written as decimal text, e.g. 0 becomes "0".
			if ((Short)h.get("codigoTipoCte") != null) {				
				r.setCodTipoCTe(((Short)h.get("codigoTipoCte")).toString());
			}
			r.setDataEmissao((Date)h.get("dataEmissao"));
			r.setDataEntSaida((Date)h.get("dataEntSai"));
			// Freight type is also a left join; when a note has none, the indicator falls back to
			// 9.
			if ((Short)h.get("codTpFrete") != null) {							
				r.setIndicadorTipoFrete((Short)h.get("codTpFrete"));
			} else {
				r.setIndicadorTipoFrete((short) 9);
			}
			r.setSerie((String)h.get("serie"));
			r.setValorBCIcms((Double)h.get("bcIcms"));
			r.setValorDesconto((Double)h.get("vlrDesconto"));
			r.setValorDoc((Double)h.get("valorTotal"));
			r.setValorICMS((Double)h.get("vlrIcms"));
			// valorProdServ is the product value plus the service value added in the query, e.g.
			// 100.0 and 20.0 give 120.0; under SQL arithmetic a null on either side makes the sum
			// null.
			r.setValorTotMercadorias((Double)h.get("valorProdServ"));
			r.setIdentificador((Long)h.get("identificador"));
			r.setCodMunicipioOrigem((String)h.get("origem"));
			r.setCodMunicipioDestino((String)h.get("destino"));
			// Both lookups run one query each per note, so a period with N notes costs 2N extra
			// queries.
			ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
			r.setObsFaturamento(obs);
			Long pc = getPlanoContaNota(r.getIdentificador());
			r.setPlanoConta(pc);			
			toRet.add(r);
		}
		return toRet;
	}
	
	/**
	 * Returns the first non-null observation that the query yields across all books of the note,
	 * or null when there is none. This query has no cancelado filter, so books of any state are
	 * considered.
	 */
	private ObsFaturamento getObservacoesNota(Long idNota) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(
			" select " +
			" ob.obsFaturamento as obsEstNota " +
			"from NotaFiscalTerceiros n " +
			"inner join n.livrosFiscais lv " +
			"inner join lv.obsLivroFiscal ob " +
			" where n.identificador  = :idNota");
		q.setLong("idNota", idNota);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		for(Object o:ret){
			HashMap h = (HashMap) o;
			ObsFaturamento obsEstNota = (ObsFaturamento) h.get("obsEstNota");
			if(obsEstNota != null) {
				return obsEstNota;
			}
		}
		return null;
	}
	
	/**
	 * Returns the first non-null account plan id among the books of the note, in query order, or
	 * null. Like the observation lookup, it does not filter by cancelado.
	 */
	private Long getPlanoContaNota(Long idNota) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(
			" select" +
			" lv.planoConta.identificador as idPlanoConta " +
			"from NotaFiscalTerceiros n " +
			"inner join n.livrosFiscais lv " +
			" where n.identificador  = :idNota");
		q.setLong("idNota", idNota);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		for(Object o:ret){
			HashMap h = (HashMap) o;
			Long pc = (Long) h.get("idPlanoConta");
			if(pc != null) {
				return pc;
			}
		}
		return null;
	}		
	
	/**
	 * Loads the non-cancelled books of each note. It runs one query per note.
	 */
	private void getLivrosFiscaisNotasTerceirosD100(List<RegD100> registrosD100) {
		// A single session serves every per-note query; each RegD100 receives the grouped D190
		// list built from its own books.
		Session s = CoreBdUtil.getInstance().getSession();
		for (Object o:registrosD100) {
			RegD100 regD100 = (RegD100) o;			
			Long idNota = regD100.getIdentificador();
			Query q = s.createQuery(
				"select " +
				"	distinct lv " +
				"from NotaFiscalTerceiros n " +
				"	inner join n.livrosFiscais lv " +			
				" where n.identificador  = :idNota and lv.cancelado = :nao");
			q.setLong("idNota", idNota);
			q.setShort("nao", (short) 0);
			List ret = q.list();
			regD100.setLivrosFiscais(getRegD190(ret));			
		}
	}
	
	/**
	 * Groups books by incidence code, CFOP and ICMS rate, and sums their amounts into one RegD190
	 * per group. For example, two books with equal keys and totals 100.0 and 50.0 yield one D190
	 * with valorOperacao 150.0, while a third book with another rate opens a second D190.
	 */
	private List<RegD190> getRegD190(List ret) {
		List toRet = new ArrayList();
		for(Object ob:ret){
			LivroFiscal h = (LivroFiscal) ob;
			RegD190 r = getRegD190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
			if (r == null) {
				r = new RegD190();
				// A new group starts with an empty D195 list so that getRegD195 can append to it.
				r.setRegD195(new ArrayList<RegD195>());
				toRet.add(r);
			}
			// On a match the key fields are rewritten with values equal to those already stored;
			// on a new group they are set for the first time.
			r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
			r.setCfop(h.getCfop().getCodigo());
			r.setAliquotaIcms(h.getAliquotaIcms());			
			r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
			r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
			r.setValorIcms(h.getValorIcms() + r.getValorIcms());
			r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());
			// The observations of every book in the group are appended, so a group built from two
			// books carries the observations of both.
			r.setRegD195(getRegD195(r.getRegD195(),h.getObsLivroFiscal()));
		}
		return toRet;
	}
		
	/**
	 * Appends one RegD195 per book observation to the given list and returns that same list. Each
	 * D195 holds one RegD197 per other obligation of the observation.
	 */
	private List<RegD195> getRegD195(List<RegD195> regD195, List<ObservacaoLivroFiscal> obsLivroFiscal) {		
		for (ObservacaoLivroFiscal os:obsLivroFiscal) {
			RegD195 r = new RegD195();
			r.setIdObservacao(os.getObsFaturamento().getIdentificador()); 
			r.setTextoObs(os.getConteudo());
			List aux = new ArrayList();
			for (OutrasObrigLivroFiscal	out:os.getOutrasObrigLivroFiscal()) {
				RegD197 d197 = new RegD197();
				d197.setAliquotaIcms(out.getAliquotaIcms());
				d197.setCodTipoAjusteApIcms(out.getTipoAjusteIcmsDocFiscal().getCodigo());
				d197.setDescricaoComp(out.getDescricaoComp());
				// The product is optional; when it is absent both identifier and idProduto stay
				// unset, and the product and unit steps skip the adjustment because they test
				// idProduto.
				if (out.getProduto() != null) {
					d197.setIdentificador(out.getProduto().getIdentificador());
					// The auxiliary code replaces the id only when the flag is on and the code is
					// non-empty; otherwise the numeric id is written as text, e.g. 42 gives "42".
					// identificador always keeps the numeric id, which the later product queries
					// use.
					if (utilizaCodAux && 
						out.getProduto().getCodigoAuxiliar() != null &&
						!out.getProduto().getCodigoAuxiliar().isEmpty()) {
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
	 * Linear search of the groups built so far. The rate is compared by double value, while
	 * incidence and CFOP are compared ignoring case. Returns null when no group matches, which
	 * makes the caller create one.
	 */
	private RegD190 getRegD190(String inc, String cfop, Double aliqIcms, List toRet){
		for(Object o:toRet){
			RegD190 r = (RegD190) o;
			if(	(
				(r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue()) &&
				(r.getIncidenciaIcms().equalsIgnoreCase(inc)) &&
				(r.getCfop().equalsIgnoreCase(cfop))
				)
			){
				return r;
			}
		}
		return null;
	}
	
	/**
	 * Selects the distinct suppliers of notes that match the period, model and company filters and
	 * have a non-cancelled book. It adds a filter on five situation codes that the header query
	 * does not apply, so a supplier whose notes all have another situation code is left out here
	 * even though those notes appear in D100.
	 */
	List getParticipantesNotasTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(
			" select distinct " +  
				" p.identificador as idPessoa," +
				" p.endereco.numero as numero," +
				" p.endereco.logradouro as logradouro," +
				" p.endereco.complemento as complemento," +
				" p.endereco.bairro as bairro," +
				" p.complemento.cnpj as cnpj," +
				" p.complemento.inscEst as inscEst," +
				" p.complemento.suframa as suframa," +
				" p.nome as nome," +
				" p.endereco.cidade.uf.pais.codIbge as codPais," +
				" p.endereco.cidade.uf.codIbge as codUf," +
				" p.endereco.cidade.codIbge as codCidade " +
			" from NotaFiscalTerceiros n  " +
			" inner join n.livrosFiscais lv " + 
			" inner join n.unidadeFatFornecedor u" +
			" inner join u.pessoa p" +		
			" where " +
			" (n.modeloDocFiscal.codigo=:cod1  or " +
			" n.modeloDocFiscal.codigo=:cod2 or " +
		    " n.modeloDocFiscal.codigo=:cod3 or " + 
		    " n.modeloDocFiscal.codigo=:cod4 or " + 
		    " n.modeloDocFiscal.codigo=:cod5 or " +
		    " n.modeloDocFiscal.codigo=:cod6 or " +
		    " n.modeloDocFiscal.codigo=:cod7 or " + 
		    " n.modeloDocFiscal.codigo=:cod8 or " +
		    " n.modeloDocFiscal.codigo=:cod9 or " +		    
		    " n.modeloDocFiscal.codigo=:cod10 or " +
		    " n.modeloDocFiscal.codigo=:cod11) and " +  			    
		    " n.dataEntrada between :dataIn and :dataFim and " +
		    " n.empresa=:empresa and " +
		    " (n.situacaoDocumento.codigo = :codSitDoc1 or " +
		    " n.situacaoDocumento.codigo = :codSitDoc2 or " +			 
		    " n.situacaoDocumento.codigo = :codSitDoc3 or " +
		    " n.situacaoDocumento.codigo = :codSitDoc4 or " +
		    " n.situacaoDocumento.codigo = :codSitDoc5 ) and " +		  			    
		    " lv.cancelado = :nao");	
		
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
		
		// Situation codes are bound only in this query and in the unit query.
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
		for(Object o:ret){
			HashMap h = (HashMap) o;
			Reg150 r = new Reg150();
			r.setBairro((String) h.get("bairro"));
			// The single cnpj column fills both the CNPJ and the CPF field of the participant.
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
	 * Walks every D100, then its D190 groups, D195 observations and D197 adjustments, and adds one
	 * Reg200 per adjustment that names a product. Each addition costs a product query plus a
	 * barcode query. A product named by two adjustments is added twice, and a product id with no
	 * row adds null.
	 */
	private List<Reg200> getProdutosNotaTerceirosBlocoD100(List<RegD100> registrosD100) throws ExceptionDatabase {
		List toRet = new ArrayList();
		for (RegD100 r100:registrosD100) {
			if (r100.getLivrosFiscais() == null || r100.getLivrosFiscais().isEmpty()) {
				continue;
			} else {
				for (RegD190 r190:r100.getLivrosFiscais()) {
					if (r190.getRegD195() == null || r190.getRegD195().isEmpty()) {
						continue;
					} else {
						for (RegD195 r195:r190.getRegD195()) {
							if (r195.getAjustesLvFiscal() == null || r195.getAjustesLvFiscal().isEmpty()) {
								continue;
							} else {
								for (RegD197 r197:r195.getAjustesLvFiscal()) {
									if (r197.getIdProduto() != null){
										// Passes the numeric identifier and not idProduto, since
										// idProduto may hold the auxiliary code.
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
	 * Builds a Reg200 from the first row, or returns null when the product is not found. The code
	 * starts as the id in text and is replaced by the auxiliary code under the same rule used for
	 * D197, so the two records carry the same code.
	 */
	private Object getProdutoAjustesFiscais(Long idProduto) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(
			"select distinct " + 
			"	p.identificador as idProduto, " +
			"   p.codigoAuxiliar as codAux," +
			"	p.nome as nomeProduto," +
			"	p.unidadeMedida.sigla as unidadeMedida," +
			"	p.tipoIemSped.codigo as codTipoItemSped," +
			"	nc.codigo as codNcm," +
			"	g.codigo as codGenero," +
			"	c.codigo as codCest," +
			"	p.aliquotaIcms as aliquotaIcms " +			
			"from Produto p " +
			"left join p.ncm nc " +
			"left join p.genero g " + 
			"left join p.cest c " +
			" where " + 
			"	p.identificador = :idProduto");
		q.setLong("idProduto", idProduto);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		for(Object o:ret){
			HashMap h = (HashMap) o; 
			Reg200 r = new Reg200();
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
			// One extra query per product for its barcode.
			r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
			return r;
		}	
		return null;
	}
	
	/**
	 * Fetches the barcode flagged with usarComoCodPrincTrib = 1. setMaxResults(1) keeps
	 * uniqueResult from failing when several barcodes are flagged, and the result is null when
	 * none is flagged.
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
	 * Collects units from two sources. The period query yields, per distinct row, the unit of the
	 * note item and the unit of its product; the item unit is always added, and the product unit
	 * is added only when its id differs. The adjustment walk then adds the unit of each product
	 * named by a D197. The list is not deduplicated across rows or across the two sources.
	 */
	private List<Reg190> getUnidadeMedidasNotaTerceirosBolcoD100(List<RegD100> registrosD100, Date dataIn, Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(
			"select distinct i.unidadeMedida.identificador as idUnidMedida," +
			" i.unidadeMedida.sigla as sigla, " +
			" i.unidadeMedida.descricao as descricao," +
			" i.produto.unidadeMedida.identificador as idUnidMedidaProd," +
			" i.produto.unidadeMedida.sigla as siglaProd," +
			" i.produto.unidadeMedida.descricao as descricaoProd" +
			" from NotaFiscalTerceiros n" +
			" inner join n.livrosFiscais lv " +
		    " inner join n.itemNotaTerceiros i" +
		    " where " +
			" (n.modeloDocFiscal.codigo=:cod1  or " +
			" n.modeloDocFiscal.codigo=:cod2 or " +
		    " n.modeloDocFiscal.codigo=:cod3 or " + 
		    " n.modeloDocFiscal.codigo=:cod4 or " + 
		    " n.modeloDocFiscal.codigo=:cod5 or " +
		    " n.modeloDocFiscal.codigo=:cod6 or " +
		    " n.modeloDocFiscal.codigo=:cod7 or " + 
		    " n.modeloDocFiscal.codigo=:cod8 or " +
		    " n.modeloDocFiscal.codigo=:cod9 or " +		    
		    " n.modeloDocFiscal.codigo=:cod10 or " +
		    " n.modeloDocFiscal.codigo=:cod11) and " +  			    
		    " n.dataEntrada between :dataIn and :dataFim and" +
		    " n.empresa=:empresa and " +
		    " (n.situacaoDocumento.codigo = :codSitDoc1 or " +
		    " n.situacaoDocumento.codigo = :codSitDoc2 or " +			 
		    " n.situacaoDocumento.codigo = :codSitDoc3 or " +
		    " n.situacaoDocumento.codigo = :codSitDoc4 or " +
		    " n.situacaoDocumento.codigo = :codSitDoc5 ) and" +		    
		    " lv.cancelado = :nao");
		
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
		q.setEntity("empresa",emp);
		q.setShort("nao", (short) 0);		
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for(Object o:ret){
			HashMap h = (HashMap) o;
			Reg190 r = new Reg190();			
			Long idUnidMedItens = (Long) h.get("idUnidMedida");
			r.setIdUnidMedida((Long) h.get("idUnidMedida"));
			r.setCodUnidMedida((String) h.get("sigla"));
			r.setDescUnidMedida((String) h.get("descricao"));
			toRet.add(r);	
			Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
			// Objects.equals treats two nulls as equal. For example, item unit 3 with product unit
			// 5 adds two entries, while 3 with 3 adds one.
			if (!Objects.equals(idUnidMedItens, idUnidMedProd)) {
				r = new Reg190();			
				r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
				r.setCodUnidMedida((String) h.get("siglaProd"));
				r.setDescUnidMedida((String) h.get("descricaoProd"));
				toRet.add(r);
			}
		}
		
		for (RegD100 r100:registrosD100) {		
			if (r100.getLivrosFiscais() == null || r100.getLivrosFiscais().isEmpty()) {
				continue;
			} else {
				for (RegD190 r190:r100.getLivrosFiscais()) {
					if (r190.getRegD195() == null || r190.getRegD195().isEmpty()) {
						continue;
					} else {
						for (RegD195 r195:r190.getRegD195()) {
							if (r195.getAjustesLvFiscal() == null || r195.getAjustesLvFiscal().isEmpty()) {
								continue;
							} else {								
								for (RegD197 r197:r195.getAjustesLvFiscal()) {
									// Every adjustment with a product adds that product's unit,
									// matching the products listed above.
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
	 * Returns the unit of the given product from the first row as a Reg190, or null when the
	 * product is not found, and that null is added to the caller's list.
	 */
	private Object getUnidMedidaAjustesFiscais(Long idProduto) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(
			"select distinct " + 				
			"	p.unidadeMedida.identificador 			as idUnidMedida, " +
			"	p.unidadeMedida.sigla 					as sigla, " +
			"	p.unidadeMedida.descricao 				as descricao " +		
			"from Produto p " +		 
			" where " + 
			"	p.identificador = :idProduto");
		q.setLong("idProduto", idProduto);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		for(Object o:ret){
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
