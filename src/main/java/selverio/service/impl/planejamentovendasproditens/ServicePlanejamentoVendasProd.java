/*
 * Reads the plan and the calculation flag from the request, then returns the list of per-item maps
 * built by a new UtilPlanejamentoVendasProd.
 */
package selverio.service.impl.planejamentovendasproditens;

import selverio.model.vo.PlanejVendasProd;

import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServicePlanejamentoVendasProd extends CoreService {

    public static final String PROCESSAR_PLAN_GERAR_VENDAS_PROD = "processarPlanGerarVendasProd";

    public List processarPlanGerarVendasProd(CoreRequestContext request) throws ExceptionService, Exception {
        PlanejVendasProd planejVendasProd = (PlanejVendasProd) request.getAttribute("planejVendasProd");
        // The cast unboxes a Boolean, so a missing flagCalcularTudo attribute throws
        // NullPointerException; callers must always set it.
        boolean flagCalcularTudo = (Boolean) request.getAttribute("flagCalcularTudo");

        return new UtilPlanejamentoVendasProd(planejVendasProd, flagCalcularTudo).processarDados();
    }
}
