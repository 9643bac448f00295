package selverio.dao.impl;

import org.hibernate.Query;

import selverio.model.vo.ConsultaNFeDestNFe;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ConsultaNFeDestNFe; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOConsultaNFeDestNFe extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ConsultaNFeDestNFe.class;
    }

    /**
     * Latest consultation record of the NF-e with the given access key, or null.
     */
    public ConsultaNFeDestNFe getConsultaNFeDesNFePorChaveNFe(String chaveNFe) {
        // An access key may have several consultation rows. Descending identificador with a
        // one-row limit returns the newest instead of making uniqueResult fail.
        Query query = getSession().createQuery("from ConsultaNFeDestNFe c where c.chNFe = :chave order by c.identificador desc");
        query.setString("chave", chaveNFe);
        query.setMaxResults(1);
        return (ConsultaNFeDestNFe) query.uniqueResult();
    }
}
