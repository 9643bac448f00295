/*
 * Exposes the formula expansion as a service call, reading the formula from the request's
 * "expressao" attribute and the report lines from "linhas".
 */
package selverio.service.impl.relatorioscontabilidade;

import selverio.model.vo.LinhasIndiceEconomico;

import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceRelatoriosContabilidade extends CoreService {

    public static final String CALCULAR_EXPRESSAO_STRING = "calcularExpressaoString";

    public Object calcularExpressaoString(CoreRequestContext request) throws ExceptionService {
        String formula = (String) request.getAttribute("expressao");
        List<LinhasIndiceEconomico> linhas = (List<LinhasIndiceEconomico>) request.getAttribute("linhas");
        // A new helper per call starts its lookup counter at zero.
        return new AuxAvaliarExpressao().calcularExpressaoString(formula, linhas);
    }

}
