package selverio.dao.impl;

import selverio.model.vo.ControleQualLinProd;

import java.util.List;
import org.hibernate.query.Query;
import selverio.dao.CoreBaseDAO;

/**
 * DAO for ControleQualLinProd; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOControleQualLinProd extends CoreBaseDAO {

    /**
     * Entity class for CoreBaseDAO.
     */
    @Override
    public Class getVOClass() {
        return ControleQualLinProd.class;
    }

    /**
     * The quality controls that verified a sub-order of the production order with the given code.
     */
    public List<ControleQualLinProd> pesquisarContQualPorOS(Long codigoOS) {
        // The path runs through subosLinProd to the order's codigo. distinct keeps a control once
        // even when it verified several sub-orders of the same order.
        Query query = getSession().createQuery("select distinct c from ControleQualLinProd c inner join c.controleQualSubOS s"
                + " where s.subosLinProd.ordemServicoProdLinhaProd.codigo = :codigo order by c.identificador");
        query.setParameter("codigo", codigoOS);
        return query.list();
    }
}
