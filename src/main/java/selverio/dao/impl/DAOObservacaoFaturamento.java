package selverio.dao.impl;

import selverio.model.vo.ObsFaturamento;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ObsFaturamento; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOObservacaoFaturamento extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ObsFaturamento.class;
    }
}
