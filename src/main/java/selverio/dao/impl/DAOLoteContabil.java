package selverio.dao.impl;

import selverio.model.vo.LoteContabil;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

/**
 * DAO for LoteContabil: the entity class for CoreBaseDAO, and the removal of a batch's entries.
 */
public class DAOLoteContabil extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return LoteContabil.class;
    }

    /**
     * Deletes the batch's entries in the database at once, so that balances read afterwards no
     * longer count them (a batch posted again).
     */
    public void deleteLancamentos(LoteContabil lote) {
        // A bulk delete that bypasses the session and any cascades, run on CoreBdUtil's session.
        // Lancamento objects already loaded stay in memory.
        CoreBdUtil.getInstance().getSession().createQuery("delete from Lancamento l where l.loteContabil = :lote").setParameter("lote", lote).executeUpdate();
    }
}
