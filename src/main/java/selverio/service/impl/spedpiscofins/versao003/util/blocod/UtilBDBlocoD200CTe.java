/*
 * Builds a BlocoD with the D200 summaries of a company's CTe documents whose emission day falls in
 * a date range, plus the Reg500 list of their debit accounts. getBlocoD200CTeSaida calls the two
 * query methods in turn, and each takes its Hibernate session from the CoreBdUtil singleton.
 * getConhecimentosSaidaD200 runs one grouped HQL query, and each result row becomes a RegD200. For
 * each RegD200, getPisCofinsConhecimentosSaidaD201D205 then runs a second query filtered by that
 * row's group keys to fill its PIS and COFINS children. The account query is separate and applies
 * the same date, company and situation filters.
 */
package selverio.service.impl.spedpiscofins.versao003.util.blocod;

import selverio.model.vo.Empresa;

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
 * Holds no fields, so every call runs fresh queries against the session that CoreBdUtil currently
 * returns.
 */
public class UtilBDBlocoD200CTe {

    /**
     * The D200 children are already filled inside the first call. Both calls receive the same
     * range and company, so the account list covers the same documents except those with no debit
     * account.
     */
    public BlocoD getBlocoD200CTeSaida(Empresa emp, Date dataIn, Date dataFim) {
        BlocoD b = new BlocoD();
        b.setRegistrosD200(getConhecimentosSaidaD200(dataIn, dataFim, emp));
        b.setPlanosContas(getPlanosContasPisCofinsCTe(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Returns one RegD200 per distinct combination of situation, model, CFOP, series, emission day
     * and debit account. The number range of each group is the min and max document number in it.
     */
    private List<RegD200> getConhecimentosSaidaD200(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The left join keeps documents with no debit account; they form groups whose planoConta
        // is null. The inner join to livrosFiscais drops documents with no book entry. A document
        // with book entries under two CFOPs lands in two groups, and its values are summed once
        // per matching entry.
        Query q = s.createQuery(
                "select n.situacaoDocumento.codigo as situacaoDocumento, n.modeloDocFiscal.codigo as codModDocFiscal, sum(n.cteVlrImpostos.vrReceber) as valorTotal, sum(n.cteVlrImpostos.vrDesconto) as valorDesconto, min(n.numero) as numeroIn, max(n.numero) as numeroFim, lv.cfop.codigo as cfop, n.serie as serie,  (cast(n.dataEmissao as date)) as dataEmissao, planoConta.codigo as planoConta "
                + "from Cte n  left join n.planoContaDevedor planoConta inner join n.livrosFiscais lv "
                + "where      (cast(n.dataEmissao as date)) between :dataIn and :dataFim and n.empresa = :empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5) "
                + "group by n.situacaoDocumento.codigo,  n.modeloDocFiscal.codigo, lv.cfop.codigo,  n.serie, (cast(n.dataEmissao as date)), planoConta.codigo");
        // setDate binds only the day, and dataEmissao is cast to date, so the time of day cannot
        // push a document out. For example, a CTe issued at 18:00 on dataFim casts to dataFim and
        // is included.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // The five accepted situation codes are combined with or. The same five appear in
        // getPlanosContasPisCofinsCTe, so changing the set here without changing them there makes
        // the account list disagree with the D200 groups.
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        // The transformer turns each row into a map keyed by the aliases in the select, which the
        // loop below reads.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegD200 r = new RegD200();
            r.setCodModDocFiscal((String) h.get("codModDocFiscal"));
            r.setCodSituacaoDocumento((String) h.get("situacaoDocumento"));
            r.setSerie((String) h.get("serie"));
            // These casts follow the Hibernate types of the mapped properties. A mapping that
            // returned another type would throw ClassCastException here.
            r.setNumeroInicial((Long) h.get("numeroIn"));
            r.setNumeroFinal((Long) h.get("numeroFim"));
            r.setCfop((String) h.get("cfop"));
            r.setDataRef((Date) h.get("dataEmissao"));
            r.setValorTotal((Double) h.get("valorTotal"));
            r.setValorDescontos(((Double) h.get("valorDesconto")));
            // Both codes are read from the single planoConta alias, so the D201 and D205 children
            // of a group carry the same account.
            String codigoPlanoContaPis = (String) h.get("planoConta");
            String codigoPlanoContaCofins = (String) h.get("planoConta");
            // One extra query per group. A period with 300 groups issues 301 queries in total.
            getPisCofinsConhecimentosSaidaD201D205(r.getDataRef(), emp, r, codigoPlanoContaPis, codigoPlanoContaCofins);
            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Fills regD200's PIS and COFINS lists from one query. Both loops read the same rows, so the
     * group always gets as many D205 records as D201 records.
     */
    private void getPisCofinsConhecimentosSaidaD201D205(Date dataRef, Empresa emp, RegD200 regD200, String codigoPlanoPis, String codigoPlanoCofins) {

        Session s = CoreBdUtil.getInstance().getSession();
        // The filter matches day, CFOP, situation, series, model and debit account, so each D200
        // group gets the child totals of its own documents.
        String hql = "select  n.cteVlrImpostos.incidenciaPis.codigo as codIncidenciaPis, n.cteVlrImpostos.incidenciaCofins.codigo as codIncidenciaCofins, "
                + "sum(n.cteVlrImpostos.baseCalcPis) as vrBCPis, sum(n.cteVlrImpostos.baseCalcCofins) as vrBCCofins, "
                + "sum(n.cteVlrImpostos.vrPis) as vrPis, sum(n.cteVlrImpostos.vrCofins) as vrCofins, "
                + "n.cteVlrImpostos.aliqPis as aliqPis, n.cteVlrImpostos.aliqCofins as aliqCofins, "
                + "sum(n.cteVlrImpostos.vrReceber) as vrTotal "
                + " from Cte n left join n.planoContaDevedor planoConta inner join n.livrosFiscais lv where  (cast(n.dataEmissao as date)) = :dataIn  and n.empresa=:empresa  and lv.cfop.codigo = :codCfop and n.situacaoDocumento.codigo  = :codSitDoc and n.serie = :serie and n.modeloDocFiscal.codigo = :codMod "
                + (codigoPlanoPis == null ? "and planoConta.codigo is null " : "and planoConta.codigo = :codConta ")
                + "group by  n.cteVlrImpostos.incidenciaPis.codigo, n.cteVlrImpostos.incidenciaCofins.codigo, n.cteVlrImpostos.aliqPis, n.cteVlrImpostos.aliqCofins ";

        // A null account code switches the clause to "is null", because "= null" matches no row in
        // SQL. The codConta parameter is bound only when it appears in the string, since binding a
        // name absent from the query would fail.
        Query q = s.createQuery(hql);
        // dataRef is the already cast emission day of the group, so an equality comparison selects
        // exactly that day.
        q.setDate("dataIn", dataRef);
        q.setEntity("empresa", emp);
        q.setString("codSitDoc", regD200.getCodSituacaoDocumento());
        q.setString("codCfop", regD200.getCfop());
        q.setString("serie", regD200.getSerie());
        q.setString("codMod", regD200.getCodModDocFiscal());
        if (codigoPlanoPis != null) {
            q.setString("codConta", codigoPlanoPis);
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // There is one row per distinct combination of PIS/COFINS incidence and rates. A group
        // whose CTe use two PIS rates yields two D201 and two D205 records, each with its own
        // vrTotal share.
        List ret = q.list();

        List toRetPis = new ArrayList();
        for (Object o : ret) {
            RegD201 r = new RegD201();
            HashMap h = (HashMap) o;

            r.setCodIncidenciaPis((String) h.get("codIncidenciaPis"));
            r.setValorTotal((Double) h.get("vrTotal"));
            r.setValorPis((Double) h.get("vrPis"));
            r.setValorBcPis((Double) h.get("vrBCPis"));
            r.setAliquotaPis((Double) h.get("aliqPis"));
            r.setPlanoConta(codigoPlanoPis);
            toRetPis.add(r);
        }
        // This replaces whatever list the RegD200 held rather than appending to it.
        regD200.setPis(toRetPis);

        List toRetCofins = new ArrayList();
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
     * The inner join excludes documents without a debit account, and distinct collapses repeated
     * accounts to one row. No livrosFiscais join is made, so CTe without book entries still
     * contribute accounts here.
     */
    private List<Reg500> getPlanosContasPisCofinsCTe(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct  planoConta.identificador as idPlanoConta, planoConta.dataCadastro as dataCadastro, planoConta.marca as marca, planoConta.codigo as codConta, planoConta.descricao as descricaoConta, planoConta.naturezaOperacaoPC.codigo as natOpPC "
                + " from Cte n  inner join n.planoContaDevedor planoConta where      (cast(n.dataEmissao as date)) between :dataIn and :dataFim and n.empresa = :empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5)");

        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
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

            // Rows without a positive identifier are skipped and add no Reg500.
            if (idPlanoConta != null && idPlanoConta > 0) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas(idPlanoConta);
                r.setDataInclusao((Date) h.get("dataCadastro"));
                r.setDescricao((String) h.get("descricaoConta"));
                // marca is cast to Integer, so its mapped type must be an integer.
                r.setMarca((Integer) h.get("marca"));
                r.setCodigo((String) h.get("codConta"));
                r.setCodNaturezaContaSped((String) h.get("natOpPC"));
                toRet.add(r);
            }

        }

        return toRet;
    }

}
