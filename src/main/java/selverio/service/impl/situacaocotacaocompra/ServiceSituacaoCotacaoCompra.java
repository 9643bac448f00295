/*
 * Passes a request's "grupo" attribute to the DAO query for SituacaoCotacaoCompra entries and
 * returns that list.
 */
package selverio.service.impl.situacaocotacaocompra;

import selverio.model.vo.Grupo;
import selverio.model.vo.SituacaoCotacaoCompra;

import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceSituacaoCotacaoCompra extends CoreService {

	/**
	 * The value matches the name of the method below.
	 */
	public static final String FIND_SIT_COT_COMPRA_GRUPO_USUARIOS = "findSituacaoCotacaoCompraGrupoUsuarios";

	public List<SituacaoCotacaoCompra> findSituacaoCotacaoCompraGrupoUsuarios(CoreRequestContext cq) throws ExceptionService {
		// A missing attribute yields null here, and that null is passed on to the DAO.
		Grupo grupo = (Grupo)cq.getAttribute("grupo");
		return selverio.dao.CoreDAOFactory.getInstance().getDAOSituacaoCotacaoCompra().findSituacaoCotacaoCompraGrupoUsuarios(grupo);
	}
}
