package selverio.dao.impl;

import selverio.model.vo.ItemRateioBeneficiarioPensao;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ItemRateioBeneficiarioPensao; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOItemRateioBeneficiarioPensao extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to ItemRateioBeneficiarioPensao.
     */
    @Override
    public Class getVOClass() {
        return ItemRateioBeneficiarioPensao.class;
    }
}
