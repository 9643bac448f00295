/*
 * Builds the 1900 part of a Bloco1 from HQL queries over own invoices (NotaFiscalPropria) and Cte
 * documents. The queries cover companies of one group within a date range and keep only outgoing
 * book lines whose CFOP is flagged for sales revenue. Each source yields records that sum line
 * values per CNPJ, situation, series, model, CFOP, PIS and COFINS incidence and account. Each
 * record then gets a document count from a separate query built from its own fields. Two further
 * queries list the accounts referenced by those lines as Reg500 entries. Invoice results are added
 * before Cte results.
 */
package selverio.service.impl.spedpiscofins.versao006.util.bloco1;

import selverio.model.vo.GrupoEmpresa;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao006.model.bloco1.Bloco1;
import selverio.service.impl.spedpiscofins.versao006.model.bloco1.Reg1900;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDBloco1900 {

    public Bloco1 getBloco1Reg1900(Date dataIn, Date dataFim, GrupoEmpresa grupoEmpresa) {
        Bloco1 b = new Bloco1();
        b.getRegistros1900().addAll(getRegistros1900NotaPropria(dataIn, dataFim, grupoEmpresa));
        b.getRegistros1900().addAll(getRegistros1900Conhecimentos(dataIn, dataFim, grupoEmpresa));
        // An account used by both invoice and Cte lines is added once per source, since each query
        // applies distinct only to its own rows.
        b.getPlanoContas().addAll(getPlanoContas1900NotaPropria(dataIn, dataFim, grupoEmpresa));
        b.getPlanoContas().addAll(getPlanoContas1900Conhecimentos(dataIn, dataFim, grupoEmpresa));
        return b;
    }

    private List<Reg1900> getRegistros1900NotaPropria(Date dataIn, Date dataFim, GrupoEmpresa grupoEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Rows are grouped on every non-aggregate column, so distinct adds nothing beyond the
        // grouping. Here the situation column is the book line's cancelado flag, not a document
        // situation code. Lines whose PIS or COFINS incidence equals either excluded code are
        // dropped before summing.
        String query = "select "
                + "distinct n.empresa.pessoa.complemento.cnpj as CNPJ_EMITENTE, "
                + "lv.cancelado as COD_SIT_DOCUMENTO, "
                + "n.serie as SERIE, "
                + "n.modeloDocFiscal.codigo as COD_MODELO_DOC_FISCAL, "
                + "sum(lv.valorTotal) as VALOR_TOTAL, "
                + "lv.cfop.codigo as COD_CFOP, "
                + "lv.incidenciaPis.codigo as COD_INCIDENCIA_PIS, "
                + "lv.incidenciaCofins.codigo as COD_INCIDENCIA_COFINS, "
                + "pc.codigo as PLANO_CONTA "
                + "from NotaFiscalPropria  n "
                + "inner join n.livrosFiscais lv "
                + "left join lv.planoConta pc "
                + "where n.dataEmissaoNota between :dataIn and :dataFim "
                + "and n.empresa.empresaDados.grupoEmpresa=:grupoEmpresa "
                + "and lv.entradaSaidaNaturezaOp = :entSaida "
                + "and lv.cfop.cfopReceitaVendaSped  = :sim "
                + "and (lv.incidenciaPis.codigo <> :outrasSaidas and lv.incidenciaPis.codigo <> :outrasEntradas) "
                + "and (lv.incidenciaCofins.codigo <> :outrasSaidas and lv.incidenciaCofins.codigo <> :outrasEntradas) "
                + "group by  "
                + "n.empresa.pessoa.complemento.cnpj, "
                + "lv.cancelado, "
                + "n.serie, "
                + "n.modeloDocFiscal.codigo, "
                + "lv.cfop.codigo, "
                + "lv.incidenciaPis.codigo, "
                + "lv.incidenciaCofins.codigo, "
                + "pc.codigo ";
        Query q = s.createQuery(query);
        // setDate binds the bounds as SQL dates, and between includes both ends of the range.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        // entradaSaidaNaturezaOp and cfopReceitaVendaSped are both matched against 1, the same
        // values the count query binds, so counts cover the same kind of lines as the sums.
        q.setShort("entSaida", (short) 1);
        q.setShort("sim", (short) 1);
        q.setString("outrasSaidas", "49");
        q.setString("outrasEntradas", "98");
        // Each result row arrives as a map keyed by the select aliases, which the loop reads back
        // by name.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Double valorTotalReceita = (Double) h.get("VALOR_TOTAL");
            Short codSituacaoDocumento = (Short) h.get("COD_SIT_DOCUMENTO");
            // A group is kept when its sum is positive, or when its cancelado flag is 1 whatever
            // the total. For example, a group with flag 0 totalling 0.0 is dropped, while one with
            // flag 1 totalling 0.0 is kept. The flag is only read when the total is not positive.
            if (valorTotalReceita > 0 || codSituacaoDocumento.equals(Short.valueOf((short) 1))) {
                Reg1900 r = new Reg1900();
                r.setCnpj((String) h.get("CNPJ_EMITENTE"));
                r.setModDocFiscal((String) h.get("COD_MODELO_DOC_FISCAL"));
                r.setSerie((String) h.get("SERIE"));
                // The mapped string set here is also what the count query compares with the
                // document's situation code.
                r.setCodSituacaoDocumento(getSituacaoDocumentoRegistro1900(codSituacaoDocumento));
                r.setValorTotalReceita((Double) h.get("VALOR_TOTAL"));
                r.setCfop((String) h.get("COD_CFOP"));
                r.setCodIncidenciaPis((String) h.get("COD_INCIDENCIA_PIS"));
                r.setCodIncidenciaCofins((String) h.get("COD_INCIDENCIA_COFINS"));
                // This call must follow the setters above, because the count query reads
                // situation, series, model, CFOP and both incidences from r. The account is set
                // afterwards because the count does not use it.
                r.setQuantidadeDoc(getQteDocumentosRegistros1900(r, dataIn, dataFim, grupoEmpresa));
                r.setContaAnalitica((String) h.get("PLANO_CONTA"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    private List<Reg1900> getRegistros1900Conhecimentos(Date dataIn, Date dataFim, GrupoEmpresa grupoEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The grouping matches the invoice query, but the situation comes from the document's own
        // situation code, and no incidence codes are excluded.
        String query = "select "
                + "distinct n.empresa.pessoa.complemento.cnpj as CNPJ_EMITENTE, "
                + "n.situacaoDocumento.codigo as COD_SIT_DOCUMENTO, "
                + "n.serie as SERIE, "
                + "n.modeloDocFiscal.codigo as COD_MODELO_DOC_FISCAL, "
                + "sum(lv.valorTotal) as VALOR_TOTAL, "
                + "lv.cfop.codigo as COD_CFOP, "
                + "lv.incidenciaPis.codigo as COD_INCIDENCIA_PIS, "
                + "lv.incidenciaCofins.codigo as COD_INCIDENCIA_COFINS, "
                + "pc.codigo as PLANO_CONTA "
                + "from Cte  n "
                + "inner join n.livrosFiscais lv "
                + "left join lv.planoConta pc "
                + "where n.dataEmissao between :dataIn and :dataFim "
                + "and n.empresa.empresaDados.grupoEmpresa =:grupoEmpresa "
                + "and lv.entradaSaidaNaturezaOp = :entSaida "
                + "and lv.cfop.cfopReceitaVendaSped = :sim "
                + "group by  "
                + "n.empresa.pessoa.complemento.cnpj, "
                + "n.situacaoDocumento.codigo, "
                + "n.serie, "
                + "n.modeloDocFiscal.codigo, "
                + "lv.cfop.codigo, "
                + "lv.incidenciaPis.codigo, "
                + "lv.incidenciaCofins.codigo, "
                + "pc.codigo";
        Query q = s.createQuery(query);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setShort("entSaida", (short) 1);
        q.setShort("sim", (short) 1);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        // Every Cte group is kept, with no check on the total or situation, and the situation code
        // is copied as returned.
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg1900 r = new Reg1900();
            r.setCnpj((String) h.get("CNPJ_EMITENTE"));
            r.setModDocFiscal((String) h.get("COD_MODELO_DOC_FISCAL"));
            r.setSerie((String) h.get("SERIE"));
            r.setCodSituacaoDocumento((String) h.get("COD_SIT_DOCUMENTO"));
            r.setValorTotalReceita((Double) h.get("VALOR_TOTAL"));
            r.setCfop((String) h.get("COD_CFOP"));
            r.setCodIncidenciaPis((String) h.get("COD_INCIDENCIA_PIS"));
            r.setCodIncidenciaCofins((String) h.get("COD_INCIDENCIA_COFINS"));
            // The count queries Cte documents for records built from Cte data.
            r.setQuantidadeDoc(getQteDocumentosRegistros1900(r, dataIn, dataFim, grupoEmpresa, "Cte", "dataEmissao"));
            r.setContaAnalitica((String) h.get("PLANO_CONTA"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Counts distinct invoice documents with outgoing book lines that match the record's situation,
     * series, model, CFOP and incidences in the range. A document is counted once.
     */
    private Integer getQteDocumentosRegistros1900(Reg1900 r, Date dataIn, Date dataFim, GrupoEmpresa grupoEmpresa) {
        return getQteDocumentosRegistros1900(r, dataIn, dataFim, grupoEmpresa, "NotaFiscalPropria", "dataEmissaoNota");
    }

    /**
     * The entity name and date property are spliced into the HQL text, so both must be mapped
     * names; the callers here pass only fixed literals.
     */
    private Integer getQteDocumentosRegistros1900(Reg1900 r, Date dataIn, Date dataFim, GrupoEmpresa grupoEmpresa,
            String entidade, String campoDataEmissao) {
        Session s = CoreBdUtil.getInstance().getSession();
        // There is no account filter, so groups that differ only by account all get
        // the same count.
        String query = "select count(distinct n.identificador) "
                + "as QTDE from " + entidade + "  n "
                + "inner join n.livrosFiscais lv "
                + "where n." + campoDataEmissao + " between "
                + ":dataIn and :dataFim "
                + "and n.empresa.empresaDados.grupoEmpresa=:grupoEmpresa "
                + "and n.situacaoDocumento.codigo = :codSitDoc "
                + "and n.serie = :serie "
                + "and n.modeloDocFiscal.codigo = :codModDocFiscal "
                + "and lv.cfop.codigo = :codCfop "
                + "and lv.incidenciaPis.codigo = :codIncidenciaPis "
                + "and lv.incidenciaCofins.codigo = :codIncidenciaCofins "
                + "and lv.entradaSaidaNaturezaOp = :entSaida "
                + "and lv.cfop.cfopReceitaVendaSped = :sim";
        Query q = s.createQuery(query);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        // Each filter is an equality on a value taken from r. If any of those fields is null, no
        // row can match and the count comes back 0.
        q.setString("codSitDoc", r.getCodSituacaoDocumento());
        q.setString("codIncidenciaPis", r.getCodIncidenciaPis());
        q.setString("codIncidenciaCofins", r.getCodIncidenciaCofins());
        q.setString("serie", r.getSerie());
        q.setString("codModDocFiscal", r.getModDocFiscal());
        q.setString("codCfop", r.getCfop());
        q.setShort("entSaida", (short) 1);
        q.setShort("sim", (short) 1);
        // count yields exactly one row, 0 when nothing matches, so an empty match gives 0 rather
        // than null.
        Long qtde = (Long) q.uniqueResult();
        return qtde.intValue();
    }

    // Maps the "cancelado" flag: 0 -> "00" (regular), anything else -> "02" (cancelled)
    private String getSituacaoDocumentoRegistro1900(Short codSituacaoDocumento) {
        if (codSituacaoDocumento.equals(Short.valueOf((short) 0))) {
            return "00";
        }
        return "02";
    }

    private Collection<? extends Reg500> getPlanoContas1900NotaPropria(Date dataIn, Date dataFim, GrupoEmpresa grupoEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The left join keeps book lines that have no account. For those lines every pc column is
        // null, and distinct collapses them into a single row, which the loop then discards.
        String query = "select "
                + "distinct  pc.identificador as idPlanoDeb, "
                + "pc.dataCadastro as dataCadastroDeb, "
                + "pc.marca as marcaDeb, "
                + "pc.codigo as codContaDeb, "
                + "pc.descricao as descricaoContaDeb, "
                + "pc.naturezaOperacaoPC.codigo as natOpPC "
                + "from NotaFiscalPropria  n "
                + "inner join n.livrosFiscais lv "
                + "left join lv.planoConta pc "
                + "where n.dataEmissaoNota between :dataIn "
                + "and :dataFim "
                + "and n.empresa.empresaDados.grupoEmpresa=:grupoEmpresa "
                + "and lv.entradaSaidaNaturezaOp = :entSaida "
                + "and lv.cfop.cfopReceitaVendaSped  = :sim "
                + "and (lv.incidenciaPis.codigo <> :outrasSaidas and lv.incidenciaPis.codigo <> :outrasEntradas) "
                + "and (lv.incidenciaCofins.codigo <> :outrasSaidas and lv.incidenciaCofins.codigo <> :outrasEntradas)";
        Query q = s.createQuery(query);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setShort("entSaida", (short) 1);
        q.setShort("sim", (short) 1);
        q.setString("outrasSaidas", "49");
        q.setString("outrasEntradas", "98");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        // Only rows with a usable account identifier become Reg500 entries; the rest of each row
        // is copied field by field.
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long idPlanoContaCred = (Long) h.get("idPlanoDeb");
            // This skips the all-null row from lines without an account, as well as any
            // non-positive identifier.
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

    private Collection<? extends Reg500> getPlanoContas1900Conhecimentos(Date dataIn, Date dataFim, GrupoEmpresa grupoEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Uses the same filters as the Cte record query, so it lists the accounts referenced by
        // the lines summed into those records.
        String query = "select "
                + "distinct  pc.identificador as idPlanoDeb, "
                + "pc.dataCadastro as dataCadastroDeb, "
                + "pc.marca as marcaDeb, "
                + "pc.codigo as codContaDeb, "
                + "pc.descricao as descricaoContaDeb, "
                + "pc.naturezaOperacaoPC.codigo as natOpPC "
                + "from Cte  n "
                + "inner join n.livrosFiscais lv "
                + "left join lv.planoConta pc "
                + "where n.dataEmissao between :dataIn "
                + "and :dataFim "
                + "and n.empresa.empresaDados.grupoEmpresa=:grupoEmpresa "
                + "and lv.entradaSaidaNaturezaOp = :entSaida "
                + "and lv.cfop.cfopReceitaVendaSped = :sim";
        Query q = s.createQuery(query);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setShort("entSaida", (short) 1);
        q.setShort("sim", (short) 1);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            // Same null and non-positive identifier check as the invoice account list.
            Long idPlanoContaCred = (Long) h.get("idPlanoDeb");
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
