/*
 * Serves apuração requests: each public method reads typed attributes from a CoreRequestContext by
 * fixed string keys, casts them and hands them to a fresh helper from this package. Each
 * constant's value equals the name of one public method. The two list lookups first run the
 * temporary-procedência check, so a period that fails it yields an exception and no data.
 * gerarRPSMensal changes the item it receives, attaching new RPS objects only where there is value
 * to bill and no NFS-e number yet, and returns that same item.
 */
package selverio.service.impl.apuracaovlrcontato;

import selverio.model.vo.CondicoesPagamento;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemGrupoApuracaoVlrContSistemas;
import selverio.model.vo.NaturezaOperacaoRps;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesFaturamentoNFSe;
import selverio.model.vo.RegimeEspecialTributacaoRPS;
import selverio.model.vo.RelPessoaContato;

import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceApuracaoVlrContSistemas extends CoreService {

    public static final String FIND_DADOS_APURACAO = "findDadosApuracao";
    public static final String FIND_DADOS_AP_VALORES_CLIENTES_ESPECIFICOS = "findDadosApValoresClienteEspecificos";
    public static final String FIND_DADOS_APURACAO_POR_CLIENTE_FINANCEIRO = "findDadosApuracaoPorClienteFinanceiro";
    public static final String CALCULAR_VALOR_RELACIONAMENTO = "calcularValorRelacionamento";
    public static final String GERAR_RPS_MENSAL = "gerarRPSMensal";

    /**
     * Keys read are dataInicial, dataFinal, dataLimite and empresa. The clients come from the
     * empresa query in the helper, and each one becomes one ItemGrupoApuracaoVlrContSistemas in
     * the returned list.
     */
    public List findDadosApuracao(CoreRequestContext request) throws ExceptionDatabase, ExceptionService {
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        Date dataLimite = (Date) request.getAttribute("dataLimite");
        Empresa empresa = (Empresa) request.getAttribute("empresa");

        // The check must come before the lookup. It throws ExceptionService when any finalized
        // contact in the period still has a temporary procedência, and then nothing is computed.
        new UtilCalculoApuracaoVlrContSistemas().validarAtendimentosADefinir(dataInicial, dataFinal);
        return new UtilCalculoApuracaoVlrContSistemas().findDadosApuracao(dataInicial, dataFinal, dataLimite, empresa);
    }

    /**
     * Same flow as findDadosApuracao, but the caller supplies the clients under "clientes". Each
     * element is cast to ClienteFinancContSistemas in the helper, so any other type fails with a
     * ClassCastException.
     */
    public List findDadosApValoresClienteEspecificos(CoreRequestContext request) throws ExceptionDatabase, ExceptionService {
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        Date dataLimite = (Date) request.getAttribute("dataLimite");
        List clientes = (List) request.getAttribute("clientes");

        new UtilCalculoApuracaoVlrContSistemas().validarAtendimentosADefinir(dataInicial, dataFinal);
        return new UtilCalculoApuracaoVlrContSistemas().findDadosApuracao(dataInicial, dataFinal, dataLimite, clientes);
    }

    /**
     * Recomputes one existing item read from "itemApuracao" and returns that same object. Unlike
     * the list lookups, it does not run the temporary-procedência check.
     */
    public Object findDadosApuracaoPorClienteFinanceiro(CoreRequestContext request) throws ExceptionDatabase, ExceptionService {
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        Date dataLimite = (Date) request.getAttribute("dataLimite");
        ItemGrupoApuracaoVlrContSistemas item = (ItemGrupoApuracaoVlrContSistemas) request.getAttribute("itemApuracao");
        return new UtilCalculoApuracaoVlrContSistemas().findDadosApuracaoPorCliente(dataInicial, dataFinal, dataLimite, item);
    }

    /**
     * Returns a Double: the CustoOutrosServicos rate for the contact's client and procedência,
     * times the summed time of its agendamentos. It is 0.0 when no rate covers dataFinal.
     */
    public Object calcularValorRelacionamento(CoreRequestContext request) {
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        RelPessoaContato relPessoaContato = (RelPessoaContato) request.getAttribute("relPessoaContato");
        return new UtilCalculoOutrosServicos().calcularValorRelacionamento(relPessoaContato, dataInicial, dataFinal);
    }

    /**
     * The regime comes from the key "regimeEspecialTributacao", not from the variable's name.
     * itemGrupo must be present, because its getters are called without a null check.
     */
    public Object gerarRPSMensal(CoreRequestContext cq) throws Exception {

        ItemGrupoApuracaoVlrContSistemas itemGrupo = (ItemGrupoApuracaoVlrContSistemas) cq.getAttribute("itemGrupo");
        CondicoesPagamento condicoesPagamento = (CondicoesPagamento) cq.getAttribute("condicoesPagamento");
        NaturezaOperacaoRps naturezaOperacaoRps = (NaturezaOperacaoRps) cq.getAttribute("naturezaOperacaoRps");
        Short modoArredondamento = (Short) cq.getAttribute("modoArredondamento");
        RegimeEspecialTributacaoRPS regimeEspecialTributacaoRPS = (RegimeEspecialTributacaoRPS) cq.getAttribute("regimeEspecialTributacao");
        Empresa emp = (Empresa) cq.getAttribute("empresa");
        OpcoesFaturamentoNFSe opcoesFaturamentoNFSe = (OpcoesFaturamentoNFSe) cq.getAttribute("opcoesFaturamentoNFSe");
        OpcoesContabeis opCont = (OpcoesContabeis) cq.getAttribute("opcoesContabeis");

        // A monthly RPS is built when monthly or outros serviços value is positive and the current
        // RPS is missing or has no positive NFS-e number. Example: valorMensal 0,
        // valorOutrosServicos 150 and an RPS whose numeroNFse is null lead to a new RPS. If
        // numeroNFse is 1234, the existing RPS is kept.
        if ((itemGrupo.getValorMensal() > 0 || itemGrupo.getValorOutrosServicos() > 0) && (itemGrupo.getRpsMensal() == null || (itemGrupo.getRpsMensal().getNumeroNFse() == null || itemGrupo.getRpsMensal().getNumeroNFse() <= 0))) {
            itemGrupo.setRpsMensal(new UtilGerarRPS().getRpsMensal(itemGrupo, condicoesPagamento, naturezaOperacaoRps, emp, modoArredondamento, regimeEspecialTributacaoRPS, opcoesFaturamentoNFSe, opCont));
        }
        // The venda RPS is decided on its own, from valorVenda alone. An item can therefore end up
        // with a monthly RPS, a venda RPS, both or neither.
        if (itemGrupo.getValorVenda() > 0 && (itemGrupo.getRpsVenda() == null || (itemGrupo.getRpsVenda().getNumeroNFse() == null || itemGrupo.getRpsVenda().getNumeroNFse() <= 0))) {
            itemGrupo.setRpsVenda(new UtilGerarRPS().getRpsVendas(itemGrupo, condicoesPagamento, naturezaOperacaoRps, emp, modoArredondamento, regimeEspecialTributacaoRPS, opcoesFaturamentoNFSe, opCont));
        }
        return itemGrupo;
    }

}
