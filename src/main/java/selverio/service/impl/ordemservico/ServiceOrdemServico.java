/*
 * Service operations for service orders, all driven by a CoreRequestContext. Each public method
 * reads named attributes from the request and casts them to their expected types. It then hands
 * them either to the core service-order DAO obtained from CoreDAOFactory, for saves and lookups,
 * or to UtilListagemOrdemServico, which builds a JasperPrint report. The class declares no fields
 * besides the string constants, so each call depends only on its own request's attributes and the
 * methods need no particular call order. A request value of the wrong type fails with
 * ClassCastException at the cast, before any DAO or report call starts.
 */
package selverio.service.impl.ordemservico;

import selverio.model.vo.Empresa;
import selverio.model.vo.Nodo;
import selverio.model.vo.OpcoesManutencEquip;
import selverio.model.vo.OrdemServico;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import net.sf.jasperreports.engine.JasperPrint;

public class ServiceOrdemServico extends CoreService {

    /**
     * Each constant's value is the exact name of one public method of this class, so renaming a
     * method without its constant leaves the two out of step.
     */
    public static final String SAVE_ORDEM_SERVICO = "saveOrdemServico";
    public static final String GERAR_LISTAGEM_ORDEM_SERVICO = "gerarListagemOrdemServico";
    /**
     * The constant name says LISTAGEM_CUSTO but the value is "gerarListaCustoOrdemServico", which
     * matches the method at the cost report below.
     */
    public static final String GERAR_LISTAGEM_CUSTO_ORDEM_SERVICO = "gerarListaCustoOrdemServico";
    public static final String GERAR_LISTAGEM_ORDEM_SERVICO_POR_EQUIPAMENTO = "gerarListagemOrdemServicoPorEquipamento";
    public static final String FIND_ORDEM_SERVICO_POR_ATIVO = "findOrdemServicoPorAtivo";
    public static final String SAVE_ORDENS_SERVICO_COM_FECHAMENTO = "saveOrdensServicoComFechamento";

    /**
     * Reads the single order under the camelCase key "ordemServico" and returns whatever the DAO's
     * saveOrUpdate returns, cast back to OrdemServico. Unlike the report methods, it declares only
     * ExceptionDatabase.
     */
    public OrdemServico saveOrdemServico(CoreRequestContext request) throws ExceptionDatabase {
        OrdemServico ordemServico = (OrdemServico) request.getAttribute("ordemServico");
        return (OrdemServico) CoreDAOFactory.getInstance().getDAOOrdemServicoCore().saveOrUpdate(ordemServico);
    }

