/*
 * Binds the generic CoreBaseDAO operations to the TutoriaisDicas entity.
 */
package selverio.dao.impl;

import selverio.model.vo.TutoriaisDicas;

import selverio.dao.CoreBaseDAO;

public class DAOTutoriaisDicas extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return TutoriaisDicas.class;
    }
}
