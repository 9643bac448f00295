/*
 * Names LeituraProdutosAtivos as the entity class. Its two HQL lookups query other entities
 * through the session from the CoreBdUtil singleton: first the assets under a rental contract,
 * then the stock-centre items of one of those assets.
 */
package selverio.dao.impl;

import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.AtivoCentroEstoque;
import selverio.model.vo.ContratoLocacao;
import selverio.model.vo.LeituraProdutosAtivos;

public class DAOLeituraProdutosAtivos extends CoreBaseDAO{

	@Override
	public Class getVOClass() {
		return LeituraProdutosAtivos.class;
	}
	
	/**
	 * The path contratoLocMaqExpressas.contratoLocacao becomes an implicit inner join, so assets
	 * without that link never appear. No match gives an empty list.
	 */
	public List findAtivosContrato(ContratoLocacao contratoLoc) {

		String hql = 
			" from AtivoCentroEstoque ativo " +
			" where  ativo.contratoLocMaqExpressas.contratoLocacao = :contratoLoc ";
		return CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("contratoLoc", contratoLoc).list();
				   
	}
	
	/**
	 * Returns ItemAtivoCentroEstoque rows bound to the given asset, not the centres themselves.
	 */
	public List findCentrosEstoqueAtivo(AtivoCentroEstoque ativoCentEst) {

		String hql = 
			" from ItemAtivoCentroEstoque itemAtivoCentEst where itemAtivoCentEst.ativoCentroEstoque = :ativoCentEst";
		return CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("ativoCentEst", ativoCentEst).list();
				   
	}
}
