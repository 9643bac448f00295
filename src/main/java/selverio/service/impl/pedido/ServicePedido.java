/*
 * Exposes order operations as public methods that each take a CoreRequestContext, read their
 * inputs from it by attribute key with casts, and pass them straight on. Lookups go to the pedido
 * DAO from CoreDAOFactory, reports go to the listagem helpers that return a JasperPrint, saving
 * goes through a new AuxSavePedido, and product search goes through a new UtilPedidoOtimizado. No
 * method keeps data between calls, so each request must carry every attribute its method reads. A
 * missing attribute becomes null and is passed on as null. A value stored under a key with a
 * different type fails at the cast with ClassCastException before any delegate runs.
 */
package selverio.service.impl.pedido;

import selverio.service.impl.pedido.EnumValidacaoPedido;
import selverio.model.impl.ValidacaoPedidoItem;
import selverio.model.vo.Empresa;
import selverio.model.vo.Expedicao;
import selverio.model.vo.Moeda;
import selverio.model.vo.Nodo;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesCompraSuprimentos;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesRelacionamento;
import selverio.model.vo.Pedido;
import selverio.model.vo.Pessoa;
import selverio.model.vo.UnidadeFatCliente;
import selverio.model.vo.UnidadeFederativa;
import selverio.model.vo.Usuario;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * Declares no instance fields. Every value a method uses comes from its request argument or from
 * objects it creates during the call.
 */
public class ServicePedido extends CoreService {

    /**
     * Each of the twelve constants below holds the exact name of one public method of this class;
     * for example, SALVAR_PEDIDOS holds "salvarPedidos". Renaming a method without its constant
     * breaks that match. The constant names do not always mirror their strings:
     * GET_PRODUTOS_BY_TEXTO_TABELA_PRECO holds "getProdutosByTextoTabPreco".
     */
    public static final String FIND_INFO_SIT_PEDIDO_MOBILE = "findInfoSitPedido";
    public static final String GERAR_LISTAGEM_ANALITICO_VENDAS_CLIENTE = "gerarListagemAnaliticoVendasCliente";
    public static final String GERAR_LISTAGEM_ANALITICO_VENDAS_POR_PRODUTO = "gerarListagemAnaliticoVendasProduto";
    public static final String FIND_DADOS_COMISSAO_REP = "findDadosComissaoRep";
    public static final String LISTAGEM_PEDIDOS_POR_CONDICOES_PAGAMENTO = "listagemPedidosPorCondicoesPagamento";
    public static final String FIND_PEDIDO_FILHOS = "findPedidoFilhos";
    public static final String FIND_PEDIDOS_NAO_FATURADOS_CLIENTE = "findPedidosNaoFaturadosCliente";
    public static final String FIND_VALORES_PRODUTO_ITEM_PEDIDO = "findValoresProdutoItemPedido";
    public static final String SALVAR_PEDIDO = "salvarPedido";
    public static final String SALVAR_PEDIDOS = "salvarPedidos";
    public static final String FIND_DADOS_PEDIDOS_OBS = "findDadosPedidosObs";
    public static final String GET_PRODUTOS_BY_TEXTO_TABELA_PRECO = "getProdutosByTextoTabPreco";

    /**
     * Returns the map the DAO builds for one order. The id is read from the camelCase key idPedido
     * as a Long, so an Integer stored there fails at the cast.
     */
    public HashMap findInfoSitPedido(CoreRequestContext request) throws ExceptionService {
        Long idPedido = (Long) request.getAttribute("idPedido");
        return CoreDAOFactory.getInstance().getDAOPedido().findInfoSitPedido(idPedido);
    }

