/*
 * Supplies PreApuracaoPisCofins as the entity class through the getVOClass override of
 * CoreBaseDAO.
 */
package selverio.dao.impl;

import selverio.model.vo.PreApuracaoPisCofins;

import selverio.dao.CoreBaseDAO;

public class DAOPreApuracaoPisCofins
   extends CoreBaseDAO {

   @Override
   public Class getVOClass() {
      return PreApuracaoPisCofins.class;
   }
}
