package selverio.dao.impl;

import selverio.model.vo.EsocCadastroEstabelcimento;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocCadastroEstabelcimento; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocCadastroEstabelecimento extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO: EsocCadastroEstabelcimento, spelled as the entity is.
     */
    @Override
    public Class getVOClass() {
        return EsocCadastroEstabelcimento.class;
    }
}
