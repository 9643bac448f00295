package selverio.dao.impl;

import com.touchcomp.basementor.model.vo.PrevisaoFinanceiraFerias;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for PrevisaoFinanceiraFerias; it only supplies the entity class.
 */
public class DAOPrevisaoFinanceiraFerias extends CoreBaseDAO {

   @Override
   public Class getVOClass() {
      return PrevisaoFinanceiraFerias.class;
   }
}
