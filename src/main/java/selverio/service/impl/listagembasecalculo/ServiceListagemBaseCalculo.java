/*
 * Exposes two entry points for the BaseCalculo listing, one by event and one by colaborador. Each
 * reads its filters from a CoreRequestContext by fixed attribute keys, casts them to fixed types
 * and forwards them to UtilListagemBaseCalculo, returning the JasperPrint it builds. The two
 * methods share no state, and each call creates a new UtilListagemBaseCalculo.
 */
package selverio.service.impl.listagembasecalculo;

import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.Nodo;
import selverio.model.vo.TipoCalculo;

import java.util.Date;
import java.util.HashMap;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import net.sf.jasperreports.engine.JasperPrint;

public class ServiceListagemBaseCalculo extends CoreService {

    /**
     * Each constant equals the name of one method below, for calling that method by name.
     */
    public static final String GERAR_LISTAGEM_BASE_CALCULO_POR_EVENTO = "gerarListagemBaseCalculoPorEvento";
    public static final String GERAR_LISTAGEM_BASE_CALCULO_POR_COLABORADOR = "gerarListagemBaseCalculoPorColaborador";

    /**
     * If any key holds a value whose type differs from its cast, a ClassCastException is thrown
     * before anything is forwarded.
     */
    public JasperPrint gerarListagemBaseCalculoPorEvento(CoreRequestContext requestContext) throws ExceptionService {
        Integer filtrarCC = (Integer) requestContext.getAttribute("FILTRAR_CENTRO_CUSTO");
        Integer filtrarData = (Integer) requestContext.getAttribute("FILTRAR_DATA");
        Date dataInicial = (Date) requestContext.getAttribute("DATA_INICIAL");
        Date dataFinal = (Date) requestContext.getAttribute("DATA_FINAL");
        // TIPO_FOLHA is read as a Long here but as a String in the colaborador listing, so each
        // caller must store the type its method expects.
        Long tipoCalculo = (Long) requestContext.getAttribute("TIPO_FOLHA");
        Integer empresaInicial = (Integer) requestContext.getAttribute("EMPRESA_INICIAL");
        Integer empresaFinal = (Integer) requestContext.getAttribute("EMPRESA_FINAL");
        String nomeCentroCusto = (String) requestContext.getAttribute("NOME_CENTRO_CUSTO");
        Short fgts = (Short) requestContext.getAttribute("FGTS");
        Short inss = (Short) requestContext.getAttribute("INSS");
        String titulo = (String) requestContext.getAttribute("TITULO");
        String fecho = (String) requestContext.getAttribute("FECHO");
        Nodo nodo = (Nodo) requestContext.getAttribute("NODO");
        HashMap parametros = (HashMap) requestContext.getAttribute("PARAMETROS");

        // The argument order differs from the reading order, with titulo placed before
        // nomeCentroCusto; keep this order in mind when changing either signature.
        return new UtilListagemBaseCalculo().gerarListagemBasePorEvento(filtrarCC, filtrarData, dataInicial, dataFinal, tipoCalculo, empresaInicial, empresaFinal, fgts, inss, titulo, nomeCentroCusto, fecho, nodo, parametros);
    }

    /**
     * Reads twenty-one attributes, among them the calculation type as a TipoCalculo object, the
     * company group and the sindicato id, and forwards all of them to the helper.
     */
    public JasperPrint gerarListagemBaseCalculoPorColaborador(CoreRequestContext requestContext) throws ExceptionService {
        Integer exibirCC = (Integer) requestContext.getAttribute("EXIBIR_CC");
        Date periodo = (Date) requestContext.getAttribute("PERIODO");
        Date dataInicial = (Date) requestContext.getAttribute("DATA_INICIAL");
        Date dataFinal = (Date) requestContext.getAttribute("DATA_FINAL");
        String titulo = (String) requestContext.getAttribute("TITULO");
        String tipoFolha = (String) requestContext.getAttribute("TIPO_FOLHA");
        Integer filtrarCategoria = (Integer) requestContext.getAttribute("FILTRAR_CATEGORIA");
        TipoCalculo tipoCalculo = (TipoCalculo) requestContext.getAttribute("TIPO_CALCULO");
        String ccInicio = (String) requestContext.getAttribute("CENTRO_CUSTO_INICIAL");
        String ccFinal = (String) requestContext.getAttribute("CENTRO_CUSTO_FINAL");
        Integer empresaInicial = (Integer) requestContext.getAttribute("EMPRESA_INICIAL");
        Integer empresaFinal = (Integer) requestContext.getAttribute("EMPRESA_FINAL");
        Integer categoria = (Integer) requestContext.getAttribute("CATEGORIA");
        String descriCategoria = (String) requestContext.getAttribute("DESCRICAO_CATEGORIA");
        Integer imposto = (Integer) requestContext.getAttribute("IMPOSTO");
        String fecho = (String) requestContext.getAttribute("FECHO");
        Nodo nodo = (Nodo) requestContext.getAttribute("NODO");
        HashMap parametros = (HashMap) requestContext.getAttribute("PARAMETROS");
        Short filtrarGrupo = (Short) requestContext.getAttribute("FILTRAR_GRUPO");
        GrupoEmpresa grupo = (GrupoEmpresa) requestContext.getAttribute("GRUPO");
        Long idSindicato = (Long) requestContext.getAttribute("SINDICATO");
        // Here imposto is passed before categoria and descriCategoria, and tipoCalculo after them,
        // unlike the reading order above.
        return new UtilListagemBaseCalculo().gerarListagemBasePorColaborador(exibirCC, periodo, dataInicial, dataFinal, titulo, tipoFolha, filtrarCategoria, imposto, categoria, descriCategoria, tipoCalculo, ccInicio, ccFinal, empresaInicial, empresaFinal, fecho, nodo, parametros,filtrarGrupo, grupo, idSindicato);
    }
}
