package selverio.dao.impl;

import selverio.model.vo.ControleCaixaFiscal;

import selverio.dao.CoreBaseDAO;
import java.util.HashMap;
import org.hibernate.Query;

/**
 * DAO for ControleCaixaFiscal; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOControleCaixaFiscal extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ControleCaixaFiscal.class;
    }

    /**
     * Totals of the coupons (not cancelled) of a cash control: quantidade (count), valorTotal,
     * valorDesconto and valorAcrescimo (the cash and term values of a coupon are not stored).
     */
    public HashMap findDadosCupomPorControleCaixa(ControleCaixaFiscal controleCaixaFiscal) {
        // An aggregate query returns one row even without coupons: quantidade is then 0 and the
        // sums are null. A coupon whose cancelado is null fails "= 0" and is left out.
        Query query = getSession().createQuery("select new map(count(cf) as quantidade, sum(cf.valorTotal) as valorTotal,"
                + " sum(cf.valorDesconto) as valorDesconto, sum(cf.valorAcrescimo) as valorAcrescimo)"
                + " from CupomFiscal cf inner join cf.cupom c where c.controleCaixaFiscal = :controle and cf.cancelado = 0");
        query.setEntity("controle", controleCaixaFiscal);
        return (HashMap) query.uniqueResult();
    }
}
