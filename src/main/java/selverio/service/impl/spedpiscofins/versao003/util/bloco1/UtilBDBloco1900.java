/*
 * Gathers, for one company and an emission-date range, grouped revenue lines and the accounts they
 * use, from two document sources: NotaFiscalPropria and Cte. getBloco1Reg1900 is the only public
 * method. It calls two grouping queries that sum fiscal-book values per CNPJ, status, series,
 * model, CFOP, PIS and COFINS incidence and account; each of these then runs a count query for
 * every group it keeps. Two further account queries turn the distinct accounts into Reg500
 * objects. All queries read from the session supplied by CoreBdUtil.getInstance() and share the
 * core filters (date range, company, entradaSaidaNaturezaOp = 1, cfopReceitaVendaSped = 1), while
 * only the NotaFiscalPropria queries also drop lines with PIS or COFINS incidence code 49 or 98.
 */
package selverio.service.impl.spedpiscofins.versao003.util.bloco1;

import selverio.model.vo.Empresa;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao003.model.bloco1.Bloco1;
import selverio.service.impl.spedpiscofins.versao003.model.bloco1.Reg1900;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds no fields, so instances carry nothing between calls.
 */
public class UtilBDBloco1900 {

    /**
     * Appends in a fixed order: NotaFiscalPropria groups, then Cte groups, then NotaFiscalPropria
     * accounts, then Cte accounts. The sources are queried independently, and each account query
     * removes duplicates only within its own result, so an account used by both document kinds can
     * be appended twice.
     */
    public Bloco1 getBloco1Reg1900(Date dataIn, Date dataFim, Empresa emp) {
        Bloco1 b = new Bloco1();
        b.getRegistros1900().addAll(getRegistros1900NotaPropria(dataIn, dataFim, emp));
        b.getRegistros1900().addAll(getRegistros1900Conhecimentos(dataIn, dataFim, emp));
        b.getPlanoContas().addAll(getPlanoContas1900NotaPropria(dataIn, dataFim, emp));
        b.getPlanoContas().addAll(getPlanoContas1900Conhecimentos(dataIn, dataFim, emp));
        return b;
    }

