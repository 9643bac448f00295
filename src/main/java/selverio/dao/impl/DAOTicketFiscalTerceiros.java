package selverio.dao.impl;

import selverio.model.vo.TicketFiscalTerceiros;

import selverio.dao.CoreBaseDAO;
import java.util.Date;
import java.util.List;
import org.hibernate.Query;
import selverio.model.vo.Empresa;

/**
 * DAO for TicketFiscalTerceiros; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTicketFiscalTerceiros extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return TicketFiscalTerceiros.class;
    }

    /**
     * The company's third-party tickets issued between the two dates (inclusive), by date.
     */
    public List<TicketFiscalTerceiros> findTicketFiscal(Date dataInicial, Date dataFinal, Empresa empresa) {
        // DataEmissao is compared as stored, without a cast; setDate binds only the day part of
        // both limits.
        Query query = getSession().createQuery("from TicketFiscalTerceiros t where t.empresa = :empresa"
                + " and t.dataEmissao between :dataInicial and :dataFinal order by t.dataEmissao, t.identificador");
        query.setEntity("empresa", empresa);
        query.setDate("dataInicial", dataInicial);
        query.setDate("dataFinal", dataFinal);
        return query.list();
    }
}
