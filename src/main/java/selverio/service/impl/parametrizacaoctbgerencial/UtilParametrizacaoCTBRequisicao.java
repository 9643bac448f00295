/*
 * Resolves which requisition accounting parametrization applies to a product and requisition
 * nature, preferring a product-level link over a subspecies-level link. When the caller supplies a
 * non-empty list, two passes run over it in memory. Otherwise the DAO is queried by product, then
 * by subspecies.
 */
package selverio.service.impl.parametrizacaoctbgerencial;

import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionParametrizacaoCtbRequisicaoNotFound;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.NaturezaRequisicao;
import selverio.model.vo.ParametrizacaoCtbProduto;
import selverio.model.vo.ParametrizacaoCtbRequisicao;
import selverio.model.vo.ParametrizacaoCtbSubEspecie;
import selverio.model.vo.Produto;

class UtilParametrizacaoCTBRequisicao {

	ParametrizacaoCtbRequisicao findParametrizacao(GrupoEmpresa grupoEmpresa, Produto produto, List<ParametrizacaoCtbRequisicao> parametrizacoes, NaturezaRequisicao naturezaRequisicao)
			throws ExceptionParametrizacaoCtbRequisicaoNotFound {
		
		ParametrizacaoCtbRequisicao p;
		
		// Both passes keep only entries whose nature equals the requested one. The product pass
		// runs over the whole list first, so a product match wins even when a subspecies match
		// comes earlier. Example: given [A (subspecies S), B (product P)] for product P of
		// subspecies S, B is returned.
		if (parametrizacoes != null && parametrizacoes.size() > 0) {
			for (ParametrizacaoCtbRequisicao p1 : parametrizacoes) {
				if (p1.getNaturezaRequisicao().equals(naturezaRequisicao)) {
					// PARAMETRIZAÇÃO POR PRODUTO ---------------------------------------------------------------------------------------------------------------------------------------------------------------
					for (ParametrizacaoCtbProduto p2 : p1.getParametrizacaoCtbProduto()) {
						if (p2.getProduto().equals(produto)) {
							return p1; // Parâmetrização POR PRODUTO
						}
					}
				}
			}
			// PARAMETRIZAÇÃO POR SUBSPECIE ------------------------------------------------------------------------------------------------------------------------------------------------------
			for (ParametrizacaoCtbRequisicao p1 : parametrizacoes) {
				if (p1.getNaturezaRequisicao().equals(naturezaRequisicao))
					for (ParametrizacaoCtbSubEspecie p2 : p1.getParametrizacaoCtbEspecie()) {
						// The null check on produto applies only to this subspecies pass.
						if ((produto != null) && (p2.getSubEspecie().equals(produto.getSubEspecie()))) {
							return p1; // Parâmetrização POR SUBSPECIE
						}
					}
			}
			// Once a list was supplied, nothing falls back to the DAOs, so an unmatched list
			// yields null.
			return null; // Nenhuma parâmetrização encontrada

		} else {
			// The subspecies query runs only when the product query returns null, and it reads
			// produto.getSubEspecie(), so produto must be non-null in that case.
			p = CoreDAOFactory.getInstance().getDAOParametrizacaoCtbRequisicao().findParametrizacaoCtbRequisicaoPorProduto(grupoEmpresa, produto, naturezaRequisicao);
			if (p == null) {
				p = CoreDAOFactory.getInstance().getDAOParametrizacaoCtbSubEspecie().findParametrizacaoCtbRequisicaoPorSubEspecie(grupoEmpresa, produto.getSubEspecie(), naturezaRequisicao);
			}
		}
		return p;

	}

	
}
