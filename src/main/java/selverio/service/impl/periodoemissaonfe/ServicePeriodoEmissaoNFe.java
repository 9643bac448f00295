/*
 * Resolves the active NFe emission period for the company under the "empresa" request attribute
 * through the NFe period DAO. It throws ExceptionService when none exists, so a normal return is
 * never null.
 */
package selverio.service.impl.periodoemissaonfe;

import selverio.model.vo.Empresa;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServicePeriodoEmissaoNFe extends CoreService {

    public static final String FIND_PERIODO_EMISSAO_ATIVO = "findPeriodoEmissaoNFeAtivo";

    public Object findPeriodoEmissaoNFeAtivo(CoreRequestContext request) throws ExceptionService {
        Object periodo;
        Empresa emp = (Empresa) request.getAttribute("empresa");

        periodo = CoreDAOFactory.getInstance().getPeriodoEmissaoNFeDAO().findPeriodoEmissaoNFeAtivo(emp);

        if (periodo == null) {
            throw new ExceptionService("Primeiro, cadastre um periodo de emiss\u00e3o.");
        }

        return periodo;
    }
}
