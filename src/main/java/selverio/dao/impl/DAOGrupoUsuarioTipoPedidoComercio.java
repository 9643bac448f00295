package selverio.dao.impl;

import selverio.model.vo.GrupoUsuarioTipoPedidoComercio;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for GrupoUsuarioTipoPedidoComercio; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOGrupoUsuarioTipoPedidoComercio extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to GrupoUsuarioTipoPedidoComercio.
     */
    @Override
    public Class getVOClass() {
        return GrupoUsuarioTipoPedidoComercio.class;
    }
}
