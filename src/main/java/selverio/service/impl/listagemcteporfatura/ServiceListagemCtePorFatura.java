/*
 * Turns the request attributes of a CTe-by-fatura listing into a filled JasperPrint. The method
 * reads 25 values from the CoreRequestContext under fixed upper-case keys and casts each one to
 * the type it expects, so a value of any other type fails with ClassCastException. It then passes
 * all of them, in order, to UtilListagemCtePorFatura, which runs the query and fills the report.
 * No state is kept between calls.
 */
package selverio.service.impl.listagemcteporfatura;

import selverio.model.vo.Nodo;

import java.util.Date;
import java.util.HashMap;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * Holds no fields, so one instance can serve any number of requests.
 */
public class ServiceListagemCtePorFatura extends CoreService {

    /**
     * Equals the name of the method below, which matches how operations are named by string in
     * execute calls elsewhere in this code.
     */
    public static final String GERAR_LISTAGEM_CTE_POR_FATURA = "gerarListagemCtePorFatura";

    @SuppressWarnings({"unchecked", "rawtypes"})
    public JasperPrint gerarListagemCtePorFatura(CoreRequestContext r) throws ExceptionService {
        // Each FILTRAR_* flag turns its range filter on only when it equals 1, and the matching
        // INICIAL/FINAL bounds must still be present, because the query binds every bound whether
        // or not the filter is on.
        Short filtrarDataEmissao = (Short) r.getAttribute("FILTRAR_DATA_EMISSAO");
        Date dataEmissaoInicial = (Date) r.getAttribute("DATA_EMISSAO_INICIAL");
        Date dataEmissaoFinal = (Date) r.getAttribute("DATA_EMISSAO_FINAL");
        Short filtrarDataVencimento = (Short) r.getAttribute("FILTRAR_DATA_VENCIMENTO");
        Date dataVencimentoInicial = (Date) r.getAttribute("DATA_VENCIMENTO_INICIAL");
        Date dataVencimentoFinal = (Date) r.getAttribute("DATA_VENCIMENTO_FINAL");
        Short filtrarFaturaCte = (Short) r.getAttribute("FILTRAR_FATURA_CTE");
        Long faturaCteInicial = (Long) r.getAttribute("FATURA_CTE_INICIAL");
        Long faturaCteFinal = (Long) r.getAttribute("FATURA_CTE_FINAL");
        Short filtrarTitulo = (Short) r.getAttribute("FILTRAR_TITULO");
        Long tituloInicial = (Long) r.getAttribute("TITULO_INICIAL");
        Long tituloFinal = (Long) r.getAttribute("TITULO_FINAL");
        Short filtrarTomadorServico = (Short) r.getAttribute("FILTRAR_TOMADOR_SERVICO");
        Long tomadorServicoInicial = (Long) r.getAttribute("TOMADOR_SERVICO_INICIAL");
        Long tomadorServicoFinal = (Long) r.getAttribute("TOMADOR_SERVICO_FINAL");
        Short filtrarCidadeTomadorServico = (Short) r.getAttribute("FILTRAR_CIDADE_TOMADOR_SERVICO");
        Long cidadeTomadorServicoInicial = (Long) r.getAttribute("CIDADE_TOMADOR_SERVICO_INICIAL");
        Long cidadeTomadorServicoFinal = (Long) r.getAttribute("CIDADE_TOMADOR_SERVICO_FINAL");
        Short filtrarEmpresa = (Short) r.getAttribute("FILTRAR_EMPRESA");
        Long empresaInicial = (Long) r.getAttribute("EMPRESA_INICIAL");
        Long empresaFinal = (Long) r.getAttribute("EMPRESA_FINAL");
        // A value of 1 groups the result rows by company first; this key must be present, since a
        // null value fails when it is unboxed for that comparison.
        Short quebrarEmpresa = (Short) r.getAttribute("QUEBRAR_EMPRESA");
        String fecho = (String) r.getAttribute("FECHO");
        Nodo nodo = (Nodo) r.getAttribute("NODO");
        // This map is passed on and filled in place with all the filter values, so the caller's
        // own map is changed.
        HashMap parametros = (HashMap) r.getAttribute("PARAMETROS");

        // A new helper is created per call; the argument order must match the helper's long
        // positional signature exactly, since many adjacent parameters share the same type and a
        // swap would still compile.
        return new UtilListagemCtePorFatura().gerarListagemCtePorFatura(
                filtrarDataEmissao,
                dataEmissaoInicial,
                dataEmissaoFinal,
                filtrarDataVencimento,
                dataVencimentoInicial,
                dataVencimentoFinal,
                filtrarFaturaCte,
                faturaCteInicial,
                faturaCteFinal,
                filtrarTitulo,
                tituloInicial,
                tituloFinal,
                filtrarTomadorServico,
                tomadorServicoInicial,
                tomadorServicoFinal,
                filtrarCidadeTomadorServico,
                cidadeTomadorServicoInicial,
                cidadeTomadorServicoFinal,
                filtrarEmpresa,
                empresaInicial,
                empresaFinal,
                quebrarEmpresa,
                fecho,
                nodo,
                parametros);
    }

}
