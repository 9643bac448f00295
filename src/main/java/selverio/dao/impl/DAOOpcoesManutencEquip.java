package selverio.dao.impl;

import selverio.model.vo.Empresa;
import selverio.model.vo.CentroEstoque;
import org.hibernate.Query;
import selverio.model.vo.OpcoesManutencEquip;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for OpcoesManutencEquip; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOOpcoesManutencEquip extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return OpcoesManutencEquip.class;
    }

    /**
     * The stock centre of the company's asset maintenance options, or null.
     */
    public CentroEstoque pesquisarCentroEstoque(Empresa empresa) {
        // A company may have several options rows. Ordering by identificador and keeping one row
        // picks the lowest id and avoids a uniqueness error.
        Query query = getSession().createQuery("select o.centroEstoque from OpcoesManutencEquip o where o.empresa = :empresa order by o.identificador");
        query.setEntity("empresa", empresa);
        query.setMaxResults(1);
        return (CentroEstoque) query.uniqueResult();
    }
}
