/*
 * Service entry point that reads the purchase order and user from the request and returns the
 * per-species release check, which either yields true or throws an ExceptionService naming the
 * failing species or limit.
 */
package selverio.service.impl.liberacaoordemcompra;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.OrdemCompra;
import selverio.model.vo.Usuario;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceLiberacaoOrdemCompra extends CoreService {

	public static final String VERIFICAR_LIBERACAO_POR_ESPECIE = "verificarLiberacaoPorEspecie";

	public Boolean verificarLiberacaoPorEspecie(CoreRequestContext request) throws ExceptionService {
		OrdemCompra ordemCompra = (OrdemCompra) request.getAttribute("ordemCompra");
		Usuario usuario = (Usuario) request.getAttribute("usuario");
		return new UtilVerificarLiberacaoOrdemCompraPorEspecie().verificaLiberacaoOrdemCompraPorEspecie(ordemCompra, usuario);
	}

}
