package selverio.dao.impl;

import selverio.model.vo.LogAlteracaoTabPrecoCupom;

import selverio.dao.CoreBaseDAO;
import java.util.Date;
import java.util.List;
import org.hibernate.Query;

/**
 * DAO for LogAlteracaoTabPrecoCupom; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLogAlteracaoTabPrecoCupom extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        // The returned class names the entity served: LogAlteracaoTabPrecoCupom.
        return LogAlteracaoTabPrecoCupom.class;
    }

    /**
     * Price changes of a product in a coupon price table, oldest first; with filtrarData = 1 only
     * those made between the two dates (inclusive).
     */
    public List getLogTableProduct(Long idProduto, Long idTabela, Short filtrarData, Date dataInicial, Date dataFinal) {
        // Dates filter only when filtrarData is exactly 1; otherwise every change is listed.
        boolean filtrar = filtrarData != null && filtrarData == 1;
        Query query = getSession().createQuery("from LogAlteracaoTabPrecoCupom l where l.tabelaPrecoCupomProd.produto.identificador = :idProduto"
                + " and l.tabelaPrecoCupomProd.tabPrecoCupomFiscal.identificador = :idTabela"
                + (filtrar ? " and l.dataAlteracao between :dataInicial and :dataFinal" : "")
                + " order by l.dataAlteracao, l.identificador");
        // setLong takes a primitive, so a null idProduto or idTabela throws NullPointerException
        // when unboxed.
        query.setLong("idProduto", idProduto);
        query.setLong("idTabela", idTabela);
        if (filtrar) {
            // setDate binds only the date part. Changes later on dataFinal are left out if
            // dataAlteracao holds times.
            query.setDate("dataInicial", dataInicial);
            query.setDate("dataFinal", dataFinal);
        }
        return query.list();
    }
}
