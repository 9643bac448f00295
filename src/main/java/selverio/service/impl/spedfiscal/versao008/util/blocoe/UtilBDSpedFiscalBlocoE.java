/*
 * Read helpers for block E, each opening the session from the CoreBdUtil singleton and running one
 * independent HQL query. Two methods return ICMS assessments filtered by assessment type, one
 * returns IPI assessments, and two return header data for a single own or third-party note as a
 * map with the same keys. The last method sums fiscal-book IPI amounts per CFOP and IPI incidence
 * into RegE510 objects. No method depends on another being called first.
 */
package selverio.service.impl.spedfiscal.versao008.util.blocoe;

import selverio.model.vo.Empresa;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao008.model2.blocoe.RegE510;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoE {

    /**
     * Differs from getApuracoesIcmsST only in the tipoApuracao value bound (0 here, 1 there);
     * anoMes is compared inclusively against both dates, with their time parts dropped by setDate.
     */
    public List getApuracoesIcms(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from ApuracaoICMS p where p.anoMes between :dataIn and :dataFim and p.tipoApuracao=:tp and p.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("tp", (short) 0);
        q.setEntity("empresa", empresa);
        return (q.list());
    }

    public List getApuracoesIcmsST(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from ApuracaoICMS p where p.anoMes between :dataIn and :dataFim and p.empresa=:empresa and p.tipoApuracao=:tp");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("tp", (short) 1);
        q.setEntity("empresa", empresa);
        return (q.list());
    }

    /**
     * Filters on dataFinal and applies no assessment-type filter, unlike the ICMS queries.
     */
    public List getApuracoesIpi(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from ApuracaoIPI p where p.dataFinal between :dataIn and :dataFim and p.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);
        return (q.list());
    }

    /**
     * uniqueResult gives null when no note matches and throws NonUniqueResultException on more
     * than one row. The implicit path through unidadeFatCliente.cliente.pessoa is an inner join,
     * so a note without that chain also gives null. PESSOA and MOD_DOC_FISCAL hold entities, not
     * codes.
     */
    public HashMap findDadosNotaPropria(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select "
                + "      n.unidadeFatCliente.cliente.pessoa as PESSOA, "
                + "    n.serie                            as SERIE, "
                + "    n.modeloDocFiscal                  as MOD_DOC_FISCAL, "
                + "    n.numeroNota                       as NUMERO_NOTA, "
                + "    n.dataEmissaoNota                  as DATA_EMISSAO "
                + "from NotaFiscalPropria  n "
                + " where "
                + "    n.identificador = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();
        return h;
    }

    /**
     * Uses the same upper-case keys as findDadosNotaPropria, so callers can read either map the
     * same way; DATA_EMISSAO comes from dataEmissao here rather than dataEmissaoNota.
     */
    public HashMap findDadosNotaTerceiros(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + "  n.unidadeFatFornecedor.fornecedor.pessoa as PESSOA, "
                + "n.serie as SERIE, "
                + "n.modeloDocFiscal as MOD_DOC_FISCAL, "
                + "n.numeroNota as NUMERO_NOTA, "
                + "n.dataEmissao as DATA_EMISSAO "
                + " from NotaFiscalTerceiros  n "
                + " where n.identificador = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();
        return h;
    }

    public List getRegistrosE510(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        // coalesce treats a null IPI column as 0.0 before adding, so industry 10.0 with commerce
        // null adds 10.0 rather than making that term null. Only books whose cancelado equals the
        // bound 0 are summed, with one row per CFOP and incidence pair.
        String hql = "select sum(lv.valorIpiTributado) as VR_IPI_TRIBUTADO, "
                + " sum(coalesce(lv.valorIpiIndustria, 0.0) + coalesce(lv.valorIpiComercio, 0.0)) as VR_IPI, "
                + " sum(lv.valorTotal) as VR_TOTAL, "
                + " lv.cfop.codigo as COD_CFOP, "
                + " lv.incidenciaIpi.codigo as COD_INC_IPI "
                + "from LivroFiscal lv "
                + " where lv.dataLivro between :dataIn and :dataFim and lv.empresa =  "
                + " :empresa and lv.cancelado = :nao group by  lv.cfop.codigo, lv.incidenciaIpi.codigo ";
        Query q = s.createQuery(hql);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);
        q.setShort("nao", (short) 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List lista = q.list();
        List toRet = new ArrayList();
        // An empty result returns the new empty list, never null.
        if (lista == null || lista.isEmpty()) {
            return toRet;
        }

        for (Object o : lista) {
            HashMap h = (HashMap) o;
            RegE510 r = new RegE510();
            r.setCodCfop((String) h.get("COD_CFOP"));
            r.setCodIncidenciaIpi((String) h.get("COD_INC_IPI"));
            r.setValorBCIpi(((Double) h.get("VR_IPI_TRIBUTADO")));
            r.setValorIpi((Double) h.get("VR_IPI"));
            r.setValorContabil((Double) h.get("VR_TOTAL"));
            toRet.add(r);
        }
        return toRet;
    }
}
