package selverio.dao.impl;

import selverio.model.vo.ImportacaoBi;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ImportacaoBi; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOImportacaoBi extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to ImportacaoBi.
     */
    @Override
    public Class getVOClass() {
        return ImportacaoBi.class;
    }
}
