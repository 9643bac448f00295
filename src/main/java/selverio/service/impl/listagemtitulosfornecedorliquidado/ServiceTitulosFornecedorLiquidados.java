/*
 * Reads each listing filter from the request context by attribute name, casts it to its expected
 * type and passes them all in one call to UtilityTitulosFornecedorLiquidados, returning the
 * JasperPrint that call builds. The class keeps no state, and an attribute holding another type
 * fails its cast with a ClassCastException before any query runs.
 */
package selverio.service.impl.listagemtitulosfornecedorliquidado;

import selverio.model.vo.Empresa;
import selverio.model.vo.Fornecedor;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import net.sf.jasperreports.engine.JasperPrint;

public class ServiceTitulosFornecedorLiquidados extends CoreService {

    /**
     * Its value is the same text as the name of the generation method below.
     */
    public static final String GERAR_LISTAGEM_TITULOS_FORNECEDOR_LIQUIDADOS = "gerarTitulosFornecedorLiquidados";

    /**
     * Flags are passed on unchanged. A null Integer or Short flag fails later, when the utility
     * unboxes it to bind a query parameter.
     */
    public JasperPrint gerarTitulosFornecedorLiquidados(CoreRequestContext request) throws ExceptionService {
        Integer filtrarData = (Integer) request.getAttribute("filtrarData");
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        Integer filtrarEmpresa = (Integer) request.getAttribute("filtrarEmpresa");
        Empresa empresaInicial = (Empresa) request.getAttribute("empresaInicial");
        Empresa empresaFinal = (Empresa) request.getAttribute("empresaFinal");
        Short cheque = (Short) request.getAttribute("cheque");
        Short agenciaValores = (Short) request.getAttribute("agenciaValores");
        Short devolucao = (Short) request.getAttribute("devolucao");
        Short faltaPagamento = (Short) request.getAttribute("faltaPagamento");
        Short chequeTerceiros = (Short) request.getAttribute("chequeTerceiros");
        Short borderoCobranca = (Short) request.getAttribute("borderoCobranca");
        Short antecipado = (Short) request.getAttribute("antecipado");
        Short renegociacao = (Short) request.getAttribute("renegociacao");
        Short cartaoDebito = (Short) request.getAttribute("cartaoDebito");
        Short cartaoCredito = (Short) request.getAttribute("cartaoCredito");
        String ordenacaoSub = (String) request.getAttribute("ordenacaoSub");
        // The raw cast does not check the elements. Each one is only checked when the utility
        // iterates the list as Fornecedor.
        List<Fornecedor> fornecedores = (List) request.getAttribute("fornecedores");
        Integer filtrarPessoa = (Integer) request.getAttribute("filtrarPessoa");
        // The utility adds the filter values and the session to this same map before handing it to
        // the report, so the caller's map is changed in place.
        HashMap parametros = (HashMap) request.getAttribute("parametros");
        return new UtilityTitulosFornecedorLiquidados().gerarListagemTitulosFornecedorLiquidados(
                filtrarData, dataInicial, dataFinal, filtrarEmpresa, empresaInicial,
                empresaFinal, cheque, agenciaValores, devolucao, faltaPagamento,
                chequeTerceiros, borderoCobranca, antecipado, renegociacao,
                cartaoDebito, cartaoCredito, ordenacaoSub, fornecedores,
                filtrarPessoa, parametros);
    }
}
