package selverio.dao.impl;

import selverio.model.vo.ClassificacaoRepresentantes;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ClassificacaoRepresentantes; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOClassificacaoRepresentantes extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ClassificacaoRepresentantes.class;
    }
}
