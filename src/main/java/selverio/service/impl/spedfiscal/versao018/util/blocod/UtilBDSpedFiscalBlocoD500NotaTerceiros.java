/*
 * Builds a BlocoD of D500 records for third-party notes of document models "21" and "22", entered
 * for one company within a date range, plus grouped book lines and participant records for those
 * notes. The entry method runs the header query first. Each header row triggers two single-note
 * lookups, one for the observation and one for the plan account. The grouped book-line queries and
 * the participant query run only when at least one header was found. Every query keeps only notes
 * that have at least one book line whose cancelado flag is 0.
 */
package selverio.service.impl.spedfiscal.versao018.util.blocod;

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

public class UtilBDSpedFiscalBlocoD500NotaTerceiros {

	/**
	 * The dates are not checked; both bound the entry date inclusively, because HQL between is
	 * inclusive. When no note matches, this method never sets participants on the returned block.
	 */
	public BlocoD getBlocoD500NotasTerceirosTelecomunicacao(Date dataIn, Date dataFim, Empresa emp) {
		BlocoD b = new BlocoD();
		b.setRegistrosD500(getNotasTerceirosTelecomD500(dataIn, dataFim, emp));
		if ((b.getRegistrosD500() != null) && (!b.getRegistrosD500().isEmpty())) {
			// Book lines are written into the RegD500 objects already stored in the block, so this
			// call must follow setRegistrosD500; it returns nothing.
			getLivrosFiscaisNotasTerceirosTelecomD500(b.getRegistrosD500());
			// Participants come from their own query, which repeats the header filters instead of
			// reading idParticipante from the records.
			b.setParticipantes(getParticipantesNotasTerceirosTelecomD500(dataIn, dataFim, emp));
		}
		return b;
	}

	private List getNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		// The inner join to livrosFiscais yields one row per qualifying book line, and distinct
		// folds them back into one row per note. Without it, a note with three such lines would
		// become three D500 records. The left join keeps notes that have no subscriber type,
		// leaving codTipoAssinante null. Under SQL null arithmetic, valorProdServ is null if
		// either valorProduto or valorServico is null.
		Query q = s.createQuery("select distinct "
				+ "n.identificador as identificador, "
				+ "n.modeloDocFiscal.codigo as codModFiscal, "
				+ "n.unidadeFatFornecedor.pessoa.identificador as idPessoa, "
				+ "n.situacaoDocumento.codigo as sitDoc, "
				+ "n.serie as serie, "
				+ "n.numeroNota as numNota, "
				+ "n.chaveNFE as chaveNfe, "
				+ "n.dataEmissao as dataEmissao, "
				+ "n.dataEntrada as dataEntSai, "
				+ "n.valoresNfTerceiros.valorTotal as valorTotal, "
				+ "n.valoresNfTerceiros.valorDesconto as vlrDesconto, "
				+ "n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, "
				+ "n.valoresNfTerceiros.valorDespAcess as vlrDespAcess, "
				+ "n.valoresNfTerceiros.valorIcmsTributado as bcIcms, "
				+ "n.valoresNfTerceiros.valorIcms as vlrIcms, "
				+ "n.valoresNfTerceiros.valorPis as vlrPis, "
				+ "n.valoresNfTerceiros.valorCofins as vlrCofins, "
				+ "t.codigo as codTipoAssinante "
				+ "from NotaFiscalTerceiros n inner join n.livrosFiscais lv "
				+ " left join n.tipoAssinanteTelefone t "
				+ "where (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2) and  n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and lv.cancelado = :nao");
		// Model codes are bound as strings, so they must equal the stored code text exactly.
		q.setString("cod1", "21");
		q.setString("cod2", "22");
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		q.setEntity("empresa", emp);
		// A book line counts as not cancelled only when its cancelado flag is 0. A note whose
		// lines are all flagged otherwise is dropped.
		q.setShort("nao", (short) 0);
		// Each row becomes a map keyed by the select aliases, and the loop reads values by those
		// names. Renaming an alias in the query means renaming the matching get key.
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			RegD500 r = new RegD500();
			r.setIdentificador((Long) h.get("identificador"));
			r.setNumeroDoc((Integer) h.get("numNota"));

			System.out.println("\nNr Nota Terceiros Telecomunicacao: " + r.getNumeroDoc().toString());

