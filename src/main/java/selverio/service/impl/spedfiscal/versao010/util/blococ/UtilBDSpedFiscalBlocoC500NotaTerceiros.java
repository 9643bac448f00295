/*
 * Builds the C500 part of a C block from third-party notes for energy, gas and water accounts
 * (models 06, 28 and 29) that one company entered in a period. getBlocoC500NotasTerceiros first
 * loads one RegC500 per note, each carrying its billing observation. It then replaces each
 * record's C590 list with that note's summed fiscal book lines. Only when at least one note was
 * found does it load the Reg150 participants. Every query maps its aliased columns through
 * Hibernate's alias-to-map transformer, and the results are read back by alias name.
 */
package selverio.service.impl.spedfiscal.versao010.util.blococ;

import selverio.model.vo.Empresa;
import selverio.model.vo.ObsFaturamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao010.model2.Reg150;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC590;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoC500NotaTerceiros {

	/**
	 * The C590 pass works on the RegC500 objects already placed in the block, so it must run after
	 * setRegistrosC500. When no note matches, the block keeps the empty C500 list and never has
	 * its participant list set.
	 */
	public BlocoC getBlocoC500NotasTerceiros(Date dataIn, Date dataFim, Empresa emp){
		BlocoC b = new BlocoC();
		b.setRegistrosC500(this.getNotasFiscaisTerceirosBloco062928(dataIn, dataFim, emp));
		if ((b.getRegistrosC500() != null) && (!b.getRegistrosC500().isEmpty())){			
			this.getLivrosFiscaisNotasTerceirosBloco062928(b.getRegistrosC500());
			b.setParticipantes(this.getParticipantesNotasTerceirosBloco062928(dataIn, dataFim, emp));			
		}
		
		return b;
	}	
	
	/**
	 * Returns one RegC500 per note of models 06, 29 or 28 whose entry date lies between dataIn and
	 * dataFim, with no filter on document situation. entSai is the literal 0 in every row and the
	 * emitter indicator is fixed at 1.
	 */
	@SuppressWarnings("unchecked")
	private List getNotasFiscaisTerceirosBloco062928(Date dataIn, Date dataFim, Empresa emp){
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("select 0 as entSai, " //0
				+ "n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, " //1
				+ "n.modeloDocFiscal.codigo as codModFiscal, " //2
				+ "n.situacaoDocumento.codigo as sitDoc, " //3				
				+ "n.serie as serie, " //4
				+ "n.numeroNota as numNota, " //5
				+ "n.dataEmissao as dataEmissao, " //6
				+ "n.dataEntrada as dataEntSai, " //7
				+ "n.valoresNfTerceiros.valorTotal as valorTotal, " //8
				+ "n.valoresNfTerceiros.valorDesconto as valorDesconto, " //9
				+ "n.valoresNfTerceiros.valorDespAcess as valorDespAcess, " //10
				+ "n.valoresNfTerceiros.valorIcmsTributado as bcIcms, " //11
				+ "n.valoresNfTerceiros.valorIcms as vlrIcms, " //12
				+ "n.valoresNfTerceiros.valorIcmsSt as vlrIcmsSt, " //13					
				+ "n.valoresNfTerceiros.bcIcmsSt as bcIcmsSt, " //14
				+ "n.valoresNfTerceiros.valorPis as vlrPis, " //15
				+ "n.valoresNfTerceiros.valorCofins as vlrCofins, " //16
				+ "t.codigo as tipoLigacao, " //17
				+ "g.codigo as grupoTensao, " //18
				+ "tc.codigo as tipoConsumoEnergia, " //19
				+ "n.identificador as identificador " //20
				+ "from NotaFiscalTerceiros n "
				+ "left join n.tipoLigacaoEnergia t "
				+ "left join n.grupoTensaoEnergia g "
				+ "left join n.tipoConsumoEnergia tc "
				+ " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
				+ "or n.modeloDocFiscal.codigo=:cod3) and n.dataEntrada between :dataIn and :dataFim "
				+ "and n.empresa=:empresa");
				
				//Dados para a query
				q.setString("cod1", "06");
				// These are the same three models the participant query uses (06 energy, 28 gas,
				// 29 piped water). The binding order differs there, but the ORs make that
				// irrelevant.
				q.setString("cod2", "29");
				q.setString("cod3", "28");
				// setDate binds only the day, and between includes both ends, so a note entered on
				// dataFim is included.
				q.setDate("dataIn", dataIn);
				q.setDate("dataFim", dataFim);
				q.setEntity("empresa", emp);
				// Each row comes back as a HashMap keyed by the select aliases, which is why the
				// loop reads values by alias name and not by position.
				q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
				
				List ret = q.list();
				List toRet = new ArrayList();
				
				for (Object o: ret){
					HashMap h = (HashMap) o;
					RegC500 r = new RegC500();
					// The HQL literal 0 is returned as an Integer, which matches this cast.
					r.setEntSaiNatOP((Integer) h.get("entSai"));
					r.setIdParticipante((Long) h.get("idPessoa"));
					r.setCodModDocFiscal((String) h.get("codModFiscal"));
					r.setCodSituacaoDoc((String) h.get("sitDoc"));
					r.setSerie((String) h.get("serie"));
					r.setCodConsumoEnergia((String) h.get("tipoConsumoEnergia"));
					r.setDataEmissao((Date) h.get("dataEmissao"));
					r.setDataEntSaida((Date) h.get("dataEntSai"));
					r.setIndTipoEmitente(1);
					r.setNumeroDoc((Integer) h.get("numNota"));
					r.setValorDoc((Double) h.get("valorTotal"));
					r.setValorDesconto((Double) h.get("valorDesconto"));
					r.setValorDespAcessorias((Double) h.get("valorDespAcess"));					
					r.setValorBCIcms((Double) h.get("bcIcms"));
					r.setValorBCIcmsST((Double) h.get("bcIcmsSt"));
					r.setValorCofins((Double) h.get("vlrCofins"));
					r.setValorICMS((Double) h.get("vlrIcms"));
					r.setValorIcmsST((Double) h.get("vlrIcmsSt"));
					r.setValorPis((Double) h.get("vlrPis"));
					r.setTipoLigacao((String) h.get("tipoLigacao"));
					r.setGrupoTensao((String) h.get("grupoTensao"));		
					r.setIdentificador((Long) h.get("identificador"));
					
					// Adiciona o campo de observacao do registro C500
					ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
					r.setObsFaturamento(obs);						
					toRet.add(r);
				}
				
			return toRet;
		}
		
		/**
		 * The left joins yield one row per pairing of state-note and fisco observations. The loop
		 * returns from the first row that has either one, and within that row the state
		 * observation wins. For example, if row 1 has only a fisco observation and row 2 a state
		 * one, the fisco one from row 1 is returned. The method returns null when no row has any
		 * observation or the id matches no note.
		 */
		@SuppressWarnings("unchecked")
		private ObsFaturamento getObservacoesNota(Long idNota){
			Session s = CoreBdUtil.getInstance().getSession();
			Query q = s.createQuery(
					" select obs1 as obsEstNota, obs2 as obsIntFisco " +
					" from NotaFiscalTerceiros n left join n.observacaoNotaTerceiros as obsEstNota " +
					"left join obsEstNota.obsFaturamento obs1 " +
					"left join n.observacoesIntFisco as obsIntFisco " +
					" left join obsIntFisco.obsFaturamento obs2 " +
					"where n.identificador  = :idNota");
				q.setLong("idNota", idNota);
				q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		
				List ret = q.list();
				
				for (Object o: ret){
					HashMap h = (HashMap) o;
					ObsFaturamento obsEstNota = (ObsFaturamento) h.get("obsEstNota");
					if (obsEstNota != null) return obsEstNota;
					ObsFaturamento obsIntFisco = (ObsFaturamento) h.get("obsIntFisco");
					if (obsIntFisco != null) return obsIntFisco;
				}							
				return null;	
		}
		
		/**
		 * For each C500, sets its C590 list to the note's book lines summed per ICMS incidence,
		 * CFOP, ICMS rate and book-observation id. For example, two lines with the same incidence,
		 * CFOP and rate and no observation, with totals 100 and 50, give one C590 with operation
		 * value 150. If those lines carry different observations, they give two C590s.
		 */
		@SuppressWarnings("unchecked")
		private void getLivrosFiscaisNotasTerceirosBloco062928(List<RegC500> registrosC500){
			
			Session s = CoreBdUtil.getInstance().getSession();
			for (Object o: registrosC500){
				RegC500 regC500 = (RegC500) o;
				Long idNota = regC500.getIdentificador();
					
				Query q = s.createQuery("select lv.incidenciaIcms.codigo as incidenciaIcms, " //0
						+ "lv.cfop.codigo as cfop, " //1
						+ "lv.aliquotaIcms as aliquotaIcms, "//2
						+ "sum(lv.valorTotal) as valorTotal, "//3
						+ "sum(lv.valorIcmsTributado) as valorIcmsTributado, "//4
						+ "sum(lv.valorIcms) as valorIcms, " //5
						+ "sum(lv.valorBCIcmsSt) as valorBCIcmsSt, " //6
						+ "sum(lv.valorIcmsSt) as valorIcmsSt, " //7
						+ "sum(lv.vrNaoTribIcms) as valorNaoTribIcms, " //8
						+ "obs.obsFaturamento.identificador as obsLivroFiscal " //9
						+ "from NotaFiscalTerceiros n inner join n.livrosFiscais lv "
						+ "left join lv.obsLivroFiscal obs "
						+ "where n.identificador  = :idNota group by "
						+ "lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms, obs.obsFaturamento.identificador");
				q.setLong("idNota", idNota);
				q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
			
				// The inner join drops notes that have no book lines, so such a note ends up with
				// an empty C590 list.
				List ret = q.list();
				List toRet = new ArrayList();					
									
				for (Object ob : ret){
					HashMap h = (HashMap) ob;
					RegC590 r = new RegC590();
					r.setIncidenciaIcms((String) h.get("incidenciaIcms"));
					r.setCfop((String) h.get("cfop"));
					r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
					r.setValorOperacao((Double) h.get("valorTotal"));
					r.setBcCalculoIcms((Double) h.get("valorIcmsTributado"));
					r.setValorIcms((Double) h.get("valorIcms"));
					r.setBcCalculoIcmsSt((Double) h.get("valorBCIcmsSt"));
					r.setValorIcmsST((Double) h.get("valorIcmsSt"));
					r.setValorNaoTribIcms((Double) h.get("valorNaoTribIcms"));
					
					// Observacoes do livro fiscal
					r.setObservacoesLv((Long) h.get("obsLivroFiscal"));						
					toRet.add(r);
				}
				regC500.setRegC590(toRet);
			}					
		}
		
	/**
	 * Returns one Reg150 per distinct supplier person behind notes of the same three models,
	 * period and company, restricted to situation codes 00, 01, 06, 07 and 08. The distinct
	 * applies to the whole selected column set, so one person could appear twice only if those
	 * columns differed.
	 */
	@SuppressWarnings("unchecked")
	private List getParticipantesNotasTerceirosBloco062928(Date dataIn, Date dataFim, Empresa emp){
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
				+ " from NotaFiscalTerceiros n  "
				+ "inner join n.unidadeFatFornecedor u "
				+ "inner join u.fornecedor c "
				+ "inner join c.pessoa p where (n.modeloDocFiscal.codigo=:cod1 or "
				+ "n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3) and "
				+ "n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa "
				//Enviar somente notas regulares
				+ "and (n.situacaoDocumento.codigo = :codSitDoc1 or "
				+ " n.situacaoDocumento.codigo = :codSitDoc2 or "
				+ "n.situacaoDocumento.codigo = :codSitDoc3 or "
				+ "n.situacaoDocumento.codigo = :codSitDoc4 or "
				+ "n.situacaoDocumento.codigo = :codSitDoc5 )"
				);
			
			//Dados para a query
			q.setString("cod1", "06"); // Conta de Energia
			q.setString("cod2", "28"); // Conta de fornecimento de gás
			q.setString("cod3", "29"); // Conta de fornecimento de água canalizada
			q.setString("codSitDoc1", "00"); // Documento Regular
			q.setString("codSitDoc2", "01"); // Documento Regular Extemporâneo
			q.setString("codSitDoc3", "06");
			q.setString("codSitDoc4", "07");
			q.setString("codSitDoc5", "08");
			q.setDate("dataIn", dataIn);
			q.setDate("dataFim", dataFim);
			q.setEntity("empresa", emp);

			q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

			// The result is independent of the C500 list. It is loaded with its own query and can
			// contain persons whose notes lie outside the situations above only if they also have
			// a note inside them.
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
