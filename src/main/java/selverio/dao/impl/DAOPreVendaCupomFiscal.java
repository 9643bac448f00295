package selverio.dao.impl;

import selverio.model.vo.PreVendaCupomFiscal;

import selverio.dao.CoreBaseDAO;
import java.util.List;
import org.hibernate.Query;
import selverio.model.vo.PedidoComercio;

/**
 * DAO for PreVendaCupomFiscal; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOPreVendaCupomFiscal extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PreVendaCupomFiscal.class;
    }

    /**
     * True when some pre-sale already holds the given order.
     */
    public Boolean pedidoHasPreVenda(PedidoComercio pedido) {
        // Counting avoids loading the pre-sales; any count above zero means the order is taken.
        Query query = getSession().createQuery("select count(p) from PreVendaCupomFiscal p join p.pedido ped where ped = :pedido");
        query.setEntity("pedido", pedido);
        Long count = (Long) query.uniqueResult();
        return count != null && count > 0;
    }

    /**
     * The pre-sale with the given number in the company with the given id, or null.
     */
    public PreVendaCupomFiscal findPreVendaPorNrPreVenda(Long nrPreVenda, Long idEmpresa) {
        // Descending order makes the highest identifier win when a number repeats within the
        // company.
        Query query = getSession().createQuery("from PreVendaCupomFiscal p where p.nrPreVenda = :nrPreVenda and p.empresa.identificador = :idEmpresa order by p.identificador desc");
        // setLong takes a primitive, so a null nrPreVenda or idEmpresa throws on unboxing.
        query.setLong("nrPreVenda", nrPreVenda);
        query.setLong("idEmpresa", idEmpresa);
        query.setMaxResults(1);
        return (PreVendaCupomFiscal) query.uniqueResult();
    }

    /**
     * The orders that the pre-sale was built from.
     */
    public List findPedidosRelacionadosPreVenda(PreVendaCupomFiscal preVenda) {
        // The orders come back in identifier order.
        Query query = getSession().createQuery("select ped from PreVendaCupomFiscal p join p.pedido ped where p = :preVenda order by ped.identificador");
        query.setEntity("preVenda", preVenda);
        return query.list();
    }
}
