/*
 * Looks up a PIS/COFINS apportionment header and gathers account-plan data linked to it, using HQL
 * queries on a Hibernate session taken from the CoreBdUtil singleton on each call. findPlanoContas
 * runs four private queries, one per detail entity (ApuracaoPisM400, ApuracaoPisM410,
 * ApuracaoCofinsM800, ApuracaoCofinsM810), and concatenates their results. Each query follows that
 * entity's parent links back to the ApuracaoPisCofins header to filter by period and company
 * group. It projects the linked account's fields as alias-keyed maps and turns each row with a
 * positive id into a Reg500. The class keeps no fields, so the methods share no state other than
 * what the session holds.
 */
package selverio.service.impl.spedpiscofins.versao003.util.blocom;

import selverio.model.vo.ApuracaoPisCofins;
import selverio.model.vo.GrupoEmpresa;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Classe coletora de informações para o preenchimento do BLOCO M
 */
public class UtilBDBlocoM {

    /**
     * Retorna Uma Apuração Pis Cofins por Periodo e Grupo de Empresa
     */
    public ApuracaoPisCofins getApuracaoPisCofinsPorPeridoAndGrupoEmpresa(Date periodo, GrupoEmpresa grupoEmpresa) {
        // The session is obtained but never closed here, so its lifecycle stays with whatever
        // CoreBdUtil manages.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct a from ApuracaoPisCofins a where a.periodo = :periodo and a.grupoEmpresa = :grupoEmpresa");
        // setDate binds the value as a SQL DATE, so any time-of-day part of periodo is ignored in
        // the comparison.
        q.setDate("periodo", periodo);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        // Limiting to one row makes uniqueResult return the first match instead of throwing when
        // several headers share a period and group; with no match it returns null.
        q.setMaxResults(1);
        return (ApuracaoPisCofins) q.uniqueResult();
    }

    public List<Reg500> findPlanoContas(Date dataIn, GrupoEmpresa grupoEmpresa) {
        // Results are appended in the order M400, M410, M800, M810, and nothing removes duplicates
        // across the four lists. An account referenced by both an M400 and an M800 row therefore
        // appears twice.
        List planosContas = new ArrayList();
        planosContas.addAll(findPlanoContasM400(dataIn, grupoEmpresa));
        planosContas.addAll(findPlanoContasM410(dataIn, grupoEmpresa));
        planosContas.addAll(findPlanoContasM800(dataIn, grupoEmpresa));
        planosContas.addAll(findPlanoContasM810(dataIn, grupoEmpresa));
        return planosContas;
    }