    /**
     * Builds the per-client sales report from up to four date windows and from ranges over order
     * status, status group, client, representative, client status, person group and company. Each
     * filter arrives as a Short switch under an upper-case key, plus an INICIAL/FINAL pair of Long
     * ids bounding its range.
     */
    public JasperPrint gerarListagemAnaliticoVendasCliente(CoreRequestContext request) throws ExceptionService {
        // No value check happens here. The meaning and valid values of TIPO_DATA, like those of
        // every switch, are decided by the helper.
        Short tipoData = (Short) request.getAttribute("TIPO_DATA");
        Short filtrarData1 = (Short) request.getAttribute("FILTRAR_DATA_1");
        Date dataInicial1 = (Date) request.getAttribute("DATA_INICIAL_1");
        Date dataFinal1 = (Date) request.getAttribute("DATA_FINAL_1");
        Short filtrarData2 = (Short) request.getAttribute("FILTRAR_DATA_2");
        Date dataInicial2 = (Date) request.getAttribute("DATA_INICIAL_2");
        Date dataFinal2 = (Date) request.getAttribute("DATA_FINAL_2");
        Short filtrarData3 = (Short) request.getAttribute("FILTRAR_DATA_3");
        Date dataInicial3 = (Date) request.getAttribute("DATA_INICIAL_3");
        Date dataFinal3 = (Date) request.getAttribute("DATA_FINAL_3");
        Short filtrarData4 = (Short) request.getAttribute("FILTRAR_DATA_4");
        Date dataInicial4 = (Date) request.getAttribute("DATA_INICIAL_4");
        Date dataFinal4 = (Date) request.getAttribute("DATA_FINAL_4");
        Short filtrarSitPedido = (Short) request.getAttribute("FILTRAR_SIT_PEDIDO");
        Long sitPedidoInicial = (Long) request.getAttribute("ID_SIT_PEDIDO_INICIAL");
        Long sitPedidoFinal = (Long) request.getAttribute("ID_SIT_PEDIDO_FINAL");
        Short filtrarGrupoSitPedido = (Short) request.getAttribute("FILTRAR_GRUPO_SIT_PEDIDO");
        Long grupoSitPedidoInicial = (Long) request.getAttribute("ID_GRUPO_SIT_PEDIDO_INICIAL");
        Long grupoSitPedidoFinal = (Long) request.getAttribute("ID_GRUPO_SIT_PEDIDO_FINAL");
        Short filtrarCliente = (Short) request.getAttribute("FILTRAR_CLIENTE");
        Long clienteInicial = (Long) request.getAttribute("ID_CLIENTE_INICIAL");
        Long clienteFinal = (Long) request.getAttribute("ID_CLIENTE_FINAL");
        Short filtrarRepresentante = (Short) request.getAttribute("FILTRAR_REPRESENTANTE");
        Long representanteInicial = (Long) request.getAttribute("ID_REPRESENTANTE_INICIAL");
        Long representanteFinal = (Long) request.getAttribute("ID_REPRESENTANTE_FINAL");
        Short filtrarSitCliente = (Short) request.getAttribute("FILTRAR_SIT_CLIENTE");
        Long sitClienteInicial = (Long) request.getAttribute("ID_SIT_CLIENTE_INICIAL");
        Long sitClienteFinal = (Long) request.getAttribute("ID_SIT_CLIENTE_FINAL");
        Short filtrarGrupoPessoas = (Short) request.getAttribute("FILTRAR_GRUPO_PESSOAS");
        Long grupoPessoasInicial = (Long) request.getAttribute("ID_GRUPO_PESSOAS_INICIAL");
        Long grupoPessoasFinal = (Long) request.getAttribute("ID_GRUPO_PESSOAS_FINAL");
        Short filtrarEmpresa = (Short) request.getAttribute("FILTRAR_EMPRESA");
        Long empresaInicial = (Long) request.getAttribute("ID_EMPRESA_INICIAL");
        Long empresaFinal = (Long) request.getAttribute("ID_EMPRESA_FINAL");
        Short clientesAtivos = (Short) request.getAttribute("CLIENTES_ATIVOS");
        String fecho = (String) request.getAttribute("FECHO");
        Short ordenacao = (Short) request.getAttribute("ORDENACAO");
        Nodo nodo = (Nodo) request.getAttribute("NODO");
        HashMap params = (HashMap) request.getAttribute("PARAMETROS");

        // Arguments follow the helper's parameter order, not the read order: ordenacao is passed
        // before fecho although fecho is read first. When adding a filter, match the helper's
        // signature position by position, because adjacent Short or Long arguments of the same
        // type would compile even if swapped.
        return UtilListagemAnaliticoVendasPorCliente.gerarListagemAnaliticoVendasPorCliente(tipoData, filtrarData1, dataInicial1, dataFinal1, filtrarData2, dataInicial2, dataFinal2, filtrarData3, dataInicial3, dataFinal3,
                filtrarData4, dataInicial4, dataFinal4, filtrarSitPedido, sitPedidoInicial, sitPedidoFinal, filtrarGrupoSitPedido, grupoSitPedidoInicial, grupoSitPedidoFinal, filtrarCliente, clienteInicial, clienteFinal, filtrarRepresentante,
                representanteInicial, representanteFinal, filtrarSitCliente, sitClienteInicial, sitClienteFinal, filtrarGrupoPessoas, grupoPessoasInicial, grupoPessoasFinal, filtrarEmpresa, empresaInicial, empresaFinal, clientesAtivos,
                ordenacao, fecho, nodo, params);
    }

