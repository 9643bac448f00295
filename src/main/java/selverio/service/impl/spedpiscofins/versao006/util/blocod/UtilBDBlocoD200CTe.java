/*
 * Builds the outgoing CT-e part of Block D of the PIS/COFINS SPED file for one company, matched by
 * CNPJ, over a date range. getBlocoD200CTeSaida runs two independent queries. The first groups
 * CT-e into D200 summary records and, for each group, runs a further query that fills its D201
 * (PIS) and D205 (COFINS) lists. The second collects the distinct debit accounts used as Reg500
 * entries. Each query takes its Hibernate session from the CoreBdUtil singleton, and the same five
 * situation codes filter both top-level queries.
 */
package selverio.service.impl.spedpiscofins.versao006.util.blocod;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.BlocoD;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD200;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD201;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD205;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Has no fields, so an instance carries nothing between calls; all state lives in the session and
 * the returned BlocoD.
 */
public class UtilBDBlocoD200CTe {

    /**
     * Both dates are inclusive, and emission timestamps are cast to a date before comparing. For
     * example, with dataIn Jan 1 and dataFim Jan 31, a CT-e emitted Jan 31 at 23:00 is included.
     */
    public BlocoD getBlocoD200CTeSaida(String cnpjEmpresa, Date dataIn, Date dataFim) {
        BlocoD b = new BlocoD();
        b.setRegistrosD200(getConhecimentosSaidaD200(dataIn, dataFim, cnpjEmpresa));
        b.setPlanosContas(getPlanosContasPisCofinsCTe(dataIn, dataFim, cnpjEmpresa));
        return b;
    }

    /**
     * Returns one RegD200 per distinct combination of the grouping keys. Each one costs an extra
     * query in getPisCofinsConhecimentosSaidaD201D205, so the number of queries is one plus the
     * number of groups.
     */
    private List<RegD200> getConhecimentosSaidaD200(Date dataIn, Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = null;
        // Agrupa os CT-e por situacao, modelo, CFOP, serie, dia de emissao e plano de conta
        String hql =
                "select "
                +      " n.situacaoDocumento.codigo as situacaoDocumento,  "
                +      " n.modeloDocFiscal.codigo as codModDocFiscal, "
                +      " sum(n.cteVlrImpostos.vrReceber) as valorTotal,  "
                +      " sum(n.cteVlrImpostos.vrDesconto) as valorDesconto, "
                +      " min(n.numero) as numeroIn, "
                +      " max(n.numero) as numeroFim, "
                +      " lv.cfop.codigo as cfop,  "
                +      " n.serie as serie,  "
                +      " (cast(n.dataEmissao as date)) as dataEmissao, "
                +      " planoConta.codigo as planoConta "
                + "from Cte n  "
                + "left join n.planoContaDevedor planoConta "
                + "inner join n.livrosFiscais lv "
                + "where      "
                + " (cast(n.dataEmissao as date)) between :dataIn and :dataFim "
                + "and n.empresa.pessoa.complemento.cnpj = :cnpjEmpresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + "or n.situacaoDocumento.codigo = :codSitDoc2 "
                + "or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "or n.situacaoDocumento.codigo = :codSitDoc5) "
                + "group by n.situacaoDocumento.codigo,  "
                + " n.modeloDocFiscal.codigo, "
                + "lv.cfop.codigo,  "
                + " n.serie, "
                + "(cast(n.dataEmissao as date)), "
                + "planoConta.codigo";

