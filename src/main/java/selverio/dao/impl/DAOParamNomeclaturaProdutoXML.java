package selverio.dao.impl;

import java.util.List;

import selverio.model.vo.Cliente;
import selverio.model.vo.ParamNomeclaturaProdutoXML;
import selverio.model.vo.Produto;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ParamNomeclaturaProdutoXML; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOParamNomeclaturaProdutoXML extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ParamNomeclaturaProdutoXML.class;
    }

    /**
     * The description the product takes in the XML of the client's notes: the one parameterized
     * for that client, else one parameterized with no client; null when there is none.
     */
    public String findDescricaoProdutoXMLPorClienteAndProduto(Cliente cliente, Produto produto) {
        // The case puts the client's own parameter (0) before client-less ones (1), so the single
        // row is the specific description when both exist. A null client matches only the
        // client-less rows.
        List<?> l = getSession().createQuery("select i.descricao from ItemParamNomeclaturaProdutoXML i"
                + " where i.produto = :produto and (i.paramNomeclaturaProdutoXML.cliente = :cliente"
                + " or i.paramNomeclaturaProdutoXML.cliente is null)"
                + " order by case when i.paramNomeclaturaProdutoXML.cliente is null then 1 else 0 end")
                .setParameter("produto", produto)
                .setParameter("cliente", cliente)
                .setMaxResults(1)
                .list();
        // list is used instead of uniqueResult, so no match yields null.
        return l.isEmpty() ? null : (String) l.get(0);
    }
}
