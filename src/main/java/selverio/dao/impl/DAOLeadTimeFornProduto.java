package selverio.dao.impl;

import selverio.model.vo.LeadTimeFornProduto;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for LeadTimeFornProduto; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLeadTimeFornProduto extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return LeadTimeFornProduto.class;
    }
}
