package selverio.dao.impl;

import com.touchcomp.basementor.model.vo.ProgramacaoViagens;

import selverio.dao.CoreBaseDAO;

/**
 * DAO bound to the ProgramacaoViagens entity through getVOClass.
 */
public class DAOProgramacaoViagens extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ProgramacaoViagens.class;
    }
}
