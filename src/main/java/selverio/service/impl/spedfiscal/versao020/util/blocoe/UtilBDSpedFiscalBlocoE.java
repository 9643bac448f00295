/*
 * Reads the data behind the E-block records from the current Hibernate session: ICMS, ICMS-ST, IPI
 * and DIFAL assessments of one company in a date range, the party and document fields of a single
 * own or third-party invoice, and fiscal-book totals turned into RegE510 objects. Each method
 * takes the session from the CoreBdUtil singleton, binds its parameters and runs one query. None
 * opens a transaction or closes the session, so they depend on the session the caller has set up.
 * Date bounds are inclusive at both ends, as HQL between is.
 */
package selverio.service.impl.spedfiscal.versao020.util.blocoe;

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

    /**
     * Returns the assessments with tipoApuracao 0 whose anoMes lies in the range.
     * getApuracoesIcmsST runs the same query with type 1. distinct removes repeated entities from
     * the result.
     */
    public List getApuracoesIcms(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct p from ApuracaoICMS p "
                + "where p.anoMes between :dataIn and :dataFim and p.tipoApuracao=:tp "
                + "and p.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("tp", (short) 0);
        q.setEntity("empresa", empresa);
        return q.list();
    }

    public List getApuracoesIcmsST(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct p from ApuracaoICMS p "
                + "where p.anoMes between :dataIn and :dataFim "
                + "and p.empresa=:empresa and p.tipoApuracao=:tp");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("tp", (short) 1);
        q.setEntity("empresa", empresa);
        return q.list();
    }

    /**
     * IPI assessments are filtered on dataFinal only, so one that starts before dataIn is still
     * returned when it ends inside the range.
     */
    public List getApuracoesIpi(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct p from ApuracaoIPI p "
                + "where p.dataFinal between :dataIn and :dataFim "
                + "and p.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);
        return q.list();
    }

    /**
     * Returns one map keyed by the aliases PESSOA to CHAVE_NFE, which the transformer builds as a
     * HashMap, or null when no note has this identifier. uniqueResult throws if more than one row
     * matches.
     */
    public HashMap findDadosNotaPropria(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select "
                + "      n.unidadeFatCliente.pessoa as PESSOA, "
                + "    n.serie                            as SERIE, "
                + "    n.modeloDocFiscal                  as MOD_DOC_FISCAL, "
                + "    n.numeroNota                       as NUMERO_NOTA, "
                + "    n.dataEmissaoNota                  as DATA_EMISSAO, "
                + "    n.chaveNFE                         as CHAVE_NFE "
                + "from NotaFiscalPropria  n "
                + " where "
                + "     n.identificador = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();
        return h;
    }

    /**
     * Returns a map with the same keys as findDadosNotaPropria, so callers can read either kind of
     * note the same way. Here the party comes from the supplier unit and the date from
     * dataEmissao.
     */
    public HashMap findDadosNotaTerceiros(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select "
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

    /**
     * Sums the company's non-cancelled fiscal-book lines (cancelado = 0) in the range for each
     * pair of CFOP code and IPI incidence code, giving one RegE510 per pair.
     */
    public List getRegistrosE510(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = ""
                + "select sum(lv.valorIpiTributado) as VR_IPI_TRIBUTADO, "
                + " sum(coalesce(lv.valorIpiIndustria, 0.0) + coalesce(lv.valorIpiComercio, 0.0)) as VR_IPI, "
                + " sum(lv.valorTotal) as VR_TOTAL, "
                + " lv.cfop.codigo as COD_CFOP, "
                + " lv.incidenciaIpi.codigo as COD_INC_IPI "
                + "from LivroFiscal lv "
                + " where lv.dataLivro between :dataIn and :dataFim "
                + "and lv.empresa =  "
                + " :empresa and lv.cancelado = :nao group by "
                + " lv.cfop.codigo, lv.incidenciaIpi.codigo ";
        Query q = s.createQuery(hql);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);
        q.setShort("nao", (short) 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List toRet = new ArrayList();
        // The null and empty check means a range with no lines yields an empty list, never null.
        if (lista != null && !lista.isEmpty()) {
            for (Object o : lista) {
                HashMap h = (HashMap) o;
                RegE510 r = new RegE510();
                r.setCodCfop((String) h.get("COD_CFOP"));
                r.setCodIncidenciaIpi((String) h.get("COD_INC_IPI"));
                // The casts require the sums to come back as Double. VR_IPI_TRIBUTADO fills the
                // base field and VR_TOTAL fills the accounting value.
                r.setValorBCIpi((Double) h.get("VR_IPI_TRIBUTADO"));
                r.setValorIpi((Double) h.get("VR_IPI"));
                r.setValorContabil((Double) h.get("VR_TOTAL"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * Both dataInicial and dataFinal must fall in the range. With a range from 1 to 31 March, an
     * assessment from 15 February to 15 March is left out.
     */
    public List getApuracoesIcmsDifal(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct p from ApuracaoIcmsDifalOrigemDestino p "
                + "where     p.dataInicial between :dataIn and :dataFim "
                + " and p.dataFinal between :dataIn and :dataFim "
                + "and p.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);
        return q.list();
    }

}