    /**
     * Follows the same pattern as the per-client report, with three date windows instead of four.
     * It adds supervisor, product, especie and sub-especie ranges, plus the
     * QUEBRAR_REPRESENTANTE_CLIENTE and QUEBRA switches, whose handling is left to the helper.
     */
    public JasperPrint gerarListagemAnaliticoVendasProduto(CoreRequestContext request) throws ExceptionService {
        Short tipoData = (Short) request.getAttribute("TIPO_DATA");
        Short filtrarData1 = (Short) request.getAttribute("FILTRAR_DATA_1");
        Date dataInicial1 = (Date) request.getAttribute("DATA_INICIAL_1");
        Date dataFinal1 = (Date) request.getAttribute("DATA_FINAL_1");
        Short filtrarData2 = (Short) request.getAttribute("FILTRAR_DATA_2");
        Date dataInicial2 = (Date) request.getAttribute("DATA_INICIAL_2");
        Date dataFinal2 = (Date) request.getAttribute("DATA_FINAL_2");
        Short filtrarData3 = (Short) request.getAttribute("FILTRAR_DATA_3");
        Date dataInicial3 = (Date) request.getAttribute("DATA_INICIAL_3");
        Date dataFinal3 = (Date) request.getAttribute("DATA_FINAL_3");
        Short filtrarSitPedido = (Short) request.getAttribute("FILTRAR_SIT_PEDIDO");
        Long sitPedidoInicial = (Long) request.getAttribute("ID_SIT_PEDIDO_INICIAL");
        Long sitPedidoFinal = (Long) request.getAttribute("ID_SIT_PEDIDO_FINAL");
        Short filtrarGrupoSitPedido = (Short) request.getAttribute("FILTRAR_GRUPO_SIT_PEDIDO");
        Long grupoSitPedidoInicial = (Long) request.getAttribute("ID_GRUPO_SIT_PEDIDO_INICIAL");
        Long grupoSitPedidoFinal = (Long) request.getAttribute("ID_GRUPO_SIT_PEDIDO_FINAL");
        Short filtrarCliente = (Short) request.getAttribute("FILTRAR_CLIENTE");
        Long clienteInicial = (Long) request.getAttribute("ID_CLIENTE_INICIAL");
        Long clienteFinal = (Long) request.getAttribute("ID_CLIENTE_FINAL");
        Short filtrarRepresentante = (Short) request.getAttribute("FILTRAR_REPRESENTANTE");
        Long representanteInicial = (Long) request.getAttribute("ID_REPRESENTANTE_INICIAL");
        Long representanteFinal = (Long) request.getAttribute("ID_REPRESENTANTE_FINAL");
        Short filtrarSupervisor = (Short) request.getAttribute("FILTRAR_SUPERVISOR");
        Long supervisorInicial = (Long) request.getAttribute("ID_SUPERVISOR_INICIAL");
        Long supervisorFinal = (Long) request.getAttribute("ID_SUPERVISOR_FINAL");
        Short filtrarSitCliente = (Short) request.getAttribute("FILTRAR_SIT_CLIENTE");
        Long sitClienteInicial = (Long) request.getAttribute("ID_SIT_CLIENTE_INICIAL");
        Long sitClienteFinal = (Long) request.getAttribute("ID_SIT_CLIENTE_FINAL");
        Short filtrarGrupoPessoas = (Short) request.getAttribute("FILTRAR_GRUPO_PESSOAS");
        Long grupoPessoasInicial = (Long) request.getAttribute("ID_GRUPO_PESSOAS_INICIAL");
        Long grupoPessoasFinal = (Long) request.getAttribute("ID_GRUPO_PESSOAS_FINAL");
        Short filtrarEmpresa = (Short) request.getAttribute("FILTRAR_EMPRESA");
        Long empresaInicial = (Long) request.getAttribute("ID_EMPRESA_INICIAL");
        Long empresaFinal = (Long) request.getAttribute("ID_EMPRESA_FINAL");
        Short filtrarProduto = (Short) request.getAttribute("FILTRAR_PRODUTO");
        Long produtoInicial = (Long) request.getAttribute("ID_PRODUTO_INICIAL");
        Long produtoFinal = (Long) request.getAttribute("ID_PRODUTO_FINAL");
        Short filtrarEspecie = (Short) request.getAttribute("FILTRAR_ESPECIE");
        Long especieInicial = (Long) request.getAttribute("ID_ESPECIE_INICIAL");
        Long especieFinal = (Long) request.getAttribute("ID_ESPECIE_FINAL");
        Short filtrarSubEspecie = (Short) request.getAttribute("FILTRAR_SUB_ESPECIE");
        Long subEspecieInicial = (Long) request.getAttribute("ID_SUB_ESPECIE_INICIAL");
        Long subEspecieFinal = (Long) request.getAttribute("ID_SUB_ESPECIE_FINAL");
        Short clientesAtivos = (Short) request.getAttribute("CLIENTES_ATIVOS");
        String fecho = (String) request.getAttribute("FECHO");
        Short ordenacao = (Short) request.getAttribute("ORDENACAO");
        Short quebrarRepresentanteCliente = (Short) request.getAttribute("QUEBRAR_REPRESENTANTE_CLIENTE");
        Short quebra = (Short) request.getAttribute("QUEBRA");
        Nodo nodo = (Nodo) request.getAttribute("NODO");
        HashMap params = (HashMap) request.getAttribute("PARAMETROS");

        // Here too, ordenacao precedes the two break switches and fecho in the call. All three are
        // Short, so the compiler would not catch a swapped position among them.
        return UtilListagemAnaliticoVendasPorProduto.gerarListagemAnaliticoVendasPorProduto(tipoData, filtrarData1, dataInicial1, dataFinal1, filtrarData2, dataInicial2, dataFinal2, filtrarData3, dataInicial3, dataFinal3,
                filtrarSitPedido, sitPedidoInicial, sitPedidoFinal, filtrarGrupoSitPedido, grupoSitPedidoInicial, grupoSitPedidoFinal, filtrarCliente, clienteInicial, clienteFinal, filtrarRepresentante, representanteInicial,
                representanteFinal, filtrarSupervisor, supervisorInicial, supervisorFinal, filtrarSitCliente, sitClienteInicial, sitClienteFinal, filtrarGrupoPessoas, grupoPessoasInicial, grupoPessoasFinal, filtrarEmpresa,
                empresaInicial, empresaFinal, filtrarProduto, produtoInicial, produtoFinal, filtrarEspecie, especieInicial, especieFinal, filtrarSubEspecie, subEspecieInicial, subEspecieFinal, clientesAtivos, ordenacao,
                quebrarRepresentanteCliente, quebra, fecho, nodo, params);
    }

