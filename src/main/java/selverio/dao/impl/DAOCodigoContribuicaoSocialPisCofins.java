package selverio.dao.impl;

import selverio.model.vo.CodigoContribuicaoSocialPisCofins;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for CodigoContribuicaoSocialPisCofins; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCodigoContribuicaoSocialPisCofins extends CoreBaseDAO {

    /**
     * CoreBaseDAO's generic operations act on the entity class returned here, for each lookup.
     */
    @Override
    public Class getVOClass() {
        return CodigoContribuicaoSocialPisCofins.class;
    }
}
