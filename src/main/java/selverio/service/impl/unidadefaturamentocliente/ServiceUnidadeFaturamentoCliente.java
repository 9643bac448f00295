/*
 * Reads the Cliente stored under the "cliente" request attribute and returns that client's billing
 * units from the unit DAO.
 */
package selverio.service.impl.unidadefaturamentocliente;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.Cliente;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceUnidadeFaturamentoCliente extends CoreService {

	public static final String FIND_UNIDADE_FAT_POR_CLIENTE = "findUnidadeFatPorCliente";

	public Object findUnidadeFatPorCliente(CoreRequestContext request) throws ExceptionService {
		 // A missing attribute passes null to the DAO; any other type makes the cast throw.
		 Cliente cliente = 	(Cliente)request.getAttribute("cliente");
		return CoreDAOFactory.getInstance().getDAOUnidadeFatCliente().findUnidadeFatPorCliente(cliente) ;
	}
	

}