    /**
     * Reads an Expedicao from the key expedicao and returns the DAO result as an untyped Object.
     * Unlike most methods here, it declares no ExceptionService.
     */
    public Object findDadosComissaoRep(CoreRequestContext request) {
        Expedicao expedicao = (Expedicao) request.getAttribute("expedicao");
        return CoreDAOFactory.getInstance().getDAOPedido().findDadosComissaoRep(expedicao);
    }

    /**
     * Hands over the whole request, so the attribute keys this report needs are read inside
     * AuxListagemPedidosCondPagamento. A new helper is created on each call, and any JRException
     * it throws reaches the caller unwrapped.
     */
    public JasperPrint listagemPedidosPorCondicoesPagamento(CoreRequestContext request) throws JRException, ExceptionService {
        return new AuxListagemPedidosCondPagamento().listagemPedidosPorCondicoesPagamento(request);
    }

    /**
     * Lists the orders the DAO links to the given order id, read as a Long from idPedido.
     */
    public List findPedidoFilhos(CoreRequestContext request) throws ExceptionService {
        Long idPedido = (Long) request.getAttribute("idPedido");
        return CoreDAOFactory.getInstance().getDAOPedido().findPedidoFilhos(idPedido);
    }

    /**
     * Filters by a UnidadeFatCliente read from the key unidadeFatCliente. A null there is handed
     * to the DAO unchanged.
     */
    public List findPedidosNaoFaturadosCliente(CoreRequestContext request) throws ExceptionService {
        UnidadeFatCliente unidadeFatCliente = (UnidadeFatCliente) request.getAttribute("unidadeFatCliente");
        return CoreDAOFactory.getInstance().getDAOPedido().findPedidosNaoFaturadosCliente(unidadeFatCliente);
    }

    /**
     * Reads the same idPedido key as findPedidoFilhos and returns the DAO list as it comes.
     */
    public List findValoresProdutoItemPedido(CoreRequestContext request) throws ExceptionService {
        Long idPedido = (Long) request.getAttribute("idPedido");
        return CoreDAOFactory.getInstance().getDAOPedido().findPedidoFilhos(idPedido);
    }

