/*
 * Reads a Cliente and a Produto from the request attributes "cliente" and "produto" and returns
 * the XML product description that the parametrization DAO finds for that pair.
 */
package selverio.service.impl.paramnomeprodutoxml;

import selverio.model.vo.Cliente;
import selverio.model.vo.Produto;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionParametrizacaoFinanceiraFolhaNotFound;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceParametrizacaoNomeclaturaProdutoXML extends CoreService {

	/**
	 * The value is the exact name of the method below, spelled out as a string.
	 */
	public static final String FIND_DESCRICAO_PRODUTO_XML_POR_CLIENTE_AND_PRODUTO = "findDescricaoProdutoXMLPorClienteAndProduto";

	public String findDescricaoProdutoXMLPorClienteAndProduto(CoreRequestContext request) throws ExceptionParametrizacaoFinanceiraFolhaNotFound {
		Cliente cliente = (Cliente) request.getAttribute("cliente");
		Produto produto = (Produto) request.getAttribute("produto");
		return CoreDAOFactory.getInstance().getDAOParamNomeclaturaProdutoXML().findDescricaoProdutoXMLPorClienteAndProduto(cliente, produto);
	}

}
