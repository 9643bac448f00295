/*
 * Supplies PreferenciaPesquisaBi, not a same-named class, as the entity class through getVOClass.
 */
package selverio.dao.impl;

import selverio.model.vo.PreferenciaPesquisaBi;

import selverio.dao.CoreBaseDAO;

public class DAOPreferenciaPesquisa extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PreferenciaPesquisaBi.class;
    }
}
