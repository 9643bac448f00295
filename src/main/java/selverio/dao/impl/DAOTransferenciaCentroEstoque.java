package selverio.dao.impl;

import selverio.model.vo.TransferenciaCentroEstoque;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.ItemTransfCentroEstoque;
import selverio.model.vo.Empresa;
import org.hibernate.Query;

/**
 * DAO for TransferenciaCentroEstoque; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTransferenciaCentroEstoque extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return TransferenciaCentroEstoque.class;
    }

    /**
     * Latest transfer item of the company made by a stock-room order attendance, or null.
     */
    public ItemTransfCentroEstoque findUltimoItemTransfAtendPedAlmox(Empresa empresa) {
        // Items from transfers with no stock-room order attendance are left out. On equal dates,
        // the highest item identificador wins.
        Query query = getSession().createQuery("select i from ItemTransfCentroEstoque i inner join i.transfCentroEstoque t "
                + " where t.empresa = :empresa and t.atendPedidoAlmox is not null order by t.dataTransferencia desc, i.identificador desc");
        query.setEntity("empresa", empresa);
        // One row keeps uniqueResult from failing when the company has many items.
        query.setMaxResults(1);
        return (ItemTransfCentroEstoque) query.uniqueResult();
    }
}
