/*
 * Resolves a supplier billing unit from the CNPJ and state registration in the request. It returns
 * the unit only when the supplier's person record is active, and each of the two failure cases has
 * its own exception.
 */
package selverio.service.impl.fornecedor;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionFornecedorNotActive;
import selverio.exceptions.ExceptionFornecedorNotFound;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.UnidadeFatFornecedor;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceFornecedor extends CoreService {

	public static final String FIND_UNIDADE_FAT_FORN_CNPJ_INSC_EST = "getUnidadeFaturamento";

	public UnidadeFatFornecedor getUnidadeFaturamento(CoreRequestContext r) throws ExceptionFornecedorNotFound, ExceptionFornecedorNotActive, ExceptionService {
		String cnpj = (String) r.getAttribute("cnpj");
		String inscEst = (String) r.getAttribute("inscricaoEstadual");

		UnidadeFatFornecedor unidadeFatForn = CoreDAOFactory.getInstance().getDAOFornecedor().findPorCNPJInscEst(cnpj, inscEst);

		// Not-found is checked first, so the chained getters below never run on a null unit.
		if (unidadeFatForn == null) {
			throw new ExceptionFornecedorNotFound("Fornecedor não encontrado.");
		} else {
			// Only exactly 1 counts as active; any other value, such as 0 or 2, raises
			// ExceptionFornecedorNotActive.
			if (unidadeFatForn.getFornecedor().getPessoa().getAtivo().shortValue() != 1) {
				throw new ExceptionFornecedorNotActive("Fornecedor inativo.");
			}
		}
		return unidadeFatForn;
	}

}
