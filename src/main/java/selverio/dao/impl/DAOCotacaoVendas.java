/*
 * Supplies CotacaoVendas as the entity class to CoreBaseDAO and changes a quotation's situation
 * with a single HQL bulk update.
 */
package selverio.dao.impl;

import selverio.model.vo.CotacaoVendas;
import selverio.model.vo.SituacaoCotacaoVendas;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * DAO for CotacaoVendas, with a direct update of its situation.
 */
public class DAOCotacaoVendas extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return CotacaoVendas.class;
    }

    /**
     * The update goes straight to the database, so the in-memory cotacaoVendas keeps its old
     * situation unless the caller sets it too.
     */
    public void atualizarSituacaoCotacaoVendas(CotacaoVendas cotacaoVendas, SituacaoCotacaoVendas sit) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("update CotacaoVendas c set c.situacaoCotacaoVendas = :sit where c.identificador = :idCotacao");
        q.setEntity("sit", sit);
        // The quotation must already have an identifier, since unboxing a null Long here throws
        // NullPointerException.
        q.setLong("idCotacao", cotacaoVendas.getIdentificador());
        q.executeUpdate();
    }
}
