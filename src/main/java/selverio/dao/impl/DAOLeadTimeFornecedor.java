package selverio.dao.impl;

import selverio.model.vo.LeadTimeFornecedor;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for LeadTimeFornecedor; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLeadTimeFornecedor extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return LeadTimeFornecedor.class;
    }
}
