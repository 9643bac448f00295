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

    /**
     * Raw Class return; nothing but this line ties the DAO to ItemCupomFiscal.
     */
    @Override
    public Class getVOClass() {
        return ItemCupomFiscal.class;
    }

    /**
     * Fiscal-book rows of a fiscal printer's coupons issued between the two dates (inclusive),
     * one HashMap per CFOP, item taxation (TRIB_ITEM, from the item's product taxation), ICMS, IPI
     * and PIS/COFINS incidences and ICMS rate, with the summed values of the items that are not
     * cancelled, in coupons that are not cancelled; keyed as the Reducao Z books read them.
     */
    public List getDadosLivroFiscalReducaoZ(Date dataInicial, Date dataFinal, ImpressoraFiscal impressora) {
        // Left joins keep items without a CFOP, taxation or incidence, and these fall into groups
        // keyed by null. Grouping by aliquotaICMS splits one CFOP by rate, so items at 12 and 18
        // give two rows.
        Query query = getSession().createQuery("select new map(cfo as CFOP, t as TRIB_ITEM, ic as INCIDENCIA_ICMS, ip as INCIDENCIA_IPI,"
                + " pc as INCIDENCIA_PIS_COFINS, i.aliquotaICMS as ALIQUOTA_ICMS, sum(i.valorFinal) as VALOR_TOTAL, sum(i.vrICMS) as VALOR_ICMS,"
                + " sum(i.bcPis) as BC_PIS, sum(i.vrPis) as VALOR_PIS, sum(i.bcCofins) as BC_COFINS, sum(i.vrCofins) as VALOR_COFINS)"
                + " from ItemCupomFiscal i inner join i.cupomFiscal cf inner join cf.cupom c left join i.cfop cfo left join i.incidenciaIcms ic"
                + " left join i.incidenciaIpi ip left join i.incidPisCofins pc left join i.tributacaoItemProduto tp left join tp.tributacaoItem t"
                + " where c.impressoraFiscal = :impressora and c.dataEmissao between :dataInicial and :dataFinal"
                + " and i.cancelado = 0 and cf.cancelado = 0"
                + " group by cfo, t, ic, ip, pc, i.aliquotaICMS");
        query.setEntity("impressora", impressora);
        // setDate drops the time. If dataEmissao holds a time of day, coupons after midnight on
        // dataFinal fall outside the between.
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
        // The period bounds behave as in the Reducao Z query, with the same inclusive ends and
        // dropped time.
        query.setDate("dataInicial", dataInicial);
        query.setDate("dataFinal", dataFinal);
        // A sum over no rows is null, which becomes 0. The cast requires that the sum of
        // valorFinal arrives as a Double.
        Double total = (Double) query.uniqueResult();
        return total != null ? total : 0.0;
    }
}
