package selverio.dao.impl;

import selverio.model.vo.EsocGrauExpAgentNocivos;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocGrauExpAgentNocivos; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocGrauExpAgentNocivos extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO: EsocGrauExpAgentNocivos.
     */
    @Override
    public Class getVOClass() {
        return EsocGrauExpAgentNocivos.class;
    }
}
