package selverio.dao.impl;

import selverio.model.vo.ItemPedidoComercio;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.Produto;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Empresa;
import org.hibernate.Query;
import java.util.List;
import java.util.Date;

/**
 * DAO for ItemPedidoComercio; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOItemPedidoComercio extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to ItemPedidoComercio.
     */
    @Override
    public Class getVOClass() {
        return ItemPedidoComercio.class;
    }

    /**
     * The items of the product in the company's commercial orders of the person issued between
     * the dates, in issue date order.
     */
    public List pesquisarItemPedidoPorProdutoAndPessoa(Date dataInicial, Date dataFinal, Empresa empresa, Pessoa pessoa, Produto produto) {
        // Between includes both dates, and setDate drops any time of day. Equal issue dates are
        // ordered by order, then by item number, so the result order is stable.
        Query query = getSession().createQuery("select i from ItemPedidoComercio i join i.pedidoComercio p where i.produto = :produto"
                + " and p.cliente = :pessoa and p.empresa = :empresa and p.dataEmissao between :dataInicial and :dataFinal"
                + " order by p.dataEmissao, p.identificador, i.nrItemPedido");
        query.setEntity("produto", produto);
        query.setEntity("pessoa", pessoa);
        query.setEntity("empresa", empresa);
        query.setDate("dataInicial", dataInicial);
        query.setDate("dataFinal", dataFinal);
        return query.list();
    }
}
