/*
 * Assembles the model "62" communication part of a BlocoD from third-party invoices entered in a
 * period for one company. The public method loads one RegD700 per invoice with a non-cancelled
 * book entry, adding its key, issue purpose, observation and account id. Only when any invoice is
 * found does it fill each record with RegD730 groups that include a summed valorFundoPobreza, and
 * then query the suppliers as Reg150 rows. Results are read as alias-keyed maps, so each alias
 * string must equal its lookup key.
 */
package selverio.service.impl.spedfiscal.versao020.util.blocod;

import selverio.model.vo.Empresa;
import selverio.model.vo.ObsFaturamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD700;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD730;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoD700NotaTerceiros {

		/**
		 * With no invoices the block holds an empty D700 list and no participants; the grouping
		 * step needs the identificador each record got from the invoice query.
		 */
		public BlocoD getBlocoD700NotasTerceirosTelecomunicacao(Date dataIn, Date dataFim, Empresa emp) {
			BlocoD b = new BlocoD();
			b.setRegistrosD700(getNotasTerceirosTelecomD700(dataIn, dataFim, emp));
			if (b.getRegistrosD700() != null && !b.getRegistrosD700().isEmpty()) {
				getLivrosFiscaisNotasTerceirosTelecomD700(b.getRegistrosD700());
				b.setParticipantes(getParticipantesNotasTerceirosTelecomD700(dataIn, dataFim, emp));
			}
			return b;
		}

		private List getNotasTerceirosTelecomD700(Date dataIn, Date dataFim, Empresa emp) {
			Session s = CoreBdUtil.getInstance().getSession();
			// Joining livrosFiscais gives one row per entry, and distinct folds them back to one
			// per invoice; invoices whose entries all have a nonzero cancelado never appear. The
			// left join to tipoAssinanteTelefone leaves codTipoAssinante null when absent.
			// valorProdServ adds product and service values in SQL, e.g. 80 + 15 = 95, and turns
			// null if either term is null.
			Query q = s.createQuery(
					"select distinct n.identificador as identificador, n.modeloDocFiscal.codigo as codModFiscal, n.unidadeFatFornecedor.pessoa.identificador as idPessoa, n.situacaoDocumento.codigo as sitDoc, "
							+ "n.serie as serie, n.numeroNota as numNota, n.chaveNFE as chaveNfe, n.dataEmissao as dataEmissao, n.dataEntrada as dataEntSai, "
							+ "n.valoresNfTerceiros.valorTotal as valorTotal, n.valoresNfTerceiros.valorDesconto as vlrDesconto, n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, "
							+ "n.valoresNfTerceiros.valorDespAcess as vlrDespAcess, n.valoresNfTerceiros.valorIcmsTributado as bcIcms, "
							+ "n.valoresNfTerceiros.valorIcms as vlrIcms, n.valoresNfTerceiros.valorPis as vlrPis, n.valoresNfTerceiros.valorCofins as vlrCofins, t.codigo as codTipoAssinante, n.finalidadeEmissao as finalidadeEmissao "
							+ "from NotaFiscalTerceiros n inner join n.livrosFiscais lv "
							+ " left join n.tipoAssinanteTelefone t "
							+ "where (n.modeloDocFiscal.codigo=:cod1) and "
							+ " n.dataEntrada between :dataIn and :dataFim"
							+ " and n.empresa=:empresa"
							+ " and lv.cancelado = :nao");
			q.setString("cod1", "62");
			// setDate keeps only the date part, and between is inclusive, so both boundary days
			// are read.
			q.setDate("dataIn", dataIn);
			q.setDate("dataFim", dataFim);
			q.setEntity("empresa", emp);
			q.setShort("nao", (short) 0);
			q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
			// The casts below assume the mapped types; a mismatch throws ClassCastException.
			List<HashMap> ret = q.list();
			List toRet = new ArrayList<>();
			for (HashMap h : ret) {
				RegD700 r = new RegD700();
				r.setIdentificador((Long) h.get("identificador"));
				r.setNumeroDoc((Integer) h.get("numNota"));
				// Logs the number to standard output; a null numeroNota throws a
				// NullPointerException here.
				System.out.println("\nNr Nota Terceiros Comunicacao (mod 62): "+ r.getNumeroDoc().toString());
				r.setIdParticipante((Long) h.get("idPessoa"));
				r.setCodModDocFiscal((String) h.get("codModFiscal"));
				r.setCodSituacaoDoc((String) h.get("sitDoc"));
				r.setDataEmissao((Date) h.get("dataEmissao"));
				r.setDataEntSaida((Date) h.get("dataEntSai"));
				r.setSerie((String) h.get("serie"));
				r.setChaveNFe((String) h.get("chaveNfe"));
				r.setValorCofins((Double) h.get("vlrCofins"));
				r.setValorDesconto((Double) h.get("vlrDesconto"));
				r.setValorDespAcessorias((Double) h.get("vlrDespAcess"));
				r.setValorDoc((Double) h.get("valorTotal"));
				r.setValorICMS((Double) h.get("vlrIcms"));
				r.setValorPis((Double) h.get("vlrPis"));
				r.setValorBCIcms((Double) h.get("bcIcms"));
				r.setValorTotMercadorias((Double) h.get("valorProdServ"));
				r.setIdentificador((Long) h.get("identificador"));
				r.setCodTipoAssinante((String) h.get("codTipoAssinante"));
				// finalidadeEmissao must be mapped as a short for this cast to pass.
				r.setFinalidadeEmissao((Short) h.get("finalidadeEmissao"));
				
				// Each invoice adds two queries, so the total grows with the invoice count.
				ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
				r.setObsFaturamento(obs);
				Long idPlanoConta = getPlanoContaNota(r.getIdentificador());
				r.setPlanoConta(idPlanoConta);
				toRet.add(r);
				
			}
			return toRet;
		}
		
		private ObsFaturamento getObservacoesNota(Long idNota) {
			Session s = CoreBdUtil.getInstance().getSession();
			// Left joins keep the invoice when either observation is missing, giving one row per
			// pairing with nulls on the absent side.
			Query q = s.createQuery(" select obs1 as obsEstNota, obs2 as obsIntFisco "
					+ " from NotaFiscalTerceiros n left join n.observacaoNotaTerceiros as obsEstNota left join obsEstNota.obsFaturamento obs1"
					+ " left join n.observacoesIntFisco as obsIntFisco  left join obsIntFisco.obsFaturamento obs2"
					+ " where n.identificador  = :idNota");
			q.setLong("idNota", idNota);
			q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
			List<HashMap> ret = q.list();
			// Scans rows in whatever order the database gives, preferring obsEstNota within a row.
			// E.g. rows (null, B) then (A, null) return B, since the first row already holds a
			// value; no value in any row gives null.
			for (HashMap h : ret) {
				ObsFaturamento obsEstNota = (ObsFaturamento) h.get("obsEstNota");
				if (obsEstNota != null) { //pega só a primeira que não for nula
					return obsEstNota;
				}
				
				ObsFaturamento obsIntFisco = (ObsFaturamento) h.get("obsIntFisco");
				if (obsIntFisco != null) { //pega só a primeira que não for nula
					return obsIntFisco;
				}
				
			}
			return null;
		}

		private Long getPlanoContaNota(Long idNota) {
			Session s = CoreBdUtil.getInstance().getSession();
			// Looks at all book entries, cancelled or not, with no ordering, so with several
			// accounts the result follows row order; null if none has an account.
			Query q = s.createQuery(" select lv.planoConta.identificador as idPlanoConta from NotaFiscalTerceiros n inner join n.livrosFiscais lv "
					+ " where n.identificador  = :idNota");
			
			q.setLong("idNota", idNota);
			q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
			List<HashMap> ret = q.list();
			for (HashMap h : ret) {
				Long pc = (Long) h.get("idPlanoConta");
				if (pc != null) { //pega só o primeiro que não for nulo
					return pc;
				}
				
			}
			return null;
		}
		
		/**
		 * Groups each invoice's book entries by ICMS incidence, CFOP, rate and observation into
		 * D730 records; as in the invoice query, cancelled entries are left out of the sums.
		 */
		private void getLivrosFiscaisNotasTerceirosTelecomD700(List<RegD700> registrosD700) {
			
			// The same session runs one grouped query per D700 record.
			Session s = CoreBdUtil.getInstance().getSession();
			
			for (RegD700 regD700 : registrosD700) {
				Long idNota = regD700.getIdentificador();
				// Entries without an observation survive the left join and share a null
				// obsLivroFiscal group. E.g. entries with valorFundoPobreza 2 and 3 under the same
				// incidence, CFOP and rate give one D730 with 5; a group whose values are all null
				// sums to null.
				Query q = s.createQuery(
						  " select lv.incidenciaIcms.codigo as incidenciaIcms, lv.cfop.codigo as cfop, lv.aliquotaIcms as aliquotaIcms, "
						+ " sum(lv.valorTotal) as valorTotal, sum(lv.valorIcmsTributado) as valorIcmsTributado, sum(lv.valorIcms) as valorIcms, "
						+ " sum(lv.valorBCIcmsSt) as valorBCIcmsSt, sum(lv.valorIcmsSt) as valorIcmsSt, sum(lv.vrNaoTribIcms) as valorNaoTribIcms, "
						+ " sum(lv.valorFundoPobreza) as valorFundoPobreza, obs.obsFaturamento.identificador as obsLivroFiscal "
						+ " from NotaFiscalTerceiros n inner join n.livrosFiscais lv left join lv.obsLivroFiscal obs "
						+ " where n.identificador  = :idNota and lv.cancelado = :nao group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms, obs.obsFaturamento.identificador");
				q.setLong("idNota", idNota);
				q.setShort("nao", (short) 0);
				q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
				List<HashMap> ret = q.list();
				List toRet = new ArrayList<>();
				for (HashMap h : ret) {
					RegD730 r = new RegD730();
					r.setIncidenciaIcms((String) h.get("incidenciaIcms"));
					r.setCfop((String) h.get("cfop"));
					r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
					r.setValorOperacao((Double) h.get("valorTotal"));
					r.setBcCalculoIcms((Double) h.get("valorIcmsTributado"));
					r.setValorIcms((Double) h.get("valorIcms"));
					r.setBcCalculoIcmsSt((Double) h.get("valorBCIcmsSt"));
					r.setValorIcmsST((Double) h.get("valorIcmsSt"));
					r.setValorNaoTribIcms((Double) h.get("valorNaoTribIcms"));
					r.setObservacoesLv((Long) h.get("obsLivroFiscal"));					
					r.setValorFundoPobreza((Double) h.get("valorFundoPobreza"));
					
					toRet.add(r);
				}
				// Overwrites the record's list, leaving it empty when no groups are returned.
				regD700.setLivrosFiscais(toRet);
			}
		}
		
		private List getParticipantesNotasTerceirosTelecomD700(Date dataIn, Date dataFim, Empresa emp) {
			Session s = CoreBdUtil.getInstance().getSession();
			// Runs separately from the D700 records, with the same model, period, company and
			// non-cancelled filter plus a limit to five situation codes, so its persons need not
			// match every idParticipante above. distinct removes repeats from multiple entries and
			// invoices per supplier.
			Query q = s.createQuery(
					"select distinct  p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro, p.endereco.complemento as complemento, "
							+ "p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, p.complemento.inscEst as inscEst, "
							+ "p.complemento.suframa as suframa, p.nome as nome, p.endereco.cidade.uf.pais.codIbge as codPais, "
							+ "p.endereco.cidade.uf.codIbge as codUf, p.endereco.cidade.codIbge as codCidade "
							+ " from NotaFiscalTerceiros n inner join n.livrosFiscais lv  "
							+ " inner join n.unidadeFatFornecedor u inner join u.pessoa p where (n.modeloDocFiscal.codigo=:cod1) and n.dataEntrada between :dataIn and :dataFim "
							+ " and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or "
							+ " n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3"
							+ " or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )"
							+ " and lv.cancelado = :nao");
			
			q.setString("cod1", "62");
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
			List<HashMap> ret = q.list();
			List toRet = new ArrayList<>();
			for (HashMap h : ret) {
				Reg150 r = new Reg150();
				r.setBairro((String) h.get("bairro"));
				r.setCnpj((String) h.get("cnpj"));
				r.setCodPais((String) h.get("codPais"));
				r.setCodUf((String) h.get("codUf"));
				r.setCodigoMunicipio((String) h.get("codCidade"));
				r.setComplemento((String) h.get("complemento"));
				// Both the CNPJ and the CPF field take the cnpj column.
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
