/*
 * Binds the shared base DAO to the ProspeccaoPessoasEvt entity and adds no queries.
 */
package selverio.dao.impl;

import selverio.model.vo.ProspeccaoPessoasEvt;

import selverio.dao.CoreBaseDAO;

public class DAOProspeccaoPessoasEvt extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ProspeccaoPessoasEvt.class;
    }
}
