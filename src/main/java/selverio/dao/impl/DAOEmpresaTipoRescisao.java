package selverio.dao.impl;

import selverio.model.vo.EmpresaTipoRescisao;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EmpresaTipoRescisao; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEmpresaTipoRescisao extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO: EmpresaTipoRescisao.
     */
    @Override
    public Class getVOClass() {
        return EmpresaTipoRescisao.class;
    }
}
