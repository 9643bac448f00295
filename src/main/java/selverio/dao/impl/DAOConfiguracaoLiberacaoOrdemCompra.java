package selverio.dao.impl;

import selverio.model.vo.ConfiguracaoLiberacaoOrdemCompra;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.Usuario;
import org.hibernate.Query;

/**
 * DAO for ConfiguracaoLiberacaoOrdemCompra; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOConfiguracaoLiberacaoOrdemCompra extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ConfiguracaoLiberacaoOrdemCompra.class;
    }

    /**
     * First configuration that lists the user, or null.
     */
    public ConfiguracaoLiberacaoOrdemCompra findConfLiberacaoOrdemCompraPorUsuario(Usuario usuario) {
        // Ordering by identificador makes the pick stable when several configurations list the
        // user. distinct drops repeats produced by the join.
        Query query = getSession().createQuery("select distinct c from ConfiguracaoLiberacaoOrdemCompra c inner join c.usuario u "
                + " where u = :usuario order by c.identificador");
        query.setEntity("usuario", usuario);
        // One row at most, so uniqueResult does not throw when the user appears in more than one
        // configuration.
        query.setMaxResults(1);
        return (ConfiguracaoLiberacaoOrdemCompra) query.uniqueResult();
    }
}
