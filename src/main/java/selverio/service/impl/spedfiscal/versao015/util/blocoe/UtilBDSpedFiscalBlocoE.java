/*
 * Data-access helpers that build the contents of Block E from Hibernate queries, each scoped to
 * one company and an inclusive date range. Three methods return apuration entities as they are:
 * ICMS split by tipoApuracao 0 or 1, IPI by final date, and DIFAL entries lying wholly inside the
 * range. getRegistrosE510 sums non-cancelled fiscal books per CFOP and IPI incidence into RegE510
 * rows. Two lookups return header fields of a single own or third-party invoice as a map. The
 * methods share no state; each gets its session from CoreBdUtil.getInstance().
 */
package selverio.service.impl.spedfiscal.versao015.util.blocoe;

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
     * Selects ICMS apurations whose anoMes falls in the range and whose tipoApuracao is 0;
     * getApuracoesIcmsST runs the same filter with type 1.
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

    public List getApuracoesIpi(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Filters on dataFinal alone, so an IPI apuration counts if its period ends inside the
        // range, wherever it starts.
        Query q = s.createQuery("select distinct p from ApuracaoIPI p where p.dataFinal between :dataIn and :dataFim and p.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);
        return q.list();
    }

    /**
     * The map keys are the upper-case aliases, and PESSOA and MOD_DOC_FISCAL hold entity objects
     * rather than codes. uniqueResult returns null when no invoice has that id, and the caller
     * gets that null.
     */
    public HashMap findDadosNotaPropria(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                "select "
                + "      n.unidadeFatCliente.pessoa as PESSOA,"
                + "    n.serie                            as SERIE,"
                + "    n.modeloDocFiscal                  as MOD_DOC_FISCAL,"
                + "    n.numeroNota                       as NUMERO_NOTA,"
                + "    n.dataEmissaoNota                  as DATA_EMISSAO,"
                + "    n.chaveNFE                         as CHAVE_NFE"
                + " from NotaFiscalPropria  n "
                + " where "
                + "     n.identificador = :idNota"
        );
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        HashMap h = (HashMap) q.uniqueResult();
        return h;
    }

    /**
     * Uses the same aliases as findDadosNotaPropria, so callers can read either map alike, even
     * though the date comes from dataEmissao here and dataEmissaoNota there.
     */
    public HashMap findDadosNotaTerceiros(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select  "
                + "  n.unidadeFatFornecedor.pessoa as PESSOA,"
                + "n.serie as SERIE,"
                + "n.modeloDocFiscal as MOD_DOC_FISCAL,"
                + "n.numeroNota as NUMERO_NOTA,"
                + "n.dataEmissao as DATA_EMISSAO,"
                + "n.chaveNFE as CHAVE_NFE "
                + " from NotaFiscalTerceiros  n "
                + " where n.identificador = :idNota"
        );
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        HashMap h = (HashMap) q.uniqueResult();
        return h;
    }

    public List getRegistrosE510(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        // coalesce turns a missing industry or commerce IPI into 0.0 before adding, so industry
        // 10.0 with commerce null gives 10.0 rather than null. Groups are CFOP plus IPI incidence,
        // and cancelled books are left out.
        String hql
                = "select sum(lv.valorIpiTributado) as VR_IPI_TRIBUTADO, "
                + " sum(coalesce(lv.valorIpiIndustria, 0.0) + coalesce(lv.valorIpiComercio, 0.0)) as VR_IPI, "
                + " sum(lv.valorTotal) as VR_TOTAL, "
                + " lv.cfop.codigo as COD_CFOP, "
                + " lv.incidenciaIpi.codigo as COD_INC_IPI "
                + " from LivroFiscal lv "
                + " where lv.dataLivro between :dataIn and :dataFim and lv.empresa = "
                + "  :empresa and lv.cancelado = :nao group by "
                + " lv.cfop.codigo, lv.incidenciaIpi.codigo ";

        Query q = s.createQuery(hql);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);
        q.setShort("nao", (short) 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();

        List toRet = new ArrayList();
        // With no rows, an empty list is returned, never null.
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
        return toRet;
    }

    /**
     * Both dataInicial and dataFinal must lie inside the range, so an apuration that starts before
     * dataIn or ends after dataFim is left out.
     */
    public List getApuracoesIcmsDifal(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from ApuracaoIcmsDifalOrigemDestino p where "
                + "    p.dataInicial between :dataIn and :dataFim "
                + " and p.dataFinal between :dataIn and :dataFim "
                + "and p.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);
        return q.list();
    }

}
