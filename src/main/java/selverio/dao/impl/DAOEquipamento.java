package selverio.dao.impl;

import selverio.model.vo.Equipamento;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for Equipamento; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEquipamento extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Equipamento.class;
    }
}
