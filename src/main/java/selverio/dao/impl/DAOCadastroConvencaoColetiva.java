package selverio.dao.impl;

import selverio.model.vo.CadastroConvencaoColetiva;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for CadastroConvencaoColetiva; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCadastroConvencaoColetiva extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return CadastroConvencaoColetiva.class;
    }
}
