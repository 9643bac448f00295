/*
 * Supplies data for the E block of the SPED fiscal file. It lists the ICMS, ICMS ST, IPI and DIFAL
 * apuration entities of a company and period, and returns alias-keyed detail maps for one own or
 * third-party note. It also builds RegE510 records from grouped fiscal book totals. Every method
 * queries the session from CoreBdUtil on its own, and none closes or commits it.
 */
package selverio.service.impl.spedfiscal.versao010.util.blocoe;

import selverio.model.vo.Empresa;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao010.model2.blocoe.RegE510;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoE {

    /**
     * The two ICMS methods run the same filter and differ only in the tipoApuracao value bound: 0
     * here, 1 in the next. anoMes must lie within the inclusive range.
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
     * Filters on dataFinal alone, so an IPI period is included when its end date falls in the
     * range, whatever its start.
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
     * Returns one map keyed by upper-case aliases, where PESSOA and MOD_DOC_FISCAL hold entities
     * rather than codes. It returns null when no note matches, and uniqueResult throws when more
     * than one row comes back. The implicit path to pessoa is an inner join, so a note lacking
     * client, billing unit or person also gives null.
     */
    public HashMap findDadosNotaPropria(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select " +
    "      n.unidadeFatCliente.cliente.pessoa as PESSOA, " +
    "    n.serie                            as SERIE, " +
    "    n.modeloDocFiscal                  as MOD_DOC_FISCAL, " +
    "    n.numeroNota                       as NUMERO_NOTA, " +
    "    n.dataEmissaoNota                  as DATA_EMISSAO, " +
    "    n.chaveNFE                         as CHAVE_NFE " +
    "from NotaFiscalPropria  n  " +
    " where      n.identificador = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();
        return h;
    }

    /**
     * Uses the same keys as findDadosNotaPropria, but the person comes from the supplier and the
     * date from dataEmissao, so callers can read either map the same way.
     */
    public HashMap findDadosNotaTerceiros(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select  " +
    "  n.unidadeFatFornecedor.fornecedor.pessoa as PESSOA," +
    " n.serie as SERIE," +
    " n.modeloDocFiscal as MOD_DOC_FISCAL," +
    " n.numeroNota as NUMERO_NOTA," +
    " n.dataEmissao as DATA_EMISSAO," +
    " n.chaveNFE as CHAVE_NFE " +
    " from NotaFiscalTerceiros  n  where n.identificador = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();
        return h;
    }

    /**
     * Sums the period's fiscal book entries with cancelado equal to 0 into one RegE510 per pair of
     * CFOP code and IPI incidence code.
     */
    public List getRegistrosE510(Date dataIn, Date dataFim, Empresa empresa) {

        Session s = CoreBdUtil.getInstance().getSession();
        String hql
                = "select "
                + "sum(lv.valorIpiTributado) as VR_IPI_TRIBUTADO, "
                + " sum(coalesce(lv.valorIpiIndustria, 0.0) + coalesce(lv.valorIpiComercio, 0.0)) as VR_IPI, "
                + " sum(lv.valorTotal) as VR_TOTAL, "
                + " lv.cfop.codigo as COD_CFOP, "
                + " lv.incidenciaIpi.codigo as COD_INC_IPI "
                + "from LivroFiscal lv "
                + " where lv.dataLivro between :dataIn and :dataFim and lv.empresa = "
                + "  :empresa and lv.cancelado = :nao "
                + "group by "
                + " lv.cfop.codigo, lv.incidenciaIpi.codigo ";

        Query q = s.createQuery(hql);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);
        q.setShort("nao", (short) 0);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List toRet = new ArrayList();
        if ((lista != null) && (!lista.isEmpty())) {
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
      * Both the start and end dates must fall inside the range, so a period running from the 15th
      * of one month to the 15th of the next is left out when either whole month is queried.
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
