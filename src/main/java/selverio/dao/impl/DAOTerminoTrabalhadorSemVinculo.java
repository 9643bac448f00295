package selverio.dao.impl;

import selverio.model.vo.Colaborador;
import selverio.model.vo.SituacaoColaborador;
import selverio.model.vo.TerminoTrabalhadorSemVinculo;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

/**
 * DAO for TerminoTrabalhadorSemVinculo: terminations of workers without employment bond.
 */
public class DAOTerminoTrabalhadorSemVinculo extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return TerminoTrabalhadorSemVinculo.class;
    }

    /**
     * Clears the collaborator's dismissal date (after its termination was removed).
     */
    public void updateDataDemissaoColaborador(Colaborador colaborador) {
        // A bulk HQL update writes straight to the database; a Colaborador already loaded in this
        // session keeps its old dataDemissao until refreshed.
        String hql = " update Colaborador c set c.dataDemissao = null where c.identificador = :id ";
        CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setLong("id", colaborador.getIdentificador())
                .executeUpdate();
    }

    /**
     * Puts the collaborator back in situation 1 (active; termination sets 3, dismissed).
     */
    public void updateSituacaoColaborador(Colaborador colaborador) {
        // Session.get returns null when no situation has id 1, and the update then sets the
        // collaborator's situation to null.
        SituacaoColaborador ativo = CoreBdUtil.getInstance().getSession().get(SituacaoColaborador.class, 1L);
        String hql = " update Colaborador c set c.situacaoColaborador = :situacao where c.identificador = :id ";
        // Like the update above, this bypasses any loaded Colaborador instance.
        CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setParameter("situacao", ativo)
                .setLong("id", colaborador.getIdentificador())
                .executeUpdate();
    }
}
