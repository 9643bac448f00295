/*
 * Names RotaEntregaProdutos as the entity class and adds one HQL query on the CoreBdUtil session.
 * That query selects product reading output items for delivery planning on a reading route.
 */
package selverio.dao.impl;

import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.LeituraProdutosAtivosItemSaida;
import selverio.model.vo.RotaEntregaProdutos;
import selverio.model.vo.RotaLeituraAtivos;

import org.hibernate.Query;
import org.hibernate.Session;

public class DAORotaEntregaProdutos extends CoreBaseDAO{

	@Override
	public Class getVOClass() {
		return RotaEntregaProdutos.class;
	}

	/**
	 * Returns an output item only when its machine, reached through
	 * ativoCentroEstoque.ativoBem.ativo, is listed in the given route's items, and the item has no
	 * delivery route item yet, which the LEFT JOIN with rr IS null checks. For example, an item
	 * for machine e that the route lists is returned until a RotaEntregaProdutosItem references
	 * it.
	 */
	public List<LeituraProdutosAtivosItemSaida> findProdutosPorMaquinas(
			RotaLeituraAtivos rotaLeitura) {
		Session s = CoreBdUtil.getInstance().getSession();

		Query q = s.createQuery(""
				+ "SELECT i "
				+ "FROM LeituraProdutosAtivos l "
				+ "INNER JOIN l.leituraProdutosAtivosItemSaida i "
				+ "INNER JOIN l.ativoCentroEstoque ac "
				+ "INNER JOIN ac.ativoBem ab "
				+ "INNER JOIN ab.ativo e "
				+ "LEFT JOIN i.rotaEntregaProdutosItem rr "
				+ "WHERE EXISTS( "
				+ "SELECT r.identificador "
				+ "FROM RotaLeituraAtivos r "
				+ "INNER JOIN r.rotaLeituraAtivosItem ri "
				+ "WHERE ri.ativo = e AND r = :rotaLeitura ) "
				+ "AND rr IS null");

		q.setEntity("rotaLeitura", rotaLeitura);

		return q.list();
	}
}
