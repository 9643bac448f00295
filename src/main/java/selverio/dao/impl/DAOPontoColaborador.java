package selverio.dao.impl;

import com.touchcomp.basementor.model.vo.PontoColaborador;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for PontoColaborador; it only supplies the entity class.
 */
public class DAOPontoColaborador extends CoreBaseDAO {

   @Override
   public Class getVOClass() {
      return PontoColaborador.class;
   }
}
