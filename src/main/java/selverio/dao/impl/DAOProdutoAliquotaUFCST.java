package selverio.dao.impl;

import com.touchcomp.basementor.model.vo.ProdutoAliquotaUFCST;

import selverio.dao.CoreBaseDAO;

/**
 * DAO bound to the ProdutoAliquotaUFCST entity through getVOClass.
 */
public class DAOProdutoAliquotaUFCST extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ProdutoAliquotaUFCST.class;
    }
}
