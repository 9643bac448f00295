/*
 * Finds the newest own-issued invoice that has an item of the given product, joining items to
 * their invoices and ordering by emission date, newest first.
 */
package selverio.service.impl.consultaprecoestoque;

import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.Produto;

import selverio.database.mentor.CoreBdUtil;

import org.hibernate.Query;
import org.hibernate.Session;

public class UtilConsultaPrecoEstoque {

    public NotaFiscalPropria pesquisaUltimaNotaByProduto(Produto produto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("SELECT np "
                + " FROM ItemNotaFiscalPropria item "
                + " INNER JOIN item.notaFiscalPropria np "
                + " WHERE item.produto.identificador = :idProduto "
                + " ORDER BY np.dataEmissaoNota desc ");
        q.setLong("idProduto", produto.getIdentificador());
        // The limit is needed because one invoice can match through several items, which would
        // make uniqueResult fail; with no match uniqueResult returns null.
        q.setMaxResults(1);
        return (NotaFiscalPropria) q.uniqueResult();
    }

}
