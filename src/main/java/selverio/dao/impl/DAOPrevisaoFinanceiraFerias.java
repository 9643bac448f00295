/*
 * Supplies PrevisaoFinanceiraFerias as the entity class through the getVOClass override of
 * CoreBaseDAO.
 */
package selverio.dao.impl;

import selverio.model.vo.PrevisaoFinanceiraFerias;

import selverio.dao.CoreBaseDAO;

public class DAOPrevisaoFinanceiraFerias extends CoreBaseDAO {

   @Override
   public Class getVOClass() {
      return PrevisaoFinanceiraFerias.class;
   }
}
