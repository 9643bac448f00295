/*
 * Prints the monthly cost report for one cost calculation: it reads the calculation under
 * "custoMensal" and the report parameters under "PARAMETROS" from the request, then hands both to
 * UtilApuracaoCustoMensal.
 */
package selverio.service.impl.rh.apuracaocustomensal;

import selverio.model.vo.ApuracaoCustoProvisao;

import java.util.HashMap;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import net.sf.jasperreports.engine.JasperPrint;

public class ServiceApuracaoCustoMensal extends CoreService {

    public static final String IMPRIMIR_CUSTO_MENSAL = "imprimirCustoMensal";

    public JasperPrint imprimirCustoMensal(CoreRequestContext request) throws ExceptionService {
        ApuracaoCustoProvisao custoMensal = (ApuracaoCustoProvisao) request.getAttribute("custoMensal");
        HashMap parametros = (HashMap) request.getAttribute("PARAMETROS");
        // The filled report comes straight from the helper, and its errors pass through unchanged.
        return new UtilApuracaoCustoMensal().imprimirCustosMensais(custoMensal, parametros);
    }

}
