package selverio.dao.impl;

import java.util.Date;

import org.hibernate.Query;

import selverio.model.vo.Empresa;
import selverio.model.vo.PeriodoEmissaoNFe;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for PeriodoEmissaoNFe; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOPeriodoEmissaoNFe extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PeriodoEmissaoNFe.class;
    }

    /**
     * The company's NF-e issue period in force: the one with the latest start date not after
     * now, or null when none has started.
     */
    public PeriodoEmissaoNFe findPeriodoEmissaoNFeAtivo(Empresa empresa) {
        // A period starting after now is ignored; the latest started one wins, and the higher
        // identifier breaks a tie on equal start dates.
        Query query = getSession().createQuery("from PeriodoEmissaoNFe p where p.empresa = :empresa and p.dataInicial <= :hoje"
                + " order by p.dataInicial desc, p.identificador desc");
        query.setEntity("empresa", empresa);
        // setTimestamp keeps the time of day, so the comparison is to the current instant.
        query.setTimestamp("hoje", new Date());
        query.setMaxResults(1);
        return (PeriodoEmissaoNFe) query.uniqueResult();
    }
}
