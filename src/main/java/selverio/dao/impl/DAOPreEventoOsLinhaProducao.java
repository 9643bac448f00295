/*
 * Supplies PreEventoOsLinhaProducao as the entity class through the getVOClass override of
 * CoreBaseDAO, nothing more.
 */
package selverio.dao.impl;

import selverio.model.vo.PreEventoOsLinhaProducao;

import selverio.dao.CoreBaseDAO;

public class DAOPreEventoOsLinhaProducao
   extends CoreBaseDAO {

   @Override
   public Class getVOClass() {
      return PreEventoOsLinhaProducao.class;
   }
}