    /**
     * Builds the general service-order listing with ten filter ranges, the most of any report
     * here. Each range comes as a Short flag plus an initial and final bound (for example
     * FILTRAR_EMPRESA with EMPRESA_INICIAL and EMPRESA_FINAL). How a flag value turns a range on
     * or off is decided inside UtilListagemOrdemServico, not here.
     */
    public JasperPrint gerarListagemOrdemServico(CoreRequestContext request) throws ExceptionService {

        Short filtrarDataCadastro = (Short) request.getAttribute("FILTRAR_DATA_CADASTRO");
        Date dataCadastroInicial = (Date) request.getAttribute("DATA_CADASTRO_INICIAL");
        Date dataCadastroFinal = (Date) request.getAttribute("DATA_CADASTRO_FINAL");
        Short filtrarDataEmissao = (Short) request.getAttribute("FILTRAR_DATA_EMISSAO");
        Date dataEmissaoInicial = (Date) request.getAttribute("DATA_EMISSAO_INICIAL");
        Date dataEmissaoFinal = (Date) request.getAttribute("DATA_EMISSAO_FINAL");
        Short filtrarDataPrevisao = (Short) request.getAttribute("FILTRAR_DATA_PREVISAO");
        Date dataPrevisaoInicial = (Date) request.getAttribute("DATA_PREVISAO_INICIAL");
        Date dataPrevisaoFinal = (Date) request.getAttribute("DATA_PREVISAO_FINAL");
        Short filtrarEquipamento = (Short) request.getAttribute("FILTRAR_EQUIPAMENTO");
        Long equipamentoInicial = (Long) request.getAttribute("EQUIPAMENTO_INICIAL");
        Long equipamentoFinal = (Long) request.getAttribute("EQUIPAMENTO_FINAL");
        // This report reads the asset location range under the LOCAL_ATIVO keys, while the cost
        // report reads it under LOCALIZACAO_ATIVO keys. A caller preparing both must set both key
        // families.
        Short filtrarLocalAtivo = (Short) request.getAttribute("FILTRAR_LOCAL_ATIVO");
        Long localAtivoInicial = (Long) request.getAttribute("LOCAL_ATIVO_INICIAL");
        Long localAtivoFinal = (Long) request.getAttribute("LOCAL_ATIVO_FINAL");
        Short filtrarEmpresa = (Short) request.getAttribute("FILTRAR_EMPRESA");
        Long empresaInicial = (Long) request.getAttribute("EMPRESA_INICIAL");
        Long empresaFinal = (Long) request.getAttribute("EMPRESA_FINAL");
        Short filtrarSolicitante = (Short) request.getAttribute("FILTRAR_SOLICITANTE");
        Long solicitanteInicial = (Long) request.getAttribute("SOLICITANTE_INICIAL");
        Long solicitanteFinal = (Long) request.getAttribute("SOLICITANTE_FINAL");
        Short filtrarResponsavel = (Short) request.getAttribute("FILTRAR_RESPONSAVEL");
        Long responsavelInicial = (Long) request.getAttribute("RESPONSAVEL_INICIAL");
        Long responsavelFinal = (Long) request.getAttribute("RESPONSAVEL_FINAL");
        Short filtrarSetorExecutante = (Short) request.getAttribute("FILTRAR_SETOR_EXECUTANTE");
        Long setorExecutanteInicial = (Long) request.getAttribute("SETOR_EXECUTANTE_INICIAL");
        Long setorExecutanteFinal = (Long) request.getAttribute("SETOR_EXECUTANTE_FINAL");
        Short filtrarTipoServico = (Short) request.getAttribute("FILTRAR_TIPO_SERVICO");
        Long tipoServicoInicial = (Long) request.getAttribute("TIPO_SERVICO_INICIAL");
        Long tipoServicoFinal = (Long) request.getAttribute("TIPO_SERVICO_FINAL");
        // These Short options are read here but not in the cost or per-equipment reports, which
        // accept no display flags.
        Short exibirExecutante = (Short) request.getAttribute("EXIBIR_EXECUTANTE");
        Short exibirProcedimentos = (Short) request.getAttribute("EXIBIR_PROCEDIMENTOS");
        Short status = (Short) request.getAttribute("STATUS");
        Short exibirObservacoes = (Short) request.getAttribute("EXIBIR_OBSERVACOES");
        String fecho = (String) request.getAttribute("FECHO");
        Nodo nodo = (Nodo) request.getAttribute("NODO");
        // The Empresa object is passed separately from the EMPRESA_INICIAL/EMPRESA_FINAL id range.
        // Only this report reads it.
        Empresa empresa = (Empresa) request.getAttribute("EMPRESA");
        // The raw HashMap under "PARAMS" is passed through unchanged to the report builder.
        HashMap params = (HashMap) request.getAttribute("PARAMS");
        // The key is the plural "EXIBIR_SERVICOS_DIAGNOSTICO", so a caller using the singular form
        // of the variable name would not set this flag.
        Short exibirServicoDiagnostico=(Short)request.getAttribute("EXIBIR_SERVICOS_DIAGNOSTICO");

        // Argument order must match the util method's parameter order exactly. Many neighbours
        // share a type (Short flags, Long bounds, Date pairs), so swapping two ranges still
        // compiles but filters on the wrong field. Note that exibirServicoDiagnostico goes after
        // empresa, not beside the other display flags.
        return UtilListagemOrdemServico.gerarListagemOrdemServico(
                filtrarDataCadastro, dataCadastroInicial, dataCadastroFinal,
                filtrarDataEmissao, dataEmissaoInicial, dataEmissaoFinal,
                filtrarDataPrevisao, dataPrevisaoInicial, dataPrevisaoFinal,
                filtrarEquipamento, equipamentoInicial, equipamentoFinal,
                filtrarLocalAtivo, localAtivoInicial, localAtivoFinal,
                filtrarEmpresa, empresaInicial, empresaFinal,
                filtrarSolicitante, solicitanteInicial, solicitanteFinal,
                filtrarResponsavel, responsavelInicial, responsavelFinal,
                filtrarSetorExecutante, setorExecutanteInicial, setorExecutanteFinal,
                filtrarTipoServico, tipoServicoInicial, tipoServicoFinal,
                exibirExecutante,
                exibirProcedimentos,
                status,
                exibirObservacoes,
                fecho, params, empresa,exibirServicoDiagnostico,nodo);
    }

