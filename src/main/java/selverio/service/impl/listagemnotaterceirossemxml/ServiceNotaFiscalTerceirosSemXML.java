/*
 * Report entry point for third-party invoices lacking an XML record: its one method hands the
 * whole request to UtilNotaFiscalTerceirosSemXML and returns the filled JasperPrint that helper
 * builds.
 */
package selverio.service.impl.listagemnotaterceirossemxml;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import net.sf.jasperreports.engine.JasperPrint;

public class ServiceNotaFiscalTerceirosSemXML extends CoreService
{

    public static final String GERAR_LISTAGEM_NOTA_TERCEIROS_SEM_XML = "gerarListagemNotaTerceirosSemXML";

    public JasperPrint gerarListagemNotaTerceirosSemXML(CoreRequestContext request) throws ExceptionService
    {
        return new UtilNotaFiscalTerceirosSemXML().gerarNotaFiscalTerceirosSemXML(request);
    }
}
