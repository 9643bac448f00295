package selverio.dao.impl;

import java.util.List;

import org.hibernate.Query;

import selverio.model.vo.ControleCaixaFiscal;
import selverio.model.vo.CupomNaoFiscal;
import selverio.model.vo.PagamentoCupomFiscal;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for CupomNaoFiscal; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCupomNaoFiscal extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return CupomNaoFiscal.class;
    }

    /**
     * Payments of the non-fiscal receipts (cupons with a CupomNaoFiscal) of the cash control.
     */
    public List<PagamentoCupomFiscal> findDadosPagamentoCupomNaoFiscalPorControleCaixa(ControleCaixaFiscal controleCaixaFiscal) {
        // This mirrors the fiscal query: exists on CupomNaoFiscal picks only non-fiscal receipts.
        // Payments still come from PagamentoCupomFiscal, ordered by receipt, then payment.
        Query query = getSession().createQuery("select p from PagamentoCupomFiscal p where p.cupom.controleCaixaFiscal = :controle"
                + " and exists (select cn from CupomNaoFiscal cn where cn.cupom = p.cupom) order by p.cupom.identificador, p.identificador");
        query.setEntity("controle", controleCaixaFiscal);
        return query.list();
    }
}