    /**
     * Builds the cost listing for service orders. It accepts nine ranges: it drops the display
     * flags and the Empresa object of the general listing and reads the location range under
     * different keys. It returns the JasperPrint from
     * UtilListagemOrdemServico.gerarListaCustoOrdemServico.
     */
    public JasperPrint gerarListaCustoOrdemServico(CoreRequestContext request) throws ExceptionService {

        Short filtrarDataCadastro = (Short) request.getAttribute("FILTRAR_DATA_CADASTRO");
        Date dataCadastroInicial = (Date) request.getAttribute("DATA_CADASTRO_INICIAL");
        Date dataCadastroFinal = (Date) request.getAttribute("DATA_CADASTRO_FINAL");
        Short filtrarDataEmissao = (Short) request.getAttribute("FILTRAR_DATA_EMISSAO");
        Date dataEmissaoInicial = (Date) request.getAttribute("DATA_EMISSAO_INICIAL");
        Date dataEmissaoFinal = (Date) request.getAttribute("DATA_EMISSAO_FINAL");
        Short filtrarDataPrevisao = (Short) request.getAttribute("FILTRAR_DATA_PREVISAO");
        Date dataPrevisaoInicial = (Date) request.getAttribute("DATA_PREVISAO_INICIAL");
        Date dataPrevisaoFinal = (Date) request.getAttribute("DATA_PREVISAO_FINAL");
        Short filtrarEquipamento = (Short) request.getAttribute("FILTRAR_EQUIPAMENTO");
        Long equipamentoInicial = (Long) request.getAttribute("EQUIPAMENTO_INICIAL");
        Long equipamentoFinal = (Long) request.getAttribute("EQUIPAMENTO_FINAL");
        Short filtrarEmpresa = (Short) request.getAttribute("FILTRAR_EMPRESA");
        Long empresaInicial = (Long) request.getAttribute("EMPRESA_INICIAL");
        Long empresaFinal = (Long) request.getAttribute("EMPRESA_FINAL");
        Short filtrarSolicitante = (Short) request.getAttribute("FILTRAR_SOLICITANTE");
        Long solicitanteInicial = (Long) request.getAttribute("SOLICITANTE_INICIAL");
        Long solicitanteFinal = (Long) request.getAttribute("SOLICITANTE_FINAL");
        Short filtrarResponsavel = (Short) request.getAttribute("FILTRAR_RESPONSAVEL");
        Long responsavelInicial = (Long) request.getAttribute("RESPONSAVEL_INICIAL");
        Long responsavelFinal = (Long) request.getAttribute("RESPONSAVEL_FINAL");
        Short filtrarSetorExecutante = (Short) request.getAttribute("FILTRAR_SETOR_EXECUTANTE");
        Long setorExecutanteInicial = (Long) request.getAttribute("SETOR_EXECUTANTE_INICIAL");
        Long setorExecutanteFinal = (Long) request.getAttribute("SETOR_EXECUTANTE_FINAL");
        Short filtrarTipoServico = (Short) request.getAttribute("FILTRAR_TIPO_SERVICO");
        Long tipoServicoInicial = (Long) request.getAttribute("TIPO_SERVICO_INICIAL");
        Long tipoServicoFinal = (Long) request.getAttribute("TIPO_SERVICO_FINAL");
        // The location filter reads FILTRAR_LOCALIZACAO_ATIVO and the LOCALIZACAO_ATIVO_* bounds.
        // Setting FILTRAR_LOCAL_ATIVO, as for the general listing, leaves these null here.
        Short filtrarLocalizacaoAtivo = (Short) request.getAttribute("FILTRAR_LOCALIZACAO_ATIVO");
        Long localizacaoAtivoInicial = (Long) request.getAttribute("LOCALIZACAO_ATIVO_INICIAL");
        Long localizacaoAtivoFinal = (Long) request.getAttribute("LOCALIZACAO_ATIVO_FINAL");
        Short status = (Short) request.getAttribute("STATUS");
        String fecho = (String) request.getAttribute("FECHO");
        HashMap params = (HashMap) request.getAttribute("PARAMS");
        Nodo nodo = (Nodo) request.getAttribute("NODO");

        // The location range is passed after the service-type range here, whereas the general
        // listing places its location range right after the equipment range. Each call must follow
        // its own util signature.
        return UtilListagemOrdemServico.gerarListaCustoOrdemServico(
                filtrarDataCadastro, dataCadastroInicial, dataCadastroFinal,
                filtrarDataEmissao, dataEmissaoInicial, dataEmissaoFinal,
                filtrarDataPrevisao, dataPrevisaoInicial, dataPrevisaoFinal,
                filtrarEquipamento, equipamentoInicial, equipamentoFinal,
                filtrarEmpresa, empresaInicial, empresaFinal,
                filtrarSolicitante, solicitanteInicial, solicitanteFinal,
                filtrarResponsavel, responsavelInicial, responsavelFinal,
                filtrarSetorExecutante, setorExecutanteInicial, setorExecutanteFinal,
                filtrarTipoServico, tipoServicoInicial, tipoServicoFinal,
                filtrarLocalizacaoAtivo, localizacaoAtivoInicial, localizacaoAtivoFinal,
                status,
                fecho, params, nodo);
    }

