/*
 * Runs the HQL queries that return ICMS, ICMS ST and ICMS DIFAL assessment entities, IPI
 * assessments, grouped IPI totals from fiscal books as RegE510 records, and alias maps describing
 * a single own or third-party note. Each method opens its query on the session from CoreBdUtil,
 * binds the period and company or note id, and returns the results directly. Nothing is shared
 * between calls, and no call order is required.
 */
package selverio.service.impl.spedfiscal.versao012.util.blocoe;

import selverio.model.vo.Empresa;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao012.model2.blocoe.RegE510;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoE {

    /**
     * Selects tipoApuracao 0, because Short.valueOf("00") parses to 0; getApuracoesIcmsST uses 1.
     * Both bounds on anoMes are inclusive.
     */
    public List getApuracoesIcms(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from ApuracaoICMS p where" +
                " p.anoMes between :dataIn and :dataFim and p.tipoApuracao=:tp and p.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("tp", Short.valueOf("00"));
        q.setEntity("empresa", empresa);
        return q.list();
    }

    /**
     * Differs from getApuracoesIcms only in the type bound: Short.valueOf("01") parses to 1.
     */
    public List getApuracoesIcmsST(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from ApuracaoICMS p " +
                "where p.anoMes between :dataIn and :dataFim and p.empresa=:empresa and p.tipoApuracao=:tp");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("tp", Short.valueOf("01"));
        q.setEntity("empresa", empresa);
        return q.list();
    }

    /**
     * Only dataFinal is tested, so an assessment counts when its end date falls within the range,
     * whatever its start.
     */
    public List getApuracoesIpi(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from ApuracaoIPI p where" +
                " p.dataFinal between :dataIn and :dataFim and p.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);
        return q.list();
    }

    /**
     * Returns a map keyed by the upper-case aliases (PESSOA, SERIE, MOD_DOC_FISCAL, NUMERO_NOTA,
     * DATA_EMISSAO, CHAVE_NFE). PESSOA and MOD_DOC_FISCAL hold entities, not codes. uniqueResult
     * gives null when no note has this id.
     */
    public HashMap findDadosNotaPropria(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q =
        s.createQuery(
                "select       n.unidadeFatCliente.cliente.pessoa as PESSOA,     n.serie                            as SERIE,     n.modeloDocFiscal                  as MOD_DOC_FISCAL,     n.numeroNota                       as NUMERO_NOTA,     n.dataEmissaoNota                  as DATA_EMISSAO,     n.chaveNFE                         as CHAVE_NFE from NotaFiscalPropria  n  where      n.identificador = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();
        return h;
    }

    /**
     * Uses the same keys as findDadosNotaPropria, so callers can read either map alike. Here the
     * person comes through the supplier and DATA_EMISSAO comes from dataEmissao.
     */
    public HashMap findDadosNotaTerceiros(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q =
        s.createQuery(
                "select   n.unidadeFatFornecedor.fornecedor.pessoa as PESSOA, n.serie as SERIE, n.modeloDocFiscal as MOD_DOC_FISCAL, n.numeroNota as NUMERO_NOTA, n.dataEmissao as DATA_EMISSAO, n.chaveNFE as CHAVE_NFE  from NotaFiscalTerceiros  n  where n.identificador = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();
        return h;
    }

    /**
     * Sums uncancelled fiscal books of the period per CFOP and IPI incidence, and maps each group
     * to a RegE510. VR_IPI adds industry and commerce IPI per book before summing. For example,
     * books with 10 plus 5 and 2 plus 0 in one group give 17. A null in either operand makes that
     * book's term null, so it is left out of the sum.
     */
    public List getRegistrosE510(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql =
                "" +
                "select sum(lv.valorIpiTributado) as VR_IPI_TRIBUTADO, " +
                " sum(lv.valorIpiIndustria + lv.valorIpiComercio) as VR_IPI, " +
                " sum(lv.valorTotal) as VR_TOTAL, " +
                " lv.cfop.codigo as COD_CFOP, " +
                " lv.incidenciaIpi.codigo as COD_INC_IPI from LivroFiscal lv " +
                " where lv.dataLivro between :dataIn and :dataFim and lv.empresa =   :empresa and lv.cancelado = :nao group by " +
                " lv.cfop.codigo, lv.incidenciaIpi.codigo " +
                "";
        Query q = s.createQuery(hql);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);
        // Cancelled books are excluded by requiring cancelado to equal 0.
        q.setShort("nao", Short.valueOf("0"));
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List toRet = new ArrayList();
        // When there are no groups, an empty list is returned rather than null.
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
     * Both dataInicial and dataFinal must fall within the range, so only assessments whose whole
     * period lies inside it are returned. For example, one that starts the day before dataIn is
     * excluded.
     */
    public List getApuracoesIcmsDifal(Date dataIn, Date dataFim, Empresa empresa){
        Session s = CoreBdUtil.getInstance().getSession();        

        Query q = s.createQuery("select distinct p from ApuracaoIcmsDifalOrigemDestino p where " +
                "    p.dataInicial between :dataIn and :dataFim  and p.dataFinal between :dataIn and :dataFim and " +
                "p.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);
        return q.list();
     }      
}
