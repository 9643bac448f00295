package selverio.dao.impl;

import selverio.model.vo.OrdemCompra;

import selverio.dao.CoreBaseDAO;
import java.math.BigInteger;
import org.hibernate.Query;
import selverio.model.vo.LiberacaoOrdemCompra;

/**
 * DAO for OrdemCompra; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOOrdemCompra extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return OrdemCompra.class;
    }

    /**
     * The purchase-order release sent from the mobile app with the given id on the device, or null.
     */
    public LiberacaoOrdemCompra getLiberacaoOCIdMobile(Long identificadorMobile) {
        Query query = getSession().createQuery("from LiberacaoOrdemCompra l where l.identificadorLibMobile = :idMobile order by l.identificador");
        // The id is bound as a BigInteger for the comparison with identificadorLibMobile. A null
        // id binds null, which equals nothing, so the result is null.
        query.setParameter("idMobile", identificadorMobile != null ? BigInteger.valueOf(identificadorMobile) : null);
        query.setMaxResults(1);
        return (LiberacaoOrdemCompra) query.uniqueResult();
    }

    /**
     * Quantity of the product grade (id) still on order: the grades of the open items of open
     * purchase orders; 0 when none.
     */
    public Double putDadosOrdemCompra(Number idGradeCor) {
        Query query = getSession().createQuery("select sum(g.quantidade) from GradeItemOrdemCompra g"
                + " where g.gradeCor.identificador = :idGradeCor and g.itemOrdemCompra.fechado = :aberto"
                + " and g.itemOrdemCompra.ordemCompra.fechada = :aberto");
        // idGradeCor must be non-null.
        query.setLong("idGradeCor", idGradeCor.longValue());
        // 0 means open for both the item's fechado and the order's fechada; the one parameter
        // fills both.
        query.setShort("aberto", (short) 0);
        Number total = (Number) query.uniqueResult();
        // sum over no rows is null, which maps to 0.0. Example: open grades of 3 and 2.5 give 5.5.
        return total != null ? total.doubleValue() : 0.0;
    }
}

