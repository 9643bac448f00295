/*
 * Binds the shared base DAO to the ProformeInvoice entity and adds no queries.
 */
package selverio.dao.impl;

import selverio.model.vo.ProformeInvoice;

import selverio.dao.CoreBaseDAO;

public class DAOProformeInvoice extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ProformeInvoice.class;
    }
}
