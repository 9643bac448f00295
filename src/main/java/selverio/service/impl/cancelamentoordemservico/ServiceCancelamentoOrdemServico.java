/*
 * Unpacks the cancelled-order listing filters from a request context and hands them, unchanged and
 * in order, to UtilCancelamentoOrdemServico, which runs the query and fills the report. There are
 * eleven filter groups, each a Short on/off flag with a lower and an upper bound: two groups use
 * Date bounds and nine use Long bounds. A closing text, a default-parameter map and a Nodo travel
 * with them. No checks or defaults are applied here, so every rule on these values is enforced
 * further down the call.
 */
package selverio.service.impl.cancelamentoordemservico;

import selverio.model.vo.Nodo;

import java.util.Date;
import java.util.HashMap;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * Stateless entry point that only unpacks attributes; all querying and report work happens in the
 * package helper.
 */
public class ServiceCancelamentoOrdemServico extends CoreService {

	/**
	 * Holds the same text as the method name below, in the same form as the method-name strings
	 * passed to execute elsewhere in this package.
	 */
	public static final String GERAR_LISTAGEM_CANCELAMENTO_ORDEM_SERVICO = "gerarListagemCancelamentoOrdemServico";

	/**
	 * Each cast throws ClassCastException if an attribute was stored with another type, for
	 * example an Integer where Short is expected. An absent attribute arrives as null. The helper
	 * passes every Short flag and Long bound to primitive query setters, so those must be set even
	 * for filters that are switched off.
	 */
	public JasperPrint gerarListagemCancelamentoOrdemServico(CoreRequestContext request) throws ExceptionService {
		// A flag of 1 turns the date-cancelled range on, and any other value ignores it; the next
		// two dates are its inclusive bounds.
		Short filtrarDataCancelamento = (Short) request.getAttribute("FILTRAR_DATA_CANCELAMENTO");
		Date dataCancelamentoInicial = (Date) request.getAttribute("DATA_CANCELAMENTO_INICIAL");
		Date dataCancelamentoFinal = (Date) request.getAttribute("DATA_CANCELAMENTO_FINAL");

		Short filtrarDataEmissao = (Short) request.getAttribute("FILTRAR_DATA_EMISSAO");
		Date dataEmissaoInicial = (Date) request.getAttribute("DATA_EMISSAO_INICIAL");
		Date dataEmissaoFinal = (Date) request.getAttribute("DATA_EMISSAO_FINAL");

		Short filtrarOrdemServico = (Short) request.getAttribute("FILTRAR_ORDEM_SERVICO");
		Long ordemServicoInicial = (Long) request.getAttribute("ORDEM_SERVICO_INICIAL");
		Long ordemServicoFinal = (Long) request.getAttribute("ORDEM_SERVICO_FINAL");

		Short filtrarAutorizador = (Short) request.getAttribute("FILTRAR_AUTORIZADOR");
		Long autorizadorInicial = (Long) request.getAttribute("AUTORIZADOR_INICIAL");
		Long autorizadorFinal = (Long) request.getAttribute("AUTORIZADOR_FINAL");

		Short filtrarAtivo = (Short) request.getAttribute("FILTRAR_ATIVO");
		Long ativoInicial = (Long) request.getAttribute("ATIVO_INICIAL");
		Long ativoFinal = (Long) request.getAttribute("ATIVO_FINAL");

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

		Short filtrarLocalizacaoAtivo = (Short) request.getAttribute("FILTRAR_LOCALIZACAO_ATIVO");
		Long localizacaoAtivoInicial = (Long) request.getAttribute("LOCALIZACAO_ATIVO_INICIAL");
		Long localizacaoAtivoFinal = (Long) request.getAttribute("LOCALIZACAO_ATIVO_FINAL");

		// Not used in any filter; it is only stored in the report parameters under the key FECHO.
		String fecho = (String) request.getAttribute("FECHO");

		// May be absent; the helper then starts an empty map, otherwise it adds its entries to
		// this same map.
		HashMap defaultParams = (HashMap) request.getAttribute("DEFAULT_PARAMS");

		// Forwarded only to the report-options call made by the helper.
		Nodo nodo = (Nodo) request.getAttribute("NODO");

		// The arguments are positional and many neighbours share a type, so swapping two of them
		// still compiles and silently filters on the wrong range; keep this order identical to the
		// helper's signature.
		return UtilCancelamentoOrdemServico.gerarListagemCancelamentoOrdemServico(filtrarDataCancelamento, dataCancelamentoInicial,
				dataCancelamentoFinal, filtrarDataEmissao, dataEmissaoInicial, dataEmissaoFinal, filtrarOrdemServico, ordemServicoInicial,
				ordemServicoFinal, filtrarAutorizador, autorizadorInicial, autorizadorFinal, filtrarAtivo, ativoInicial, ativoFinal,
				filtrarEmpresa, empresaInicial, empresaFinal, filtrarSolicitante, solicitanteInicial, solicitanteFinal,
				filtrarResponsavel, responsavelInicial, responsavelFinal, filtrarSetorExecutante, setorExecutanteInicial,
				setorExecutanteFinal, filtrarTipoServico, tipoServicoInicial, tipoServicoFinal, filtrarLocalizacaoAtivo,
				localizacaoAtivoInicial, localizacaoAtivoFinal, defaultParams, nodo, fecho);
	}

}
