package selverio.dao.impl;

import selverio.model.vo.ConvocacaoContratoIntermitente;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ConvocacaoContratoIntermitente; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOConvocacaoContratoIntermitente extends CoreBaseDAO {

    /**
     * Entity class for CoreBaseDAO; this DAO adds no queries of its own.
     */
    @Override
    public Class getVOClass() {
        return ConvocacaoContratoIntermitente.class;
    }
}
