/*
 * Returns the DAO's list of situations for the Grupo stored as "grupo" in the request context.
 */
package selverio.service.impl.servicesituacaoitempedido;

import selverio.model.vo.Grupo;

import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceSituacaoItemPedido extends CoreService {
	
	public static final String GET_SITUACOES_ITEM_PED_POR_GRUPO = "getSituacoesItemPedPorGrupo";

    public List getSituacoesItemPedPorGrupo(CoreRequestContext cq){
    	// A wrong attribute type throws ClassCastException, and a null attribute passes unchanged
    	// to the DAO.
    	Grupo grupo = (Grupo) cq.getAttribute("grupo");
    	return CoreDAOFactory.getInstance().getDAOSituacaoItemPedido().getSituacoesItemPedPorGrupo(grupo);
    }

}
