/*
 * Provides HQL lookups for SPED Fiscal block E. They cover ICMS, ICMS ST, IPI and ICMS DIFAL
 * apuração records of one company in a period, identifying data of a NotaFiscalPropria or
 * NotaFiscalTerceiros by id, and RegE510 rows built from grouped LivroFiscal totals. Each method
 * opens its own query on the session from CoreBdUtil and binds the period bounds with setDate. The
 * class holds no state, so the methods can be called in any order.
 */
package selverio.service.impl.spedfiscal.versao016.util.blocoe;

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
     * Selects ApuracaoICMS records whose anoMes lies in the inclusive period and whose
     * tipoApuracao is 0. getApuracoesIcmsST runs the same filter with tipoApuracao 1, so the two
     * lists never share a record.
     */
    public List getApuracoesIcms(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from ApuracaoICMS p where p.anoMes between :dataIn and :dataFim and "
                + "p.tipoApuracao=:tp and p.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("tp", (short) 0);
        q.setEntity("empresa", empresa);
        return q.list();
    }

    public List getApuracoesIcmsST(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from ApuracaoICMS p where p.anoMes between :dataIn and :dataFim and "
                + "p.empresa=:empresa and p.tipoApuracao=:tp");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("tp", (short) 1);
        q.setEntity("empresa", empresa);
        return q.list();
    }

    /**
     * IPI records are matched on dataFinal alone, so one that starts before dataIn still qualifies
     * when it ends inside the period.
     */
    public List getApuracoesIpi(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from ApuracaoIPI p where p.dataFinal between :dataIn and :dataFim and p.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);
        return q.list();
    }

    /**
     * Returns one map keyed by upper-case aliases. It holds the Pessoa of unidadeFatCliente and
     * the modeloDocFiscal association as entities, plus series, number, emission date and NFe key.
     * The result is null when no invoice has that id, and uniqueResult throws if more than one row
     * comes back.
     */
    public HashMap findDadosNotaPropria(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + "   n.unidadeFatCliente.pessoa as PESSOA, "
                + "    n.serie                            as SERIE, "
                + "    n.modeloDocFiscal                  as MOD_DOC_FISCAL, "
                + "    n.numeroNota                       as NUMERO_NOTA, "
                + "    n.dataEmissaoNota                  as DATA_EMISSAO, "
                + "    n.chaveNFE                         as CHAVE_NFE "
                + "from NotaFiscalPropria  n  "
                + "where "
                + "   n.identificador = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();
        return h;
    }



    /**
     * Returns the same keys as findDadosNotaPropria, so callers can read either result alike. Here
     * the Pessoa comes from unidadeFatFornecedor and DATA_EMISSAO from dataEmissao.
     */
    public HashMap findDadosNotaTerceiros(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + "  n.unidadeFatFornecedor.pessoa as PESSOA,"
                + "n.serie as SERIE, "
                + "n.modeloDocFiscal as MOD_DOC_FISCAL, "
                + "n.numeroNota as NUMERO_NOTA, "
                + "n.dataEmissao as DATA_EMISSAO, "
                + "n.chaveNFE as CHAVE_NFE "
                + " from NotaFiscalTerceiros  n  "
                + " where n.identificador = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();
        return h;
    }

    /**
     * Sums the company's non-cancelled LivroFiscal rows with dataLivro in the period, giving one
     * RegE510 per pair of CFOP code and IPI incidence code. VR_IPI wraps both IPI parts in
     * coalesce, so 10.0 and null give 10.0, where plain addition would give null. The other two
     * sums add their column as stored.
     */
    public List getRegistrosE510(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select sum(lv.valorIpiTributado) as VR_IPI_TRIBUTADO, "
                + " sum(coalesce(lv.valorIpiIndustria, 0.0) + coalesce(lv.valorIpiComercio, 0.0)) as VR_IPI, "
                + " sum(lv.valorTotal) as VR_TOTAL, "
                + " lv.cfop.codigo as COD_CFOP, "
                + " lv.incidenciaIpi.codigo as COD_INC_IPI "
                + "from LivroFiscal lv "
                + " where lv.dataLivro between :dataIn and :dataFim and lv.empresa =  "
                + ":empresa and lv.cancelado = :nao group by "
                + " lv.cfop.codigo, lv.incidenciaIpi.codigo ";
        Query q = s.createQuery(hql);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);
        q.setShort("nao", (short) 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List toRet = new ArrayList();
        if (lista != null && !lista.isEmpty()) {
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
        // The result is an empty list, never null, when no livro matches.
        return toRet;
    }

    /**
     * Unlike the other lookups, both dataInicial and dataFinal must fall inside the period, so a
     * DIFAL record that only overlaps it is left out.
     */
    public List getApuracoesIcmsDifal(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from ApuracaoIcmsDifalOrigemDestino p where "
                + "    p.dataInicial between :dataIn and :dataFim "
                + " and p.dataFinal between :dataIn and :dataFim"
                + " and p.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);
        return q.list();
    }

}
