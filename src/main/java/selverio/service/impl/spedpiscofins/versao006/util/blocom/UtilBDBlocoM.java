/*
 * Looks up PIS/COFINS assessment data for one period and company group, using HQL on the session
 * obtained from CoreBdUtil. One public method returns the single assessment header for the pair.
 * The other gathers chart-of-accounts entries as Reg500 rows by running four private queries and
 * appending their results in a fixed order. Each query reaches the period and group through a
 * different chain of parent entities. All four share the same select list and the same mapping
 * loop, so any change to the selected aliases must be repeated in every copy.
 */
package selverio.service.impl.spedpiscofins.versao006.util.blocom;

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

public class UtilBDBlocoM {

    /**
     *
     * Metodo executado para achar o registro referente a um periodo e grupo
     * empresa
     */
    public ApuracaoPisCofins getApuracaoPisCofinsPorPeridoAndGrupoEmpresa(Date periodo, GrupoEmpresa grupoEmpresa) {
        // Both filters are bound as named parameters: setDate binds the period as a date value,
        // and setEntity matches the group by its entity identity.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct a from ApuracaoPisCofins a where a.periodo = :periodo and a.grupoEmpresa = :grupoEmpresa");
        q.setDate("periodo", periodo);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        // Because of the one-row limit, uniqueResult does not fail when several assessments match;
        // it returns one of them. It returns null when none exists for the pair, so callers must
        // handle null.
        q.setMaxResults(1);
        return (ApuracaoPisCofins) q.uniqueResult();
    }
    
     /**
      * Concatenates the account rows from the M400, M410, M800 and M810 queries in that order.
      * distinct applies within each query only, so an account used by more than one of these
      * record types appears once per list that contains it. If every query finds nothing, the
      * result is an empty list.
      */
     public List<Reg500> findPlanoContas(Date dataIn, GrupoEmpresa grupoEmpresa) {
        List planosContas = new ArrayList();
        planosContas.addAll(findPlanoContasM400(dataIn, grupoEmpresa));
        planosContas.addAll(findPlanoContasM410(dataIn, grupoEmpresa));
        planosContas.addAll(findPlanoContasM800(dataIn, grupoEmpresa));
        planosContas.addAll(findPlanoContasM810(dataIn, grupoEmpresa));
        return planosContas;
    }

    /**
     * Selects each distinct account linked to an ApuracaoPisM400 row whose PIS assessment belongs
     * to the given period and group. HQL path expressions such as
     * a.planoConta.naturezaOperacaoPC.codigo act as implicit inner joins. Rows whose account or
     * nature link is missing are therefore dropped rather than returned with nulls.
     */
    private List<Reg500> findPlanoContasM400(Date dataIn, GrupoEmpresa grupoEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("" +
"select distinct  "+
"a.planoConta.identificador as idPlanoDeb,"+
"a.planoConta.dataCadastro as dataCadastroDeb,"+
"a.planoConta.marca as marcaDeb,"+
"a.planoConta.codigo as codContaDeb,"+
"a.planoConta.descricao as descricaoContaDeb,"+
"a.planoConta.naturezaOperacaoPC.codigo as natOpPC"+
" from ApuracaoPisM400 a "+ 
" where a.apuracaoPis.apuracaoPisCofins.periodo = :periodo and a.apuracaoPis.apuracaoPisCofins.grupoEmpresa = :grupoEmpresa");
        q.setDate("periodo", dataIn);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        // The transformer turns each result row into a map keyed by the select aliases, which is
        // why the loop reads values by name. Renaming an alias in the query requires the same
        // change in the matching get call below.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List toRet = new ArrayList();
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Long idPlanoContaCred = (Long) h.get("idPlanoDeb");
            // Rows with a null account identifier, or one of zero or below, are skipped, so every
            // Reg500 returned carries a positive id.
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

    /**
     * Uses the same select list and mapping as the M400 query, but reaches the period and group
     * one level deeper, through the parent ApuracaoPisM400 of each ApuracaoPisM410 row.
     */
    private List<Reg500> findPlanoContasM410(Date dataIn, GrupoEmpresa grupoEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("" +
"select distinct  "+
"a.planoConta.identificador as idPlanoDeb,"+
"a.planoConta.dataCadastro as dataCadastroDeb,"+
"a.planoConta.marca as marcaDeb,"+
"a.planoConta.codigo as codContaDeb,"+
"a.planoConta.descricao as descricaoContaDeb,"+
"a.planoConta.naturezaOperacaoPC.codigo as natOpPC"+
" from ApuracaoPisM410 a " +
" where a.apuracaoPisM400.apuracaoPis.apuracaoPisCofins.periodo = :periodo and a.apuracaoPisM400.apuracaoPis.apuracaoPisCofins.grupoEmpresa = :grupoEmpresa");
        q.setDate("periodo", dataIn);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List toRet = new ArrayList();
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Long idPlanoContaCred = (Long) h.get("idPlanoDeb");
            // Applies the same positive-id filter as the M400 query, so both lists follow the same
            // rule for which accounts are kept.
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
    
    /**
     * COFINS counterpart of the M400 query: ApuracaoCofinsM800 rows are tied to the period and
     * group through their COFINS assessment.
     */
    private List<Reg500> findPlanoContasM800(Date dataIn, GrupoEmpresa grupoEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("" +
"select distinct  "+
"a.planoConta.identificador as idPlanoDeb,"+
"a.planoConta.dataCadastro as dataCadastroDeb,"+
"a.planoConta.marca as marcaDeb,"+
"a.planoConta.codigo as codContaDeb,"+
"a.planoConta.descricao as descricaoContaDeb,"+
"a.planoConta.naturezaOperacaoPC.codigo as natOpPC"+
" from ApuracaoCofinsM800 a " +
" where a.apuracaoCofins.apuracaoPisCofins.periodo = :periodo and a.apuracaoCofins.apuracaoPisCofins.grupoEmpresa = :grupoEmpresa");
        q.setDate("periodo", dataIn);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List toRet = new ArrayList();
        for (Object o : lista) {
            HashMap h = (HashMap) o;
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
    
    /**
     * Reaches the period and group through the parent ApuracaoCofinsM800 of each
     * ApuracaoCofinsM810 row, in the same way the M410 query goes through M400.
     */
    private List<Reg500> findPlanoContasM810(Date dataIn, GrupoEmpresa grupoEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("" +
"select distinct  "+
"a.planoConta.identificador as idPlanoDeb,"+
"a.planoConta.dataCadastro as dataCadastroDeb,"+
"a.planoConta.marca as marcaDeb,"+
"a.planoConta.codigo as codContaDeb,"+
"a.planoConta.descricao as descricaoContaDeb,"+
"a.planoConta.naturezaOperacaoPC.codigo as natOpPC"+
" from ApuracaoCofinsM810 a " +
" where a.apuracaoCofinsM800.apuracaoCofins.apuracaoPisCofins.periodo = :periodo and a.apuracaoCofinsM800.apuracaoCofins.apuracaoPisCofins.grupoEmpresa = :grupoEmpresa");
        q.setDate("periodo", dataIn);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List toRet = new ArrayList();
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Long idPlanoContaCred = (Long) h.get("idPlanoDeb");
            // Rows with no positive account id are dropped here as in the other three queries.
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
