/*
 * Copies each product line of a pre-table onto a base price table, then marks the pre-table as
 * linked and saves both. For every pre-table item, vincular asks getItemTabelaBase for the base
 * item with the same Produto, creates one if there is none, and overwrites its cost, sale, margin
 * and percentage fields. Base items with no matching pre-table product are left as they are.
 */
package selverio.service.impl.vendas;

import java.util.Date;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.model.vo.PreTabelaPrecoBase;
import selverio.model.vo.PreTabelaPrecoBaseProduto;
import selverio.model.vo.Produto;
import selverio.model.vo.TabelaPrecoBase;
import selverio.model.vo.TabelaPrecoBaseProduto;

class UtilVincularTabPrecoBase {

	public UtilVincularTabPrecoBase() {

	}

	void vincularTabelas(TabelaPrecoBase tabelaPrecoBase, PreTabelaPrecoBase preTabela) throws ExceptionDatabase {
		for (PreTabelaPrecoBaseProduto pr : preTabela.getProdutos()) {
			vincular(tabelaPrecoBase, pr);
		}
		preTabela.setTabelaVinculada(tabelaPrecoBase);
		preTabela.setDataVinculacao(new Date());
		// The base table is saved before the pre-table that now points to it.
		CoreDAOFactory.getInstance().getDAOTabelaPrecoBase().saveOrUpdate(tabelaPrecoBase);
		CoreDAOFactory.getInstance().getDAOPreTabelaPrecoBase().saveOrUpdate(preTabela);
	}

	private void vincular(TabelaPrecoBase tabelaPrecoBase, PreTabelaPrecoBaseProduto pr) {
		TabelaPrecoBaseProduto prBase = getItemTabelaBase(tabelaPrecoBase, pr.getProduto());
		if (prBase == null) {
			// A new item starts active and joins the table's own product list, so later items for
			// the same product in this run find it.
			prBase = new TabelaPrecoBaseProduto();
			prBase.setAtivo((short) 1);
			prBase.setProduto(pr.getProduto());
			prBase.setTabelaPrecoBase(tabelaPrecoBase);
			tabelaPrecoBase.getProdutos().add(prBase);
		}
		prBase.setValorCusto(pr.getValorCusto());
		prBase.setValorVenda(pr.getValorVenda());
		prBase.setMargemLucro(pr.getMargemLucro());
		prBase.setPercBonusRep(pr.getPercBonusRep());
		prBase.setPercComissaoPadrao(pr.getPercComissaoPadrao());
		prBase.setPercMaximo(pr.getPercMaximo());
		prBase.setPercMinimo(pr.getPercMinimo());
	}

	private TabelaPrecoBaseProduto getItemTabelaBase(TabelaPrecoBase tabelaPrecoBase, Produto produto) {
		for (TabelaPrecoBaseProduto ta : tabelaPrecoBase.getProdutos()) {
			// Matching uses Produto.equals and returns the first hit; null means the table has no
			// item for that product.
			if (ta.getProduto().equals(produto))
				return ta;
		}
		return null;
	}

}
