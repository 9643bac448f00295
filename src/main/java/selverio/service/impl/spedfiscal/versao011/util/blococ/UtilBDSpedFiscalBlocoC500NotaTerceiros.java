/*
 * Builds the C500 part of a SPED Fiscal block from third-party notes whose document model code is
 * 06, 28 or 29 and whose entry date falls in the period for one company.
 * getBlocoC500NotasTerceiros first turns the matching notes into RegC500 records, then fills each
 * record in place with its RegC590 tax-book summary, and finally loads the suppliers as Reg150
 * participants. Each step opens its own HQL query on the session returned by CoreBdUtil. The
 * summary step reads the identifiers that the first step stored, so it has to run second.
 */
package selverio.service.impl.spedfiscal.versao011.util.blococ;

import selverio.model.vo.Empresa;
import selverio.model.vo.ObsFaturamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao011.model2.Reg150;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC590;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

@SuppressWarnings("unchecked")
public class UtilBDSpedFiscalBlocoC500NotaTerceiros {

	public BlocoC getBlocoC500NotasTerceiros(Date dataIn, Date dataFim, Empresa emp) {
		BlocoC b = new BlocoC();

		b.setRegistrosC500(getNotasFiscaisTerceirosBloco062928(dataIn, dataFim, emp));
		// When no note matches, neither the C590 summary nor the participant query runs and
		// setParticipantes is never called.
		if (b.getRegistrosC500() != null && !b.getRegistrosC500().isEmpty()) {
			// This call returns nothing. It changes the RegC500 objects already held by the block,
			// so it has to come after setRegistrosC500.
			getLivrosFiscaisNotasTerceirosBloco062928(b.getRegistrosC500());
			b.setParticipantes(getParticipantesNotasTerceirosBloco062928(dataIn, dataFim, emp));
		}
		return b;
	}

