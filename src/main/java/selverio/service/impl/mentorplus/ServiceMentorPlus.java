/*
 * Entry points that each return a JasperReports print for one purchase, sales or stock analysis.
 * The four monthly reports read a date range, a company identifier range, the logged-in company
 * and the node from the request, then pass these and the request to a matching utility class. The
 * other three hand the whole request to their utility, which reads its own inputs. Each call
 * builds a fresh utility instance, so this class holds no state between calls.
 */
package selverio.service.impl.mentorplus;

import selverio.model.vo.Empresa;
import selverio.model.vo.Nodo;

import java.util.Date;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.mentorplus.analisecomprasmensal.UtilAnaliseComprasMensal;
import selverio.service.impl.mentorplus.analisecomprasmensalordemcompra.UtilAnaliseComprasMensalOrdemCompra;
import selverio.service.impl.mentorplus.analiseestoque.UtilAnaliseEstoque;
import selverio.service.impl.mentorplus.analisevendasclienterep.UtilAnaliseVendasClienteRep;
import selverio.service.impl.mentorplus.analisevendasmensal.UtilAnaliseVendasMensal;
import selverio.service.impl.mentorplus.analisevendasmensalpedido.UtilAnaliseVendasMensalPedidos;
import selverio.service.impl.mentorplus.analisevendasprodutoesp.UtilAnaliseVendasProdutoEsp;

import net.sf.jasperreports.engine.JasperPrint;

public class ServiceMentorPlus extends CoreService {

    /**
     * Each constant has the same text as one method name in this class, the form of operation name
     * that execute takes elsewhere in this code.
     */
    public static final String GERAR_LISTAGEM_ANALISE_VENDAS_MENSAL = "gerarListagemAnaliseVendasMensal";
    public static final String GERAR_LISTAGEM_ANALISE_COMPRAS_MENSAL = "gerarListagemAnaliseComprasMensal";
    public static final String GERAR_LISTAGEM_ANALISE_VENDAS_MENSAL_PEDIDOS = "gerarListagemAnaliseVendasMensalPedidos";
    public static final String GERAR_LISTAGEM_ANALISE_COMPRAS_MENSAL_ORDEM_COMPRA = "gerarListagemAnaliseComprasMensalOrdemCompra";
    public static final String GERAR_LISTAGEM_ANALISE_ESTOQUE = "gerarListagemAnaliseEstoque";
    public static final String GERAR_LISTAGEM_ANALISE_VENDAS = "gerarListagemAnaliseVendas";
    public static final String GERAR_LISTAGEM_ANALISE_VENDAS_CLIENTE = "gerarListagemAnaliseVendasCliente";

    /**
     * The casts throw ClassCastException if an attribute holds another type. An absent attribute
     * arrives as null and is passed on unchecked.
     */
    public JasperPrint gerarListagemAnaliseVendasMensal(CoreRequestContext request) throws ExceptionService {
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        Long empresaInicial = (Long) request.getAttribute("empresaInicial");
        Long empresaFinal = (Long) request.getAttribute("empresaFinal");
        // The logged-in company and node come from the fixed keys "EMPRESA_LOGADA" and "NODO", not
        // from form fields like the ranges above.
        Empresa empresa = (Empresa) request.getAttribute("EMPRESA_LOGADA");
        Nodo nodo = (Nodo) request.getAttribute("NODO");
        // The request itself is passed along too, so the utility can copy its other attributes
        // into the report parameters.
        return new UtilAnaliseVendasMensal().gerarListagemAnaliseVendasMensal(dataInicial, dataFinal, empresaInicial, empresaFinal, empresa, nodo, request);
    }

    public JasperPrint gerarListagemAnaliseComprasMensal(CoreRequestContext request) throws ExceptionService {
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        Long empresaInicial = (Long) request.getAttribute("empresaInicial");
        Long empresaFinal = (Long) request.getAttribute("empresaFinal");
        Empresa empresa = (Empresa) request.getAttribute("EMPRESA_LOGADA");
        Nodo nodo = (Nodo) request.getAttribute("NODO");
        return new UtilAnaliseComprasMensal().gerarListagemAnaliseComprasMensal(dataInicial, dataFinal, empresaInicial, empresaFinal, empresa, nodo, request);
    }

    public JasperPrint gerarListagemAnaliseVendasMensalPedidos(CoreRequestContext request) throws ExceptionService {
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        Long empresaInicial = (Long) request.getAttribute("empresaInicial");
        Long empresaFinal = (Long) request.getAttribute("empresaFinal");
        Empresa empresa = (Empresa) request.getAttribute("EMPRESA_LOGADA");
        Nodo nodo = (Nodo) request.getAttribute("NODO");
        return new UtilAnaliseVendasMensalPedidos().gerarListagemAnaliseVendasMensalPedidos(dataInicial, dataFinal, empresaInicial, empresaFinal, empresa, nodo, request);
    }

    public JasperPrint gerarListagemAnaliseComprasMensalOrdemCompra(CoreRequestContext request) throws ExceptionService {
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        Long empresaInicial = (Long) request.getAttribute("empresaInicial");
        Long empresaFinal = (Long) request.getAttribute("empresaFinal");
        Empresa empresa = (Empresa) request.getAttribute("EMPRESA_LOGADA");
        Nodo nodo = (Nodo) request.getAttribute("NODO");
        return new UtilAnaliseComprasMensalOrdemCompra().gerarListagemAnaliseComprasMensalOrdemCompra(dataInicial, dataFinal, empresaInicial, empresaFinal, empresa, nodo, request);
    }

    /**
     * Reads no attributes here; the stock utility gets the whole request and decides what it
     * needs.
     */
    public JasperPrint gerarListagemAnaliseEstoque(CoreRequestContext r) throws ExceptionService {
        return new UtilAnaliseEstoque().gerarListagemAnaliseEstoque(r);
    }

    /**
     * Uses the specific-product sales utility, whose method has the same name as this one.
     */
    public JasperPrint gerarListagemAnaliseVendas(CoreRequestContext r) throws ExceptionService {
        return new UtilAnaliseVendasProdutoEsp().gerarListagemAnaliseVendas(r);
    }

    /**
     * Calls a method named gerarListagemAnaliseVendas on the client/representative utility, not
     * one named after this entry point.
     */
    public JasperPrint gerarListagemAnaliseVendasCliente(CoreRequestContext r) throws ExceptionService {
        return new UtilAnaliseVendasClienteRep().gerarListagemAnaliseVendas(r);
    }
}
