package selverio.dao.impl;

import java.util.List;

import selverio.model.vo.BorderoChequeTerceirosMovBancario;
import selverio.model.vo.ChequeTerceiros;
import selverio.model.vo.GrupoCompensacaoTerceiros;

import selverio.dao.CoreBaseDAO;

import org.hibernate.query.Query;

/**
 * DAO for GrupoCompensacaoTerceiros, the groups of third-party cheque compensations.
 */
public class DAOGrupoCompensacaoTerceiros extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to GrupoCompensacaoTerceiros.
     */
    @Override
    public Class getVOClass() {
        return GrupoCompensacaoTerceiros.class;
    }

    /**
     * The cheque's last bordero movement (the one stored last); null when the cheque was never in
     * a bordero.
     */
    public BorderoChequeTerceirosMovBancario pesquisarUltimoBorderoChequeTerceiro(ChequeTerceiros cheque) {
        // "Last" means the highest identificador, not any movement date; the order is what makes
        // row one the last.
        Query query = getSession().createQuery("from BorderoChequeTerceirosMovBancario b"
                + " where b.chequeTerceiros = :cheque order by b.identificador desc");
        query.setParameter("cheque", cheque);
        // Only the top row is fetched, so the list holds zero or one element; empty becomes null.
        query.setMaxResults(1);
        List<BorderoChequeTerceirosMovBancario> res = query.list();
        return res.isEmpty() ? null : res.get(0);
    }
}
