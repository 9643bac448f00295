/*
 * Builds a BlocoD of D700 records for third-party notes of document model "62", entered for one
 * company within a date range. It attaches grouped D730 book lines to each record and lists the
 * suppliers as participant records. The entry method runs the header query, whose loop issues two
 * per-note lookups for the observation and the plan account. The grouped book-line query for each
 * note, and the participant query, follow only when at least one header was found. A note
 * qualifies only if it has a book line whose cancelado flag is 0.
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
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD700;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD730;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoD700NotaTerceiros {

	/**
	 * Both dates are inclusive bounds on the entry date. A period with no matching note yields a
	 * block with an empty D700 list, and this method sets no participants on it.
	 */
	public BlocoD getBlocoD700NotasTerceirosTelecomunicacao(Date dataIn, Date dataFim, Empresa emp) {
		BlocoD b = new BlocoD();
		b.setRegistrosD700(getNotasTerceirosTelecomD700(dataIn, dataFim, emp));
		if ((b.getRegistrosD700() != null) && (!b.getRegistrosD700().isEmpty())) {
			// Mutates the RegD700 objects already stored in the block, so it must run after
			// setRegistrosD700.
			getLivrosFiscaisNotasTerceirosTelecomD700(b.getRegistrosD700());
			b.setParticipantes(getParticipantesNotasTerceirosTelecomD700(dataIn, dataFim, emp));
		}
		return b;
	}

	private List getNotasTerceirosTelecomD700(Date dataIn, Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		// The inner join to book lines produces one row per qualifying line, and distinct folds
		// them back into one row per note. Left-joining the subscriber type keeps notes that lack
		// one, leaving codTipoAssinante null.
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
				+ "where (n.modeloDocFiscal.codigo=:cod1) and  n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and lv.cancelado = :nao" );

		// Only one model code is bound, and it is matched as exact text.
		q.setString("cod1", "62");
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		q.setEntity("empresa", emp);
		// 0 marks a book line as not cancelled. Notes whose book lines all carry another flag
		// never reach the result.
		q.setShort("nao", (short) 0);
		// The transformer yields one map per row, keyed by the select aliases, so each get below
		// depends on the alias text in the query.
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			RegD700 r = new RegD700();
			r.setIdentificador((Long) h.get("identificador"));
			r.setNumeroDoc((Integer) h.get("numNota"));
			
			System.out.println("\nNr Nota Terceiros Comunicacao (mod 62): " + r.getNumeroDoc().toString());
			
			r.setIdParticipante((Long) h.get("idPessoa"));
			r.setCodModDocFiscal((String) h.get("codModFiscal"));
			r.setCodSituacaoDoc((String) h.get("sitDoc"));
			r.setDataEmissao((Date) h.get("dataEmissao"));
			r.setDataEntSaida((Date) h.get("dataEntSai"));
			r.setSerie((String) h.get("serie"));
			// chaveNfe comes straight from the query and is null when the note's key column is
			// null.
			r.setChaveNFe((String) h.get("chaveNfe"));
			r.setValorCofins((Double) h.get("vlrCofins"));
			r.setValorDesconto((Double) h.get("vlrDesconto"));
			r.setValorDespAcessorias((Double) h.get("vlrDespAcess"));
			r.setValorDoc((Double) h.get("valorTotal"));
			r.setValorICMS((Double) h.get("vlrIcms"));
			r.setValorPis((Double) h.get("vlrPis"));
			r.setValorBCIcms((Double) h.get("bcIcms"));
			// valorProdServ is the query's sum of product and service values; under SQL null
			// arithmetic it is null if either part is null.
			r.setValorTotMercadorias((Double) h.get("valorProdServ"));
			r.setIdentificador((Long) h.get("identificador"));
			r.setCodTipoAssinante((String) h.get("codTipoAssinante"));
			// Two lookups run per note inside this loop, so the query count is 1 + 2 × notes: 25
			// notes means 51 queries.
			ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
			r.setObsFaturamento(obs);
			Long idPlanoConta = getPlanoContaNota(r.getIdentificador());
			r.setPlanoConta(idPlanoConta);
			toRet.add(r);

		}
		return toRet;
	}

	/**
	 * Returns the first non-null observation in row order, checking obsEstNota before obsIntFisco
	 * in each row. If the first row holds both, obsEstNota wins. Returns null when no row carries
	 * either.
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
	 * Picks the first non-null plan-account id among the note's book lines, in result order. This
	 * query has no cancelado filter, so cancelled lines are considered too.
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
	 * Replaces each D700 record's book list with grouped sums per incidence, CFOP, rate and
	 * observation. For example, lines worth 80.0 and 20.0 at the same key become one D730 worth
	 * 100.0. Cancelled lines are left out.
	 */
	private void getLivrosFiscaisNotasTerceirosTelecomD700(List<RegD700> registrosD700) {
		Session s = CoreBdUtil.getInstance().getSession();
		for (Object o : registrosD700) {
			RegD700 regD700 = (RegD700) o;
			Long idNota = regD700.getIdentificador();
			// Rows sharing incidence, CFOP, rate and observation id merge, and the poverty-fund
			// amount is summed with the other values. For example, fund values of 1.5 and 2.5 at
			// one key give 4.0.
			Query q = s.createQuery("select "
					+ "lv.incidenciaIcms.codigo as incidenciaIcms, "
					+ "lv.cfop.codigo as cfop, "
					+ "lv.aliquotaIcms as aliquotaIcms, "
					+ "sum(lv.valorTotal) as valorTotal, "
					+ "sum(lv.valorIcmsTributado) as valorIcmsTributado, "
					+ "sum(lv.valorIcms) as valorIcms, "
					+ "sum(lv.valorBCIcmsSt) as valorBCIcmsSt, "
					+ "sum(lv.valorIcmsSt) as valorIcmsSt, "
					+ "sum(lv.vrNaoTribIcms) as valorNaoTribIcms,  "
					+ "sum(lv.valorFundoPobreza) as valorFundoPobreza, "
					+ "obs.obsFaturamento.identificador as obsLivroFiscal "
					+ "from NotaFiscalTerceiros n inner join n.livrosFiscais lv  "
					+ "left join lv.obsLivroFiscal obs where n.identificador  = :idNota and lv.cancelado = :nao "
					+ "group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms, obs.obsFaturamento.identificador");
			q.setLong("idNota", idNota);
			q.setShort("nao", (short) 0);
			q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
			List ret = q.list();
			List toRet = new ArrayList();
			for (Object ob : ret) {
				HashMap h = (HashMap) ob;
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
			// The grouped list overwrites whatever book list the record held.
			regD700.setLivrosFiscais(toRet);

		}
	}

	private List getParticipantesNotasTerceirosTelecomD700(Date dataIn, Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Repeats the header filters and adds situation codes "00", "01", "06", "07" and "08". A
		// supplier whose notes in range all carry another situation code is therefore absent, even
		// though those notes appear as D700 records. distinct keeps one row per person.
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
				+ "where (n.modeloDocFiscal.codigo=:cod1) and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa "
				+ " and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or "
				+ "n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or "
				+ "n.situacaoDocumento.codigo = :codSitDoc5 ) and lv.cancelado = :nao");
		q.setString("cod1", "62");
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
			// CPF is filled from the same cnpj column as CNPJ.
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
