package selverio.service.impl.integrandomovimentofolha;

import selverio.model.vo.CentroCusto;
import selverio.model.vo.PlanoContaImpostoFolha;

import selverio.dao.CoreDAOFactory;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

/**
 * Service behind the posting of payroll movements: finds the payroll tax account
 * parametrization (PlanoContaImpostoFolha) of a cost centre. One parametrization holds the INSS,
 * IRRF and FGTS accounts, so the three searches return the same record and the caller reads the
 * accounts of its tax.
 */
public class ServiceIntegrandoMovimentoFolha extends CoreService {

    /**
     * Each constant holds the exact name of the method of the same text below. Renaming a method
     * means changing its constant with it.
     */
    public static final String FIND_PLANO_CONTA_IMPOSTO_INSS = "findPlanoContaImpostoInss";
    public static final String FIND_PLANO_CONTA_IMPOSTO_IRRF = "findPlanoContaImpostoIrrf";
    public static final String FIND_PLANO_CONTA_IMPOSTO_FGTS = "findPlanoContaImpostoFgts";

    /**
     * The parametrization that lists the cost centre in "centroCusto"; null when none does.
     */
    public PlanoContaImpostoFolha findPlanoContaImpostoInss(CoreRequestContext request) {
        return findPlanoContaImposto(request);
    }

    /**
     * Same lookup as the INSS one; only the name differs.
     */
    public PlanoContaImpostoFolha findPlanoContaImpostoIrrf(CoreRequestContext request) {
        return findPlanoContaImposto(request);
    }

    public PlanoContaImpostoFolha findPlanoContaImpostoFgts(CoreRequestContext request) {
        return findPlanoContaImposto(request);
    }

    private PlanoContaImpostoFolha findPlanoContaImposto(CoreRequestContext request) {
        // Any other type under "centroCusto" fails here with a ClassCastException. A missing
        // attribute passes null on to the DAO.
        CentroCusto centroCusto = (CentroCusto) request.getAttribute("centroCusto");
        return CoreDAOFactory.getInstance().getDAOIntegrandoMovFolhas().findPlanoContaImpostoPorCentroCusto(centroCusto);
    }
}
