/*
 * Pulls the open purchase order listing filters out of a request context, casting each attribute
 * to the type it is expected to hold. It hands all of them, together with the report parameter map
 * and node, to UtilListagemOrdemComprasAbertas and returns the JasperPrint that class fills. The
 * class keeps no state of its own, and each call builds a fresh helper.
 */
package selverio.service.impl.listagemordemcomprasabertas;

import selverio.model.vo.Nodo;

import java.util.Date;
import java.util.HashMap;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import net.sf.jasperreports.engine.JasperPrint;

public class ServiceListagemOrdemComprasAbertas extends CoreService {

    /**
     * Spelled identically to the method below; keep the two in step if either is renamed.
     */
    public static final String GERAR_LISTAGEM_ORDEM_COMPRAS_ABERTAS = "gerarListagemOrdemComprasAbertas";

    /**
     * An absent attribute gives null, and one holding another type fails with ClassCastException
     * at its cast. Every FILTRAR_* flag and the received-items flag must be non-null, as must the
     * product and buyer bounds. The query binds them through primitive short and long setters, and
     * unboxing null there throws NullPointerException.
     */
    public JasperPrint gerarListagemOrdemComprasAbertas(CoreRequestContext r) throws ExceptionService {
        Short filtrarDataEmissao = (Short) r.getAttribute("FILTRAR_DATA_EMISSAO");
        Date dataEmissaoInicial = (Date) r.getAttribute("DATA_EMISSAO_INICIAL");
        Date dataEmissaoFinal = (Date) r.getAttribute("DATA_EMISSAO_FINAL");
        Short filtrarDataPrevisaoFaturamento = (Short) r.getAttribute("FILTRAR_DATA_PREVISAO_FATURAMENTO");
        Date dataPrevisaoFaturamentoInicial = (Date) r.getAttribute("DATA_PREVISAO_FATURAMENTO_INICIAL");
        Date dataPrevisaoFaturamentoFinal = (Date) r.getAttribute("DATA_PREVISAO_FATURAMENTO_FINAL");
        Short filtrarDataPrevisaoChegada = (Short) r.getAttribute("FILTRAR_DATA_PREVISAO_CHEGADA");
        Date dataPrevisaoChegadaInicial = (Date) r.getAttribute("DATA_PREVISAO_CHEGADA_INICIAL");
        Date dataPrevisaoChegadaFinal = (Date) r.getAttribute("DATA_PREVISAO_CHEGADA_FINAL");
        Short filtrarFornecedor = (Short) r.getAttribute("FILTRAR_FORNECEDOR");
        Long fornecedorInicial = (Long) r.getAttribute("FORNECEDOR_INICIAL");
        Long fornecedorFinal = (Long) r.getAttribute("FORNECEDOR_FINAL");
        Short filtrarEmpresa = (Short) r.getAttribute("FILTRAR_EMPRESA");
        Long empresaInicial = (Long) r.getAttribute("EMPRESA_INICIAL");
        Long empresaFinal = (Long) r.getAttribute("EMPRESA_FINAL");
        Short filtrarClassificacaoOc = (Short) r.getAttribute("FILTRAR_CLASS_ORDEM_COMPRA");
        Long idClassificacaoOc = (Long) r.getAttribute("ID_CLASS_ORDEM_COMPRA");
        Short filtrarOrdemCompraLiberada = (Short) r.getAttribute("FILTRAR_ORDEM_COMPRA_LIBERADA");
        Short exibirObsItensOC = (Short) r.getAttribute("EXIBIR_OBS_ITENS_OC");
        // Unlike its neighbours, this flag is read from the key
        // P_EXIBIR_ITENS_TOTAL_RECEPSIONADOS, with that prefix and spelling, so callers must set
        // it under that exact name.
        Short exibirItensCompletamenteRecepcionados = ((Short) r.getAttribute("P_EXIBIR_ITENS_TOTAL_RECEPSIONADOS"));
        Short filtrarProduto = (Short) r.getAttribute("FILTRAR_PRODUTO");
        Long produtoInicial = (Long) r.getAttribute("PRODUTO_INICIAL");
        Long produtoFinal = (Long) r.getAttribute("PRODUTO_FINAL");
        Short filtrarUsuarioComprador = (Short) r.getAttribute("FILTRAR_USUARIO_COMPRADOR");
        Long usuarioCompradorInicial = (Long) r.getAttribute("USUARIO_COMPRADOR_INICIAL");
        Long usuarioCompradorFinal = (Long) r.getAttribute("USUARIO_COMPRADOR_FINAL");
        String fecho = (String) r.getAttribute("FECHO");
        Nodo nodo = (Nodo) r.getAttribute("NODO");
        // The PARAMETROS map is passed on as the same instance, and the helper writes every filter
        // into it, so the caller's map comes back holding those entries.
        HashMap parametros = (HashMap) r.getAttribute("PARAMETROS");

        return new UtilListagemOrdemComprasAbertas().gerarListagemOrdemComprasAbertas(
                filtrarDataEmissao, dataEmissaoInicial, dataEmissaoFinal,
                filtrarDataPrevisaoFaturamento, dataPrevisaoFaturamentoInicial, dataPrevisaoFaturamentoFinal,
                filtrarDataPrevisaoChegada, dataPrevisaoChegadaInicial, dataPrevisaoChegadaFinal,
                filtrarFornecedor, fornecedorInicial, fornecedorFinal,
                filtrarEmpresa, empresaInicial, empresaFinal,
                filtrarClassificacaoOc, idClassificacaoOc,
                filtrarOrdemCompraLiberada, exibirObsItensOC, exibirItensCompletamenteRecepcionados,
                filtrarProduto, produtoInicial, produtoFinal,
                filtrarUsuarioComprador, usuarioCompradorInicial, usuarioCompradorFinal,
                fecho, nodo, parametros
        );
    }
}
