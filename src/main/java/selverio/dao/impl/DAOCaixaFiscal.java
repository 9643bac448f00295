package selverio.dao.impl;

import selverio.model.vo.CaixaFiscal;

import selverio.dao.CoreBaseDAO;
import org.hibernate.Query;
import selverio.model.vo.ImpressoraFiscal;

/**
 * DAO for CaixaFiscal; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCaixaFiscal extends CoreBaseDAO {

    /**
     * The entity class handed to CoreBaseDAO; changing it changes the entity this DAO handles.
     */
    @Override
    public Class getVOClass() {
        return CaixaFiscal.class;
    }

    /**
     * The cash register that uses the fiscal printer, or null.
     */
    public CaixaFiscal findCaixaFiscalPorImpressoraFiscal(ImpressoraFiscal impressoraFiscal) {
        // When several registers share the printer, this returns the one with the lowest
        // identificador instead of making uniqueResult throw.
        Query query = getSession().createQuery("from CaixaFiscal c where c.impressoraFiscal = :impressora order by c.identificador");
        query.setEntity("impressora", impressoraFiscal);
        query.setMaxResults(1);
        return (CaixaFiscal) query.uniqueResult();
    }
}
