package selverio.service.impl.spedpiscofins.versao;
import selverio.model.vo.Empresa;
import selverio.model.vo.ObsFaturamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao.model.Reg150;
import selverio.service.impl.spedpiscofins.versao.model.blocod.RegD101;
import selverio.service.impl.spedpiscofins.versao.model.blocod.RegD105;
import selverio.service.impl.spedpiscofins.versao.model.blocod.RegD111;
import selverio.service.impl.spedpiscofins.versao.model.blocod.RegD500;
import selverio.service.impl.spedpiscofins.versao.model.blocod.RegD501;
import selverio.service.impl.spedpiscofins.versao.model.blocod.RegD505;
import selverio.service.impl.spedpiscofins.versao.model.blocod.RegD509;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Reads third-party notes for the SPED PIS/COFINS D block and maps each result row to a record
 * object. Every query uses the session from CoreBdUtil, so it runs in whatever transaction that
 * session already holds.
 */
public class SpedPisCofinsBDConsult {

	/**
	 * Lists the suppliers of transport notes in the period, one Reg150 per distinct person. The
	 * distinct keeps a supplier with many notes from being listed more than once.
	 */
	List getParticipantesNotasTerceirosTransporteD100(Date dataIn,
			Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s
				.createQuery("select distinct  p.identificador as idPessoa, "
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
						+ " from NotaFiscalTerceiros n  "
						+ "inner join n.unidadeFatFornecedor u inner join u.fornecedor c inner join c.pessoa p where "
						+ " (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4 or n.modeloDocFiscal.codigo=:cod5 or n.modeloDocFiscal.codigo=:cod6 or n.modeloDocFiscal.codigo=:cod7 or n.modeloDocFiscal.codigo=:cod8 or n.modeloDocFiscal.codigo=:cod9)"
						+ " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa");
		q.setString("cod1", "07");
		q.setString("cod2", "08");
		q.setString("cod3", "8B");
		q.setString("cod4", "09");
		q.setString("cod5", "10");
		q.setString("cod6", "11");
		q.setString("cod7", "26");
		q.setString("cod8", "27");
		q.setString("cod9", "57");
		// The dates are bound with setDate, so only the day part of each bound is compared.
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		q.setEntity("empresa", emp);
		// Each row becomes a map keyed by the select aliases. A getter key that matches no alias
		// yields null.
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
			r.setCpf((String) h.get("dataEntSai"));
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
	 * Builds one D101 record for each distinct combination of incidence code, PIS rate, freight
	 * nature and credit-base nature among the note's items. Items sharing all four are summed
	 * together.
	 */
	private List<RegD101> getPisBlocoD101(Long idNota) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s
				.createQuery(" select n.naturezaFrete.codigo as codNatFrete, i.incidenciaPisCofins.codigo as codIncidenciaPis, "
						+ " sum(i.itemNotaLivroFiscal.valorTotal) as valorTotal, sum(i.vrProduto + i.vrSeguro + i.vrServico + i.valorDespAcessoria + i.valorFrete - i.valorDesconto) as BCGeral, "
						+ " i.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, sum(i.itemNotaLivroFiscal.vrPis) as valorPis, "
						+ " nat.codigo as natBcCred"
						+ " from NotaFiscalTerceiros n "
						+ " inner join n.itemNotaTerceiros i left join i.naturezaBCCredito nat "
						+ " where n.identificador  = :idNota "
						+ " group by i.incidenciaPisCofins.codigo, i.itemNotaLivroFiscal.aliquotaPis, "
						+ " n.naturezaFrete.codigo,nat.codigo");
		q.setLong("idNota", idNota);

		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			RegD101 r = new RegD101();
			r.setIndicadorNaturezaFrete((String) h.get("codNatFrete"));
			r.setCodIncidenciaPis((String) h.get("codIncidenciaPis"));
			r.setNatBcCred((String) h.get("natBcCred"));
			r.setValorTotal((Double) h.get("valorTotal"));
			r.setValorBcPis((Double) h.get("BCGeral"));
			// The rate is unboxed, so a row with a null PIS rate throws here.
			r.setAliquotaPis(((Double) h.get("aliquotaPis")).doubleValue());
			r.setValorPis((Double) h.get("valorPis"));
			toRet.add(r);
		}
		return toRet;
	}

	/**
	 * Built the same way as D101, but with the COFINS rate and value. The base expression must
	 * stay identical to the PIS one so that both records report the same base.
	 */
	private List<RegD105> getCofinsBlocoD105(Long idNota) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s
				.createQuery(" select n.naturezaFrete.codigo as codNatFrete, i.incidenciaPisCofins.codigo as codIncidenciaCofins, "
						+ " sum(i.itemNotaLivroFiscal.valorTotal) as valorTotal, sum(i.vrProduto + i.vrSeguro + i.vrServico + i.valorDespAcessoria + i.valorFrete - i.valorDesconto) as BCGeral, "
						+ " i.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, sum(i.itemNotaLivroFiscal.vrCofins) as valorCofins, "
						+ " nat.codigo as natBcCred"
						+ " from NotaFiscalTerceiros n "
						+ " inner join n.itemNotaTerceiros i left join i.naturezaBCCredito nat "
						+ " where n.identificador  = :idNota "
						+ " group by i.incidenciaPisCofins.codigo, i.itemNotaLivroFiscal.aliquotaCofins, n.naturezaFrete.codigo, nat.codigo");
		q.setLong("idNota", idNota);

		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			RegD105 r = new RegD105();
			r.setNatBcCred((String) h.get("natBcCred"));
			r
					.setIndicadorNaturezaFrete((String) h
							.get("codNatFrete"));
			r.setCodIncidenciaCofins((String) h.get("codIncidenciaCofins"));
			r.setValorTotal((Double) h.get("valorTotal"));
			r.setValorBcCofins((Double) h.get("BCGeral"));
			r
					.setAliquotaCofins(((Double) h.get("aliquotaCofins"))
							.doubleValue());
			r.setValorCofins((Double) h.get("valorCofins"));
			toRet.add(r);
		}
		return toRet;
	}

	/**
	 * Lists the note's referenced processes, one record each. A note without processes gives an
	 * empty list.
	 */
	private List<RegD111> getProcessosRefBlocoD111(Long idNota) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s
				.createQuery(" select p.nrProcesso as nrProcesso, p.tipoProcesso.codigo as origProcesso from NotaFiscalTerceiros n inner join n.processosReferenciados p where n.identificador  = :idNota");
		q.setLong("idNota", idNota);

		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			RegD111 r = new RegD111();
			r.setNumeroProcesso((String) h.get("nrProcesso"));
			// The process type code is read as a Short, so the mapped column must produce that
			// type.
			r.setCodOrigem((Short) h.get("origProcesso"));
			toRet.add(r);
		}
		return toRet;
	}

	/**
	 * Collects telecommunication notes, models 21 and 22, that have at least one item whose
	 * incidence code lies between 50 and 56. It then loads each note's header together with its
	 * D501, D505 and D509 children.
	 */
	private List<RegD500> getNotasTerceirosTelecomunicacaoBlocoD500(
			Date dataIn, Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = null;
		// This is native SQL against table names, not HQL. It filters on data_entrada_saida and
		// the raw empresa id, and the distinct returns each note once even when several items
		// match.
		String sql = " select distinct n.id_nota_terceiros from nota_terceiros n "
				+ " inner join item_nota_terceiros i on i.id_nota_terceiros = n.id_nota_terceiros "
				+ " inner join incidencia_pis_cofins inc on inc.id_incidencia_pis_cofins = i.id_incidencia_pis_cofins "
				+ " inner join modelo_doc_fiscal m on m.id_modelo_doc_fiscal  = n.id_modelo_doc_fiscal "
				+ " where (m.codigo=:cod1 or m.codigo=:cod2) and n.data_entrada_saida between :dataIn and :dataFim and n.id_empresa =:empresa and inc.codigo between :codInicial and :codFinal";

		q = s.createSQLQuery(sql);
		q.setString("cod1", "21");
		q.setString("cod2", "22");
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		q.setLong("empresa", emp.getIdentificador());
		// The incidence code range is compared as strings, so only two-character codes fall in
		// order as numbers would. For example, "5" would sort after "50".
		q.setString("codInicial", "50");
		q.setString("codFinal", "56");
		List ret = q.list();
		List toRet = new ArrayList();
		if (ret != null) {
			for (Object ob : ret) {
				// The native query returns the id column as Integer, and it is widened to Long for
				// the HQL lookup.
				Long idNota = ((Integer) ob).longValue();
				// The variables q and ret are reused for the per-note query. The outer loop has
				// already taken its iterator over the first list, so reassigning ret does not
				// disturb it.
				q = s
						.createQuery("select distinct n.identificador as identificador, "
								+ " n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, "
								+ " n.modeloDocFiscal.codigo as codModFiscal, "
								+ " n.situacaoDocumento.codigo as sitDoc, "
								+ " n.serie as serie, "
								+ " n.numeroNota as numNota, "
								+ " n.dataEmissao as dataEmissao, "
								+ " n.dataEntrada as dataEntSai, "
								+ " n.valoresNfTerceiros.valorTotal as valorTotal, "
								+ " n.valoresNfTerceiros.valorDesconto as valorDesconto, "
								+ " n.valoresNfTerceiros.valorProduto + n.valorServico as valorProdServ, "
								+ " n.valoresNfTerceiros.valorDespAcess as valorDespAcess, "
								+ " n.valoresNfTerceiros.valorIcmsTributado as bcIcms, "
								+ " n.valoresNfTerceiros.valorIcms as valorIcms, "
								+ " n.valoresNfTerceiros.valorPis as valorPis, "
								+ " n.valoresNfTerceiros.valorCofins as valorCofins"
								+ " from NotaFiscalTerceiros n " + " where "
								+ " n.identificador = :idNota ");
				q.setLong("idNota", idNota);
				q
						.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
				ret = q.list();
				for (Object o : ret) {
					HashMap h = (HashMap) o;
					RegD500 r = new RegD500();
					r
							.setIdentificador((Long) h
									.get("identificador"));
					r.setIdParticipante((Long) h.get("idPessoa"));
					r.setCodModDocFiscal((String) h.get("codModFiscal"));
					r.setCodSituacaoDoc((String) h.get("sitDoc"));
					r.setSerie((String) h.get("serie"));
					r.setDataEmissao((Date) h.get("dataEmissao"));
					r.setDataEntSaida((Date) h.get("dataEntSai"));
					r.setNumeroDoc((Integer) h.get("numNota"));
					r.setValorDoc((Double) h.get("valorTotal"));
					r.setValorDesconto((Double) h.get("valorDesconto"));
					r.setValorTotalMercadorias((Double) h
							.get("valorProdServ"));
					r
							.setValorDespAcess((Double) h
									.get("valorDespAcess"));
					r.setValorBcIcms((Double) h.get("bcIcms"));
					r.setValorICMS((Double) h.get("valorIcms"));
					r.setValorPis((Double) h.get("valorPis"));
					r.setValorCofins((Double) h.get("valorCofins"));
					// Each note issues three more queries plus the observation lookup, so the cost
					// grows with the number of notes in the period.
					r.setPis(getPisBlocoD501(r.getIdentificador()));
					r.setCofins(getCofinsBlocoD505(r.getIdentificador()));
					r
							.setProcessosReferenciados(getProcessosRefBlocoD509(r
									.getIdentificador()));
					ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
					r.setObsFaturamento(obs);
					toRet.add(r);
				}
			}
		}
		return toRet;
	}

	/**
	 * Built like D101 but without the freight nature: one record per incidence code, PIS rate and
	 * credit-base nature.
	 */
	private List<RegD501> getPisBlocoD501(Long idNota) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s
				.createQuery(" select  i.incidenciaPisCofins.codigo as codIncidenciaPis, "
						+ " sum(i.itemNotaLivroFiscal.valorTotal) as valorTotal, sum(i.vrProduto + i.vrSeguro + i.vrServico + i.valorDespAcessoria + i.valorFrete - i.valorDesconto) as BCGeral, "
						+ " i.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, sum(i.itemNotaLivroFiscal.vrPis) as valorPis, nat.codigo as natBCCredito"
						+ " from NotaFiscalTerceiros n "
						+ " inner join n.itemNotaTerceiros i left join i.naturezaBCCredito nat "
						+ " where n.identificador  = :idNota "
						+ " group by i.incidenciaPisCofins.codigo, i.itemNotaLivroFiscal.aliquotaPis, nat.codigo");
		q.setLong("idNota", idNota);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			RegD501 r = new RegD501();
			r.setCodIncidenciaPis((String) h.get("codIncidenciaPis"));
			r.setValorTotal((Double) h.get("valorTotal"));
			r.setValorBcPis((Double) h.get("BCGeral"));
			r.setAliquotaPis(((Double) h.get("aliquotaPis")).doubleValue());
			r.setValorPis((Double) h.get("valorPis"));
			r.setNatBCCredito((String) h.get("natBCCredito"));
			toRet.add(r);
		}
		return toRet;
	}

	/**
	 * The COFINS counterpart of D501, grouped by incidence code, COFINS rate and credit-base
	 * nature.
	 */
	private List<RegD505> getCofinsBlocoD505(Long idNota) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s
				.createQuery(" select  i.incidenciaPisCofins.codigo as codIncidenciaCofins, "
						+ " sum(i.itemNotaLivroFiscal.valorTotal) as valorTotal, sum(i.vrProduto + i.vrSeguro + i.vrServico + i.valorDespAcessoria + i.valorFrete - i.valorDesconto) as BCGeral, "
						+ " i.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, sum(i.itemNotaLivroFiscal.vrCofins) as valorCofins, nat.codigo as natBCCredito "
						+ " from NotaFiscalTerceiros n inner join n.itemNotaTerceiros i left join i.naturezaBCCredito nat"
						+ " where n.identificador  = :idNota "
						+ " group by i.incidenciaPisCofins.codigo, i.itemNotaLivroFiscal.aliquotaCofins, nat.codigo");
		q.setLong("idNota", idNota);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			RegD505 r = new RegD505();
			r.setCodIncidenciaCofins((String) h.get("codIncidenciaCofins"));
			r.setValorTotal((Double) h.get("valorTotal"));
			r.setValorBcCofins((Double) h.get("BCGeral"));
			r
					.setAliquotaCofins(((Double) h.get("aliquotaCofins"))
							.doubleValue());
			r.setValorCofins((Double) h.get("valorCofins"));
			r.setNatBCCredito((String) h.get("natBCCredito"));
			toRet.add(r);
		}
		return toRet;
	}

	/**
	 * Same query as D111; only the record type differs.
	 */
	private List<RegD509> getProcessosRefBlocoD509(Long idNota) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s
				.createQuery(" select p.nrProcesso as nrProcesso, p.tipoProcesso.codigo as origProcesso from NotaFiscalTerceiros n inner join n.processosReferenciados p where n.identificador  = :idNota");
		q.setLong("idNota", idNota);

		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			RegD509 r = new RegD509();
			r.setNumeroProcesso((String) h.get("nrProcesso"));
			r.setCodOrigem((Short) h.get("origProcesso"));
			toRet.add(r);
		}
		return toRet;
	}

	/**
	 * Lists the suppliers of model 21 and 22 notes in the period. Unlike the D500 collection, it
	 * has no incidence-code filter, so it can include suppliers whose notes produce no D500
	 * record.
	 */
	List getParticipantesNotasTerceirosTelecomunicacaoD500(Date dataIn,
			Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s
				.createQuery("select distinct  p.identificador as idPessoa, "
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
						+ " from NotaFiscalTerceiros n  "
						+ "inner join n.unidadeFatFornecedor u inner join u.fornecedor c inner join c.pessoa p where "
						+ " (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2)"
						+ " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa");
		q.setString("cod1", "21");
		q.setString("cod2", "22");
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
			r.setCpf((String) h.get("dataEntSai"));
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
