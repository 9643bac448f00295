/*
 * Hibernate query helpers for SPED block E, each using the session held by CoreBdUtil. Three
 * methods return raw apuration entity lists (ICMS by tipoApuracao, IPI and DIFAL), each filtered
 * by company and a date range. Two methods return one alias-keyed map describing a single note.
 * getRegistrosE510 aggregates fiscal-book entries into RegE510 records. The methods share no state
 * and can be called in any order.
 */
package selverio.service.impl.spedfiscal.versao011.util.blocoe;

import selverio.model.vo.Empresa;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao011.model2.blocoe.RegE510;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoE {

    /**
     * Selects ICMS apurations of tipoApuracao 0 whose anoMes falls in the inclusive range.
     * getApuracoesIcmsST differs only by binding 1.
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
     * Same query as getApuracoesIcms with tipoApuracao bound to 1. The clause order differs, but
     * the filter is identical.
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

    /**
     * IPI apurations are matched on dataFinal only. One that ends inside the range is returned
     * even if it began before dataIn.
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
     * Returns null when no note has that id, and uniqueResult throws if more than one row comes
     * back. PESSOA and MOD_DOC_FISCAL hold entities, the other keys hold plain values.
     * findDadosNotaTerceiros uses the same keys, so callers can read either map the same way.
     */
    public HashMap findDadosNotaPropria(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select       "
                + "   n.unidadeFatCliente.cliente.pessoa as PESSOA,      "
                + "   n.serie                            as SERIE,      "
                + "   n.modeloDocFiscal                  as MOD_DOC_FISCAL,      "
                + "   n.numeroNota                       as NUMERO_NOTA,      "
                + "   n.dataEmissaoNota                  as DATA_EMISSAO,      "
                + "   n.chaveNFE                         as CHAVE_NFE      "
                + "from NotaFiscalPropria  n  "
                + "where       "
                + "   n.identificador = :idNota"
        );
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();
        return h;
    }

    /**
     * Mirrors findDadosNotaPropria for third-party notes. PESSOA comes from the supplier, and
     * DATA_EMISSAO from dataEmissao instead of dataEmissaoNota.
     */
    public HashMap findDadosNotaTerceiros(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select   " +
                "n.unidadeFatFornecedor.fornecedor.pessoa as PESSOA, " +
                "n.serie as SERIE, " +
                "n.modeloDocFiscal as MOD_DOC_FISCAL, " +
                "n.numeroNota as NUMERO_NOTA, " +
                "n.dataEmissao as DATA_EMISSAO, " +
                "n.chaveNFE as CHAVE_NFE " +
                "from NotaFiscalTerceiros  n  " +
                "where n.identificador = :idNota"
        );
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();
        return h;
    }

    /**
     * Sums non-cancelled fiscal book entries for the period and company, grouped by CFOP and IPI
     * incidence, to build E510 records. The IPI value is industry IPI plus commerce IPI; either
     * one that is null counts as zero.
     */
    public List getRegistrosE510(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();

        // Produces one row per CFOP and IPI-incidence pair: two entries sharing both codes, with
        // totals 200.0 and 50.0, yield one record with VR_TOTAL 250.0. The tax-base sum has no
        // coalesce, so the SQL sum skips null entries and yields null when every entry in the
        // group is null.
        String hql
                = "select sum(lv.valorIpiTributado) as VR_IPI_TRIBUTADO, "
                + " sum(coalesce(lv.valorIpiIndustria, 0.0) + coalesce(lv.valorIpiComercio, 0.0)) as VR_IPI, "
                + " sum(lv.valorTotal) as VR_TOTAL, "
                + " lv.cfop.codigo as COD_CFOP, "
                + " lv.incidenciaIpi.codigo as COD_INC_IPI"
                + " from LivroFiscal lv "
                + " where lv.dataLivro between :dataIn and :dataFim and lv.empresa =  "
                + " :empresa and lv.cancelado = :nao"
                + " group by  lv.cfop.codigo, lv.incidenciaIpi.codigo ";
        Query q = s.createQuery(hql
        );
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);
        // Only entries whose cancelado equals 0 are counted.
        q.setShort("nao", (short) 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();

        List toRet = new ArrayList();
        // An empty result gives a new empty list rather than null, so callers can iterate over it
        // directly.
        if ((lista == null) || (lista.isEmpty())) {
            return toRet;
        } else {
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
     * Both dataInicial and dataFinal must lie within the range. An apuration that starts before
     * dataIn or ends after dataFim is left out.
     */
    public List getApuracoesIcmsDifal(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from ApuracaoIcmsDifalOrigemDestino p where "
                + "    p.dataInicial between :dataIn and :dataFim "
                + " and p.dataFinal between :dataIn and :dataFim and p.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);
        return q.list();
    }
}
