/*
 * Exposes the coupon-synchronisation operations as service methods. Each one reads its input from
 * a CoreRequestContext attribute, casts it to the expected request type and hands it to a new
 * helper: UtilProcessaEnvioDados, UtilProcessaPreVendas, UtilProcessaRetornoEnvioDados or
 * UtilProcessaRegistros. No state is kept between calls, because every method builds its own
 * helper, so the only coupling is the attribute key and type the caller must supply.
 * buscarDadosVindosCupom returns a raw List, and salvarDadosVindosCupom reads a raw List under
 * "objects".
 */
package selverio.service.impl.sincronizacupom;

import java.util.HashMap;
import java.util.List;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.sincronizacupom.model.WebResCupomGerPreVendaPedCom;
import selverio.service.impl.sincronizacupom.model.WebResCupomInfoPreVendasAbertas;
import selverio.service.impl.sincronizacupom.model.WebResCupomPreVenda;
import selverio.service.impl.sincronizacupom.model.WebSolCupomGerPreVendaPedCom;
import selverio.service.impl.sincronizacupom.model.WebSolCupomInfoPreVendasAbertas;
import selverio.service.impl.sincronizacupom.model.WebSolCupomPreVenda;
import selverio.service.impl.sincronizacupom.model.WebSolDadosSincronizar;

public class ServiceSincronizaCupom extends CoreService {

    /**
     * The value of each of these constants is the name of a method of this class.
     * PROCESSAR_DADOS_VINDOS_CUPOM, for example, holds buscarDadosVindosCupom rather than a name
     * matching its own.
     */
    public static final String GET_DADOS_REQUISICAO_ENVIO_DADOS_CUPOM = "processaRequisicaoEnvioDados";
    public static final String GET_DADOS_PRE_VENDAS_ABERTAS = "getDadosPreVendasAbertas";
    public static final String GET_DADOS_PRE_VENDA = "getDadosPreVenda";
    public static final String SET_PRE_VENDA_REALIZADO = "setPreVendaRealizado";
    public static final String GERAR_PRE_VENDA_FROM_PEDIDO_COMERCIO = "gerarPreVendaFromPedidoComercio";
    public static final String SOLICITA_INFO_CARTAO_CONSUMO = "solicitaInformacoesCartaoConsumo";
    public static final String SOLICITA_FINALIZA_CARTOES_ZERADOS = "solicitaFinalizaCartoesZerados";
    public static final String PROCESSAR_DADOS_VINDOS_CUPOM = "buscarDadosVindosCupom";
    public static final String SALVAR_DADOS_VINDOS_CUPOM = "salvarDadosVindosCupom";

    /**
     * Reads the request under "solicitacao". An attribute of any other type fails the cast with
     * ClassCastException before the helper runs.
     */
    public HashMap processaRequisicaoEnvioDados(CoreRequestContext cq) throws ExceptionService {
        WebSolDadosSincronizar sol = (WebSolDadosSincronizar) cq.getAttribute("solicitacao");

        return new UtilProcessaEnvioDados().processaMensagem(sol);
    }

    public List<WebResCupomInfoPreVendasAbertas> getDadosPreVendasAbertas(CoreRequestContext cq) throws ExceptionService, ExceptionDatabase {
        WebSolCupomInfoPreVendasAbertas sol = (WebSolCupomInfoPreVendasAbertas) cq.getAttribute("webSolPreVenda");

        return new UtilProcessaPreVendas().getPreVendasEmAberto(sol);
    }

    /**
     * Shares the "webSolPreVenda" key with getDadosPreVendasAbertas but expects a
     * WebSolCupomPreVenda there, so the caller must store the type that matches the operation it
     * invokes.
     */
    public WebResCupomPreVenda getDadosPreVenda(CoreRequestContext cq) throws ExceptionService, ExceptionDatabase {
        WebSolCupomPreVenda sol = (WebSolCupomPreVenda) cq.getAttribute("webSolPreVenda");

        return new UtilProcessaPreVendas().solicitaTravaPreVenda(sol);
    }

    /**
     * Reads from "webSolCupomPreVenda", not the "webSolPreVenda" key used by getDadosPreVenda,
     * although both cast to WebSolCupomPreVenda.
     */
    public WebResCupomGerPreVendaPedCom setPreVendaRealizado(CoreRequestContext cq) throws ExceptionService, ExceptionDatabase {
        WebSolCupomPreVenda sol = (WebSolCupomPreVenda) cq.getAttribute("webSolCupomPreVenda");

        return new UtilProcessaPreVendas().processaMensagemPreVendaRealizado(sol);
    }

    public WebResCupomGerPreVendaPedCom gerarPreVendaFromPedidoComercio(CoreRequestContext cq) throws ExceptionService, ExceptionDatabase {
        WebSolCupomGerPreVendaPedCom webSolGerPreVenda = (WebSolCupomGerPreVendaPedCom) cq.getAttribute("webSolGerPreVenda");

        return new UtilProcessaPreVendas().processaMensagemTransformarPedidoComercioEmPreVenda(webSolGerPreVenda);
    }

    /**
     * Takes two separate attributes instead of one request object: "idEmpresa" must hold a Long
     * and "nrCartao" a String.
     */
    public List solicitaInformacoesCartaoConsumo(CoreRequestContext cq) throws ExceptionService {
        Long idEmpresa = (Long) cq.getAttribute("idEmpresa");
        String nrCartao = (String) cq.getAttribute("nrCartao");

        return new UtilProcessaPreVendas().solicitaInformacoesCartaoConsumo(idEmpresa, nrCartao);
    }

    /**
     * Reuses the WebSolCupomGerPreVendaPedCom request type under the "webSolicitacao" key and
     * returns nothing, so the outcome shows only through the declared exceptions.
     */
    public void solicitaFinalizaCartoesZerados(CoreRequestContext cq) throws ExceptionService, ExceptionDatabase {
        WebSolCupomGerPreVendaPedCom solicitacao = (WebSolCupomGerPreVendaPedCom) cq.getAttribute("webSolicitacao");

        new UtilProcessaPreVendas().solicitaFinalizaCartoesZerados(solicitacao);
    }

    public List buscarDadosVindosCupom(CoreRequestContext cq) throws ExceptionService {
        String mensagem = (String) cq.getAttribute("mensagem");

        List objects = new UtilProcessaRetornoEnvioDados().processaRetorno(mensagem);

        return objects;
    }

    /**
     * Never returns FALSE. It returns TRUE once processaRegistros returns, and anything thrown by
     * that call propagates instead.
     */
    public Boolean salvarDadosVindosCupom(CoreRequestContext cq) throws ExceptionService {
        List objects = (List) cq.getAttribute("objects");

        new UtilProcessaRegistros().processaRegistros(objects);

        return Boolean.TRUE;
    }
}
