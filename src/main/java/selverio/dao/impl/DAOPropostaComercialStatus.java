/*
 * Binds the shared base DAO to the PropostaComercialStatus entity and adds no queries.
 */
package selverio.dao.impl;

import selverio.model.vo.PropostaComercialStatus;

import selverio.dao.CoreBaseDAO;

public class DAOPropostaComercialStatus extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PropostaComercialStatus.class;
    }
}
