package selverio.dao.impl;

import selverio.model.vo.ArquivoSerasa;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ArquivoSerasa; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOArquivoSerasa extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ArquivoSerasa.class;
    }
}
