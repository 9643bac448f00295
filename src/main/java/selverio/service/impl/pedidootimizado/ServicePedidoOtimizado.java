/*
 * Exposes a service operation that reads the product-search inputs from the request context by
 * attribute name and passes them to UtilPedidoOtimizado.getProdutosKitsByTexto. Its result is a
 * list of row maps, or null for price-table types other than 0 and 3.
 */
package selverio.service.impl.pedidootimizado;

import java.util.Date;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.Empresa;
import selverio.model.vo.Moeda;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.Pessoa;
import selverio.model.vo.UnidadeFederativa;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServicePedidoOtimizado extends CoreService {

	/**
	 * Holds the name of the service method below.
	 */
	public static final String GET_PRODUTOS_BY_TEXTO_TAB_PRECO = "getProdutosByTextoTabPreco";

	/**
	 * An absent attribute comes back as null; an attribute of the wrong type fails at the cast
	 * with ClassCastException.
	 */
	public Object getProdutosByTextoTabPreco(CoreRequestContext cq) throws ExceptionService {
		String texto = (String) cq.getAttribute("texto");
		OpcoesFaturamento opcoesFaturamento = (OpcoesFaturamento) cq.getAttribute("opcoesFaturamento");
		Pessoa pessoaCliente = (Pessoa) cq.getAttribute("pessoaCliente");
		Pessoa pessoaRepresentante = (Pessoa) cq.getAttribute("pessoaRepresentante");
		Date dataEmissao =  (Date) cq.getAttribute("dataEmissao");
		Moeda moeda =  (Moeda) cq.getAttribute("moeda");
		Empresa empresa =  (Empresa) cq.getAttribute("empresa");
		UnidadeFederativa uf = (UnidadeFederativa) cq.getAttribute("uf");
		
	
		return new UtilPedidoOtimizado().getProdutosKitsByTexto(texto, opcoesFaturamento, empresa, pessoaCliente, pessoaRepresentante, uf, dataEmissao, moeda);
		
	}

}
