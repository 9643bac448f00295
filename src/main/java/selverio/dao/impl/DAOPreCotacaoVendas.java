/*
 * Supplies PreCotacaoVendas as the entity class and changes the situation of a single cotação by
 * its identifier. The change runs as an HQL bulk update on the CoreBdUtil session.
 */
package selverio.dao.impl;

import selverio.model.vo.PreCotacaoVendas;
import selverio.model.vo.SituacaoCotacaoVendas;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

import org.hibernate.Query;
import org.hibernate.Session;

public class DAOPreCotacaoVendas
        extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PreCotacaoVendas.class;
    }

    /**
     * Only the identifier of cotacaoVendas is read. The bulk update does not touch the object
     * passed in, so it may still hold the old situation afterwards.
     */
    public void atualizarSituacaoCotacaoVendas(PreCotacaoVendas cotacaoVendas, SituacaoCotacaoVendas sit) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("update PreCotacaoVendas c set c.situacaoColeta = :sit where c.identificador = :idCotacao");
        q.setEntity("sit", sit);
        q.setLong("idCotacao", cotacaoVendas.getIdentificador());
        q.executeUpdate();
    }
}
