/*
 * Serves four accounting-parametrization lookups for requisitions, each reading its inputs from
 * named attributes of a CoreRequestContext. Each public constant holds the name of the method of
 * the same name. findParametrizacaoCtbRequisicao delegates the search to
 * UtilParametrizacaoCTBRequisicao and turns a null result into an exception. The other three
 * methods call DAOs from CoreDAOFactory directly and return their results.
 */
package selverio.service.impl.parametrizacaoctbgerencial;

import java.util.ArrayList;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionParametrizacaoCtbRequisicaoNotFound;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.NaturezaRequisicao;
import selverio.model.vo.ParametrizacaoCtbRequisicao;
import selverio.model.vo.Produto;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceParametrizacaoCtbRequisicao extends CoreService {

	public static final String FIND_PARAMETRIZACAO_CTB_REQUISICAO = "findParametrizacaoCtbRequisicao";
	public static final String FIND_TODAS_PARAMETRIZACAO_CTB_REQUISICAO = "findTodasParametrizacaoCtbRequisicao";
	public static final String FIND_NATUREZA_REQUISICAO_PRODUTO = "findNaturezaRequisicaoProduto";
	public static final String EXISTS_PRODUTO_PARAMETRIZACAO = "existsProdutoParametrizacao";

	/**
	 * Reads grupoEmpresa, produto, naturezaRequisicao and an optional preloaded parametrizacoes
	 * list. A non-empty list makes the helper search it in memory; a null or empty list makes it
	 * query the DAOs.
	 */
	public Object findParametrizacaoCtbRequisicao(CoreRequestContext r) throws ExceptionParametrizacaoCtbRequisicaoNotFound {
		GrupoEmpresa grupoEmpresa = (GrupoEmpresa) r.getAttribute("grupoEmpresa");
		Produto produto = (Produto) r.getAttribute("produto");
		NaturezaRequisicao naturezaRequisicao = (NaturezaRequisicao) r.getAttribute("naturezaRequisicao");
		List<ParametrizacaoCtbRequisicao> parametrizacoes = (List<ParametrizacaoCtbRequisicao>) r.getAttribute("parametrizacoes");
		ParametrizacaoCtbRequisicao p = new UtilParametrizacaoCTBRequisicao().findParametrizacao(grupoEmpresa, produto, parametrizacoes, naturezaRequisicao);
		// Callers never receive null. A missing parametrization becomes an exception whose message
		// gives the product's identifier and name and the nature's identifier and description.
		if (p == null) {	
			String msg =  "Nenhuma Parametrização Contábil de Requisição encontrada com o produto: " + produto.getIdentificador() + "-" + produto.getNome() + " e Natureza de Requisição: "
					+ naturezaRequisicao.getIdentificador() + "-" + naturezaRequisicao.getDescricao();
			throw new ExceptionParametrizacaoCtbRequisicaoNotFound(msg); 
		}
		return p;
	}
	
	/**
	 * Lists every requisition parametrization for the company group and product, with no not-found
	 * check.
	 */
	public Object findTodasParametrizacaoCtbRequisicao(CoreRequestContext r) {
		GrupoEmpresa grupoEmpresa = (GrupoEmpresa) r.getAttribute("grupoEmpresa");
		Produto produto = (Produto) r.getAttribute("produto");
		return CoreDAOFactory.getInstance().getDAOParametrizacaoCtbRequisicao().findTodasParametrizacaoCtbRequisicao(grupoEmpresa, produto);
	}	
	
	@SuppressWarnings("unchecked")
	public Object findNaturezaRequisicaoProduto(CoreRequestContext r) {
		GrupoEmpresa grupoEmpresa = (GrupoEmpresa) r.getAttribute("grupoEmpresa");
		Produto produto = (Produto) r.getAttribute("produto");
		// If either attribute is absent, the method returns an empty mutable list and skips the
		// DAO call.
		if (produto == null || grupoEmpresa == null) {
			return new ArrayList<NaturezaRequisicao>(); 
		}
		return CoreDAOFactory.getInstance().getDAOParametrizacaoCtbProduto().findNaturezaRequisicaoProduto(grupoEmpresa, produto);
	}
	
	/**
	 * Checks whether the given product is already linked through product-level parametrization to
	 * the parametrizacaoCtbRequisicao attribute.
	 */
	public Boolean existsProdutoParametrizacao(CoreRequestContext r) {
		Produto produto = (Produto) r.getAttribute("produto");
		ParametrizacaoCtbRequisicao parametrizacaoCtbRequisicao = (ParametrizacaoCtbRequisicao) r.getAttribute("parametrizacaoCtbRequisicao");
		return CoreDAOFactory.getInstance().getDAOParametrizacaoCtbProduto().existsProdutoParametrizacao(parametrizacaoCtbRequisicao, produto);
	}	
	
}
