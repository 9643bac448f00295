package selverio.dao.impl;

import selverio.model.vo.LeituraArquivoPonto;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for LeituraArquivoPonto; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLeituraArquivoPonto extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        // Return LeituraArquivoPonto's class; this DAO adds nothing else.
        return LeituraArquivoPonto.class;
    }
}
