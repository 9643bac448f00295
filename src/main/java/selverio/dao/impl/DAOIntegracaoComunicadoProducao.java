package selverio.dao.impl;

import selverio.model.vo.IntegracaoComunicadoProducao;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for IntegracaoComunicadoProducao; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOIntegracaoComunicadoProducao extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to IntegracaoComunicadoProducao.
     */
    @Override
    public Class getVOClass() {
        return IntegracaoComunicadoProducao.class;
    }
}
