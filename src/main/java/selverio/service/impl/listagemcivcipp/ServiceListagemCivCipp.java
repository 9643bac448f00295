/*
 * Produces the CIV/CIPP listing report as a service call. gerarListagemCivCipp reads its eight
 * inputs from the request context by fixed keys and passes them to a new UtilListagemCivCipp,
 * which runs the queries and returns the filled JasperPrint.
 */
package selverio.service.impl.listagemcivcipp;

import selverio.model.vo.Empresa;
import selverio.model.vo.Nodo;

import java.util.Date;
import java.util.HashMap;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import net.sf.jasperreports.engine.JasperPrint;

public class ServiceListagemCivCipp extends CoreService {

    /**
     * Holds the report method's exact name as a string.
     */
    public static final String GERAR_LISTAGEM_CIV_CIPP = "gerarListagemCivCipp";

    public JasperPrint gerarListagemCivCipp(CoreRequestContext r) throws ExceptionService {
        Short filtrarDataEmissao = (Short) r.getAttribute("FILTRAR_DATA_EMISSAO");
        Date dataEmissaoInicial = (Date) r.getAttribute("DATA_EMISSAO_INICIAL");
        Date dataEmissaoFinal = (Date) r.getAttribute("DATA_EMISSAO_FINAL");
        Short tipoInspecao = (Short) r.getAttribute("TIPO_INSPECAO");
        Empresa empresa = (Empresa) r.getAttribute("EMPRESA");
        String fecho = (String) r.getAttribute("FECHO");
        Nodo nodo = (Nodo) r.getAttribute("NODO");
        HashMap parametros = (HashMap) r.getAttribute("PARAMETROS");

        // A new helper for each call starts its cancelled and issued totals at zero, so one
        // request's totals never carry into another.
        return new UtilListagemCivCipp().gerarListagemCivCipp(filtrarDataEmissao, dataEmissaoInicial, dataEmissaoFinal, tipoInspecao, empresa, fecho, nodo, parametros);
    }

}
