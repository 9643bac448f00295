/*
 * Reads fiscal data for a company from the database through the Hibernate session supplied by
 * CoreBdUtil.getInstance(). The period methods take a date range and a company and return entity
 * lists. The two note lookups return one alias-keyed map for a note identifier. The E510 method
 * groups fiscal book entries and converts each group into a RegE510. The class keeps no state, and
 * each method builds and runs its own query independently, so they can be called in any order.
 */
package selverio.service.impl.spedfiscal.versao019.util.blocoe;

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
     * Returns ICMS apurations of the company whose anoMes lies in the range, with both ends
     * inclusive because of between, and whose tipoApuracao is 0. The distinct keyword keeps each
     * entity once in the list.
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

    /**
     * Runs the same query as getApuracoesIcms, but tipoApuracao is bound to 1. This gives a
     * separate list for that apuration type over the same period and company.
     */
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
        // Unlike the ICMS queries, this one filters on dataFinal and applies no type filter. Every
        // IPI apuration of the company whose final date falls in the range is returned.
        Query q = s.createQuery("select distinct p from ApuracaoIPI p where p.dataFinal between :dataIn and :dataFim and p.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);
        return q.list();
    }

    /**
     * Returns null when no own note has that identifier. Otherwise the map holds keys PESSOA,
     * SERIE, MOD_DOC_FISCAL, NUMERO_NOTA, DATA_EMISSAO and CHAVE_NFE, and the person is reached
     * through the note's unidadeFatCliente.
     */
    public HashMap findDadosNotaPropria(Long idNota) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(  "select "
                + "      n.unidadeFatCliente.pessoa as PESSOA, "
                + "    n.serie                            as SERIE, "
                + "    n.modeloDocFiscal                  as MOD_DOC_FISCAL, "
                + "    n.numeroNota                       as NUMERO_NOTA, "
                + "    n.dataEmissaoNota                  as DATA_EMISSAO, "
                + "    n.chaveNFE                         as CHAVE_NFE "
                + " from NotaFiscalPropria  n "
                + " where "
                + "     n.identificador = :idNota");
        q.setLong("idNota", idNota);
        // The transformer turns the selected row into a map keyed by the HQL aliases. That is why
        // callers read the values by the upper-case names written in the select.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();
        return h;
    }

    /**
     * Uses the same keys as findDadosNotaPropria, so callers can read both note kinds alike. Here
     * the person comes from unidadeFatFornecedor and the date from dataEmissao.
     */
    public HashMap findDadosNotaTerceiros(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(  "select  "
                + " n.unidadeFatFornecedor.pessoa as PESSOA, "
                + " n.serie as SERIE, "
                + " n.modeloDocFiscal as MOD_DOC_FISCAL, "
                + " n.numeroNota as NUMERO_NOTA, "
                + " n.dataEmissao as DATA_EMISSAO, "
                + " n.chaveNFE as CHAVE_NFE "
                + " from NotaFiscalTerceiros  n "
                + " where n.identificador = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();
        return h;
    }

    /* =========================================================== REG E510======================================================================*/
    public List getRegistrosE510(Date dataIn, Date dataFim, Empresa empresa) {
        // Builds one group per pair of CFOP code and IPI incidence code, over book entries of the
        // company in the range that are not cancelled (cancelado bound to 0). The IPI value adds
        // the industry and commerce amounts with nulls counted as zero. For example, industry 10.0
        // and commerce null contribute 10.0.
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select"
                + " sum(lv.valorIpiTributado) as VR_IPI_TRIBUTADO, "
                + " sum(coalesce(lv.valorIpiIndustria, 0.0) + coalesce(lv.valorIpiComercio, 0.0)) as VR_IPI, "
                + " sum(lv.valorTotal) as VR_TOTAL, "
                + " lv.cfop.codigo as COD_CFOP, "
                + " lv.incidenciaIpi.codigo as COD_INC_IPI"
                + " from LivroFiscal lv "
                + " where lv.dataLivro between :dataIn and :dataFim and lv.empresa =  "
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
        // With no matching entries the method returns an empty list, never null.
        if (lista != null && !lista.isEmpty()) {
            for (Object o : lista) {
                HashMap h = (HashMap) o;
                RegE510 r = new RegE510();
                r.setCodCfop((String) h.get("COD_CFOP"));
                r.setCodIncidenciaIpi((String) h.get("COD_INC_IPI"));
                // The taxed IPI sum becomes the IPI base of the register, while VR_TOTAL becomes
                // its accounting value.
                r.setValorBCIpi((Double) h.get("VR_IPI_TRIBUTADO"));
                r.setValorIpi((Double) h.get("VR_IPI"));
                r.setValorContabil((Double) h.get("VR_TOTAL"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    /* =========================================================== REG E300======================================================================*/
    public List getApuracoesIcmsDifal(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Both dates of a record must lie inside the range. For a range of 1 to 31 of a month, a
        // record running from the 15th into the next month is left out.
        Query q = s.createQuery("select distinct p from ApuracaoIcmsDifalOrigemDestino p where " +
                "    p.dataInicial between :dataIn and :dataFim " +
                " and p.dataFinal between :dataIn and :dataFim and p.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);
        return q.list();
    }

}