    /**
     * Builds the per-equipment listing. Besides the three date ranges and the executing-sector and
     * service-type ranges shared with the other reports, it filters on asset, asset type and cost
     * centre. It reads no equipment, company, requester or responsible ranges.
     */
    public JasperPrint gerarListagemOrdemServicoPorEquipamento(CoreRequestContext request) throws ExceptionService {

        Short filtrarDataCadastro = (Short) request.getAttribute("FILTRAR_DATA_CADASTRO");
        Date dataCadastroInicial = (Date) request.getAttribute("DATA_CADASTRO_INICIAL");
        Date dataCadastroFinal = (Date) request.getAttribute("DATA_CADASTRO_FINAL");
        Short filtrarDataEmissao = (Short) request.getAttribute("FILTRAR_DATA_EMISSAO");
        Date dataEmissaoInicial = (Date) request.getAttribute("DATA_EMISSAO_INICIAL");
        Date dataEmissaoFinal = (Date) request.getAttribute("DATA_EMISSAO_FINAL");
        Short filtrarDataPrevisao = (Short) request.getAttribute("FILTRAR_DATA_PREVISAO");
        Date dataPrevisaoInicial = (Date) request.getAttribute("DATA_PREVISAO_INICIAL");
        Date dataPrevisaoFinal = (Date) request.getAttribute("DATA_PREVISAO_FINAL");
        Short filtrarSetorExecutante = (Short) request.getAttribute("FILTRAR_SETOR_EXECUTANTE");
        Long setorExecutanteInicial = (Long) request.getAttribute("SETOR_EXECUTANTE_INICIAL");
        Long setorExecutanteFinal = (Long) request.getAttribute("SETOR_EXECUTANTE_FINAL");
        // Asset bounds use the ATIVO_* keys, distinct from the EQUIPAMENTO_* keys read by the
        // other two reports, so equipment ids set for those reports do not carry over.
        Short filtrarAtivo = (Short) request.getAttribute("FILTRAR_ATIVO");
        Long ativoInicial = (Long) request.getAttribute("ATIVO_INICIAL");
        Long ativoFinal = (Long) request.getAttribute("ATIVO_FINAL");
        Short filtrarTipoAtivo = (Short) request.getAttribute("FILTRAR_TIPO_ATIVO");
        Long tipoAtivoInicial = (Long) request.getAttribute("TIPO_ATIVO_INICIAL");
        Long tipoAtivoFinal = (Long) request.getAttribute("TIPO_ATIVO_FINAL");
        Short filtrarTipoServico = (Short) request.getAttribute("FILTRAR_TIPO_SERVICO");
        Long tipoServicoInicial = (Long) request.getAttribute("TIPO_SERVICO_INICIAL");
        Long tipoServicoFinal = (Long) request.getAttribute("TIPO_SERVICO_FINAL");
        // Only this report reads a cost-centre range (FILTRAR_CENTRO_CUSTO with its two Long
        // bounds).
        Short filtrarCentroCusto = (Short) request.getAttribute("FILTRAR_CENTRO_CUSTO");
        Long centroCustoInicial = (Long) request.getAttribute("CENTRO_CUSTO_INICIAL");
        Long centroCustoFinal = (Long) request.getAttribute("CENTRO_CUSTO_FINAL");
        Short status = (Short) request.getAttribute("STATUS");
        String fecho = (String) request.getAttribute("FECHO");
        HashMap params = (HashMap) request.getAttribute("PARAMS");
        Nodo nodo = (Nodo) request.getAttribute("NODO");

        // As with the other reports, the flag/initial/final triples are positional. Keep this
        // order in step with UtilListagemOrdemServico.gerarListagemOrdemServicoPorEquipamento.
        return UtilListagemOrdemServico.gerarListagemOrdemServicoPorEquipamento(
                filtrarDataCadastro, dataCadastroInicial, dataCadastroFinal,
                filtrarDataEmissao, dataEmissaoInicial, dataEmissaoFinal,
                filtrarDataPrevisao, dataPrevisaoInicial, dataPrevisaoFinal,
                filtrarSetorExecutante, setorExecutanteInicial, setorExecutanteFinal,
                filtrarAtivo, ativoInicial, ativoFinal,
                filtrarTipoAtivo, tipoAtivoInicial, tipoAtivoFinal,
                filtrarTipoServico, tipoServicoInicial, tipoServicoFinal,
                filtrarCentroCusto, centroCustoInicial, centroCustoFinal,
                status,
                fecho, params, nodo);
    }