    /**
     * Collects the accounts referenced by ApuracaoPisM400 rows, reaching the header through
     * apuracaoPis.apuracaoPisCofins.
     */
    private List<Reg500> findPlanoContasM400(Date dataIn, GrupoEmpresa grupoEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        // DISTINCT applies to the whole projected tuple, not to the id alone. The aliases defined
        // here are the exact keys read from each row map below, so renaming one means changing
        // both places.
        Query q = s.createQuery(
                "select distinct  a.planoConta.identificador as idPlanoDeb, "
                + "a.planoConta.dataCadastro as dataCadastroDeb, "
                + "a.planoConta.marca as marcaDeb, "
                + "a.planoConta.codigo as codContaDeb, "
                + "a.planoConta.descricao as descricaoContaDeb, "
                + "a.planoConta.naturezaOperacaoPC.codigo as natOpPC from ApuracaoPisM400 a "
                + " where a.apuracaoPis.apuracaoPisCofins.periodo = :periodo and a.apuracaoPis.apuracaoPisCofins.grupoEmpresa = :grupoEmpresa");
        q.setDate("periodo", dataIn);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        // Each row becomes a map from alias to value instead of an Object array, and the cast in
        // the loop requires that map to be a HashMap.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List toRet = new ArrayList();
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Long idPlanoContaCred = (Long) h.get("idPlanoDeb");
            // Rows with a null or non-positive id are skipped. For example, an id of 0 is dropped
            // and an id of 7 becomes a Reg500.
            if ((idPlanoContaCred != null) && (idPlanoContaCred > 0)) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas((Long) h.get("idPlanoDeb"));
                r.setDataInclusao((Date) h.get("dataCadastroDeb"));
                r.setDescricao((String) h.get("descricaoContaDeb"));
                // marca must come back from the mapping as an Integer, otherwise this cast throws
                // ClassCastException and the whole lookup fails.
                r.setMarca((Integer) h.get("marcaDeb"));
                r.setCodigo((String) h.get("codContaDeb"));
                r.setCodNaturezaContaSped((String) h.get("natOpPC"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * Same projection and conversion as the M400 query. Here the header is reached one level
     * further up, through apuracaoPisM400.apuracaoPis.apuracaoPisCofins.
     */
    private List<Reg500> findPlanoContasM410(Date dataIn, GrupoEmpresa grupoEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct  a.planoConta.identificador as idPlanoDeb, "
                + "a.planoConta.dataCadastro as dataCadastroDeb, "
                + "a.planoConta.marca as marcaDeb, "
                + "a.planoConta.codigo as codContaDeb, "
                + "a.planoConta.descricao as descricaoContaDeb, "
                + "a.planoConta.naturezaOperacaoPC.codigo as natOpPC from ApuracaoPisM410 a "
                + " where a.apuracaoPisM400.apuracaoPis.apuracaoPisCofins.periodo = :periodo and a.apuracaoPisM400.apuracaoPis.apuracaoPisCofins.grupoEmpresa = :grupoEmpresa");
        q.setDate("periodo", dataIn);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List toRet = new ArrayList();
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Long idPlanoContaCred = (Long) h.get("idPlanoDeb");
            if ((idPlanoContaCred != null) && (idPlanoContaCred > 0)) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas((Long) h.get("idPlanoDeb"));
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

    /**
     * Same projection and conversion, for ApuracaoCofinsM800 rows, which reach the header through
     * apuracaoCofins.apuracaoPisCofins.
     */
    private List<Reg500> findPlanoContasM800(Date dataIn, GrupoEmpresa grupoEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct  a.planoConta.identificador as idPlanoDeb, "
                + "a.planoConta.dataCadastro as dataCadastroDeb, "
                + "a.planoConta.marca as marcaDeb, "
                + "a.planoConta.codigo as codContaDeb, "
                + "a.planoConta.descricao as descricaoContaDeb, "
                + "a.planoConta.naturezaOperacaoPC.codigo as natOpPC from ApuracaoCofinsM800 a "
                + " where a.apuracaoCofins.apuracaoPisCofins.periodo = :periodo and a.apuracaoCofins.apuracaoPisCofins.grupoEmpresa = :grupoEmpresa");
        q.setDate("periodo", dataIn);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List toRet = new ArrayList();
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Long idPlanoContaCred = (Long) h.get("idPlanoDeb");
            if ((idPlanoContaCred != null) && (idPlanoContaCred > 0)) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas((Long) h.get("idPlanoDeb"));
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

    /**
     * Same projection and conversion, for ApuracaoCofinsM810 rows, which reach the header through
     * apuracaoCofinsM800.apuracaoCofins.apuracaoPisCofins.
     */
    private List<Reg500> findPlanoContasM810(Date dataIn, GrupoEmpresa grupoEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct  a.planoConta.identificador as idPlanoDeb, "
                + "a.planoConta.dataCadastro as dataCadastroDeb, "
                + "a.planoConta.marca as marcaDeb, "
                + "a.planoConta.codigo as codContaDeb, "
                + "a.planoConta.descricao as descricaoContaDeb, "
                + "a.planoConta.naturezaOperacaoPC.codigo as natOpPC from ApuracaoCofinsM810 a "
                + " where a.apuracaoCofinsM800.apuracaoCofins.apuracaoPisCofins.periodo = :periodo and a.apuracaoCofinsM800.apuracaoCofins.apuracaoPisCofins.grupoEmpresa = :grupoEmpresa");
        q.setDate("periodo", dataIn);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List toRet = new ArrayList();
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Long idPlanoContaCred = (Long) h.get("idPlanoDeb");
            if ((idPlanoContaCred != null) && (idPlanoContaCred > 0)) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas((Long) h.get("idPlanoDeb"));
                r.setDataInclusao((Date) h.get("dataCadastroDeb"));
                r.setDescricao((String) h.get("descricaoContaDeb"));
                r.setMarca((Integer) h.get("marcaDeb"));
                r.setCodigo((String) h.get("codContaDeb"));
                r.setCodNaturezaContaSped((String) h.get("natOpPC"));
                toRet.add(r);
            }
        }
        // When no rows match, or every id is filtered out, the list returned is empty rather than
        // null, so findPlanoContas can append it without a check.
        return toRet;
    }

}
