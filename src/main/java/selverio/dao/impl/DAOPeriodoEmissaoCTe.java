package selverio.dao.impl;

import java.util.Date;

import org.hibernate.Query;

import selverio.model.vo.Empresa;
import selverio.model.vo.PeriodoEmissaoCTe;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for PeriodoEmissaoCTe; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOPeriodoEmissaoCTe extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PeriodoEmissaoCTe.class;
    }

    /**
     * The company's CT-e issue period in force: the one with the latest start date not after now,
     * or null when none has started.
     */
    public PeriodoEmissaoCTe findPeriodoEmissaoCTeAtivo(Empresa empresa) {
        // A period starting after now is ignored; the latest started one wins, and the higher
        // identifier breaks a tie on equal start dates.
        Query query = getSession().createQuery("from PeriodoEmissaoCTe p where p.empresa = :empresa and p.dataInicial <= :hoje"
                + " order by p.dataInicial desc, p.identificador desc");
        query.setEntity("empresa", empresa);
        // setTimestamp keeps the time of day, so the comparison is to the current instant.
        query.setTimestamp("hoje", new Date());
        query.setMaxResults(1);
        return (PeriodoEmissaoCTe) query.uniqueResult();
    }
}
