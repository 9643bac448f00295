package selverio.dao.impl;

import selverio.model.vo.SpedPisCofins;

import selverio.dao.CoreBaseDAO;
import selverio.exceptions.ExceptionDatabase;

/**
 * DAO for SpedPisCofins.
 */
public class DAOSpedPisCofins extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return SpedPisCofins.class;
    }

    /**
     * Deletes a SPED PIS/COFINS file's record; the lists mapped with cascade ALL (opening stock,
     * deductions, P210 adjustments) go with it.
     */
    public void deletarSpedPisCofins(SpedPisCofins vo) throws ExceptionDatabase {
        // No child rows are removed here; removing them relies entirely on the mapping's cascade.
        delete(vo);
    }
}
