package selverio.dao.impl;

import selverio.model.vo.UnidadeFatCliente;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.Cliente;
import org.hibernate.Query;
import java.util.List;

/**
 * DAO for UnidadeFatCliente; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOUnidadeFatCliente extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return UnidadeFatCliente.class;
    }

    /**
     * The billing units of the customer, in id order.
     */
    public List findUnidadeFatPorCliente(Cliente cliente) {
        // Gives an empty list, not null, when the customer has no units. The order by keeps the
        // order stable between calls.
        Query query = getSession().createQuery("from UnidadeFatCliente u where u.cliente = :cliente order by u.identificador");
        query.setEntity("cliente", cliente);
        return query.list();
    }
}
