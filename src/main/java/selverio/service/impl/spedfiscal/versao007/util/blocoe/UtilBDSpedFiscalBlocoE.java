/*
 * Reads fiscal data for a company: ICMS and IPI apuração entities whose period falls in a date
 * range, and header data for a single own or third-party invoice by id. The list methods return
 * mapped entities directly. The two find methods return one map per invoice with the same
 * uppercase keys, so callers can read either kind of invoice the same way. Every query runs on the
 * session from CoreBdUtil.
 */
package selverio.service.impl.spedfiscal.versao007.util.blocoe;

import selverio.model.vo.Empresa;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoE {

    /**
     * Returns ApuracaoICMS rows whose anoMes lies between the dates, both ends included, and whose
     * tipoApuracao is 0.
     */
    public List getApuracoesIcms(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from ApuracaoICMS p " +
                "where p.anoMes between :dataIn and :dataFim and p.tipoApuracao=:tp and p.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        // The 0 bound here and the 1 in getApuracoesIcmsST split the same ApuracaoICMS table into
        // two separate lists.
        q.setShort("tp", (short) 0);
        q.setEntity("empresa", empresa);
        return q.list();
    }

    public List getApuracoesIcmsST(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from ApuracaoICMS p " +
                "where p.anoMes between :dataIn and :dataFim and " +
                "p.empresa=:empresa and p.tipoApuracao=:tp");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("tp", (short) 1);
        q.setEntity("empresa", empresa);
        return q.list();
    }

    /**
     * IPI rows are filtered on dataFinal instead of anoMes and have no type filter.
     */
    public List getApuracoesIpi(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from ApuracaoIPI p " +
                "where p.dataFinal between :dataIn and :dataFim and " +
                "p.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);
        return q.list();
    }

    /**
     * Returns a map keyed PESSOA, SERIE, MOD_DOC_FISCAL, NUMERO_NOTA and DATA_EMISSAO, where
     * PESSOA and MOD_DOC_FISCAL are entities, or null when no invoice has this id. uniqueResult
     * throws NonUniqueResultException if more than one row matches.
     */
    public HashMap findDadosNotaPropria(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select " +
                "      n.unidadeFatCliente.cliente.pessoa as PESSOA, " +
                "    n.serie                            as SERIE, " +
                "    n.modeloDocFiscal                  as MOD_DOC_FISCAL, " +
                "    n.numeroNota                       as NUMERO_NOTA, " +
                "    n.dataEmissaoNota                  as DATA_EMISSAO " +
                "from NotaFiscalPropria  n  " +
                "where " +
                "     n.identificador = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();
        return h;
    }

    /**
     * Uses the same keys as findDadosNotaPropria, but PESSOA comes from the supplier instead of
     * the client, and DATA_EMISSAO comes from dataEmissao instead of dataEmissaoNota.
     */
    public HashMap findDadosNotaTerceiros(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select  " +
                "  n.unidadeFatFornecedor.fornecedor.pessoa as PESSOA, " +
                "n.serie as SERIE, " +
                "n.modeloDocFiscal as MOD_DOC_FISCAL, " +
                "n.numeroNota as NUMERO_NOTA, " +
                "n.dataEmissao as DATA_EMISSAO " +
                " from NotaFiscalTerceiros  n  where n.identificador = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();
        return h;
    }
}
