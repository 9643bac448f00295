/*
 * Runs independent Hibernate queries that gather block E data for one company and date range.
 * These cover ICMS assessments split by tipoApuracao 0 and 1, IPI assessments, DIFAL assessments,
 * E510 totals grouped from book entries, and header fields of an own or third-party note looked up
 * by id. The methods share only the session taken from CoreBdUtil and have no required call order.
 */
package selverio.service.impl.spedfiscal.versao013.util.blocoe;

import selverio.model.vo.Empresa;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao013.model2.blocoe.RegE510;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoE {

	/**
	 * Returns ApuracaoICMS entities whose anoMes lies in the inclusive range and whose
	 * tipoApuracao is 0. getApuracoesIcmsST runs the same filter with tipoApuracao 1, so together
	 * the two cover types 0 and 1.
	 */
	public List getApuracoesIcms(Date dataIn, Date dataFim, Empresa empresa) {
		Session sessao = CoreBdUtil.getInstance().getSession();
		Query query = sessao.createQuery("select distinct p from ApuracaoICMS p where p.anoMes between :dataIn and :dataFim and p.tipoApuracao=:tp and p.empresa=:empresa");
		query.setDate("dataIn", dataIn);
		query.setDate("dataFim", dataFim);
		query.setShort("tp", (short) 0);
		query.setEntity("empresa", empresa);
		return query.list();
	}

	public List getApuracoesIcmsST(Date dataIn, Date dataFim, Empresa empresa) {
		Session sessao = CoreBdUtil.getInstance().getSession();
		Query query = sessao.createQuery("select distinct p from ApuracaoICMS p where p.anoMes between :dataIn and :dataFim and p.empresa=:empresa and p.tipoApuracao=:tp");
		query.setDate("dataIn", dataIn);
		query.setDate("dataFim", dataFim);
		query.setShort("tp", (short) 1);
		query.setEntity("empresa", empresa);
		return query.list();
	}

	/**
	 * Filters only on dataFinal, so an assessment that starts before dataIn but ends inside the
	 * range is included.
	 */
	public List getApuracoesIpi(Date dataIn, Date dataFim, Empresa empresa) {
		Session sessao = CoreBdUtil.getInstance().getSession();
		Query query = sessao.createQuery("select distinct p from ApuracaoIPI p where p.dataFinal between :dataIn and :dataFim and p.empresa=:empresa");
		query.setDate("dataIn", dataIn);
		query.setDate("dataFim", dataFim);
		query.setEntity("empresa", empresa);
		return query.list();
	}

	/**
	 * Returns one alias map keyed PESSOA, SERIE, MOD_DOC_FISCAL, NUMERO_NOTA, DATA_EMISSAO and
	 * CHAVE_NFE, or null when no note has this id. PESSOA and MOD_DOC_FISCAL hold entities, not
	 * codes.
	 */
	public HashMap findDadosNotaPropria(Long idNota) {
		Session sessao = CoreBdUtil.getInstance().getSession();
		Query query = sessao.createQuery("select " + "      n.unidadeFatCliente.cliente.pessoa as PESSOA, " + "    n.serie                            as SERIE, " + "    n.modeloDocFiscal                  as MOD_DOC_FISCAL, " + "    n.numeroNota                       as NUMERO_NOTA, " + "    n.dataEmissaoNota                  as DATA_EMISSAO, "
				+ "    n.chaveNFE                         as CHAVE_NFE " + "from NotaFiscalPropria  n " + " where " + "     n.identificador = :idNota");
		query.setLong("idNota", idNota);
		query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		HashMap h = (HashMap) query.uniqueResult();
		return h;
	}

	/**
	 * Uses the same keys as findDadosNotaPropria, so a caller can read either result the same way.
	 * DATA_EMISSAO here comes from dataEmissao.
	 */
	public HashMap findDadosNotaTerceiros(Long idNota) {
		Session sessao = CoreBdUtil.getInstance().getSession();
		Query query = sessao.createQuery("select " + "  n.unidadeFatFornecedor.fornecedor.pessoa as PESSOA, " + "n.serie as SERIE, " + "n.modeloDocFiscal as MOD_DOC_FISCAL, " + "n.numeroNota as NUMERO_NOTA, " + "n.dataEmissao as DATA_EMISSAO, "
				+ "n.chaveNFE as CHAVE_NFE " + " from NotaFiscalTerceiros  n " + " where n.identificador = :idNota");
		query.setLong("idNota", idNota);
		query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		HashMap h = (HashMap) query.uniqueResult();
		return h;
	}

	/**
	 * Groups the company's non-cancelled book entries in the range by CFOP and IPI incidence.
	 * VR_IPI adds the industry and commerce IPI for each entry before summing, so entries of
	 * (10+5) and (0+3) give 18. An entry where either term is null contributes nothing, because
	 * SUM skips null.
	 */
	public List getRegistrosE510(Date dataIn, Date dataFim, Empresa empresa) {
		Session sessao = CoreBdUtil.getInstance().getSession();
		String hql = "select sum(lv.valorIpiTributado) as VR_IPI_TRIBUTADO, " + " sum(lv.valorIpiIndustria + lv.valorIpiComercio) as VR_IPI, " + " sum(lv.valorTotal) as VR_TOTAL, " + " lv.cfop.codigo as COD_CFOP, " + " lv.incidenciaIpi.codigo as COD_INC_IPI "
				+ "from LivroFiscal lv " + " where lv.dataLivro between :dataIn and :dataFim and lv.empresa =  "
				+ " :empresa and lv.cancelado = :nao " + "group by  lv.cfop.codigo, lv.incidenciaIpi.codigo ";
		Query q = sessao.createQuery(hql);
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		q.setEntity("empresa", empresa);
		q.setShort("nao", (short) 0);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List lista = q.list();
		List toRet = new ArrayList();
		// Returns an empty list, never null, when no entries match.
		if (lista != null && lista.isEmpty() == false) {
			for (Object o : lista) {
				HashMap h = (HashMap) o;
				RegE510 r = new RegE510();
				r.setCodCfop((String) h.get("COD_CFOP"));
				r.setCodIncidenciaIpi((String) h.get("COD_INC_IPI"));
				r.setValorBCIpi((Double) h.get("VR_IPI_TRIBUTADO"));
				r.setValorIpi((Double) h.get("VR_IPI"));
				r.setValorContabil((Double) h.get("VR_TOTAL"));
				toRet.add(r);
			}
		}
		return toRet;
	}

	/**
	 * Both dataInicial and dataFinal must fall inside the range, so an assessment that crosses
	 * either boundary is left out.
	 */
	public List getApuracoesIcmsDifal(Date dataIn, Date dataFim, Empresa empresa) {
		Session sessao = CoreBdUtil.getInstance().getSession();
		Query query = sessao.createQuery("select distinct p from ApuracaoIcmsDifalOrigemDestino p where "
				+ "    p.dataInicial between :dataIn and :dataFim  and p.dataFinal between :dataIn and :dataFim and p.empresa=:empresa");
		query.setDate("dataIn", dataIn);
		query.setDate("dataFim", dataFim);
		query.setEntity("empresa", empresa);
		return query.list();
	}

}
