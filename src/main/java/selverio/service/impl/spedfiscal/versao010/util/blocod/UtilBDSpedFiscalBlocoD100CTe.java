/*
 * Builds the D100 part of a D block from transport documents (CTe) of models 57 and 08 that one
 * company issued in a period. The entry method first loads one RegD100 per CTe, adding D130
 * complements and D160 cargo records for model 08 only; each D160 carries one D161 and its D162
 * documents. It then attaches to each D100 its book lines summed into D190 records. Finally it
 * loads the Reg150 participants from the taking customers. The block's fiscal-observation list is
 * always set empty, and every query returns alias-keyed maps that are read back by alias name.
 */
package selverio.service.impl.spedfiscal.versao010.util.blocod;

import selverio.model.vo.CtrcCargaTransportada;
import selverio.model.vo.CtrcColetaEntrega;
import selverio.model.vo.CtrcComplConhecimento;
import selverio.model.vo.CtrcDocumentosFiscais;
import selverio.model.vo.Empresa;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao010.model2.Reg150;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.RegD130;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.RegD160;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.RegD161;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.RegD162;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.RegD190;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoD100CTe {
	
	/**
	 * Recupera os conhecimentos de transporte mod 57 e 08 emitidos no período
	 */
	public BlocoD getBlocoD100ConhecimentosSaidaTransporte(Empresa emp, Date dataIn, Date dataFim){
		
		// The book pass runs over the list just stored, so it must follow setRegistrosD100. Unlike
		// the C500 builder, participants are loaded even when no CTe is found.
		BlocoD b = new BlocoD();
		b.setRegistrosD100(this.getConhecimentosSaidaTransporteD100(dataIn, dataFim, emp));
		this.getLivrosFiscaisConhecimentosSaidaD100(b.getRegistrosD100());
		b.setParticipantes(this.getParticipantesConhecimentosSaidaTransporteD100(dataIn, dataFim, emp));		
		b.setObsLancFiscal(new ArrayList());
		return b;
	}
	
	/**
	 * Returns one RegD100 per CTe of models 57 or 08 for the company, with no filter on document
	 * situation. Casting the issue timestamp to a date drops the time of day, so a CTe issued at
	 * 15:00 on dataFim still falls inside the range.
	 */
	@SuppressWarnings("unchecked")
	private List getConhecimentosSaidaTransporteD100(Date dataIn, Date dataFim, Empresa emp){

		Session s = CoreBdUtil.getInstance().getSession();
		// The left join on the fiscal books adds the account plan per book line, so a CTe whose
		// book lines differ in account plan returns several distinct rows, but only one D100.
		Query q = s.createQuery("select distinct  c.identificador as identificador, "  //0
				+ "c.modeloDocFiscal.codigo as codModDocFiscal, " // 1
				+ "c.situacaoDocumento.codigo as sitDoc, " //2 
				+ "c.clienteTomador.cliente.pessoa.identificador as idPessoa, " //3
				+"c.serie as serie, "  //4
				+"c.numero as numeroCte, " //5
				+"c.chaveCte as chaveCte, " //6
				+"c.dataEmissao as dataEmissao, "//7
				+"tc.codigo as codTipoCte, "//8
				+"c.indicadorTipoFrete as indTipoFrete, "//9
				+"c.cteVlrImpostos.baseCalcIcms as bcIcms, " //10
				+"c.cteVlrImpostos.vrIcms as vrIcms, " //11
				+"c.cteVlrImpostos.percRedBaseCalcIcms as vrNaoTributado, " //12
				+"c.cteVlrImpostos.vrReceber as valorTotal, " //13
				+"c.cteVlrImpostos.vrDesconto as valorDesconto, "//14
				+"lv.planoConta.identificador as planoConta " //15
				+"from Cte c "
				+" left join c.tipoCte tc left join c.livrosFiscais lv where  "
			+"(c.modeloDocFiscal.codigo=:cod1 or c.modeloDocFiscal.codigo=:cod2) "
			+" and (cast(c.dataEmissao as date)) between :dataIn and :dataFim and c.empresa=:empresa");
			
			//Dados para a query
			q.setString("cod1", "57"); // Conhecimento de Transporte Eletrônico
			q.setString("cod2", "08"); // Conhecimento de Transporte Rodoviário de Cargas
			q.setDate("dataIn", dataIn);
			q.setDate("dataFim", dataFim);
			q.setEntity("empresa", emp);

			q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

			List ret = q.list();
			List toRet = new ArrayList();
			// HashSet.add returns false for an identificador already seen, so only the first row
			// of each CTe is used. planoConta therefore comes from whichever book-line row the
			// query returns first, since there is no order by.
			Set<Long> idsLidos = new HashSet<>();
			for (Object o: ret){
				HashMap h = (HashMap) o;
				if (!idsLidos.add((Long) h.get("identificador"))) {
					continue;
				}
				RegD100 r = new RegD100();
				r.setNumeroDoc((Long) h.get("numeroCte"));
				// Prints each CTe number to standard output.
				System.out.println("\n\nNr CTRC: " + r.getNumeroDoc().toString());
				r.setChaveNfe((String) h.get("chaveCte"));
				r.setIdParticipante((Long) h.get("idPessoa"));
				r.setCodModDocFiscal((String) h.get("codModDocFiscal"));					
				r.setCodSituacaoDoc((String) h.get("sitDoc"));
				r.setDataEmissao((Date) h.get("dataEmissao"));					
				r.setDataEntSaida((Date) h.get("dataEmissao"));
				
				// The type code is stored as its decimal text, so a value of 1 becomes "1". It is
				// left unset when the CTe has no type, because of the left join.
				Short tipo = (Short) h.get("codTipoCte");					
				if (tipo != null) r.setCodTipoCTe(tipo.toString());
				
				if ((Short) h.get("indTipoFrete") != null) {
					r.setIndicadorTipoFrete((Short) h.get("indTipoFrete"));	
				}			
				else{					
					// 9 - Sem cobrança de frete
					r.setIndicadorTipoFrete((short)9);
				}
				
				r.setSerie((String) h.get("serie"));
				// bcIcms, vrIcms and valorTotal are unboxed, so a null in any of them throws a
				// NullPointerException here.
				r.setValorBCIcms(((Double) h.get("bcIcms")).doubleValue());
				r.setValorDesconto((Double) h.get("valorDesconto"));					
				r.setValorICMS(((Double) h.get("vrIcms")).doubleValue());
				r.setValorDoc(((Double) h.get("valorTotal")).doubleValue());
				// The amount to receive (vrReceber) is used both as the document value and as the
				// goods total.
				r.setValorTotMercadorias(((Double) h.get("valorTotal")).doubleValue()); 
				r.setIdentificador((Long) h.get("identificador"));	
				//Plano de Contas
				Long planoConta = (Long) h.get("planoConta");
				r.setPlanoConta(planoConta);
				// Recupera, quando for o caso, informacoes do bloco D para CTE
				//(Informacoes do complemento do ctrc e documentos transportados)
				if (r.getCodModDocFiscal().equals("08")){
					// Recupera complementos do conhecimento (D130)
					r.setRegistrosD130(this.getComplConhecimentos(r.getIdentificador()));
					// Recupera informacoes das cargas transportadas (D160)
					r.setRegistrosD160(this.getCargaTransportada(r.getIdentificador()));					
				}		
				toRet.add(r);
			}
			
			return toRet;

			}
	
	/**
	 * Wraps each distinct complement reached through the CTe's ctrc in its own RegD130. The result
	 * lists the complements in query order, one record per complement.
	 */
	@SuppressWarnings("unchecked")
	private List<RegD130> getComplConhecimentos(Long idCte){
		
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("select distinct  c.ctrc.complConhecimento "  //0
				+"from Cte c  "
				+ "where   c.identificador = :idCte");
			
			//Dados para a query
			q.setLong("idCte",
					idCte);		
			
			List ret = q.list();
			List toRet = new ArrayList();
			for (Object o: ret){
				
				CtrcComplConhecimento c = (CtrcComplConhecimento) o;
				RegD130 r = new RegD130();
				r.setComplConhecimento(c);
				toRet.add(r);
			}			
			return toRet;		
	}
	
	/**
	 * Same lookup for the cargo records. Each cargo gets one D161 wrapping its collection/delivery
	 * data and one D162 per fiscal document it lists.
	 */
	@SuppressWarnings("unchecked")
	private List<RegD160> getCargaTransportada(Long idCte){
		
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("select distinct  c.ctrc.cargaTransportada "  //0
				+"from Cte c  "
				+ "where   c.identificador = :idCte");
			
			//Dados para a query
			q.setLong("idCte",
					idCte);		
			
			List ret = q.list();
			List toRet = new ArrayList();
			for (Object o: ret){
				
				CtrcCargaTransportada c = (CtrcCargaTransportada) o;
				RegD160 r = new RegD160();
				r.setCargaTransportada(c);
				r.setRegistroD161(getColetaEntregaD161(c.getCtrcColetaEntrega()));
				r.setRegistrosD162(getDocFisais(c.getCtrcDocFiscais()));
				toRet.add(r);
			}			
			return toRet;		
	}
		
	/**
	 * Wraps the given object as it is, without checks, so a null collection/delivery yields a D161
	 * that holds null.
	 */
	private RegD161 getColetaEntregaD161(CtrcColetaEntrega c){
		
		RegD161 r = new RegD161();
		r.setColetaEntrega(c);		
		return r;			
	}
	
	/**
	 * Produces one D162 per fiscal document, in list order; an empty list gives an empty result.
	 */
	private List<RegD162> getDocFisais(List<CtrcDocumentosFiscais> docFiscais){
		List toRet = new ArrayList();	
		for (Object o: docFiscais){
			CtrcDocumentosFiscais c = (CtrcDocumentosFiscais) o;
			RegD162 r = new RegD162();
			r.setDocFiscais(c);
			toRet.add(r);
		}		
		return toRet;	
	}
	
	/**
	 * For each D100, sets its D190 list from the CTe's book lines summed per ICMS incidence, CFOP
	 * and ICMS rate. The situation test in the where clause makes an excluded CTe return no rows
	 * rather than be skipped.
	 */
	@SuppressWarnings("unchecked")
	private void getLivrosFiscaisConhecimentosSaidaD100(List<RegD100> registrosD100){
		
		Session s = CoreBdUtil.getInstance().getSession();
		for (Object o: registrosD100){
			RegD100 regD100 = (RegD100) o;
			Long idNota = regD100.getIdentificador();
			
				// Prints the CTe id before its book query to standard output.
				System.out.println("\nLIVRO FISCAL REFERENTE AO CTRC ID: " + idNota + "\n");
					
				Query q = s.createQuery("select lv.incidenciaIcms.codigo as incidenciaIcms, " //0
						+ "lv.cfop.codigo as cfop, " //1
						+ "lv.aliquotaIcms as aliquotaIcms, "//2
						+ "sum(lv.valorTotal) as valorTotal, "//3
						+ "sum(lv.valorIcmsTributado) as valorIcmsTributado, "//4
						+ "sum(lv.valorIcmsIsento) as valorIcmsIsento, " //5
						+ "sum(lv.valorIcmsOutros) as valorIcmsOutros, " //6
						+ "sum(lv.valorIcms) as valorIcms, " //7
						+ "sum(lv.vrNaoTribIcms) as valorNaoTribIcms " //8						
						+ "from Cte n inner join n.livrosFiscais lv "
						+ "where n.identificador  = :idNota "
						+ "and (n.situacaoDocumento.codigo != :cod2 "
						+ "and n.situacaoDocumento.codigo != :cod3 "
						+ "and n.situacaoDocumento.codigo != :cod4 "
						+ "and n.situacaoDocumento.codigo != :cod5) " 
						/* Obs: documentos cancelados, denegados ou com numeracao inutilizada
						 * nao entram nos Livros Fiscais de Saida.
						 */
						+"group by "
						+ "lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms");
					q.setLong("idNota", idNota);
					q.setString("cod2", "02"); // Documento Cancelado
					q.setString("cod3", "03"); // Documento Cancelado Extemporaneo
					q.setString("cod4", "04"); // Documento Denegado
					q.setString("cod5", "05"); // Documento Numeração Inutilizada
							
					q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
				
					List ret = q.list();
					List toRet = new ArrayList();
										
					for (Object ob : ret){
						HashMap h = (HashMap) ob;
						RegD190 r = new RegD190();
						r.setIncidenciaIcms((String) h.get("incidenciaIcms"));
						r.setCfop((String) h.get("cfop"));
						r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
						r.setValorOperacao((Double) h.get("valorTotal"));
						// The reported ICMS base is the sum of the taxed, exempt and other
						// amounts, so 100 + 20 + 5 gives 125. All three sums are unboxed, so a
						// null sum throws a NullPointerException.
						r.setBcCalculoIcms(
								(Double) h.get("valorIcmsTributado") + 
								(Double) h.get("valorIcmsIsento") +
								(Double) h.get("valorIcmsOutros"));
						r.setValorIcms((Double) h.get("valorIcms"));	
						r.setValorNaoTribIcms((Double) h.get("valorNaoTribIcms"));							
						toRet.add(r);
					}
					// A CTe that is cancelled, denied or voided, or that has no book lines, still
					// keeps its D100 but gets an empty D190 list.
					regD100.setLivrosFiscais(toRet);
				}					
		}	
	
	/**
	 * Returns one Reg150 per distinct taking-customer person of model 57 or 08 CTes in the period
	 * for the company, limited to situation codes 00, 01, 06, 07 and 08. It uses the same day-only
	 * date comparison as the D100 query. Unlike the D100 query, it filters on situation.
	 */
	@SuppressWarnings("unchecked")
	private List getParticipantesConhecimentosSaidaTransporteD100(Date dataIn, Date dataFim, Empresa emp){
	Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("select distinct  p.identificador as idPessoa, " // 0
				+ "p.endereco.numero as numero, " // 1
				+ "p.endereco.logradouro as logradouro, " // 2
				+ "p.endereco.complemento as complemento, " // 3
				+ "p.endereco.bairro as bairro, " // 4
				+ "p.complemento.cnpj as cnpj, " // 5
				+ "p.complemento.inscEst as inscEst, " // 6
				+ "p.complemento.suframa as suframa, " // 7
				+ "p.nome as nome, " // 8
				+ "p.endereco.cidade.uf.pais.codIbge as codPais, " // 9
				+ "p.endereco.cidade.uf.codIbge as codUf, " // 10
				+ "p.endereco.cidade.codIbge as codCidade " // 11
				+ " from Cte n  "
				+ "inner join n.clienteTomador u "
				+ "inner join u.cliente c "
				+ "inner join c.pessoa p where  "
				+ "(n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2) "// 57-Conhecimentos de Transporte
				+ "and (cast(n.dataEmissao as date)) "// 08-Conhecimento de Transporte Rodoviário de Cargas
				+ "between :dataIn and :dataFim "
				+ "and n.empresa=:empresa "
				+ "and (n.situacaoDocumento.codigo = :codSitDoc1 or "
				+ " n.situacaoDocumento.codigo = :codSitDoc2 or "
				+ "n.situacaoDocumento.codigo = :codSitDoc3 or "
				+ "n.situacaoDocumento.codigo = :codSitDoc4 or "
				+ "n.situacaoDocumento.codigo = :codSitDoc5 )"
				);
			
			//Dados para a query
			q.setString("cod1", "57");
			q.setString("cod2", "08");
			q.setString("codSitDoc1", "00"); // Documento Regular
			q.setString("codSitDoc2", "01"); // Documento Regular Extemporâneo
			q.setString("codSitDoc3", "06");
			q.setString("codSitDoc4", "07");
			q.setString("codSitDoc5", "08");
			q.setDate("dataIn", dataIn);
			q.setDate("dataFim", dataFim);
			q.setEntity("empresa", emp);

			q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

			// Distinct applies to all twelve selected columns, so each person appears once as long
			// as their address and registration data are single-valued.
			List ret = q.list();
			List toRet = new ArrayList();

			for (Object o: ret){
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
}
