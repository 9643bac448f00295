/*
 * Supplies PontoColaborador as the entity class by overriding getVOClass of CoreBaseDAO.
 */
package selverio.dao.impl;

import selverio.model.vo.PontoColaborador;

import selverio.dao.CoreBaseDAO;

public class DAOPontoColaborador extends CoreBaseDAO {

   @Override
   public Class getVOClass() {
      return PontoColaborador.class;
   }
}
