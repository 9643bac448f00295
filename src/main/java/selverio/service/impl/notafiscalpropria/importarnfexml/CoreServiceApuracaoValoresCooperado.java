/*
 * Exposes four request-driven operations on ApuracaoValoresCooperados records, each reading typed
 * attributes from a CoreRequestContext by fixed string keys and handing them to a utility class or
 * DAO. Running an apuração returns the list built by UtilityApuracaoValoresCooperados, and file
 * generation writes through UtilityGeracaoArquivoX8. Saving first builds and persists the payment
 * and receipt baixa groups and then the apuração itself, and the last operation looks up the
 * latest apuração of one Empresa. No state is kept between calls, since every call creates fresh
 * helper objects.
 */
package selverio.service.impl.notafiscalpropria.importarnfexml;

import selverio.model.vo.ApuracaoValoresCooperados;
import selverio.model.vo.CategoriaPessoa;
import selverio.model.vo.ClassificacaoClientes;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.EmpresaFinanceiro;
import selverio.model.vo.GrupoDeBaixa;
import selverio.model.vo.MeioPagamento;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesGerenciais;
import selverio.model.vo.TipoCooperado;
import selverio.model.vo.UnidadeFatCliente;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class CoreServiceApuracaoValoresCooperado extends CoreService {

    /**
     * Each constant's value equals the name of one of the four public methods below.
     */
    public static final String APURAR_VALORES_COOPERADO = "apurarValoresCooperado";
    public static final String GERACAO_ARQUIVO_X8 = "geracaoArquivoX8";
    public static final String SALVAR_AND_GERAR_BAIXA = "salvarAndGerarBaixas";
    public static final String PESQUISAR_ULTIMA_APURACAO_POR_EMPRESA = "pesquisarUltimaApuracaoPorEmpresa";

    /**
     * The keys periodoInicial and periodoFinal fill the periodoVencimento range, while the
     * emission range has its own keys; every attribute is cast directly, so a value of another
     * type raises ClassCastException.
     */
    public List apurarValoresCooperado(CoreRequestContext request) throws ExceptionService {
        Date periodoVencimentoInicial = (Date) request.getAttribute("periodoInicial");
        Date periodoVencimentoFinal = (Date) request.getAttribute("periodoFinal");
        Date periodoEmissaoInicial = (Date) request.getAttribute("periodoEmissaoInicial");
        Date periodoEmissaoFinal = (Date) request.getAttribute("periodoEmissaoFinal");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        OpcoesFinanceiras opcoesFinanceiras = (OpcoesFinanceiras) request.getAttribute("opcoesFinanceiras");
        TipoCooperado tipoCooperado = (TipoCooperado) request.getAttribute("tipoCooperado");
        ClassificacaoClientes classificacaoClientes = (ClassificacaoClientes) request.getAttribute("classificacaoClientes");
        CategoriaPessoa categoriaPessoa = (CategoriaPessoa) request.getAttribute("categoriaPessoa");
        Short tipoApuracao = (Short) request.getAttribute("tipoApuracao");
        List<MeioPagamento> meiosPagamentos = (List) request.getAttribute("meiosPagamentos");
        UnidadeFatCliente unidadeFatCliente = (UnidadeFatCliente) request.getAttribute("unidadeFatCliente");
        Short naoApurarTituloPeriodoAnterior = (Short) request.getAttribute("naoApurarTituloPeriodoAnterior");
        Short tipoCliente = (Short) request.getAttribute("tipoCliente");
        Short utilizarClassificacaoTitulo = (Short) request.getAttribute("utilizarClassificacaoTitulo");

        // The argument order differs from the read order: the vencimento dates go first and the
        // emission dates come after tipoApuracao. Because all four are Dates, a reordering here
        // would silently swap the ranges.
        return new UtilityApuracaoValoresCooperados().apuracarValoresCooperadoPorPeriodo(periodoVencimentoInicial, periodoVencimentoFinal, empresa, tipoCooperado, opcoesFinanceiras, classificacaoClientes, categoriaPessoa, tipoApuracao, periodoEmissaoInicial, periodoEmissaoFinal, meiosPagamentos, unidadeFatCliente,
                naoApurarTituloPeriodoAnterior, tipoCliente, utilizarClassificacaoTitulo);
    }

    /**
     * The flag comes from the key arquivoContaBancaria, which does not match its variable name,
     * and is passed unchanged to the generator together with the target file.
     */
    public void geracaoArquivoX8(CoreRequestContext request) throws IOException, ExceptionService {
        ApuracaoValoresCooperados vo = (ApuracaoValoresCooperados) request.getAttribute("apuracaoValoresCooperados");
        File file = (File) request.getAttribute("file");
        Boolean arquivoComContaBancaria = (Boolean) request.getAttribute("arquivoContaBancaria");

        new UtilityGeracaoArquivoX8().gerarArquivoX8(file, vo, arquivoComContaBancaria);
    }

    public Object salvarAndGerarBaixas(CoreRequestContext request) throws ExceptionDatabase, Exception {
        ApuracaoValoresCooperados vo = (ApuracaoValoresCooperados) request.getAttribute("vo");
        OpcoesFinanceiras opcoesFinanceiras = (OpcoesFinanceiras) request.getAttribute("opcoesFinanceiras");
        EmpresaFinanceiro empresaFinanceira = (EmpresaFinanceiro) request.getAttribute("empresaFinanceira");
        OpcoesContabeis opcoesContabeis = (OpcoesContabeis) request.getAttribute("opcoesContabeis");
        OpcoesGerenciais opcoesGerenciais = (OpcoesGerenciais) request.getAttribute("opcoesGerenciais");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        EmpresaContabilidade empresaContabil = (EmpresaContabilidade) request.getAttribute("empresaContabil");

        // The utility's map carries the two groups under the keys BAIXA_PAGAMENTO and
        // BAIXA_RECEBIMENTO, and the code below tolerates either entry being null.
        HashMap hash = new UtilityGerarBaixasApuracaoValores().gerarBaixaRecebimentoAndPagamento(vo, opcoesFinanceiras, empresaFinanceira, opcoesContabeis, empresa, opcoesGerenciais, empresaContabil);
        
        GrupoDeBaixa pagamento = (GrupoDeBaixa) hash.get("BAIXA_PAGAMENTO");
        GrupoDeBaixa recebimento = (GrupoDeBaixa) hash.get("BAIXA_RECEBIMENTO");

        // A group is saved and linked only when it exists and has at least one forma; otherwise
        // the apuração keeps whatever group it already referenced. The instance returned by
        // saveOrUpdate is the one linked.
        if (ToolMethods.isNotNull(pagamento) && !pagamento.getGrupoDeBaixaFormas().isEmpty()) {
            pagamento = (GrupoDeBaixa) CoreDAOFactory.getInstance().getDAOGrupoDeBaixaTitulo().saveOrUpdate(pagamento);
            vo.setGrupoBaixaPagamento(pagamento);
        }
        if (ToolMethods.isNotNull(recebimento) && !recebimento.getGrupoDeBaixaFormas().isEmpty()) {
            recebimento = (GrupoDeBaixa) CoreDAOFactory.getInstance().getDAOGrupoDeBaixaTitulo().saveOrUpdate(recebimento);
            vo.setGrupoBaixaRecebimento(recebimento);
        }
        // The apuração is saved after both groups, so it is persisted with the just-saved groups
        // attached; the saved instance is what the method returns.
        vo = (ApuracaoValoresCooperados) CoreDAOFactory.getInstance().getDAOApuracaoValoresCooperados().saveOrUpdate(vo);

        return vo;
    }

    public Object pesquisarUltimaApuracaoPorEmpresa(CoreRequestContext request) throws ExceptionDatabase {
        Empresa empresa = (Empresa) request.getAttribute("empresa");

        // Returns whatever the DAO yields for the company, cast to ApuracaoValoresCooperados, so a
        // DAO result of another type fails with ClassCastException.
        return (ApuracaoValoresCooperados) CoreDAOFactory.getInstance().getDAOApuracaoValoresCooperados().pesquisarUltimaApuracaoPorEmpresa(empresa);
    }

}
