/*
 * Looks up one SituacaoDocumento by the "codigo" attribute of the request.
 */
package selverio.service.impl.situacaodocumento;

import selverio.model.vo.SituacaoDocumento;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceSituacaoDocumento extends CoreService {

	/**
	 * The value matches the name of the method below, not the constant's own name.
	 */
	public static final String FIND_SITUACAO_DOCUMENTO = "getSituacaoDocumento";

	public SituacaoDocumento getSituacaoDocumento(CoreRequestContext cq) throws ExceptionService {
		String codigo = (String) cq.getAttribute("codigo");
		// Filters on the "codigo" column for a single result, and casts the returned Object to
		// SituacaoDocumento.
		return (SituacaoDocumento) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOSituacaoDocumento(), "codigo", codigo, 0);

	}
}
