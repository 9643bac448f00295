/*
 * Runs the read-only Hibernate lookups behind one block of the fiscal file: apuration records and
 * CIAP-free note details by identifier, plus IPI totals from the fiscal book turned into RegE510
 * records. Each method takes a fresh session from the CoreBdUtil singleton, binds its parameters
 * and returns the result straight away. The methods share no state and can be called in any order.
 * Range filters use HQL `between`, so both dates are inclusive.
 */
package selverio.service.impl.spedfiscal.versao017.util.blocoe;

import selverio.model.vo.Empresa;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao020.model2.blocoe.RegE510;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoE {

    public List getApuracoesIcms(Date dataIn, Date dataFim, Empresa empresa) {
	Session s = CoreBdUtil.getInstance().getSession();
	// The apuration type 0 selects these records; getApuracoesIcmsST runs the same query with type
	// 1, and the different order of conditions does not change the result.
	Query q = s.createQuery("select distinct p from ApuracaoICMS p where p.anoMes between :dataIn and :dataFim and p.tipoApuracao=:tp and p.empresa=:empresa");
	q.setDate("dataIn", dataIn);
	q.setDate("dataFim", dataFim);
	q.setShort("tp", (short) 0);
	q.setEntity("empresa", empresa);
	return q.list();
    }

    public List getApuracoesIcmsST(Date dataIn, Date dataFim, Empresa empresa) {
	Session s = CoreBdUtil.getInstance().getSession();
	Query q = s.createQuery("select distinct p from ApuracaoICMS p where p.anoMes between :dataIn and :dataFim and p.empresa=:empresa and p.tipoApuracao=:tp");
	q.setDate("dataIn", dataIn);
	q.setDate("dataFim", dataFim);
	q.setShort("tp", (short) 1);
	q.setEntity("empresa", empresa);
	return q.list();
    }

    public List getApuracoesIpi(Date dataIn, Date dataFim, Empresa empresa) {
	Session s = CoreBdUtil.getInstance().getSession();
	// IPI apurations are matched on their final date rather than on a month field.
	Query q = s.createQuery("select distinct p from ApuracaoIPI p where p.dataFinal between :dataIn and :dataFim and p.empresa=:empresa");
	q.setDate("dataIn", dataIn);
	q.setDate("dataFim", dataFim);
	q.setEntity("empresa", empresa);
	return q.list();
    }

    /**
     * Returns one map keyed by the aliases (PESSOA, SERIE, MOD_DOC_FISCAL, NUMERO_NOTA,
     * DATA_EMISSAO, CHAVE_NFE). uniqueResult gives null when no note has that identifier.
     */
    public HashMap findDadosNotaPropria(Long idNota) {
	Session s = CoreBdUtil.getInstance().getSession();
	Query q = s.createQuery(
		" select "
		+ "      n.unidadeFatCliente.pessoa as PESSOA, "
		+ "     n.serie                            as SERIE, "
		+ "     n.modeloDocFiscal                  as MOD_DOC_FISCAL, "
		+ "     n.numeroNota                       as NUMERO_NOTA, "
		+ "     n.dataEmissaoNota                  as DATA_EMISSAO, "
		+ "     n.chaveNFE                         as CHAVE_NFE "
		+ "from NotaFiscalPropria  n "
		+ " where "
		+ "     n.identificador = :idNota ");
	q.setLong("idNota", idNota);
	q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
	HashMap h = (HashMap) q.uniqueResult();
	return h;
    }

    /**
     * Same shape and keys as findDadosNotaPropria, but for received notes: the person comes from
     * the supplier unit and the date from dataEmissao.
     */
    public HashMap findDadosNotaTerceiros(Long idNota) {
	Session s = CoreBdUtil.getInstance().getSession();
	Query q = s.createQuery("select "
		+ "  n.unidadeFatFornecedor.pessoa as PESSOA, "
		+ "n.serie as SERIE, "
		+ "n.modeloDocFiscal as MOD_DOC_FISCAL, "
		+ "n.numeroNota as NUMERO_NOTA, "
		+ "n.dataEmissao as DATA_EMISSAO, "
		+ "n.chaveNFE as CHAVE_NFE "
		+ " from NotaFiscalTerceiros  n "
		+ " where n.identificador = :idNota");
	q.setLong("idNota", idNota);
	q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
	HashMap h = (HashMap) q.uniqueResult();
	return h;
    }

    public List getRegistrosE510(Date dataIn, Date dataFim, Empresa empresa) {
	Session s = CoreBdUtil.getInstance().getSession();
	// Sums per CFOP code and IPI incidence pair for the company's uncancelled rows. The two IPI
	// parts are coalesced so that a null part counts as zero. For example, 10.0 plus null gives
	// 10.0 rather than dropping the row from the sum.
	String hql = "select sum(lv.valorIpiTributado) as VR_IPI_TRIBUTADO, "
		+ " sum(coalesce(lv.valorIpiIndustria, 0.0) + coalesce(lv.valorIpiComercio, 0.0)) as VR_IPI, "
		+ " sum(lv.valorTotal) as VR_TOTAL, "
		+ " lv.cfop.codigo as COD_CFOP, "
		+ " lv.incidenciaIpi.codigo as COD_INC_IPI "
		+ "from LivroFiscal lv "
		+ " where lv.dataLivro between :dataIn and :dataFim and lv.empresa =  "
		+ " :empresa and lv.cancelado = :nao group by  lv.cfop.codigo, lv.incidenciaIpi.codigo  ";
	Query q = s.createQuery(hql);
	q.setDate("dataIn", dataIn);
	q.setDate("dataFim", dataFim);
	q.setEntity("empresa", empresa);
	q.setShort("nao", (short) 0);
	q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

	List lista = q.list();
	List toRet = new ArrayList();
	// A null or empty query result yields an empty list, never null.
	if (lista != null && !lista.isEmpty()) {
	    for (Object o : lista) {
		HashMap h = (HashMap) o;
		RegE510 r = new RegE510();
		// The keys must match the HQL aliases exactly, or the setters receive null.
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
    
    public List getApuracoesIcmsDifal(Date dataIn, Date dataFim, Empresa empresa) {
	Session s = CoreBdUtil.getInstance().getSession();
	// Both the start and end dates must lie in the range. For example, with a range of 1 to 31
	// January, a period running from 15 December to 15 January is left out.
	Query q = s.createQuery("select distinct p from ApuracaoIcmsDifalOrigemDestino p where     p.dataInicial between :dataIn and :dataFim  and p.dataFinal between :dataIn and :dataFim and p.empresa=:empresa");
	q.setDate("dataIn", dataIn);
	q.setDate("dataFim", dataFim);
	q.setEntity("empresa", empresa);
	return q.list();
    }
}
