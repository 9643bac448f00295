package selverio.dao.impl;

import selverio.model.vo.EsocMotivoDesligamentoTSV;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocMotivoDesligamentoTSV; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocMotivoDesligamentoTSV extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO: EsocMotivoDesligamentoTSV.
     */
    @Override
    public Class getVOClass() {
        return EsocMotivoDesligamentoTSV.class;
    }
}
