package selverio.dao.impl;

import selverio.model.vo.ItemOrdemServico;

import java.util.List;
import org.hibernate.query.Query;
import selverio.dao.CoreBaseDAO;

/**
 * DAO for ItemOrdemServico; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOItemOrdemServico extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to ItemOrdemServico.
     */
    @Override
    public Class getVOClass() {
        return ItemOrdemServico.class;
    }

    /**
     * The items not closed yet of the service orders still open (status 0).
     */
    public List<ItemOrdemServico> findItensOsAbertos() {
        // The left join with a null f.identificador keeps only items that have no closing record.
        // An inner join would return none of them.
        Query query = getSession().createQuery("select i from ItemOrdemServico i left join i.fechamentoItemOs f"
                + " where i.ordemServico.status = :aberta and f.identificador is null"
                + " order by i.ordemServico.codigo, i.codigo");
        query.setParameter("aberta", (short) 0);
        return query.list();
    }

    /**
     * The item with the given code of the service order with the given code, or null.
     */
    public ItemOrdemServico findItemServicoCodOSItem(Long codOs, Long codItem) {
        // Ordering by identificador and keeping one row means a repeated code pair returns the
        // lowest identifier instead of making uniqueResult throw.
        Query query = getSession().createQuery("from ItemOrdemServico i where i.ordemServico.codigo = :codOs and i.codigo = :codItem"
                + " order by i.identificador");
        query.setParameter("codOs", codOs);
        query.setParameter("codItem", codItem);
        query.setMaxResults(1);
        return (ItemOrdemServico) query.uniqueResult();
    }
}
