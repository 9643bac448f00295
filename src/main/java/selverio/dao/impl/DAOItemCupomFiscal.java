package selverio.dao.impl;

import selverio.model.vo.ItemCupomFiscal;

import selverio.dao.CoreBaseDAO;
import java.util.Date;
import java.util.List;
import org.hibernate.Query;
import selverio.model.vo.ImpressoraFiscal;
import selverio.model.vo.Representante;

/**
 * DAO for ItemCupomFiscal; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOItemCupomFiscal extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ItemCupomFiscal.class;
    }

    /**
     * Fiscal-book rows of a fiscal printer's coupons issued between the two dates (inclusive),
     * one HashMap per CFOP, ICMS rate and ICMS incidence, with the summed values of the items that
     * are not cancelled, in coupons that are not cancelled.
     */
    public List getDadosLivroFiscalReducaoZ(Date dataInicial, Date dataFinal, ImpressoraFiscal impressora) {
        Query query = getSession().createQuery("select new map(i.cfop as cfop, i.incidenciaIcms as incidenciaIcms, i.aliquotaICMS as aliquotaIcms,"
                + " sum(i.valorFinal) as valorTotal, sum(i.bcICMS) as valorBCIcms, sum(i.vrICMS) as valorIcms,"
                + " sum(i.bcPis) as valorBCPis, sum(i.vrPis) as valorPis, sum(i.bcCofins) as valorBCCofins, sum(i.vrCofins) as valorCofins,"
                + " sum(i.valorDesconto) as valorDesconto, sum(i.valorAcrescimo) as valorAcrescimo)"
                + " from ItemCupomFiscal i inner join i.cupomFiscal cf inner join cf.cupom c"
                + " where c.impressoraFiscal = :impressora and c.dataEmissao between :dataInicial and :dataFinal"
                + " and i.cancelado = 0 and cf.cancelado = 0"
                + " group by i.cfop, i.incidenciaIcms, i.aliquotaICMS");
        query.setEntity("impressora", impressora);
        query.setDate("dataInicial", dataInicial);
        query.setDate("dataFinal", dataFinal);
        return query.list();
    }

    /**
     * Sum of the final value of the representative's items, not cancelled, in coupons not
     * cancelled and issued between the two dates (inclusive); 0 when there are none.
     */
    public Double getTotalVendasPeriodo(Representante representante, Date dataInicial, Date dataFinal) {
        Query query = getSession().createQuery("select sum(i.valorFinal) from ItemCupomFiscal i inner join i.cupomFiscal cf inner join cf.cupom c"
                + " where i.representante = :representante and c.dataEmissao between :dataInicial and :dataFinal"
                + " and i.cancelado = 0 and cf.cancelado = 0");
        query.setEntity("representante", representante);
        query.setDate("dataInicial", dataInicial);
        query.setDate("dataFinal", dataFinal);
        Double total = (Double) query.uniqueResult();
        return total != null ? total : 0.0;
    }
}