    /**
     * Looks up orders for one asset id through the DAO, narrowed by an open/closed Boolean and a
     * company. Its keys are camelCase ("ativo", "isFechada", "empresa"), not the upper-case keys
     * the reports use, so "EMPRESA" set for a report is not seen here.
     */
    public List<OrdemServico> findOrdemServicoPorAtivo(CoreRequestContext request) throws ExceptionService {
        Long ativo = (Long) request.getAttribute("ativo");
        // Boolean is a wrapper, so a null value reaches the DAO as null. What the DAO does with
        // null is left to it.
        Boolean isFechada = (Boolean) request.getAttribute("isFechada");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        return CoreDAOFactory.getInstance().getDAOOrdemServicoCore().findOrdemServicoPorAtivo(ativo, isFechada,empresa);
    }

    /**
     * Saves a batch of orders together with closing options in one DAO call and returns the DAO's
     * resulting list. It declares both ExceptionService and ExceptionDatabase.
     */
    public List<OrdemServico> saveOrdensServicoComFechamento(CoreRequestContext request) throws ExceptionService, ExceptionDatabase {
        // The cast to List<OrdemServico> is unchecked because of generic erasure. It verifies only
        // that the value is a List, so an element of another type fails later, when the DAO reads
        // that element.
        List<OrdemServico> ordensServico = (List<OrdemServico>) request.getAttribute("ordensServico");
        // The closing options travel as a separate OpcoesManutencEquip attribute under the key
        // "opcoesManutencEquip" and apply to the whole list in this call.
        OpcoesManutencEquip opcoesManutencEquip = (OpcoesManutencEquip) request.getAttribute("opcoesManutencEquip");
        return CoreDAOFactory.getInstance().getDAOOrdemServicoCore().saveOrdensServicoComFechamento(ordensServico, opcoesManutencEquip);
    }

}
