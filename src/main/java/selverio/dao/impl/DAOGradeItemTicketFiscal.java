package selverio.dao.impl;

import selverio.model.vo.GradeItemTicketFiscal;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for GradeItemTicketFiscal; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOGradeItemTicketFiscal extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return GradeItemTicketFiscal.class;
    }
}
