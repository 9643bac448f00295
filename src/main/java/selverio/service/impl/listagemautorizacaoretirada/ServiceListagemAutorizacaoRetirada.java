/*
 * Reads the filters for the AutorizacaoRetirada listing from a CoreRequestContext by fixed keys
 * and passes them unchanged to a new UtilListagemAutorizacaoRetirada, returning the JasperPrint it
 * builds.
 */
package selverio.service.impl.listagemautorizacaoretirada;

import selverio.model.vo.Nodo;

import java.util.HashMap;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import net.sf.jasperreports.engine.JasperPrint;

public class ServiceListagemAutorizacaoRetirada extends CoreService {

    /**
     * Holds the exact name of the method below, as a string for invoking it by name.
     */
    public static final String GERAR_LISTAGEM_AUTORIZACAO_RETIRADA = "gerarListagemAutorizacaoRetirada";

    public JasperPrint gerarListagemAutorizacaoRetirada(CoreRequestContext requestContext) throws ExceptionService {
        // Each attribute is cast to a fixed type, so a caller that stores another type under a
        // key, such as an Integer under TIPO, gets a ClassCastException here.
        Short tipo = (Short) requestContext.getAttribute("TIPO");
        Short filtrarEmpresa = (Short) requestContext.getAttribute("FILTRAR_EMPRESA");
        Long empresaInicial = (Long) requestContext.getAttribute("EMPRESA_INICIAL");
        Long empresaFinal = (Long) requestContext.getAttribute("EMPRESA_FINAL");
        String fecho = (String) requestContext.getAttribute("FECHO");
        Nodo nodo = (Nodo) requestContext.getAttribute("NODO");
        HashMap parametros = (HashMap) requestContext.getAttribute("PARAMETROS");

        return new UtilListagemAutorizacaoRetirada().gerarListagemAutorizacaoRetirada(tipo, filtrarEmpresa, empresaInicial, empresaFinal, fecho, nodo, parametros);
    }
    
}
