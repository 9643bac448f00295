package selverio.dao.impl;

import com.touchcomp.basementor.model.vo.PreTabelaPrecoBaseProduto;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for PreTabelaPrecoBaseProduto; it only supplies the entity class.
 */
public class DAOPreTabelaPrecoBaseProduto extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PreTabelaPrecoBaseProduto.class;
    }
}
