package selverio.dao.impl;

import selverio.model.vo.TipoEquipamento;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TipoEquipamento; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoEquipamento extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return TipoEquipamento.class;
    }
}
