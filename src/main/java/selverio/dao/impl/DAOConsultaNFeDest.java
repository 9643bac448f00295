package selverio.dao.impl;

import org.hibernate.Query;

import selverio.model.vo.ConsultaNFeDest;
import selverio.model.vo.Empresa;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ConsultaNFeDest; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOConsultaNFeDest extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ConsultaNFeDest.class;
    }

    /**
     * NSU stored by the company's latest consultation (the last NSU SEFAZ returned), or null
     * when the company has none yet.
     */
    public String getUltNSU(Empresa empresa) {
        // Rows without an NSU are skipped, so a later consultation that stored none does not hide
        // the last known NSU. The highest identificador counts as latest.
        Query query = getSession().createQuery("select c.numeroNSU from ConsultaNFeDest c where c.empresa = :empresa"
                + " and c.numeroNSU is not null order by c.identificador desc");
        query.setEntity("empresa", empresa);
        query.setMaxResults(1);
        return (String) query.uniqueResult();
    }
}
