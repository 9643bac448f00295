/*
 * Supplies ProcessoEmissaoEventoEsocial as the entity class through the getVOClass override of
 * CoreBaseDAO, nothing more.
 */
package selverio.dao.impl;

import selverio.model.vo.ProcessoEmissaoEventoEsocial;

import selverio.dao.CoreBaseDAO;

public class DAOProcessoEmissaoEventoEsocial
        extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ProcessoEmissaoEventoEsocial.class;
    }
}