        // The query is HQL over mapped entities, so the paths such as n.cteVlrImpostos.vrReceber
        // are property names, not columns.
        q = s.createQuery(hql);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        // Only CT-e whose situation code is one of 00, 01, 06, 07 or 08 are summarised;
        // getPlanosContasPisCofinsCTe binds the same five codes.
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        // Each row becomes a map keyed by the select aliases, so every h.get key below must match
        // an alias in the HQL exactly.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegD200 r = new RegD200();
            r.setCodModDocFiscal((String) h.get("codModDocFiscal"));
            r.setCodSituacaoDocumento((String) h.get("situacaoDocumento"));
            r.setSerie((String) h.get("serie"));
            // The number range is just the min and max within the group. For example, CT-e 100,
            // 101 and 105 in one group give 100 to 105, even if 102 to 104 fall into other groups.
            r.setNumeroInicial((Long) h.get("numeroIn"));
            r.setNumeroFinal((Long) h.get("numeroFim"));
            r.setCfop((String) h.get("cfop"));
            r.setDataRef((Date) h.get("dataEmissao"));
            // The casts require the mapped types to be Long for numero and Double for the monetary
            // sums; any other type throws ClassCastException here.
            r.setValorTotal((Double) h.get("valorTotal"));
            r.setValorDescontos((Double) h.get("valorDesconto"));

            // The account code comes from a left join and may be null. PIS and COFINS both take
            // the same column, and a null value makes the child query match CT-e that have no
            // account.
            String codigoPlanoContaPis = (String) h.get("planoConta");
            String codigoPlanoContaCofins = (String) h.get("planoConta");

            // The day, CFOP, situation, series, model and account of this group are passed down to
            // fill D201/D205 on the record, so each group gets only its own tax breakdown.
            getPisCofinsConhecimentosSaidaD201D205(r.getDataRef(), cnpjEmpresa, r, codigoPlanoContaPis, codigoPlanoContaCofins);

