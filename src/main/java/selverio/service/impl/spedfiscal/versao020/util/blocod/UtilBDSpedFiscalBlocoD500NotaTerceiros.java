/*
 * Builds the telecommunication part of a BlocoD from third-party invoices of models "21" and "22"
 * entered in a date range for one company. The public entry point first loads one RegD500 per
 * invoice that has a non-cancelled book entry, and adds an observation and an account id through
 * two queries per invoice. Only when that list is non-empty does it attach grouped RegD590 lines
 * to each record and load the suppliers as Reg150 rows. Every query reads its rows as maps keyed
 * by the HQL aliases, so each alias must match its get key.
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
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD590;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Has no fields; each method fetches the session from CoreBdUtil, so an instance keeps no state
 * between calls.
 */
public class UtilBDSpedFiscalBlocoD500NotaTerceiros {

	/**
	 * When nothing matches, the D500 list is empty rather than null and no participants are set.
	 * The book step relies on the identificador each record got from the first query.
	 */
	public BlocoD getBlocoD500NotasTerceirosTelecomunicacao(Date dataIn, Date dataFim, Empresa emp) {
		BlocoD b = new BlocoD();
		b.setRegistrosD500(getNotasTerceirosTelecomD500(dataIn, dataFim, emp));
		if (b.getRegistrosD500() != null && !b.getRegistrosD500().isEmpty()) {
			getLivrosFiscaisNotasTerceirosTelecomD500(b.getRegistrosD500());
			b.setParticipantes(getParticipantesNotasTerceirosTelecomD500(dataIn, dataFim, emp));
		}
		return b;
	}

