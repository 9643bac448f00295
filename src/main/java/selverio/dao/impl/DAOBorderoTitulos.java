package selverio.dao.impl;

import java.util.List;

import selverio.model.vo.BorderoTitulos;
import selverio.model.vo.Titulo;

import selverio.dao.CoreBaseDAO;

import org.hibernate.query.Query;

/**
 * DAO for BorderoTitulos, the collection borderos.
 */
public class DAOBorderoTitulos extends CoreBaseDAO {

    /**
     * The entity class handed to CoreBaseDAO; changing it changes the entity this DAO handles.
     */
    @Override
    public Class getVOClass() {
        return BorderoTitulos.class;
    }

    /**
     * The collection borderos whose items hold the title.
     */
    public List<BorderoTitulos> getItensBorderoCobranca(Titulo titulo) {
        // The distinct keyword returns a bordero once even when several of its items hold the
        // title. The list is empty when none do.
        Query query = getSession().createQuery("select distinct i.borderoCobranca from ItemBorderoCobranca i where i.titulo = :titulo");
        query.setParameter("titulo", titulo);
        return query.list();
    }
}
