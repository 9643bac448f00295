package selverio.dao.impl;

import selverio.model.vo.EsocCadastroReintegracao2298;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocCadastroReintegracao2298; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocCadastroReintegracao2298 extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO for this DAO: EsocCadastroReintegracao2298.
     */
    @Override
    public Class getVOClass() {
        return EsocCadastroReintegracao2298.class;
    }
}
