package selverio.dao.impl;

import com.touchcomp.basementor.model.vo.PropostaComercialStatus;

import selverio.dao.CoreBaseDAO;

/**
 * DAO bound to the PropostaComercialStatus entity through getVOClass.
 */
public class DAOPropostaComercialStatus extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PropostaComercialStatus.class;
    }
}
