package selverio.dao.impl;

import selverio.model.vo.ControleEntregaEquipamento;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ControleEntregaEquipamento; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOControleEntregaEquipamento extends CoreBaseDAO {

    /**
     * Entity class for CoreBaseDAO; this DAO adds no queries.
     */
    @Override
    public Class getVOClass() {
        return ControleEntregaEquipamento.class;
    }
}
