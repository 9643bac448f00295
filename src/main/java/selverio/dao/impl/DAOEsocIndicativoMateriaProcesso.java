package selverio.dao.impl;

import selverio.model.vo.EsocIndicativoMateriaProcesso;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocIndicativoMateriaProcesso; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocIndicativoMateriaProcesso extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO for this DAO: EsocIndicativoMateriaProcesso.
     */
    @Override
    public Class getVOClass() {
        return EsocIndicativoMateriaProcesso.class;
    }
}
