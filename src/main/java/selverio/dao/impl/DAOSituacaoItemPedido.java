package selverio.dao.impl;

import selverio.model.vo.SituacaoItemPedido;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.Grupo;
import org.hibernate.Query;
import java.util.List;

/**
 * DAO for SituacaoItemPedido; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOSituacaoItemPedido extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return SituacaoItemPedido.class;
    }

    /**
     * The item situations linked to the user group, in id order.
     */
    public List getSituacoesItemPedPorGrupo(Grupo grupo) {
        // There is no distinct here, so a situation linked to the group by two
        // SituacaoItemPedGrupo rows appears twice.
        Query query = getSession().createQuery("select s from SituacaoItemPedGrupo g join g.situacaoItemPedido s"
                + " where g.grupoUsuarios = :grupo order by s.identificador");
        query.setEntity("grupo", grupo);
        return query.list();
    }
}
