package selverio.dao.impl;

import selverio.model.vo.FichaTecnicaLoteFabricacao;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for FichaTecnicaLoteFabricacao; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOFichaTecnicaLoteFabricacao extends CoreBaseDAO {

    /**
     * Raw Class, as CoreBaseDAO declares it; always FichaTecnicaLoteFabricacao.class, never null.
     */
    @Override
    public Class getVOClass() {
        return FichaTecnicaLoteFabricacao.class;
    }
}
