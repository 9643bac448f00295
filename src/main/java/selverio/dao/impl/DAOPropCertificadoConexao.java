/*
 * Binds the shared base DAO to the PropCertificadoConexao entity and adds no queries.
 */
package selverio.dao.impl;

import selverio.model.vo.PropCertificadoConexao;

import selverio.dao.CoreBaseDAO;

public class DAOPropCertificadoConexao extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PropCertificadoConexao.class;
    }
}