	private List getNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		// The inner join to livrosFiscais yields one row per book entry, and distinct collapses
		// the repeats, so an invoice with no entry whose cancelado is 0 is left out. The left join
		// keeps invoices without a subscriber type, giving a null codTipoAssinante. valorProdServ
		// is summed in the query, e.g. product 100 plus service 20 gives 120; under SQL arithmetic
		// a null in either term makes the sum null.
		Query q = s.createQuery(
				"select distinct n.identificador as identificador, n.modeloDocFiscal.codigo as codModFiscal, n.unidadeFatFornecedor.pessoa.identificador as idPessoa, n.situacaoDocumento.codigo as sitDoc, "
						+ "n.serie as serie, n.numeroNota as numNota, n.chaveNFE as chaveNfe, n.dataEmissao as dataEmissao, n.dataEntrada as dataEntSai, "
						+ "n.valoresNfTerceiros.valorTotal as valorTotal, n.valoresNfTerceiros.valorDesconto as vlrDesconto, n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, "
						+ "n.valoresNfTerceiros.valorDespAcess as vlrDespAcess, n.valoresNfTerceiros.valorIcmsTributado as bcIcms, "
						+ "n.valoresNfTerceiros.valorIcms as vlrIcms, n.valoresNfTerceiros.valorPis as vlrPis, n.valoresNfTerceiros.valorCofins as vlrCofins, t.codigo as codTipoAssinante "
						+ "from NotaFiscalTerceiros n inner join n.livrosFiscais lv "
						+ " left join n.tipoAssinanteTelefone t "
						+ "where (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2) and "
						+ " n.dataEntrada between :dataIn and :dataFim"
						+ " and n.empresa=:empresa"
						+ " and lv.cancelado = :nao");
		q.setString("cod1", "21");
		q.setString("cod2", "22");
		// setDate binds date-only values, and between includes both ends, so entries dated dataIn
		// or dataFim both count.
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		q.setEntity("empresa", emp);
		q.setShort("nao", (short) 0);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		// Each cast below must match the mapped property type, or a ClassCastException stops the
		// load.
		List<HashMap> ret = q.list();
		List toRet = new ArrayList<>();
		for (HashMap h : ret) {
			RegD500 r = new RegD500();
			r.setIdentificador((Long) h.get("identificador"));
			r.setNumeroDoc((Integer) h.get("numNota"));
			// Prints each invoice number to standard output; a null numeroNota throws here.
			System.out.println("\nNr Nota Terceiros Telecomunicacao: "+ r.getNumeroDoc().toString());
			r.setIdParticipante((Long) h.get("idPessoa"));
			r.setCodModDocFiscal((String) h.get("codModFiscal"));
			r.setCodSituacaoDoc((String) h.get("sitDoc"));
			r.setDataEmissao((Date) h.get("dataEmissao"));
			r.setDataEntSaida((Date) h.get("dataEntSai"));
			r.setSerie((String) h.get("serie"));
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
			
			// Two more queries run for each invoice found.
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
		// The left joins keep the invoice even with no observation of either kind, giving one row
		// per combination, with nulls for a missing side.
		Query q = s.createQuery(" select obs1 as obsEstNota, obs2 as obsIntFisco "
				+ " from NotaFiscalTerceiros n left join n.observacaoNotaTerceiros as obsEstNota left join obsEstNota.obsFaturamento obs1"
				+ " left join n.observacoesIntFisco as obsIntFisco  left join obsIntFisco.obsFaturamento obs2"
				+ " where n.identificador  = :idNota");
		q.setLong("idNota", idNota);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List<HashMap> ret = q.list();
		// Rows come in database order, with no order by, and within a row obsEstNota wins over
		// obsIntFisco. E.g. rows (null, B) then (A, null) return B, because the first row already
		// has a value. Null only if no row has either.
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
		// Reads all book entries of the invoice, cancelled or not, unordered, so with several
		// accounts the one returned depends on row order.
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
	 * Fills each D500 with one D590 per distinct combination of ICMS incidence, CFOP, rate and
	 * book observation, summing the values of the non-cancelled book entries, as the D500 query
	 * selects them.
	 */
	private void getLivrosFiscaisNotasTerceirosTelecomD500(List<RegD500> registrosD500) {
		
		// One session serves the grouped query issued for each D500 record.
		Session s = CoreBdUtil.getInstance().getSession();
		
		for (RegD500 regD500 : registrosD500) {
			Long idNota = regD500.getIdentificador();
			// The left join to obsLivroFiscal keeps entries without an observation; they group
			// together under a null obsLivroFiscal. E.g. two such entries sharing incidence, CFOP
			// and rate, with valorTotal 50 and 30, give one D590 with valorOperacao 80. A sum over
			// only nulls yields null.
			Query q = s.createQuery(
					  " select lv.incidenciaIcms.codigo as incidenciaIcms, lv.cfop.codigo as cfop, lv.aliquotaIcms as aliquotaIcms, "
					+ " sum(lv.valorTotal) as valorTotal, sum(lv.valorIcmsTributado) as valorIcmsTributado, sum(lv.valorIcms) as valorIcms, "
					+ " sum(lv.valorBCIcmsSt) as valorBCIcmsSt, sum(lv.valorIcmsSt) as valorIcmsSt, sum(lv.vrNaoTribIcms) as valorNaoTribIcms, obs.obsFaturamento.identificador as obsLivroFiscal "
					+ " from NotaFiscalTerceiros n inner join n.livrosFiscais lv left join lv.obsLivroFiscal obs "
					+ " where n.identificador  = :idNota and lv.cancelado = :nao group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms, obs.obsFaturamento.identificador");
			q.setLong("idNota", idNota);
			q.setShort("nao", (short) 0);
			q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
			List<HashMap> ret = q.list();
			List toRet = new ArrayList<>();
			for (HashMap h : ret) {
				RegD590 r = new RegD590();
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
				
				toRet.add(r);
			}
			// Replaces the record's list; no matching rows give an empty list.
			regD500.setLivrosFiscais(toRet);
		}
	}
	
	private List getParticipantesNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Queried apart from the D500 records, with the same models, period, company and
		// non-cancelled filter, but also limited to five situation codes, so these persons need
		// not match the idParticipante values set above. distinct drops repeats from book entries
		// and from a supplier on several invoices.
		Query q = s.createQuery(
				"select distinct  p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro, p.endereco.complemento as complemento, "
						+ "p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, p.complemento.inscEst as inscEst, "
						+ "p.complemento.suframa as suframa, p.nome as nome, p.endereco.cidade.uf.pais.codIbge as codPais, "
						+ "p.endereco.cidade.uf.codIbge as codUf, p.endereco.cidade.codIbge as codCidade "
						+ " from NotaFiscalTerceiros n inner join n.livrosFiscais lv  "
						+ " inner join n.unidadeFatFornecedor u inner join u.pessoa p where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2) and n.dataEntrada between :dataIn and :dataFim "
						+ " and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or "
						+ " n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3"
						+ " or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )"
						+ " and lv.cancelado = :nao");

		q.setString("cod1", "21");
		q.setString("cod2", "22");
		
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
			// The cnpj column fills both the CNPJ and the CPF field.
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
