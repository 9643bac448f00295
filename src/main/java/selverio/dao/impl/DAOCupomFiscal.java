package selverio.dao.impl;

import java.util.List;

import org.hibernate.Query;

import selverio.model.vo.ControleCaixaFiscal;
import selverio.model.vo.Cupom;
import selverio.model.vo.CupomFiscal;
import selverio.model.vo.ImpressoraFiscal;
import selverio.model.vo.PagamentoCupomFiscal;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for CupomFiscal; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCupomFiscal extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return CupomFiscal.class;
    }

    /**
     * Payments of the fiscal receipts (cupons with a CupomFiscal) of the cash control.
     */
    public List<PagamentoCupomFiscal> findDadosPagamentoCupomPorControleCaixa(ControleCaixaFiscal controleCaixaFiscal) {
        // exists keeps only payments whose cupom has a CupomFiscal, leaving out non-fiscal
        // receipts of the same control. Results are ordered by receipt, then payment.
        Query query = getSession().createQuery("select p from PagamentoCupomFiscal p where p.cupom.controleCaixaFiscal = :controle"
                + " and exists (select cf from CupomFiscal cf where cf.cupom = p.cupom) order by p.cupom.identificador, p.identificador");
        query.setEntity("controle", controleCaixaFiscal);
        return query.list();
    }

    /**
     * Receipt with the given COO printed by the given fiscal printer, or null.
     */
    public Cupom findCupomPorCOOAndImpressoraFiscal(Long nrCOO, ImpressoraFiscal impressoraFiscal) {
        // If a COO repeats on one printer, the highest identificador is returned. The one-row
        // limit keeps uniqueResult from failing.
        Query query = getSession().createQuery("from Cupom c where c.nrCOO = :nrCOO and c.impressoraFiscal = :impressora order by c.identificador desc");
        // nrCOO must not be null: setLong takes a primitive long, and unboxing a null throws.
        query.setLong("nrCOO", nrCOO);
        query.setEntity("impressora", impressoraFiscal);
        query.setMaxResults(1);
        return (Cupom) query.uniqueResult();
    }
}
