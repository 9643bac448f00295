/*
 * Builds block D data for third-party telecom invoices with model code 21 or 22, entered in a date
 * range for one company. The main query turns each such note into a RegD500 and attaches its
 * observation and plan-of-accounts id through two extra queries per note. If any notes were found,
 * the same RegD500 objects are then filled in place with D590 lines grouped from their book
 * entries, and the supplier participants are loaded separately. Every query uses the session from
 * CoreBdUtil and returns alias-keyed maps that are copied into register objects.
 */
package selverio.service.impl.spedfiscal.versao013.util.blocod;

import selverio.model.vo.Empresa;
import selverio.model.vo.ObsFaturamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao013.model2.Reg150;
import selverio.service.impl.spedfiscal.versao013.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao013.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao013.model2.blocod.RegD590;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoD500NotaTerceiros {

	/**
	 * Always returns a non-null BlocoD. The D500 list is set even when it is empty, but
	 * participants are only queried when at least one note was found.
	 */
	public BlocoD getBlocoD500NotasTerceirosTelecomunicacao(Date dataIn, Date dataFim, Empresa empresa) {
		BlocoD blocoD = new BlocoD();
		blocoD.setRegistrosD500(getNotasTerceirosTelecomD500(dataIn, dataFim, empresa));
		if (blocoD.getRegistrosD500() != null && !blocoD.getRegistrosD500().isEmpty()) {
			// Returns nothing and changes the RegD500 objects already held by blocoD, so it must
			// run after setRegistrosD500.
			getLivrosFiscaisNotasTerceirosTelecomD500(blocoD.getRegistrosD500());
			// The participant query repeats the note filters and also restricts the situation code
			// to 00, 01, 06, 07 or 08, which the note query does not. A note with any other
			// situation code still yields a D500, but it does not bring its supplier into this
			// list.
			blocoD.setParticipantes(getParticipantesNotasTerceirosTelecomD500(dataIn, dataFim, empresa));
		}
		return blocoD;
	}

	/**
	 * The inner join with book entries plus lv.cancelado = 0 drops notes whose book entries are
	 * all cancelled. The left join keeps notes that have no subscriber type, and for those
	 * codTipoAssinante comes back null.
	 */
	private List getNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa empresa) {
		Session sessao = CoreBdUtil.getInstance().getSession();
		Query query = sessao.createQuery("select distinct "
				// Nota Terceiros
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
				// Telecomunicação
				+ "t.codigo as codTipoAssinante "
				+ "from NotaFiscalTerceiros n inner join n.livrosFiscais lv "
				+ " left join n.tipoAssinanteTelefone t "
				+ "where (n.modeloDocFiscal.codigo=:cod1 "
				+ " or n.modeloDocFiscal.codigo=:cod2)" + " and  "// Se existir mais de um registro de livro fiscal para uma nota fiscal a mesma deve ser considerada uma única vez. Lembrar que serão consolidados os registros por CFOP e alíquota.
				+ "n.dataEntrada between :dataIn and :dataFim "
				+ "and n.empresa=:empresa and lv.cancelado = :nao");
		query.setString("cod1", "21");
		query.setString("cod2", "22");
		// setDate binds only the date part, and BETWEEN includes both ends, so notes entered on
		// dataIn and on dataFim are both selected.
		query.setDate("dataIn", dataIn);
		query.setDate("dataFim", dataFim);
		query.setEntity("empresa", empresa);
		// 0 is the cancelado value that this query treats as not cancelled.
		query.setShort("nao", (short) 0);
		// Each row becomes a map keyed by the HQL aliases, so every h.get key below must match an
		// "as" name exactly. A mismatched key returns null without any error.
		query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = query.list();
		List toRet = new ArrayList();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			RegD500 regD500 = new RegD500();
			regD500.setIdentificador((Long) h.get("identificador"));
			// numNota must map to an Integer. If numeroNota is null, getNumeroDoc().toString() on
			// the next line throws a NullPointerException.
			regD500.setNumeroDoc((Integer) h.get("numNota"));
			System.out.println("\nNr Nota Terceiros Telecomunicacao: " + regD500.getNumeroDoc().toString());
			regD500.setIdParticipante((Long) h.get("idPessoa"));
			regD500.setCodModDocFiscal((String) h.get("codModFiscal"));
			regD500.setCodSituacaoDoc((String) h.get("sitDoc"));
			regD500.setDataEmissao((Date) h.get("dataEmissao"));
			regD500.setDataEntSaida((Date) h.get("dataEntSai"));
			regD500.setSerie((String) h.get("serie"));
			regD500.setValorCofins((Double) h.get("vlrCofins"));
			regD500.setValorDesconto((Double) h.get("vlrDesconto"));
			regD500.setValorDespAcessorias((Double) h.get("vlrDespAcess"));
			regD500.setValorDoc((Double) h.get("valorTotal"));
			regD500.setValorICMS((Double) h.get("vlrIcms"));
			regD500.setValorPis((Double) h.get("vlrPis"));
			regD500.setValorBCIcms((Double) h.get("bcIcms"));
			// valorProdServ is summed in the query. For example, a product value of 100.0 and a
			// service value of 20.0 give 120.0, and if either part is null the result is null.
			regD500.setValorTotMercadorias((Double) h.get("valorProdServ"));
			regD500.setIdentificador((Long) h.get("identificador"));
			regD500.setCodTipoAssinante((String) h.get("codTipoAssinante"));
			// Each note triggers two more queries, so database round trips grow linearly with the
			// number of notes.
			ObsFaturamento obs = getObservacoesNota(regD500.getIdentificador());
			regD500.setObsFaturamento(obs);
			Long idPlanoConta = getPlanoContaNota(regD500.getIdentificador());
			regD500.setPlanoConta(idPlanoConta);
			toRet.add(regD500);
		}
		return toRet;
	}

	// Buscar Observações da Nota
	private ObsFaturamento getObservacoesNota(Long idNota) {
		// Goes through the rows in the database's order, since there is no order by. In each row
		// the note's own observation (obsEstNota) is preferred over obsIntFisco, and the first
		// non-null one is returned. The left joins keep the note's row even when it has neither,
		// and in that case the method returns null.
		Session sessao = CoreBdUtil.getInstance().getSession();
		Query query = sessao.createQuery(" select obs1 as obsEstNota, obs2 as obsIntFisco  from NotaFiscalTerceiros n left join n.observacaoNotaTerceiros as obsEstNota left join obsEstNota.obsFaturamento obs1 left join n.observacoesIntFisco as obsIntFisco  left join obsIntFisco.obsFaturamento obs2 where n.identificador  = :idNota");
		query.setLong("idNota", idNota);
		query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = query.list();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			ObsFaturamento obsEstNota = (ObsFaturamento) h.get("obsEstNota");
			if (obsEstNota != null) {
				return obsEstNota;
			} else {
				ObsFaturamento obsIntFisco = (ObsFaturamento) h.get("obsIntFisco");
				if (obsIntFisco != null) {
					return obsIntFisco;
				}
			}
		}
		return null;
	}

	// Buscar o Plano de Contas da Nota
	private Long getPlanoContaNota(Long idNota) {
		// Returns the first non-null plan-of-accounts id among the note's book entries, or null if
		// none has one. Unlike the other queries, this one does not filter out cancelled entries.
		Session sessao = CoreBdUtil.getInstance().getSession();
		Query query = sessao.createQuery(" select lv.planoConta.identificador as idPlanoConta from NotaFiscalTerceiros n inner join n.livrosFiscais lv where n.identificador  = :idNota");
		query.setLong("idNota", idNota);
		query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = query.list();

		for (Object o : ret) {
			HashMap h = (HashMap) o;
			Long pc = (Long) h.get("idPlanoConta");
			if (pc != null) {
				return pc;
			}
		}
		return null;
	}

	/**
	 * Replaces each D500's livrosFiscais with D590 lines grouped by ICMS incidence, CFOP, rate and
	 * observation id. For example, two entries with CFOP 5102, rate 18.0, the same observation and
	 * totals 100.0 and 50.0 merge into one line with valorOperacao 150.0. An entry with a
	 * different observation id stays on its own line.
	 */
	private void getLivrosFiscaisNotasTerceirosTelecomD500(List<RegD500> registrosD500) {
		Session sessao = CoreBdUtil.getInstance().getSession();
		for (Object o : registrosD500) {
			RegD500 regD500 = (RegD500) o;
			Long idNota = regD500.getIdentificador();
			// Like the main query, this one excludes cancelled book entries, so only their
			// non-cancelled values are summed.
			Query query = sessao.createQuery("select lv.incidenciaIcms.codigo as incidenciaIcms, lv.cfop.codigo as cfop, lv.aliquotaIcms as aliquotaIcms, sum(lv.valorTotal) as valorTotal, sum(lv.valorIcmsTributado) as valorIcmsTributado, sum(lv.valorIcms) as valorIcms, sum(lv.valorBCIcmsSt) as valorBCIcmsSt, sum(lv.valorIcmsSt) as valorIcmsSt, sum(lv.vrNaoTribIcms) as valorNaoTribIcms, obs.obsFaturamento.identificador as obsLivroFiscal from NotaFiscalTerceiros n inner join n.livrosFiscais lv left join lv.obsLivroFiscal obs where n.identificador  = :idNota and lv.cancelado = :nao group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms, obs.obsFaturamento.identificador");
			query.setLong("idNota", idNota);
			query.setShort("nao", (short) 0);
			query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
			List ret = query.list();
			List toRet = new ArrayList();
			for (Object ob : ret) {
				HashMap h = (HashMap) ob;
				RegD590 r = new RegD590();
				r.setIncidenciaIcms((String) h.get("incidenciaIcms"));
				r.setCfop((String) h.get("cfop"));
				r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
				// SQL SUM ignores nulls and yields null only when every summed value is null, so
				// these Double setters can receive null.
				r.setValorOperacao((Double) h.get("valorTotal"));
				r.setBcCalculoIcms((Double) h.get("valorIcmsTributado"));
				r.setValorIcms((Double) h.get("valorIcms"));
				r.setBcCalculoIcmsSt((Double) h.get("valorBCIcmsSt"));
				r.setValorIcmsST((Double) h.get("valorIcmsSt"));
				r.setValorNaoTribIcms((Double) h.get("valorNaoTribIcms"));
				r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
				toRet.add(r);
			}
			// Overwrites any book-entry list the register already had.
			regD500.setLivrosFiscais(toRet);
		}
	}

	/**
	 * Returns distinct supplier persons as Reg150 records. A supplier with several matching notes
	 * appears once, because all selected columns come from the person.
	 */
	private List getParticipantesNotasTerceirosTelecomD500(Date dataIn, Date dataFim, Empresa empresa) {
		Session sessao = CoreBdUtil.getInstance().getSession();
		Query query = sessao.createQuery("select distinct  "
				+ "p.identificador as idPessoa, " + "p.endereco.numero as numero, " + "p.endereco.logradouro as logradouro, " + "p.endereco.complemento as complemento, " + "p.endereco.bairro as bairro, " + "p.complemento.cnpj as cnpj, " + "p.complemento.inscEst as inscEst, " + "p.complemento.suframa as suframa, "
				+ "p.nome as nome, " + "p.endereco.cidade.uf.pais.codIbge as codPais, " + "p.endereco.cidade.uf.codIbge as codUf, " + "p.endereco.cidade.codIbge as codCidade "
				+ " from NotaFiscalTerceiros n " + "inner join n.livrosFiscais lv   "
				+ "inner join n.unidadeFatFornecedor u " + "inner join u.pessoa p "
				+ "where (n.modeloDocFiscal.codigo=:cod1 " + "or n.modeloDocFiscal.codigo=:cod2) " + "and n.dataEntrada between :dataIn and :dataFim "
				+ "and n.empresa=:empresa " + "and (n.situacaoDocumento.codigo = :codSitDoc1 or "
				+ " n.situacaoDocumento.codigo = :codSitDoc2 or "
				+ "n.situacaoDocumento.codigo = :codSitDoc3 or "
				+ "n.situacaoDocumento.codigo = :codSitDoc4 or "
				+ "n.situacaoDocumento.codigo = :codSitDoc5 ) and lv.cancelado = :nao");
		query.setString("cod1", "21");
		query.setString("cod2", "22");
		// Situation codes are compared as two-character strings, so "6" would not match "06".
		query.setString("codSitDoc1", "00");
		query.setString("codSitDoc2", "01");
		query.setString("codSitDoc3", "06");
		query.setString("codSitDoc4", "07");
		query.setString("codSitDoc5", "08");
		query.setDate("dataIn", dataIn);
		query.setDate("dataFim", dataFim);
		query.setEntity("empresa", empresa);
		query.setShort("nao", (short) 0);
		query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = query.list();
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
			// The same cnpj column fills both the CNPJ and the CPF field of the participant.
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
