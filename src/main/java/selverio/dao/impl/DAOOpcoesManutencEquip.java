package selverio.dao.impl;

import selverio.model.vo.OpcoesManutencEquip;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for OpcoesManutencEquip; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOOpcoesManutencEquip extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return OpcoesManutencEquip.class;
    }
}