			r.setIdParticipante((Long) h.get("idPessoa"));
			r.setCodModDocFiscal((String) h.get("codModFiscal"));
			r.setCodSituacaoDoc((String) h.get("sitDoc"));
			r.setDataEmissao((Date) h.get("dataEmissao"));
			r.setDataEntSaida((Date) h.get("dataEntSai"));
			r.setSerie((String) h.get("serie"));
			// These casts assume the mapped property types are the ones written; any other type
			// raises ClassCastException here.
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
			// Each note costs two more queries, so a period with 200 notes runs 400 extra lookups.
			ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
			r.setObsFaturamento(obs);
			Long idPlanoConta = getPlanoContaNota(r.getIdentificador());
			r.setPlanoConta(idPlanoConta);
			toRet.add(r);
		}
		return toRet;
	}

	/**
	 * Walks the rows in result order and, within each row, checks obsEstNota before obsIntFisco,
	 * returning the first non-null value. A first row holding only obsIntFisco therefore wins over
	 * a later row holding obsEstNota. Returns null when no row carries either.
	 */
	private ObsFaturamento getObservacoesNota(Long idNota) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(" select obs1 as obsEstNota, obs2 as obsIntFisco "
				+ " from NotaFiscalTerceiros n left join n.observacaoNotaTerceiros as obsEstNota left join obsEstNota.obsFaturamento obs1 "
				+ " left join n.observacoesIntFisco as obsIntFisco  left join obsIntFisco.obsFaturamento obs2"
				+ " where n.identificador  = :idNota");
		q.setLong("idNota", idNota);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			ObsFaturamento obsEstNota = (ObsFaturamento) h.get("obsEstNota");
			if (obsEstNota != null) {
				return obsEstNota;
			}
			ObsFaturamento obsIntFisco = (ObsFaturamento) h.get("obsIntFisco");
			if (obsIntFisco != null) {
				return obsIntFisco;
			}
		}
		return null;
	}

	/**
	 * Returns the first non-null plan-account id among the note's book lines, in result order, or
	 * null. This query has no cancelado filter, so cancelled lines are considered too.
	 */
	private Long getPlanoContaNota(Long idNota) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(" select lv.planoConta.identificador as idPlanoConta "
				+ " from NotaFiscalTerceiros n inner join n.livrosFiscais lv"
				+ " where n.identificador  = :idNota");
		q.setLong("idNota", idNota);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			Long pc = (Long) h.get("idPlanoConta");
			if (pc != null)
				return pc;
		}
		return null;
	}

	/**
	 * Fills each D500 record with D590-style lines. Non-cancelled book lines of the note are grouped by
	 * incidence, CFOP, rate and observation, and the amounts are summed. For example, two lines
	 * with the same CFOP and rate, worth 100.0 and 50.0, give one entry of 150.0. Cancelled book
	 * lines are left out.
	 */
	private void getLivrosFiscaisNotasTerceirosTelecomD500(List<RegD500> registrosD500) {
		Session s = CoreBdUtil.getInstance().getSession();
		for (Object o : registrosD500) {
			RegD500 regD500 = (RegD500) o;
			Long idNota = regD500.getIdentificador();
			// One grouped query runs per record. Because the group key includes the observation
			// id, lines with equal CFOP and rate but different observations stay as separate
			// entries.
			Query q = s.createQuery("select "
					+ "lv.incidenciaIcms.codigo as incidenciaIcms, "
					+ "lv.cfop.codigo as cfop, "
					+ "lv.aliquotaIcms as aliquotaIcms, "
					+ "sum(lv.valorTotal) as valorTotal, "
					+ "sum(lv.valorIcmsTributado) as valorIcmsTributado, "
					+ "sum(lv.valorIcms) as valorIcms, "
					+ "sum(lv.valorBCIcmsSt) as valorBCIcmsSt, "
					+ "sum(lv.valorIcmsSt) as valorIcmsSt, "
					+ "sum(lv.vrNaoTribIcms) as valorNaoTribIcms,   "
					+ "obs.obsFaturamento.identificador as obsLivroFiscal "
					+ "from NotaFiscalTerceiros n inner join n.livrosFiscais lv  "
					+ "left join lv.obsLivroFiscal obs "
					+ "where n.identificador  = :idNota and lv.cancelado = :nao "
					+ "group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms, obs.obsFaturamento.identificador");
			
			q.setLong("idNota", idNota);
			// Uses the same not-cancelled flag as the header query, so the sums cover exactly the
			// lines that made the note qualify.
			q.setShort("nao", (short) 0);
			q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
			List ret = q.list();
			List toRet = new ArrayList();
			for (Object ob : ret) {
				HashMap h = (HashMap) ob;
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
			// Overwrites any book list the record already held.
			regD500.setLivrosFiscais(toRet);

		}
	}

	/**
	 * Adds a situation filter that the header query lacks: only notes with situation codes "00",
	 * "01", "06", "07" or "08" contribute. For example, a supplier whose only note in range has
	 * situation "02" gets a D500 record but no participant entry. distinct keeps one row per
	 * person.
	 */
	private List getParticipantesNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("select distinct "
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
				+ "p.endereco.cidade.codIbge as codCidade  "
				+ "from NotaFiscalTerceiros n inner join n.livrosFiscais lv   "
				+ "inner join n.unidadeFatFornecedor u inner join u.pessoa p "
				+ "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2) and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa "
				+ " and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or "
				+ "n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or "
				+ "n.situacaoDocumento.codigo = :codSitDoc5 ) and lv.cancelado = :nao");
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
		q.setShort("nao", (short)0);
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
			// The cnpj column fills both the CNPJ and CPF fields, so both hold the same value.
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
