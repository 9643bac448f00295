package selverio.dao.impl;

import selverio.model.vo.GrupoAtendPedidoAlmox;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for GrupoAtendPedidoAlmox; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOGrupoAtendPedidoAlmox extends CoreBaseDAO {

    /**
     * Raw Class, as CoreBaseDAO declares it; always GrupoAtendPedidoAlmox.class, never null.
     */
    @Override
    public Class getVOClass() {
        return GrupoAtendPedidoAlmox.class;
    }
}
