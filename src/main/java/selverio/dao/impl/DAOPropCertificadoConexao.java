package selverio.dao.impl;

import com.touchcomp.basementor.model.vo.PropCertificadoConexao;

import selverio.dao.CoreBaseDAO;

/**
 * DAO bound to the PropCertificadoConexao entity through getVOClass.
 */
public class DAOPropCertificadoConexao extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PropCertificadoConexao.class;
    }
}
