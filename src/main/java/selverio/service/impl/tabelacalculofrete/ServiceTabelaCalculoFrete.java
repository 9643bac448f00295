/*
 * Finds the freight table for a client and origin/destination cities taken from the request. The
 * triple match is tried first. Unless strict mode is set, it then falls back through
 * client+destination, client+origin, origin+destination and finally client alone. The first
 * non-null result is returned, and a combination is skipped when any of its inputs is null. With
 * no match, it throws ExceptionTabCalcFreteNotFound.
 */
package selverio.service.impl.tabelacalculofrete;

import selverio.model.vo.Cidade;
import selverio.model.vo.Cliente;
import selverio.model.vo.TabelaCalculoFrete;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.exceptions.ExceptionTabCalcFreteNotFound;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceTabelaCalculoFrete extends CoreService {

    /**
     * The value matches the name of the lookup method below.
     */
    public static final String FIND_TABELA_CALCULO_FRETE = "findTabelaCalculoFrete";

    public TabelaCalculoFrete findTabelaCalculoFrete(CoreRequestContext r) throws ExceptionTabCalcFreteNotFound, ExceptionService {
        Cliente cliente = (Cliente) r.getAttribute("cliente");
        Cidade cidadeOrigem = (Cidade) r.getAttribute("cidadeOrigem");
        Cidade cidadeDestino = (Cidade) r.getAttribute("cidadeDestino");
        Short validarTodosDadosTabela = (Short) r.getAttribute("validarTodosDadosTabela");

        // Se encontrar a tabela, retorna o item encontrado...
        TabelaCalculoFrete found = null;

        // Tabela (cliente, origem, destino)
        if (cidadeDestino != null && cidadeOrigem != null && cliente != null) {
            found = CoreDAOFactory.getInstance().getDAOTabelaCalculoFrete().findTabelaOrigemDestinoCliente(cidadeOrigem, cidadeDestino, cliente);
        }

        if (found != null)
        {
            return found;
        }

        // A null or 0 flag enables the fallbacks. Any other value, such as 1, allows only the
        // triple match and goes straight to the exception.
        if (validarTodosDadosTabela == null || validarTodosDadosTabela == 0)
        {
    
        	//Tabela (cliente, destino)
        	if (cidadeDestino != null && cliente != null) {
        		found = CoreDAOFactory.getInstance().getDAOTabelaCalculoFrete().findTabelaDestinoCliente(cidadeDestino, cliente);
        	}
    
        	if (found != null)
        	{
        		return found;
        	}
    
        	//Tabela (cliente, origem)
        	if (cidadeOrigem != null && cliente != null) {
        		found = CoreDAOFactory.getInstance().getDAOTabelaCalculoFrete().findTabelaOrigemCliente(cidadeOrigem, cliente);
        	}
    
        	if (found != null)
        	{
        		return found;
        	}
    
        	//Tabela (origem, destino)
        	if (cidadeOrigem != null && cidadeDestino != null) {
        		found = CoreDAOFactory.getInstance().getDAOTabelaCalculoFrete().findTabelaOrigemDestino(cidadeOrigem, cidadeDestino);
        	}
    
        	if (found != null)
        	{
        		return found;
        	}
    
        	//Tabela (cliente)
        	if (cliente != null) {
        		// The broadest fallback is tried last, so a table for a specific route always wins
        		// over the client's general one.
        		found = CoreDAOFactory.getInstance().getDAOTabelaCalculoFrete().findTabelaCliente(cliente);
        	}
    
        	if (found != null)
        	{
        		return found;
        	}
        }

    	//Se nao encontrar, retorna excecao
    	if (cliente != null)
    	{
    		// The client is printed only when present, since toString is called on it. Null cities
    		// are concatenated as text.
    		throw new ExceptionTabCalcFreteNotFound("Tabela de frete não encontrada para: \nOrigem:" + cidadeOrigem + "\nDestino: " + cidadeDestino + "\nCliente: " + cliente.toString());
    	}
    	else
    	{
    		throw new ExceptionTabCalcFreteNotFound("Tabela de frete não encontrada para: \nOrigem:" + cidadeOrigem + "\nDestino: " + cidadeDestino);
    	}
    }
}
