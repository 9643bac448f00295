/*
 * Request entry point that reads the advance-day count and starts automatic service-order
 * generation from maintenance plans.
 */
package selverio.service.impl.geracaoordemservicoplanomanutencao;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceGeracaoOrdemServicoPlanoManutencao extends CoreService {

    public static final String GERAR_OS_AUTOMATICAMENTE_PELO_PLANO = "gerarOsAutomaticamentePeloPlano";

    public void gerarOsAutomaticamentePeloPlano(CoreRequestContext request) throws ExceptionService {
        // A null or zero value means the generation runs without a date window. See the check in
        // UtilityGeracaoOrdemServicoPlanoManutencao.
        Integer diasAntecedencia = (Integer) request.getAttribute("DIAS_ANTECEDENCIA");
        UtilityGeracaoOrdemServicoPlanoManutencao.gerarOsAutomaticamentePeloPlano(diasAntecedencia);
    }
}