    /**
     * Saves one order. The user, the five option objects and the EnumValidacaoPedido mode are read
     * from the request and given to a fresh AuxSavePedido, whose ValidacaoPedidoItem result is
     * returned unchanged.
     */
    public ValidacaoPedidoItem salvarPedido(CoreRequestContext request) throws ExceptionService {
        Pedido pedido = (Pedido) request.getAttribute("pedido");
        Usuario usuario = (Usuario) request.getAttribute("usuario");
        OpcoesRelacionamento opcoesRelacionamento = (OpcoesRelacionamento) request.getAttribute("opcoesRelacionamento");
        OpcoesFaturamento opcoesFaturamento = (OpcoesFaturamento) request.getAttribute("opcoesFaturamento");
        OpcoesFinanceiras opcoesFinanceiras = (OpcoesFinanceiras) request.getAttribute("opcoesFinanceiras");
        OpcoesCompraSuprimentos opcoesCompras = (OpcoesCompraSuprimentos) request.getAttribute("opcoesCompras");
        OpcoesContabeis opcoesContabeis = (OpcoesContabeis) request.getAttribute("opcoesContabeis");
        EnumValidacaoPedido validarPedido = (EnumValidacaoPedido) request.getAttribute("validarPedido");
        // The constructor order differs from the read order: faturamento, financeiras, compras,
        // usuario, relacionamento, contabeis, then validarPedido. Keep it aligned with the
        // AuxSavePedido constructor when adding an option.
        return new AuxSavePedido(opcoesFaturamento, opcoesFinanceiras, opcoesCompras, usuario, opcoesRelacionamento, opcoesContabeis, validarPedido).savePedido(pedido);
    }

    /**
     * Works like salvarPedido but reads a list under the key pedidos and calls the list overload
     * of savePedido. That overload still returns a single ValidacaoPedidoItem for the whole batch.
     */
    public ValidacaoPedidoItem salvarPedidos(CoreRequestContext request) throws ExceptionService {
        // The cast to List<Pedido> checks only that the value is a List. An element of another
        // type is detected only when code later reads it as a Pedido.
        List<Pedido> pedidos = (List<Pedido>) request.getAttribute("pedidos");
        Usuario usuario = (Usuario) request.getAttribute("usuario");
        OpcoesRelacionamento opcoesRelacionamento = (OpcoesRelacionamento) request.getAttribute("opcoesRelacionamento");
        OpcoesFaturamento opcoesFaturamento = (OpcoesFaturamento) request.getAttribute("opcoesFaturamento");
        OpcoesFinanceiras opcoesFinanceiras = (OpcoesFinanceiras) request.getAttribute("opcoesFinanceiras");
        OpcoesCompraSuprimentos opcoesCompras = (OpcoesCompraSuprimentos) request.getAttribute("opcoesCompras");
        OpcoesContabeis opcoesContabeis = (OpcoesContabeis) request.getAttribute("opcoesContabeis");
        EnumValidacaoPedido validarPedido = (EnumValidacaoPedido) request.getAttribute("validarPedido");
        return new AuxSavePedido(opcoesFaturamento, opcoesFinanceiras, opcoesCompras, usuario, opcoesRelacionamento, opcoesContabeis, validarPedido).savePedido(pedidos);
    }

    /**
     * Reads a NotaFiscalPropria from the key nota and returns the DAO result as an Object.
     */
    public Object findDadosPedidosObs(CoreRequestContext request) {
        NotaFiscalPropria nf = (NotaFiscalPropria) request.getAttribute("nota");
        return CoreDAOFactory.getInstance().getDAOPedido().findDadosPedidosObs(nf);
    }

    /**
     * Searches products and kits by free text. The billing options, company, client,
     * representative, state, issue date and currency from the request are passed as further
     * inputs.
     */
    public Object getProdutosByTextoTabPreco(CoreRequestContext request) throws ExceptionService {
        String texto = (String) request.getAttribute("texto");
        OpcoesFaturamento opcoesFaturamento = (OpcoesFaturamento) request.getAttribute("opcoesFaturamento");
        Pessoa pessoaCliente = (Pessoa) request.getAttribute("pessoaCliente");
        Pessoa pessoaRepresentante = (Pessoa) request.getAttribute("pessoaRepresentante");
        Date dataEmissao = (Date) request.getAttribute("dataEmissao");
        Moeda moeda = (Moeda) request.getAttribute("moeda");
        Empresa empresa = (Empresa) request.getAttribute("empresa");

        UnidadeFederativa uf = (UnidadeFederativa) request.getAttribute("uf");

        // The argument order differs from the read order: empresa goes before pessoaCliente, and
        // uf before dataEmissao, matching the parameters of getProdutosKitsByTexto. The two Pessoa
        // arguments share a type, so swapping client and representative would still compile.
        return new UtilPedidoOtimizado().getProdutosKitsByTexto(texto, opcoesFaturamento, empresa, pessoaCliente, pessoaRepresentante, uf, dataEmissao, moeda);
    }
}
