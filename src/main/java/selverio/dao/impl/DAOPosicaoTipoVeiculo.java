/*
 * Supplies PosicaoTipoVeiculo as the entity class through the getVOClass override of CoreBaseDAO.
 */
package selverio.dao.impl;

import selverio.model.vo.PosicaoTipoVeiculo;

import selverio.dao.CoreBaseDAO;

public class DAOPosicaoTipoVeiculo
        extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PosicaoTipoVeiculo.class;
    }
}
