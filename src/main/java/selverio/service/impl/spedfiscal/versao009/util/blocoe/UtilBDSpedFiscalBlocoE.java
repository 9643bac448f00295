/*
 * Read-only HQL lookups that feed block E, each taking the session from the CoreBdUtil singleton.
 * The methods share no state. Two methods load ICMS assessments and differ only by the
 * tipoApuracao value, and one loads IPI assessments. Two fetch header data for a single own or
 * third-party note as alias maps with the same keys. The last groups non-cancelled fiscal book
 * entries into RegE510 objects by CFOP and IPI incidence.
 */
package selverio.service.impl.spedfiscal.versao009.util.blocoe;

import selverio.model.vo.Empresa;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao009.model2.blocoe.RegE510;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoE {

    /**
     * Matches assessments whose anoMes falls in the inclusive range with tipoApuracao 0. The ST
     * variant below is identical except that it uses 1.
     */
    public List getApuracoesIcms(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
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

    /**
     * IPI assessments are filtered on dataFinal instead of anoMes, so an assessment counts when
     * its end date lies in the range.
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
     * uniqueResult returns null when no note has the id and throws when more than one row matches.
     * The map holds whole entities under PESSOA and MOD_DOC_FISCAL, not codes.
     */
    public HashMap findDadosNotaPropria(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
            + "select "
            + "     n.unidadeFatCliente.cliente.pessoa as PESSOA, "
            + "    n.serie                            as SERIE, "
            + "    n.modeloDocFiscal                  as MOD_DOC_FISCAL, "
            + "    n.numeroNota                       as NUMERO_NOTA, "
            + "    n.dataEmissaoNota                  as DATA_EMISSAO "
            + "from NotaFiscalPropria  n  "
            + " where"
            + "     n.identificador = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();
        return h;
    }

    /**
     * Uses the same upper-case keys as findDadosNotaPropria, so callers can read either map the
     * same way. DATA_EMISSAO here comes from dataEmissao instead of dataEmissaoNota.
     */
    public HashMap findDadosNotaTerceiros(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
            + "  n.unidadeFatFornecedor.fornecedor.pessoa as PESSOA, "
            + "n.serie as SERIE, "
            + "n.modeloDocFiscal as MOD_DOC_FISCAL, "
            + "n.numeroNota as NUMERO_NOTA, "
            + "n.dataEmissao as DATA_EMISSAO  "
            + "from NotaFiscalTerceiros  n  "
            + "where n.identificador = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();
        return h;
    }

    /**
     * coalesce turns a missing industry or commerce IPI value into 0.0 before the sum, so 10.0 and
     * null give 10.0. VR_IPI_TRIBUTADO has no coalesce, so SQL's sum skips nulls and is null only
     * when all values in the group are null. Only entries whose cancelado is 0 are counted.
     */
    public List getRegistrosE510(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql
            = "select "
            + "sum(lv.valorIpiTributado) as VR_IPI_TRIBUTADO, "
            + " sum(coalesce(lv.valorIpiIndustria, 0.0) + coalesce(lv.valorIpiComercio, 0.0)) as VR_IPI, "
            + " sum(lv.valorTotal) as VR_TOTAL, "
            + " lv.cfop.codigo as COD_CFOP, "
            + " lv.incidenciaIpi.codigo as COD_INC_IPI"
            + " from LivroFiscal lv "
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
        // When the query finds nothing, an empty list is returned, never null.
        return toRet;
    }
}
