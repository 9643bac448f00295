/*
 * Fetches the active manifest CTe emission period for the company in the "empresa" request
 * attribute directly from the DAO. It returns the DAO result unchanged, null included, and leaves
 * the missing case to callers such as UtilPeriodoEmissaoManifestoCte.
 */
package selverio.service.impl.periodoemissaomanifestocte;

import selverio.model.vo.Empresa;

import selverio.dao.CoreDAOFactory;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServicePeriodoEmissaoManifestoCTe extends CoreService {

    public static final String FIND_PERIODO_EMISSAO_MANIFESTO_CTE_ATIVO = "findPeriodoEmissaoManifestoCTeAtivo";

    public Object findPeriodoEmissaoManifestoCTeAtivo(CoreRequestContext request) {
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        return CoreDAOFactory.getInstance().getDAOPeriodoEmissaoManifestoCte().findPeriodoEmissaoManifestoCTeAtivo(empresa);
    }
}
