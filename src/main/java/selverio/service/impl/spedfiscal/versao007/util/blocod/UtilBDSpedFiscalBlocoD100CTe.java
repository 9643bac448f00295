/*
 * Builds the D100 part of a SPED fiscal block from the Cte records one company issued in a date
 * range. getBlocoD100ConhecimentosSaidaTransporte loads one RegD100 per document. For model 08 it
 * adds RegD130 complements and RegD160 cargo records, with D161 and D162 children. It then groups
 * each document's fiscal books into RegD190 lines and loads the persons reached through
 * clienteTomador as Reg150 participants. Queries return alias-keyed maps through
 * AliasToEntityMapResultTransformer, and the D100 and book steps also print trace lines to
 * standard output.
 */
package selverio.service.impl.spedfiscal.versao007.util.blocod;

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
import selverio.service.impl.spedfiscal.versao007.model2.Reg150;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD130;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD160;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD161;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD162;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD190;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoD100CTe {

	/**
	 * The D100 list must be set before the book step, which reads each record's identificador.
	 * Unlike the C500 builder there is no empty check, so the book step and the participant query
	 * run even when no document was found. The observation list is always a new empty list.
	 */
	public BlocoD getBlocoD100ConhecimentosSaidaTransporte(Empresa emp, Date dataIn, Date dataFim) {
		BlocoD b = new BlocoD();
		b.setRegistrosD100(getConhecimentosSaidaTransporteD100(dataIn, dataFim, emp));
		getLivrosFiscaisConhecimentosSaidaD100(b.getRegistrosD100());
		b.setParticipantes(getParticipantesConhecimentosSaidaTransporteD100(dataIn, dataFim, emp));
		b.setObsLancFiscal(new ArrayList());
		return b;
	}
	
	/**
	 * Selects models 57 and 08 by dataEmissao, with no situation filter, so it can return
	 * documents that the book and participant queries leave out.
	 */
	private List getConhecimentosSaidaTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		// distinct applies to the whole row, including the plan account from the left-joined
		// fiscal books. A CTe whose books carry two plan accounts yields two rows, and only the
		// first becomes a D100. A CTe with no books yields one record with a null plan account.
		Query q = s.createQuery(
				"select distinct " 
				+ " c.identificador as identificador, "
				+ "c.modeloDocFiscal.codigo as codModDocFiscal, "
				+ "c.situacaoDocumento.codigo as sitDoc, "
				+ "c.clienteTomador.cliente.pessoa.identificador as idPessoa, "				
				+ "c.serie as serie, "
				+ "c.numero as numeroCte, "
				+ "c.chaveCte as chaveCte, "				
				+ "c.dataEmissao as dataEmissao, "
				+ "tc.codigo as codTipoCte, "
				+ "c.indicadorTipoFrete as indTipoFrete, "			
				+ "c.cteVlrImpostos.baseCalcIcms as bcIcms, "
				+ "c.cteVlrImpostos.vrIcms as vrIcms, "
				+ "c.cteVlrImpostos.percRedBaseCalcIcms as vrNaoTributado, "
				+ "c.cteVlrImpostos.vrReceber as valorTotal, "
				+ "c.cteVlrImpostos.vrDesconto as valorDesconto, "		
				+ "lv.planoConta.identificador as planoConta "						
				+ "from Cte c " 				
				+ " left join c.tipoCte tc "
				+ "left join c.livrosFiscais lv "
				+ "where "
				+ " (c.modeloDocFiscal.codigo=:cod1 or c.modeloDocFiscal.codigo=:cod2) and "
				+ "c.dataEmissao between :dataIn and :dataFim and "
				+ "c.empresa=:empresa" );

			q.setString("cod1", "57");
			q.setString("cod2", "08");
			q.setDate("dataIn",dataIn);
			q.setDate("dataFim",dataFim);
			q.setEntity("empresa",emp);
			q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
			List ret = q.list();			
			
			List toRet = new ArrayList();
			// Holds the identifiers already turned into records. Set.add returns false on a
			// repeat, and the loop then skips that row.
			Set<Long> idsLidos = new HashSet<>();
			for (Object o : ret) {
				HashMap h = (HashMap) o;	
				if (!idsLidos.add((Long) h.get("identificador"))) {
					continue;
				}
				RegD100 r = new RegD100();
				
				r.setNumeroDoc((Long) h.get("numeroCte"));
				// getNumeroDoc must be non-null here, since toString is called on it for the
				// printed trace.
				System.out.println("\n\nNr CTRC: " + r.getNumeroDoc().toString());
				
				r.setChaveNfe((String) h.get("chaveCte"));				
				r.setIdParticipante((Long) h.get("idPessoa"));
				
				r.setCodModDocFiscal((String) h.get("codModDocFiscal"));
				r.setCodSituacaoDoc((String) h.get("sitDoc"));
				
				r.setDataEmissao((Date) h.get("dataEmissao"));
				// The emission date also serves as the entry/exit date.
				r.setDataEntSaida((Date) h.get("dataEmissao"));
				
				// A null type code leaves the CTe type unset; otherwise a Short such as 0 becomes
				// the string "0".
				Short tipo = (Short) h.get("codTipoCte");				
				if (tipo != null) {
					r.setCodTipoCTe(tipo.toString());
				}					
				
				// A null freight indicator defaults to 9; a stored value such as 1 is copied as
				// is.
				if ((Short) h.get("indTipoFrete") != null) {
					r.setIndicadorTipoFrete((Short) h.get("indTipoFrete"));
				} else {
					r.setIndicadorTipoFrete((short) 9);
				}				
				
				r.setSerie((String) h.get("serie"));			
				// These three totals are unboxed with doubleValue, so each must be non-null in the
				// row. The discount is passed boxed and may stay null.
				r.setValorBCIcms(((Double)h.get("bcIcms")).doubleValue());
				r.setValorDesconto((Double)h.get("valorDesconto"));
				r.setValorICMS(((Double)h.get("vrIcms")).doubleValue());
				r.setValorDoc(((Double)h.get("valorTotal")).doubleValue());
				// vrReceber fills both the document value and the goods total, so a row with 500.0
				// sets both fields to 500.0.
				r.setValorTotMercadorias(((Double)h.get("valorTotal")).doubleValue());
				r.setIdentificador((Long)h.get("identificador"));		
				
				Long planoConta = (Long)h.get("planoConta");							
				r.setPlanoConta(planoConta);				
				
				// Only model 08 records get D130 and D160 children, each list from its own query.
				// Model 57 records keep whatever a new RegD100 holds. The model code must be
				// non-null, because equals is called on it.
				if (r.getCodModDocFiscal().equals("08")) {
					List<RegD130> regsD130 = getComplConhecimentos(r.getIdentificador());
					r.setRegistrosD130(regsD130);
					
					List<RegD160> regsD160 = getCargaTransportada(r.getIdentificador());
					r.setRegistrosD160(regsD160);
				}
				toRet.add(r);
			}
			return toRet;
	}
	
	/**
	 * Returns one RegD130 per distinct complement reached through the ctrc path. That path is an
	 * implicit join, so a document without ctrc or complement gives an empty list.
	 */
	private List<RegD130> getComplConhecimentos(Long idCte) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(
				"select distinct " 
				+ " c.ctrc.complConhecimento "
				+ "from Cte c " 				
				+ " where "
				+ "  c.identificador = :idCte" );
			q.setLong("idCte",idCte);
			List ret = q.list();			
			
			List toRet = new ArrayList();
			for (Object o : ret) {
				CtrcComplConhecimento c = (CtrcComplConhecimento) o;
				RegD130 r = new RegD130();
				r.setComplConhecimento(c);
				toRet.add(r);
			}
			return toRet;		
	}

	/**
	 * Returns one RegD160 per distinct cargo record reached through ctrc. Each gets a D161 built
	 * from its collection/delivery data and a D162 list built from its fiscal documents, both read
	 * from the loaded entity without another query here.
	 */
	private List<RegD160> getCargaTransportada(Long idCte) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(
				"select distinct " 
				+ " c.ctrc.cargaTransportada "
				+ "from Cte c " 				
				+ " where "
				+ "  c.identificador = :idCte" );
			q.setLong("idCte",idCte);
			List ret = q.list();			
			
			List toRet = new ArrayList();
			for (Object o : ret) {
				CtrcCargaTransportada c = (CtrcCargaTransportada) o;
				RegD160 r = new RegD160();				
				r.setCargaTransportada(c);
				
				RegD161 regD161 = getColetaEntregaD161(c.getCtrcColetaEntrega());
				r.setRegistroD161(regD161);
				
				List<RegD162> regD162 = getDocFisais(c.getCtrcDocFiscais());
				r.setRegistrosD162(regD162);
				
				toRet.add(r);
			}
			return toRet;		
	}		

	/**
	 * Always returns a new RegD161, even for a null argument, so every D160 carries one.
	 */
	private RegD161 getColetaEntregaD161(CtrcColetaEntrega r) {
		RegD161 d = new RegD161();
		d.setColetaEntrega(r);		
		return d;		
	}	
	
	/**
	 * Wraps each fiscal document in a RegD162 in input order. The list must be non-null because
	 * the loop iterates it directly; an empty list gives an empty result.
	 */
	private List<RegD162> getDocFisais(List<CtrcDocumentosFiscais> docFiscais) {
		List toRet = new ArrayList();
		
		for (Object o : docFiscais) {
			CtrcDocumentosFiscais c = (CtrcDocumentosFiscais) o;
			RegD162 r = new RegD162();				
			r.setDocFiscais(c);	
			toRet.add(r);
		}
		return toRet;
	
	}
		

	/**
	 * Runs one query per D100 over that document's fiscal books and replaces its RegD190 list.
	 * Documents with situation 02, 03, 04 or 05 match no rows and get an empty list, as do
	 * documents without books, because of the inner join. Groups are keyed by incidence, CFOP and
	 * rate only.
	 */
	private void getLivrosFiscaisConhecimentosSaidaD100(List<RegD100> registrosD100) {
		Session s = CoreBdUtil.getInstance().getSession();
		
		for (Object o : registrosD100) {
			RegD100 regD100 = (RegD100) o;
			
			Long idNota = regD100.getIdentificador();

			System.out.println("\nLIVRO FISCAL REFERENTE AO CTRC ID: "+idNota+"\n");
			
			Query q = s.createQuery(
									"select "
									+ "lv.incidenciaIcms.codigo as incidenciaIcms, "
									+ "lv.cfop.codigo as cfop, "
									+ "lv.aliquotaIcms as aliquotaIcms, "
									+ "sum(lv.valorTotal) as valorTotal, "
									+ "sum(lv.valorIcmsTributado) as valorIcmsTributado, "
									+ "sum(lv.valorIcmsIsento) as valorIcmsIsento, "
									+ " sum(lv.valorIcmsOutros) as valorIcmsOutros, "
									+ "sum(lv.valorIcms) as valorIcms, "
									+ "sum(lv.vrNaoTribIcms) as valorNaoTribIcms "
									+ "from Cte n "
									+ "inner join n.livrosFiscais lv "
									+ "where n.identificador  = :idNota and (n.situacaoDocumento.codigo != :cod2 and n.situacaoDocumento.codigo != :cod3 " 
									+ "and n.situacaoDocumento.codigo != :cod4 and n.situacaoDocumento.codigo != :cod5) " 
									+ "group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms");
			
			q.setLong("idNota",idNota);
			q.setString("cod2", "02");
			q.setString("cod3", "03");
			q.setString("cod4", "04");
			q.setString("cod5", "05");
			q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
			List ret = q.list();			
			
			List toRet = new ArrayList();
			for (Object ob : ret) {
				HashMap h = (HashMap)ob;
				RegD190 r = new RegD190();
				
				r.setIncidenciaIcms((String)h.get("incidenciaIcms"));
				r.setCfop((String)h.get("cfop"));
				r.setAliquotaIcms((Double)h.get("aliquotaIcms"));
				r.setValorOperacao((Double)h.get("valorTotal"));
				// The base is the sum of the taxed, exempt and other ICMS totals: 100, 20 and 30
				// give 150. Each sum is unboxed for the addition, so none may be null.
				r.setBcCalculoIcms((Double)h.get("valorIcmsTributado") + (Double) h.get("valorIcmsIsento") + (Double) h.get("valorIcmsOutros"));
				r.setValorIcms((Double)h.get("valorIcms"));
				r.setValorNaoTribIcms((Double)h.get("valorNaoTribIcms"));
				
				toRet.add(r);
			}
			regD100.setLivrosFiscais(toRet);			
		}
	}
	
	/**
	 * Returns the distinct persons reached through clienteTomador on model 57 or 08 documents in
	 * the range whose situation is one of five codes, as Reg150 records. Inner joins drop
	 * documents without such a person. A person whose only documents have other situations still
	 * gets D100 records but no participant.
	 */
	private List getParticipantesConhecimentosSaidaTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(
				"select distinct " 
				+ " p.identificador as idPessoa, "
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
				+ "p.endereco.cidade.codIbge as codCidade " 
				+ " from Cte n "
				+ " inner join n.clienteTomador u "
				+ "inner join u.pessoa p "
				+ "where "
				+ " (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2) and "
				+ "n.dataEmissao between :dataIn and :dataFim and "
				+ "n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2" 
				+ " or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )" );
			q.setString("cod1", "57");
			q.setString("cod2", "08");			
			
			q.setString("codSitDoc1", "00");
			q.setString("codSitDoc2", "01");
			q.setString("codSitDoc3", "06");
			q.setString("codSitDoc4", "07");
			q.setString("codSitDoc5", "08");
			
			q.setDate("dataIn",dataIn);
			q.setDate("dataFim",dataFim);
			q.setEntity("empresa",emp);
			q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
			List ret = q.list();			
			
			List toRet = new ArrayList();
			for (Object o : ret) {
				HashMap h = (HashMap)o;
				Reg150 r = new Reg150();
				r.setBairro((String)h.get("bairro"));
				r.setCnpj((String)h.get("cnpj"));
				r.setCodPais((String)h.get("codPais"));
				r.setCodUf((String)h.get("codUf"));
				r.setCodigoMunicipio((String)h.get("codCidade"));
				r.setComplemento((String)h.get("complemento"));
				r.setCpf((String)h.get("cnpj"));
				r.setEndereco((String)h.get("logradouro"));
				r.setIdPessoa((Long)h.get("idPessoa"));
				r.setInscricaoEstadual((String)h.get("inscEst"));
				r.setNomePessoa((String)h.get("nome"));
				r.setNumero((String)h.get("numero"));
				r.setSuframa((String)h.get("suframa"));
				toRet.add(r);
			}
			return toRet;		
	}
	
}