    private List<Reg1900> getRegistros1900NotaPropria(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Groups by lv.cancelado rather than by the note's situacaoDocumento, so each group's
        // status is the raw cancel flag, which is mapped to a code string later. The left join
        // keeps lines with no account, and those lines form their own group with PLANO_CONTA null.
        String query = "select distinct n.empresa.pessoa.complemento.cnpj as CNPJ_EMITENTE, " +
                "lv.cancelado as COD_SIT_DOCUMENTO, " +
                "n.serie as SERIE, " +
                "n.modeloDocFiscal.codigo as COD_MODELO_DOC_FISCAL, " +
                "sum(lv.valorTotal) as VALOR_TOTAL, " +
                "lv.cfop.codigo as COD_CFOP, " +
                "lv.incidenciaPis.codigo as COD_INCIDENCIA_PIS, " +
                "lv.incidenciaCofins.codigo as COD_INCIDENCIA_COFINS, " +
                "pc.codigo as PLANO_CONTA " +
                "from NotaFiscalPropria  n " +
                "inner join n.livrosFiscais lv " +
                "left join lv.planoConta pc " +
                "where n.dataEmissaoNota between :dataIn and :dataFim " +
                "and n.empresa=:empresa " +
                "and lv.entradaSaidaNaturezaOp = :entSaida " +
                "and lv.cfop.cfopReceitaVendaSped  = :sim " +
                "and (lv.incidenciaPis.codigo <> :outrasSaidas and lv.incidenciaPis.codigo <> :outrasEntradas) " +
                "and (lv.incidenciaCofins.codigo <> :outrasSaidas and lv.incidenciaCofins.codigo <> :outrasEntradas) " +                
                "group by  n.empresa.pessoa.complemento.cnpj, lv.cancelado, n.serie, n.modeloDocFiscal.codigo, lv.cfop.codigo, lv.incidenciaPis.codigo, lv.incidenciaCofins.codigo, pc.codigo ";
        Query q = s.createQuery(query);
        // setDate binds date-only values and between includes both ends, so notes issued on dataIn
        // and on dataFim are both read.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // The count query in getQteDocumentosRegistros1900 binds these same values, so its rows
        // match the lines summed here.
        q.setShort("entSaida", (short) 1);
        q.setShort("sim", (short) 1);
        // Lines whose PIS or COFINS incidence code equals either string are left out, both from
        // this sum and from the later count.
        q.setString("outrasSaidas", "49");
        q.setString("outrasEntradas", "98");
        // Each row comes back as a map keyed by the select aliases, which is why the loop reads
        // values by alias name and casts them.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<Reg1900>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            // The casts assume that sum() yields a Double and that cancelado is mapped as a Short;
            // any other mapped type throws ClassCastException here.
            Double valorTotalReceita = (Double) h.get("VALOR_TOTAL");
            Short codSituacaoDocumento = (Short) h.get("COD_SIT_DOCUMENTO");
            // Keeps a group when its total is positive or its cancel flag is 1, so cancelled
            // groups survive even with zero value. Examples: total 150.0 with flag 0 is kept as
            // "00"; total 0.0 with flag 1 is kept as "02"; total 0.0 or -10.0 with flag 0 is
            // skipped. Neither value may be null, because the total is unboxed here and the flag
            // is dereferenced here or in getSituacaoDocumentoRegistro1900.
            if (!(valorTotalReceita > 0) && !codSituacaoDocumento.equals((short) 1)) {
                continue;
            }
            Reg1900 r = new Reg1900();
            r.setCnpj((String) h.get("CNPJ_EMITENTE"));
            r.setModDocFiscal((String) h.get("COD_MODELO_DOC_FISCAL"));
            r.setSerie((String) h.get("SERIE"));
            // Turns the short flag into the two-character code that the count query then compares
            // with n.situacaoDocumento.codigo.
            r.setCodSituacaoDocumento(getSituacaoDocumentoRegistro1900(codSituacaoDocumento));
            r.setValorTotalReceita((Double) h.get("VALOR_TOTAL"));
            r.setCfop((String) h.get("COD_CFOP"));
            r.setCodIncidenciaPis((String) h.get("COD_INCIDENCIA_PIS"));
            r.setCodIncidenciaCofins((String) h.get("COD_INCIDENCIA_COFINS"));
            // A null account is carried into the count query, where it switches the account filter
            // to pc is null.
            r.setContaAnalitica((String) h.get("PLANO_CONTA"));
            // Runs one count query per group.
            r.setQuantidadeDoc(getQteDocumentosRegistros1900(r, dataIn, dataFim, emp));
            toRet.add(r);
        }
        return toRet;
    }

    private List<Reg1900> getRegistros1900Conhecimentos(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Unlike the NotaFiscalPropria query, the status comes straight from
        // n.situacaoDocumento.codigo, the date field is dataEmissao, and no incidence codes are
        // excluded.
        String query = "select distinct n.empresa.pessoa.complemento.cnpj as CNPJ_EMITENTE, " +
                "n.situacaoDocumento.codigo as COD_SIT_DOCUMENTO, " +
                "n.serie as SERIE, " +
                "n.modeloDocFiscal.codigo as COD_MODELO_DOC_FISCAL, " +
                "sum(lv.valorTotal) as VALOR_TOTAL, " +
                "lv.cfop.codigo as COD_CFOP, " +
                "lv.incidenciaPis.codigo as COD_INCIDENCIA_PIS, " +
                "lv.incidenciaCofins.codigo as COD_INCIDENCIA_COFINS, " +
                "pc.codigo as PLANO_CONTA " +
                "from Cte  n " +
                "inner join n.livrosFiscais lv " +
                "left join lv.planoConta pc " +
                "where n.dataEmissao between :dataIn and :dataFim " +
                "and n.empresa=:empresa " +
                "and lv.entradaSaidaNaturezaOp = :entSaida " +
                "and lv.cfop.cfopReceitaVendaSped = :sim " +
                "group by  n.empresa.pessoa.complemento.cnpj, n.situacaoDocumento.codigo, n.serie, n.modeloDocFiscal.codigo, lv.cfop.codigo, lv.incidenciaPis.codigo, lv.incidenciaCofins.codigo, pc.codigo";
        Query q = s.createQuery(query);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setShort("entSaida", (short) 1);
        q.setShort("sim", (short) 1);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<Reg1900>();
        // Keeps every grouped row, including zero-value groups; this loop has no total or status
        // filter like the NotaFiscalPropria loop.
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg1900 r = new Reg1900();
            r.setCnpj((String) h.get("CNPJ_EMITENTE"));
            r.setModDocFiscal((String) h.get("COD_MODELO_DOC_FISCAL"));
            r.setSerie((String) h.get("SERIE"));
            // The status is already a string here, so the count query binds it unchanged.
            r.setCodSituacaoDocumento((String) h.get("COD_SIT_DOCUMENTO"));
            r.setValorTotalReceita((Double) h.get("VALOR_TOTAL"));
            r.setCfop((String) h.get("COD_CFOP"));
            r.setCodIncidenciaPis((String) h.get("COD_INCIDENCIA_PIS"));
            r.setCodIncidenciaCofins((String) h.get("COD_INCIDENCIA_COFINS"));
            r.setContaAnalitica((String) h.get("PLANO_CONTA"));
            r.setQuantidadeDoc(getQteDocumentosRegistros1900Conhecimentos(r, dataIn, dataFim, emp));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Counts distinct notes whose fiscal-book lines match the group, applying the same
     * entradaSaidaNaturezaOp, 49/98 incidence code and account filters as the grouping query.
     */
    private Integer getQteDocumentosRegistros1900(Reg1900 r, Date dataIn, Date dataFim, Empresa emp) {
        // Rebuilds the group's filter from the fields set on r, so r must be fully populated
        // before this call.
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "select count(distinct n.identificador) as QTDE " +
                "from NotaFiscalPropria  n inner join n.livrosFiscais lv left join lv.planoConta pc " +
                "where n.dataEmissaoNota between :dataIn and :dataFim " +
                "and n.empresa=:empresa " +
                "and n.situacaoDocumento.codigo = :codSitDoc " +
                "and n.serie = :serie " +
                "and n.modeloDocFiscal.codigo = :codModDocFiscal " +
                "and lv.cfop.codigo = :codCfop " +
                "and lv.incidenciaPis.codigo = :codIncidenciaPis " +
                "and lv.incidenciaCofins.codigo = :codIncidenciaCofins " +
                "and lv.entradaSaidaNaturezaOp = :entSaida " +
                "and (lv.incidenciaPis.codigo <> :outrasSaidas and lv.incidenciaPis.codigo <> :outrasEntradas) " +
                "and (lv.incidenciaCofins.codigo <> :outrasSaidas and lv.incidenciaCofins.codigo <> :outrasEntradas) " +
                "and lv.cfop.cfopReceitaVendaSped = :sim" +
                (r.getContaAnalitica() == null ? " and pc is null" : " and pc.codigo = :conta");
        Query q = s.createQuery(query);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // Receives the "00" or "02" string produced by getSituacaoDocumentoRegistro1900 and
        // compares it with the note's situacaoDocumento code.
        q.setString("codSitDoc", r.getCodSituacaoDocumento());
        q.setString("codIncidenciaPis", r.getCodIncidenciaPis());
        q.setString("codIncidenciaCofins", r.getCodIncidenciaCofins());
        q.setString("serie", r.getSerie());
        q.setString("codModDocFiscal", r.getModDocFiscal());
        q.setString("codCfop", r.getCfop());
        q.setShort("sim", (short) 1);
        q.setShort("entSaida", (short) 1);
        q.setString("outrasSaidas", "49");
        q.setString("outrasEntradas", "98");
        if (r.getContaAnalitica() != null) {
            q.setString("conta", r.getContaAnalitica());
        }
        // Counting distinct n.identificador makes a note with several matching lines count once;
        // for example, three lines of one note in the group give 1. intValue would wrap for counts
        // above Integer.MAX_VALUE.
        Long qtde = (Long) q.uniqueResult();
        return qtde.intValue();
    }

    /**
     * Mirrors getQteDocumentosRegistros1900 for Cte without the 49/98 exclusions, matching the
     * grouping query in getRegistros1900Conhecimentos so that each count covers the same lines
     * that were summed.
     */
    private Integer getQteDocumentosRegistros1900Conhecimentos(Reg1900 r, Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "select count(distinct n.identificador) as QTDE " +
                "from Cte  n inner join n.livrosFiscais lv left join lv.planoConta pc " +
                "where n.dataEmissao between :dataIn and :dataFim " +
                "and n.empresa=:empresa " +
                "and n.situacaoDocumento.codigo = :codSitDoc " +
                "and n.serie = :serie " +
                "and n.modeloDocFiscal.codigo = :codModDocFiscal " +
                "and lv.cfop.codigo = :codCfop " +
                "and lv.incidenciaPis.codigo = :codIncidenciaPis " +
                "and lv.incidenciaCofins.codigo = :codIncidenciaCofins " +
                "and lv.entradaSaidaNaturezaOp = :entSaida " +
                "and lv.cfop.cfopReceitaVendaSped = :sim" +
                (r.getContaAnalitica() == null ? " and pc is null" : " and pc.codigo = :conta");
        Query q = s.createQuery(query);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setString("codSitDoc", r.getCodSituacaoDocumento());
        q.setString("codIncidenciaPis", r.getCodIncidenciaPis());
        q.setString("codIncidenciaCofins", r.getCodIncidenciaCofins());
        q.setString("serie", r.getSerie());
        q.setString("codModDocFiscal", r.getModDocFiscal());
        q.setString("codCfop", r.getCfop());
        q.setShort("entSaida", (short) 1);
        q.setShort("sim", (short) 1);
        // Bound only when the query text contains :conta, as in the NotaFiscalPropria count.
        if (r.getContaAnalitica() != null) {
            q.setString("conta", r.getContaAnalitica());
        }
        Long qtde = (Long) q.uniqueResult();
        return qtde.intValue();
    }

    /**
     * Any value other than 0, not just 1, maps to "02": 0 gives "00", while 1 or 5 give "02". The
     * argument must not be null, because equals is called on it.
     */
    private String getSituacaoDocumentoRegistro1900(Short codSituacaoDocumento) {
        if (codSituacaoDocumento.equals((short) 0)) {
            return "00";
        } else {
            return "02";
        }

    }

    /**
     * Lists the accounts referenced by lines that pass the same filters as
     * getRegistros1900NotaPropria, with one row per distinct combination of the selected account
     * columns.
     */
    private Collection<? extends Reg500> getPlanoContas1900NotaPropria(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The left join gives a row whose pc columns are all null for lines without an account,
        // and distinct collapses those into one such row.
        String query = "select distinct  pc.identificador as idPlanoDeb, " +
                "pc.dataCadastro as dataCadastroDeb, " +
                "pc.marca as marcaDeb, " +
                "pc.codigo as codContaDeb, " +
                "pc.descricao as descricaoContaDeb, " +
                "pc.naturezaOperacaoPC.codigo as natOpPC " +
                "from NotaFiscalPropria  n " +
                "inner join n.livrosFiscais lv " +
                "left join lv.planoConta pc " +
                "where n.dataEmissaoNota between :dataIn and :dataFim " +
                "and n.empresa=:empresa " +
                "and lv.entradaSaidaNaturezaOp = :entSaida " +
                "and lv.cfop.cfopReceitaVendaSped  = :sim " +
                "and (lv.incidenciaPis.codigo <> :outrasSaidas and lv.incidenciaPis.codigo <> :outrasEntradas) " +
                "and (lv.incidenciaCofins.codigo <> :outrasSaidas and lv.incidenciaCofins.codigo <> :outrasEntradas)";
        Query q = s.createQuery(query);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setShort("entSaida", (short) 1);
        q.setShort("sim", (short) 1);
        q.setString("outrasSaidas", "49");
        q.setString("outrasEntradas", "98");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<Reg500>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long idPlanoContaCred = (Long) h.get("idPlanoDeb");
            // Drops that null row and any non-positive identifier, so each Reg500 produced has an
            // identifier greater than 0.
            if (idPlanoContaCred != null && idPlanoContaCred > 0) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas(idPlanoContaCred);
                r.setDataInclusao((Date) h.get("dataCadastroDeb"));
                r.setDescricao((String) h.get("descricaoContaDeb"));
                // marca is cast to Integer and the registration date to java.util.Date, so the
                // mapped property types must match these casts.
                r.setMarca((Integer) h.get("marcaDeb"));
                r.setCodigo((String) h.get("codContaDeb"));
                r.setCodNaturezaContaSped((String) h.get("natOpPC"));
                toRet.add(r);
            }
            
        }
        return toRet;
    }

    /**
     * Same as getPlanoContas1900NotaPropria but for Cte lines and without the incidence-code
     * exclusions, so it covers the lines summed by getRegistros1900Conhecimentos.
     */
    private Collection<? extends Reg500> getPlanoContas1900Conhecimentos(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "select distinct  pc.identificador as idPlanoDeb, " +
                "pc.dataCadastro as dataCadastroDeb, " +
                "pc.marca as marcaDeb, " +
                "pc.codigo as codContaDeb, " +
                "pc.descricao as descricaoContaDeb, " +
                "pc.naturezaOperacaoPC.codigo as natOpPC " +
                "from Cte  n " +
                "inner join n.livrosFiscais lv " +
                "left join lv.planoConta pc " +
                "where n.dataEmissao between :dataIn and :dataFim " +
                "and n.empresa=:empresa " +
                "and lv.entradaSaidaNaturezaOp = :entSaida " +
                "and lv.cfop.cfopReceitaVendaSped = :sim";
        Query q = s.createQuery(query);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setShort("entSaida", (short) 1);
        q.setShort("sim", (short) 1);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<Reg500>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long idPlanoContaCred = (Long) h.get("idPlanoDeb");
            // As in the NotaFiscalPropria version, this drops the all-null row that the left join
            // yields for lines without an account.
            if (idPlanoContaCred != null && idPlanoContaCred > 0) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas(idPlanoContaCred);
                r.setDataInclusao((Date) h.get("dataCadastroDeb"));
                r.setDescricao((String) h.get("descricaoContaDeb"));
                r.setMarca((Integer) h.get("marcaDeb"));
                r.setCodigo((String) h.get("codContaDeb"));
                r.setCodNaturezaContaSped((String) h.get("natOpPC"));
                toRet.add(r);
            }
        }
        return toRet;
    }

}
