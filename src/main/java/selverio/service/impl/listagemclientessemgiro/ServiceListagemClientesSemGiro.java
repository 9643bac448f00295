/*
 * Reads the report's filters and settings from the request context by fixed key, casts each to its
 * expected type and hands them all in one call to UtilListagemClientesSemGiro, returning the
 * JasperPrint it produces. No checks happen here, so a value of the wrong type fails at its cast
 * and a null value passes straight through to the query and report stages.
 */
package selverio.service.impl.listagemclientessemgiro;

import selverio.model.vo.Cidade;
import selverio.model.vo.Nodo;
import selverio.model.vo.UnidadeFederativa;

import java.util.Date;
import java.util.HashMap;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import net.sf.jasperreports.engine.JasperPrint;

public class ServiceListagemClientesSemGiro extends CoreService {

    /**
     * Holds the same text as the method name below; other services in this code are run by passing
     * such a name string to execute.
     */
    public static final String GERAR_LISTAGEM_CLIENTES_SEM_GIRO = "gerarListagemClientesSemGiro";

    /**
     * Each key string must match the one the caller stored, and keys are case-sensitive, so the
     * last two, written in mixed case unlike the rest, must be stored exactly that way. Flag and
     * range values later reach primitive Hibernate setters, so they must not be null.
     */
    public JasperPrint gerarListagemClientesSemGiro(CoreRequestContext rc) throws ExceptionService {
        Date dataPeriodoSemGiroInicial = (Date) rc.getAttribute("DATA_PERIODO_SEM_GIRO_INICIAL");
        Date dataPeriodoSemGiroFinal = (Date) rc.getAttribute("DATA_PERIODO_SEM_GIRO_FINAL");
        Short filtrarDataPeriodoCompras = (Short) rc.getAttribute("FILTRAR_DATA_PERIODO_COMPRAS");
        Date dataPeriodoComprasInicial = (Date) rc.getAttribute("DATA_PERIODO_COMPRAS_INICIAL");
        Date dataPeriodoComprasFinal = (Date) rc.getAttribute("DATA_PERIODO_COMPRAS_FINAL");
        Short filtrarCliente = (Short) rc.getAttribute("FILTRAR_CLIENTE");
        Long clienteInicial = (Long) rc.getAttribute("CLIENTE_INICIAL");
        Long clienteFinal = (Long) rc.getAttribute("CLIENTE_FINAL");
        Short filtrarRepresentante = (Short) rc.getAttribute("FILTRAR_REPRESENTANTE");
        Long representanteInicial = (Long) rc.getAttribute("REPRESENTANTE_INICIAL");
        Long representanteFinal = (Long) rc.getAttribute("REPRESENTANTE_FINAL");
        Short filtrarEmpresa = (Short) rc.getAttribute("FILTRAR_EMPRESA");
        Long empresaInicial = (Long) rc.getAttribute("EMPRESA_INICIAL");
        Long empresaFinal = (Long) rc.getAttribute("EMPRESA_FINAL");
        Short filtrarUnidadeFederativa = (Short) rc.getAttribute("FILTRAR_UNIDADE_FEDERATIVA");
        UnidadeFederativa unidadeFederativa = (UnidadeFederativa) rc.getAttribute("UNIDADE_FEDERATIVA");
        Short filtrarCidade = (Short) rc.getAttribute("FILTRAR_CIDADE");
        Cidade cidade = (Cidade) rc.getAttribute("CIDADE");
        Short exibirEndereco = (Short) rc.getAttribute("EXIBIR_ENDERECO");
        String fecho = (String) rc.getAttribute("FECHO");
        Nodo nodo = (Nodo) rc.getAttribute("NODO");
        HashMap parametros = (HashMap) rc.getAttribute("PARAMETROS");
        Short apenasReceitaVenda = (Short) rc.getAttribute("apenasReceitaVenda");
        Short apenasClienteAtivo = (Short) rc.getAttribute("apenasClienteAtivo");

        return new UtilListagemClientesSemGiro().gerarListagemClientesSemGiro(dataPeriodoSemGiroInicial, dataPeriodoSemGiroFinal, filtrarDataPeriodoCompras, dataPeriodoComprasInicial, dataPeriodoComprasFinal, filtrarCliente, clienteInicial, clienteFinal, filtrarRepresentante, representanteInicial, representanteFinal, filtrarEmpresa, empresaInicial, empresaFinal, filtrarUnidadeFederativa, unidadeFederativa, filtrarCidade, cidade, exibirEndereco, fecho, nodo, parametros, apenasReceitaVenda, apenasClienteAtivo);

    }

}
