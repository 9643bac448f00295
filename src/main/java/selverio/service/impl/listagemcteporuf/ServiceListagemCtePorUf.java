/*
 * Produces the Cte listing by UF: it reads thirty-four attributes from the request context and
 * passes them unchanged, in fixed positional order, to UtilListagemCtePorUf, which runs the query
 * and builds the JasperPrint. The class keeps no state of its own, so each call works only on the
 * context it is given.
 */
package selverio.service.impl.listagemcteporuf;

import selverio.model.vo.Nodo;

import java.util.Date;
import java.util.HashMap;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import net.sf.jasperreports.engine.JasperPrint;

public class ServiceListagemCtePorUf extends CoreService {

	/**
	 * Holds the same text as the method name below, matching the way this code passes operation
	 * names to execute calls, as with "setarParametrosRelatorio".
	 */
	public static final String GERAR_LISTAGEM_CTE_POR_UF = "gerarListagemCtePorUf";

	/**
	 * Gets its result purely by delegation. A missing key yields null, and an attribute stored
	 * under another type fails its cast with ClassCastException before any query runs.
	 */
	public JasperPrint gerarListagemCtePorUf(CoreRequestContext requestContext) throws ExceptionService {
		// Each FILTRAR_* flag turns its range on only when it equals 1. Its bounds are still bound
		// to the query through primitive setters, so every Short flag and Long bound read here
		// must be non-null even when that filter is off.
		Short filtrarDataEmissao = (Short) requestContext.getAttribute("FILTRAR_DATA_EMISSAO");
		Date dataEmissaoInicial = (Date) requestContext.getAttribute("DATA_EMISSAO_INICIAL");
		Date dataEmissaoFinal = (Date) requestContext.getAttribute("DATA_EMISSAO_FINAL");
		Short filtrarEmpresa = (Short) requestContext.getAttribute("FILTRAR_EMPRESA");
		Long empresaInicial = (Long) requestContext.getAttribute("EMPRESA_INICIAL");
		Long empresaFinal = (Long) requestContext.getAttribute("EMPRESA_FINAL");
		Short filtrarUfTomadorServico = (Short) requestContext.getAttribute("FILTRAR_UF_TOMADOR_SERVICO");
		Long ufTomadorServicoInicial = (Long) requestContext.getAttribute("UF_TOMADOR_SERVICO_INICIAL");
		Long ufTomadorServicoFinal = (Long) requestContext.getAttribute("UF_TOMADOR_SERVICO_FINAL");
		Short filtrarCidadeTomadorServico = (Short) requestContext.getAttribute("FILTRAR_CIDADE_TOMADOR_SERVICO");
		Long cidadeTomadorServicoInicial = (Long) requestContext.getAttribute("CIDADE_TOMADOR_SERVICO_INICIAL");
		Long cidadeTomadorServicoFinal = (Long) requestContext.getAttribute("CIDADE_TOMADOR_SERVICO_FINAL");
		Short filtrarUfRemetente = (Short) requestContext.getAttribute("FILTRAR_UF_REMETENTE");
		Long ufRemetenteInicial = (Long) requestContext.getAttribute("UF_REMETENTE_INICIAL");
		Long ufRemetenteFinal = (Long) requestContext.getAttribute("UF_REMETENTE_FINAL");
		Short filtrarCidadeRemetente = (Short) requestContext.getAttribute("FILTRAR_CIDADE_REMETENTE");
		Long cidadeRemetenteInicial = (Long) requestContext.getAttribute("CIDADE_REMETENTE_INICIAL");
		Long cidadeRemetenteFinal = (Long) requestContext.getAttribute("CIDADE_REMETENTE_FINAL");
		Short filtrarUfDestinatario = (Short) requestContext.getAttribute("FILTRAR_UF_DESTINATARIO");
		Long ufDestinatarioInicial = (Long) requestContext.getAttribute("UF_DESTINATARIO_INICIAL");
		Long ufDestinatarioFinal = (Long) requestContext.getAttribute("UF_DESTINATARIO_FINAL");
		Short filtrarCidadeDestinatario = (Short) requestContext.getAttribute("FILTRAR_CIDADE_DESTINATARIO");
		Long cidadeDestinatarioInicial = (Long) requestContext.getAttribute("CIDADE_DESTINATARIO_INICIAL");
		Long cidadeDestinatarioFinal = (Long) requestContext.getAttribute("CIDADE_DESTINATARIO_FINAL");
		Short filtrarIncidenciaIcms = (Short) requestContext.getAttribute("FILTRAR_INCIDENCIA_ICMS");
		String incidenciaIcms = (String) requestContext.getAttribute("INCIDENCIA_ICMS");
		// TIPO only reaches the report parameters, while STATUS and ORDENACAO only shape the
		// query; QUEBRA_UF and QUEBRA_CIDADE affect both.
		Short tipo = (Short) requestContext.getAttribute("TIPO");
		Short status = (Short) requestContext.getAttribute("STATUS");
		Short quebraUf = (Short) requestContext.getAttribute("QUEBRA_UF");
		Short quebraCidade = (Short) requestContext.getAttribute("QUEBRA_CIDADE");
		Short ordenacao = (Short) requestContext.getAttribute("ORDENACAO");
		String fecho = (String) requestContext.getAttribute("FECHO");
		Nodo nodo = (Nodo) requestContext.getAttribute("NODO");
		// The report receives this same map, and it is filled in place downstream, so the caller's
		// map comes back holding every filter value; a null map fails on the first put.
		HashMap parametros = (HashMap) requestContext.getAttribute("PARAMETROS");
		
		// A fresh helper is created for each call; it has only constants, so nothing carries over
		// between requests.
		return new UtilListagemCtePorUf().gerarListagemCtePorUf(filtrarDataEmissao, dataEmissaoInicial, dataEmissaoFinal, filtrarEmpresa, empresaInicial,
				empresaFinal, filtrarUfTomadorServico, ufTomadorServicoInicial, ufTomadorServicoFinal, filtrarCidadeTomadorServico, cidadeTomadorServicoInicial,
				cidadeTomadorServicoFinal, filtrarUfRemetente, ufRemetenteInicial, ufRemetenteFinal, filtrarCidadeRemetente, cidadeRemetenteInicial,
				cidadeRemetenteFinal, filtrarUfDestinatario, ufDestinatarioInicial, ufDestinatarioFinal, filtrarCidadeDestinatario, cidadeDestinatarioInicial,
				cidadeDestinatarioFinal, filtrarIncidenciaIcms, incidenciaIcms, tipo, status, quebraUf, quebraCidade, ordenacao, fecho, nodo, parametros);
	}

}
