package selverio.dao.impl;

import selverio.model.vo.ParamCodAuxProduto;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.SubEspecie;
import selverio.model.vo.Especie;
import org.hibernate.Query;

/**
 * DAO for ParamCodAuxProduto; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOParamCodAuxProduto extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ParamCodAuxProduto.class;
    }

    /**
     * First parameter that lists both the species and the subspecies, or null.
     */
    public ParamCodAuxProduto findParamCodAuxProduto(Especie especie, SubEspecie subEspecie) {
        // distinct drops the duplicate rows produced by the two collection joins. The order and
        // the single row return the lowest id among parameters listing both the species and the
        // subspecies.
        Query query = getSession().createQuery("select distinct p from ParamCodAuxProduto p "
                + " inner join p.especies e inner join p.subEspecies s "
                + " where e.especie = :especie and s.subEspecie = :subEspecie order by p.identificador");
        query.setEntity("especie", especie);
        query.setEntity("subEspecie", subEspecie);
        query.setMaxResults(1);
        return (ParamCodAuxProduto) query.uniqueResult();
    }
}