	/**
	 * Returns one RegC500 per matching note, each with a billing observation attached. Energy
	 * connection type, voltage group and consumption type are left-joined, so a note without them
	 * is still returned and those fields come back null.
	 */
	private List getNotasFiscaisTerceirosBloco062928(Date dataIn, Date dataFim, Empresa emp) {

		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(
			"select 0 as entSai, "
				+ "n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, "
				+ "n.modeloDocFiscal.codigo as codModFiscal, "
				+ "n.situacaoDocumento.codigo as sitDoc, "
				+ "n.serie as serie, "
				+ "n.numeroNota as numNota, "
				+ "n.dataEmissao as dataEmissao, "
				+ "n.dataEntrada as dataEntSai, "
				+ "n.valoresNfTerceiros.valorTotal as valorTotal, "
				+ "n.valoresNfTerceiros.valorDesconto as valorDesconto, "
				+ "n.valoresNfTerceiros.valorDespAcess as valorDespAcess, "
				+ "n.valoresNfTerceiros.valorIcmsTributado as bcIcms, "
				+ "n.valoresNfTerceiros.valorIcms as vlrIcms, "
				+ "n.valoresNfTerceiros.valorIcmsSt as vlrIcmsSt, "
				+ "n.valoresNfTerceiros.bcIcmsSt as bcIcmsSt, "
				+ "n.valoresNfTerceiros.valorPis as vlrPis, "
				+ "n.valoresNfTerceiros.valorCofins as vlrCofins, "
				+ "t.codigo as tipoLigacao, "
				+ "g.codigo as grupoTensao, "
				+ "tc.codigo as tipoConsumoEnergia, "
				+ "n.identificador as identificador "
				+ "from NotaFiscalTerceiros n "
				+ "left join n.tipoLigacaoEnergia t "
				+ "left join n.grupoTensaoEnergia g "
				+ "left join n.tipoConsumoEnergia tc "
				+ " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3) and "
				+ "n.dataEntrada between :dataIn and :dataFim and "
				+ "n.empresa=:empresa"
		);

		// The codes are bound as strings, so they must equal the stored codigo exactly, leading
		// zero included.
		q.setString("cod1", "06");
		q.setString("cod2", "29");
		q.setString("cod3", "28");

		// setDate binds date-only values and BETWEEN includes both ends, so notes entered on
		// dataIn and on dataFim are both selected.
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		q.setEntity("empresa", emp);
		// This transformer turns each row into a map keyed by the select aliases, which is why the
		// loop below reads every value by alias name.
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		List ret = q.list();
		List toRet = new ArrayList();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			RegC500 r = new RegC500();

			// entSai is the literal 0 from the select, so every record gets the same value here,
			// just as every record gets indTipoEmitente 1 below.
			r.setEntSaiNatOP((Integer) h.get("entSai"));
			r.setIdParticipante(((Long) h.get("idPessoa")));
			r.setCodModDocFiscal(((String) h.get("codModFiscal")));
			r.setCodSituacaoDoc(((String) h.get("sitDoc")));
			r.setSerie((String) h.get("serie"));
			// The consumption code is read from the query alias tipoConsumoEnergia.
			r.setCodConsumoEnergia(((String) h.get("tipoConsumoEnergia")));
			r.setDataEmissao(((Date) h.get("dataEmissao")));
			r.setDataEntSaida(((Date) h.get("dataEntSai")));
			r.setIndTipoEmitente(1);
			r.setNumeroDoc(((Integer) h.get("numNota")));
			r.setValorDoc(((Double) h.get("valorTotal")));
			r.setValorDesconto(((Double) h.get("valorDesconto")));
			r.setValorDespAcessorias(((Double) h.get("valorDespAcess")));

			r.setValorBCIcms((Double) h.get("bcIcms"));
			r.setValorBCIcmsST((((Double) h.get("bcIcmsSt"))));
			r.setValorCofins(((Double) h.get("vlrCofins")));
			r.setValorICMS((((Double) h.get("vlrIcms"))));
			r.setValorIcmsST((((Double) h.get("vlrIcmsSt"))));
			r.setValorPis(((Double) h.get("vlrPis")));
			r.setTipoLigacao(((String) h.get("tipoLigacao")));
			r.setGrupoTensao(((String) h.get("grupoTensao")));
			r.setIdentificador((Long) h.get("identificador"));

			// This runs one extra query for each note.
			ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
			r.setObsFaturamento(obs);
			toRet.add(r);
		}
		return toRet;
	}

	/**
	 * Looks up a billing observation for one note. The note's own observation is tried first, then
	 * the internal observation for the tax authority. Returns null when the note has no row or
	 * neither join finds anything.
	 */
	private ObsFaturamento getObservacoesNota(Long idNota) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(
			" select obs1 as obsEstNota, obs2 as obsIntFisco "
				+ " from NotaFiscalTerceiros n "
				+ "left join n.observacaoNotaTerceiros as obsEstNota "
				+ "left join obsEstNota.obsFaturamento obs1 "
				+ "left join n.observacoesIntFisco as obsIntFisco "
				+ " left join obsIntFisco.obsFaturamento obs2"
				+ " where n.identificador  = :idNota");
		q.setLong("idNota", idNota);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		// Rows are checked in the order the query returns them. On each row the note observation
		// wins over the internal one, and the first non-null value found ends the search.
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
	 * Attaches a list of RegC590 summaries to each RegC500. It runs one query per note and groups
	 * the note's tax-book lines by ICMS incidence, CFOP, ICMS rate and observation identifier,
	 * summing the amounts inside each group. For example, two lines with the same CFOP, rate and
	 * incidence and values 60 and 40 give one RegC590 with an operation value of 100.
	 */
	private void getLivrosFiscaisNotasTerceirosBloco062928(List<RegC500> registrosC500) {
		Session s = CoreBdUtil.getInstance().getSession();
		for (Object o : registrosC500) {
			RegC500 regC500 = (RegC500) o;
			Long idNota = regC500.getIdentificador();

			// The inner join means a note without tax-book lines gets no rows. The left join on
			// obsLivroFiscal keeps lines that have no observation, and those are grouped under a
			// null observation identifier.
			Query q = s.createQuery(
				"select lv.incidenciaIcms.codigo as incidenciaIcms, "
					+ "lv.cfop.codigo as cfop, "
					+ "lv.aliquotaIcms as aliquotaIcms, "
					+ "sum(lv.valorTotal) as valorTotal, "
					+ "sum(lv.valorIcmsTributado) as valorIcmsTributado, "
					+ "sum(lv.valorIcms) as valorIcms, "
					+ "sum(lv.valorBCIcmsSt) as valorBCIcmsSt, "
					+ "sum(lv.valorIcmsSt) as valorIcmsSt, "
					+ "sum(lv.vrNaoTribIcms) as valorNaoTribIcms, "
					+ "obs.obsFaturamento.identificador as obsLivroFiscal "
					+ "from NotaFiscalTerceiros n inner join n.livrosFiscais lv left join lv.obsLivroFiscal obs "
					+ "where n.identificador  = :idNota "
					+ "group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms, obs.obsFaturamento.identificador");
			q.setLong("idNota", idNota);
			q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
			List ret = q.list();
			List toRet = new ArrayList();

			for (Object ob : ret) {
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
				r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
				toRet.add(r);
			}
			// A note with no tax-book lines still gets a list here, but the list is empty.
			regC500.setRegC590(toRet);
		}
	}

	/**
	 * Loads the distinct supplier persons behind the notes in the period as Reg150 participants,
	 * with address and IBGE country, state and city codes. DISTINCT applies to the whole selected
	 * row, so a person appears once per distinct combination of these columns.
	 */
	private List getParticipantesNotasTerceirosBloco062928(Date dataIn, Date dataFim, Empresa emp) {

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

				+ " from NotaFiscalTerceiros n "
				+ " inner join n.unidadeFatFornecedor u inner join u.fornecedor c inner join c.pessoa p where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3) and "
				+ "n.dataEntrada between :dataIn and :dataFim and "
				+ "n.empresa=:empresa and "
				+ "(n.situacaoDocumento.codigo = :codSitDoc1 or "
				+ " n.situacaoDocumento.codigo = :codSitDoc2 or "
				+ "n.situacaoDocumento.codigo = :codSitDoc3 or "
				+ "n.situacaoDocumento.codigo = :codSitDoc4 or "
				+ "n.situacaoDocumento.codigo = :codSitDoc5 ) ");

		// These are the same three model codes as the note query, bound in a different order,
		// which does not change the OR filter.
		q.setString("cod1", "06");
		q.setString("cod2", "28");
		q.setString("cod3", "29");

		// Unlike the note query, this one keeps only notes whose situation code is 00, 01, 06, 07
		// or 08. A supplier whose notes in the period all have other codes is not listed.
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
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			Reg150 r = new Reg150();
			r.setBairro((String) h.get("bairro"));
			r.setCnpj((String) h.get("cnpj"));
			r.setCodPais((String) h.get("codPais"));
			r.setCodUf((String) h.get("codUf"));
			r.setCodigoMunicipio((String) h.get("codCidade"));
			r.setComplemento((String) h.get("complemento"));
			// The cnpj column is copied into both the CNPJ and CPF fields of the participant.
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
