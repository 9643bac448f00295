package selverio.dao.impl;

import selverio.model.vo.EsocCategoriaTrabalhador;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocCategoriaTrabalhador; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocCategoriaTrabalhador extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO: EsocCategoriaTrabalhador.
     */
    @Override
    public Class getVOClass() {
        return EsocCategoriaTrabalhador.class;
    }
}
