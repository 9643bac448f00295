/*
 * Binds the shared base DAO to the ProvisaoDissidioColetivo entity and adds no queries.
 */
package selverio.dao.impl;

import selverio.model.vo.ProvisaoDissidioColetivo;

import selverio.dao.CoreBaseDAO;

public class DAOProvisaoDissidioColetivo extends CoreBaseDAO{


    @Override
    public Class getVOClass() {
        return ProvisaoDissidioColetivo.class;
    }

}
