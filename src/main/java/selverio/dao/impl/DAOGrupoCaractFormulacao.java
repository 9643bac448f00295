package selverio.dao.impl;

import selverio.model.vo.GrupoCaractFormulacao;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for GrupoCaractFormulacao; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOGrupoCaractFormulacao extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to GrupoCaractFormulacao.
     */
    @Override
    public Class getVOClass() {
        return GrupoCaractFormulacao.class;
    }
}
