package selverio.dao.impl;

import selverio.model.vo.Colaborador;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

/**
 * DAO for the time-clock file integration: finds the collaborator a clock line belongs to.
 */
public class DAOIntegracaoPontoEletronico extends CoreBaseDAO {

    /**
     * The entity is Colaborador, since the lookups here return collaborators.
     */
    @Override
    public Class getVOClass() {
        return Colaborador.class;
    }

    /**
     * The company's collaborator whose property campoBusca (a Colaborador property path set in the
     * integration profile, such as numeroRegistro or numeroPis) equals valor, trimmed on both
     * sides; null when none matches.
     */
    public Colaborador findColaboradorPorCampoBusca(String valor, String campoBusca, Long idEmpresa) {
        // campoBusca becomes part of the query text, so it must name a Colaborador property; only
        // valor and idEmpresa are bound.
        String hql = " from Colaborador c "
                + " where trim(c." + campoBusca + ") = :valor "
                + " and c.empresa.identificador = :idEmpresa ";
        // setMaxResults(1) stops uniqueResult from throwing when several collaborators share the
        // value. idEmpresa must not be null, because setLong unboxes it.
        return (Colaborador) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setString("valor", valor == null ? null : valor.trim())
                .setLong("idEmpresa", idEmpresa)
                .setMaxResults(1)
                .uniqueResult();
    }
}
