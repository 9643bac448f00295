package selverio.dao.impl;

import selverio.model.vo.SituacaoCotacaoCompra;

import selverio.dao.CoreBaseDAO;
import java.util.List;
import org.hibernate.Query;
import selverio.model.vo.Grupo;

/**
 * DAO for SituacaoCotacaoCompra; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOSituacaoCotacaoCompra extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return SituacaoCotacaoCompra.class;
    }

    /**
     * Situations that the user group may use.
     */
    public List<SituacaoCotacaoCompra> findSituacaoCotacaoCompraGrupoUsuarios(Grupo grupo) {
        // distinct keeps a situation that is linked to the same group twice from appearing twice
        // in the list.
        Query query = getSession().createQuery("select distinct s from SituacaoCotacaoCompra s inner join s.grupos g "
                + " where g = :grupo order by s.identificador");
        query.setEntity("grupo", grupo);
        return query.list();
    }
}
