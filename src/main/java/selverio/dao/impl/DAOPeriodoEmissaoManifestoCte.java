package selverio.dao.impl;

import java.util.Date;

import org.hibernate.Query;

import selverio.model.vo.Empresa;
import selverio.model.vo.PeriodoEmissaoManifestoCte;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for PeriodoEmissaoManifestoCte; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOPeriodoEmissaoManifestoCte extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PeriodoEmissaoManifestoCte.class;
    }

    /**
     * The company's MDF-e issue period in force: the one with the latest start date not after
     * now, or null when none has started.
     */
    public PeriodoEmissaoManifestoCte findPeriodoEmissaoManifestoCTeAtivo(Empresa empresa) {
        // A period starting after now is ignored; the most recent start wins, and on equal start
        // dates the higher identifier is taken.
        Query query = getSession().createQuery("from PeriodoEmissaoManifestoCte p where p.empresa = :empresa and p.dataInicial <= :hoje"
                + " order by p.dataInicial desc, p.identificador desc");
        query.setEntity("empresa", empresa);
        // setTimestamp keeps the time of day, so the comparison is to the current instant.
        query.setTimestamp("hoje", new Date());
        query.setMaxResults(1);
        return (PeriodoEmissaoManifestoCte) query.uniqueResult();
    }
}
