package selverio.dao.impl;

import selverio.model.vo.OpcoesRelatorioNodo;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for OpcoesRelatorioNodo; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOOpcoesRelatorio extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return OpcoesRelatorioNodo.class;
    }
}
