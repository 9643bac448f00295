package selverio.dao.impl;

import selverio.model.vo.VerbaVendaRepItem;

import selverio.dao.CoreBaseDAO;
import java.util.List;
import org.hibernate.Query;
import selverio.model.vo.Representante;

/**
 * DAO for VerbaVendaRepItem; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOVerbaVendaRepItem extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return VerbaVendaRepItem.class;
    }

    /**
     * The sales budget balance (sum of the entries) of every representative: one map per
     * representative's person, with ID_PESSOA and VALOR_VERBA.
     */
    public List pesquisarVerbasVendaRepGeral() {
        // Grouped by person, so representatives sharing one person are summed together. Callers
        // read the map keys ID_PESSOA and VALOR_VERBA.
        Query query = getSession().createQuery("select new map(p.identificador as ID_PESSOA, sum(v.valor) as VALOR_VERBA)"
                + " from VerbaVendaRepItem v inner join v.representante r inner join r.pessoa p group by p.identificador");
        return query.list();
    }

    /**
     * The representative's sales budget balance (sum of the entries); 0 when there are none.
     */
    public Double pesquisarVerbasVendaRepGeral(Representante representante) {
        Query query = getSession().createQuery("select sum(v.valor) from VerbaVendaRepItem v where v.representante = :representante");
        query.setEntity("representante", representante);
        Double total = (Double) query.uniqueResult();
        // In HQL, sum over no rows gives null, hence the zero.
        return total != null ? total : 0.0;
    }
}