            // The record is added only after its D201/D205 lists have been filled in place by the
            // call above.
            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Fills regD200 in place and returns nothing. It reapplies the D200 grouping keys as equality
     * filters for a single day, then splits the matching rows by incidence codes and rates.
     * Because both loops read the same result list, the D201 and D205 lists always have equal
     * length and the same order.
     */
    private void getPisCofinsConhecimentosSaidaD201D205(
            Date dataRef, String cnpjEmpresa, RegD200 regD200, String codigoPlanoPis, String codigoPlanoCofins){
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select  "
                + "n.cteVlrImpostos.incidenciaPis.codigo as codIncidenciaPis, "
                + "n.cteVlrImpostos.incidenciaCofins.codigo as codIncidenciaCofins, "
                + "sum(n.cteVlrImpostos.baseCalcPis) as vrBCPis, "
                + "sum(n.cteVlrImpostos.baseCalcCofins) as vrBCCofins, "
                + "sum(n.cteVlrImpostos.vrPis) as vrPis, "
                + "sum(n.cteVlrImpostos.vrCofins) as vrCofins, "
                + "n.cteVlrImpostos.aliqPis as aliqPis, "
                + "n.cteVlrImpostos.aliqCofins as aliqCofins, "
                + "sum(n.cteVlrImpostos.vrReceber) as vrTotal  "
                + "from Cte n "
                + "inner join n.livrosFiscais lv "
                + "left join n.planoContaDevedor planoConta "
                + "where  "
                + "(cast(n.dataEmissao as date)) = :dataIn  "
                + "and n.empresa.pessoa.complemento.cnpj = :cnpjEmpresa "
                + " and lv.cfop.codigo = :codCfop and n.situacaoDocumento.codigo  = :codSitDoc and n.serie = :serie "
                + " and n.modeloDocFiscal.codigo = :codModDoc "
                + (codigoPlanoPis == null ? " and planoConta.codigo is null " : " and planoConta.codigo = :codConta ")
                + " group by  n.cteVlrImpostos.incidenciaPis.codigo, "
                + " n.cteVlrImpostos.incidenciaCofins.codigo, "
                + " n.cteVlrImpostos.aliqPis, n.cteVlrImpostos.aliqCofins ";

        // The same joins as the D200 query are used, so each CT-e row is counted here with the
        // same multiplicity as in its parent group.
        Query q = s.createQuery(hql);
        q.setDate("dataIn", dataRef);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setString("codSitDoc", regD200.getCodSituacaoDocumento());
        q.setString("codCfop", regD200.getCfop());
        q.setString("serie", regD200.getSerie());
        q.setString("codModDoc", regD200.getCodModDocFiscal());
        // codConta is bound only when the HQL contains it. Hibernate rejects a named parameter
        // that is absent from the query, and in the null case the query uses "is null" instead.
        if (codigoPlanoPis != null) {
            q.setString("codConta", codigoPlanoPis);
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRetPis = new ArrayList();

        for (Object o : ret) {
            RegD201 r = new RegD201();
            HashMap h = (HashMap) o;

            r.setCodIncidenciaPis((String) h.get("codIncidenciaPis"));
            // These rows are the parent group split further, so the vrTotal values of one group's
            // D201 entries add up to that D200's valorTotal.
            r.setValorTotal((Double) h.get("vrTotal"));
            r.setValorPis((Double) h.get("vrPis"));
            r.setValorBcPis((Double) h.get("vrBCPis"));
            r.setAliquotaPis((Double) h.get("aliqPis"));
            // The account code is taken from the parent group rather than from the query.
            r.setPlanoConta(codigoPlanoPis);
            toRetPis.add(r);
        }
        regD200.setPis(toRetPis);
        List toRetCofins = new ArrayList();
        // The second loop re-reads the same rows to build the COFINS side, using the COFINS
        // incidence, base, value and rate.
        for (Object o : ret) {
            RegD205 r = new RegD205();
            HashMap h = (HashMap) o;

            r.setCodIncidenciaCofins((String) h.get("codIncidenciaCofins"));
            r.setValorTotal((Double) h.get("vrTotal"));
            r.setValorCofins((Double) h.get("vrCofins"));
            r.setValorBcCofins((Double) h.get("vrBCCofins"));
            r.setAliquotaCofins((Double) h.get("aliqCofins"));
            r.setPlanoConta(codigoPlanoCofins);
            toRetCofins.add(r);
        }
        regD200.setCofins(toRetCofins);
    }

    /**
     * Returns the accounts referenced by the period's CT-e. Unlike the D200 query this is an inner
     * join, so CT-e without a debit account contribute nothing. "distinct" removes repeats across
     * the many CT-e that share an account.
     */
    private List<Reg500> getPlanosContasPisCofinsCTe(Date dataIn, Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = null;
        String hql =
                "select distinct "
                + " planoConta.identificador as idPlanoConta, "
                + "planoConta.dataCadastro as dataCadastro, "
                + "planoConta.marca as marca, "
                + "planoConta.codigo as codConta, "
                + "planoConta.descricao as descricaoConta,  "
                + " planoConta.naturezaOperacaoPC.codigo as natOpPC "
                + "from Cte n  "
                + "inner join n.planoContaDevedor planoConta "
                + "where      "
                + " (cast(n.dataEmissao as date)) between :dataIn and :dataFim "
                + "and n.empresa.pessoa.complemento.cnpj = :cnpjEmpresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + "or n.situacaoDocumento.codigo = :codSitDoc2 "
                + "or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "or n.situacaoDocumento.codigo = :codSitDoc5)";
        q = s.createQuery(hql);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long idPlanoConta = (Long) h.get("idPlanoConta");
            // Rows with a null or non-positive identifier are skipped, so only accounts with a
            // positive id become Reg500 entries.
            if (idPlanoConta != null && idPlanoConta > 0) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas(idPlanoConta);
                r.setDataInclusao((Date) h.get("dataCadastro"));
                r.setDescricao((String) h.get("descricaoConta"));
                // marca must be mapped as Integer, and natOpPC as a String code, for these casts
                // to succeed.
                r.setMarca((Integer) h.get("marca"));
                r.setCodigo((String) h.get("codConta"));
                r.setCodNaturezaContaSped((String) h.get("natOpPC"));
                toRet.add(r);
            }
        }
        return toRet;
    }
}
