/*
 * Entry points that turn a requisition into accounting entries. Both methods read the "requisicao"
 * and "saldos" attributes, pass them to a package-private utility created for each call, and
 * return its result. That result is a map keyed by item identificador, and it covers only items
 * whose stock center has tipoEstProprioTerceiros equal to 1.
 */
package selverio.service.impl.requisicao;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.Requisicao;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.integracaocontabil.requisicao.AuxCachePrecoMedioRequisicaoProd;

public class ServiceRequisicao extends CoreService{

	public static String GERAR_LANCAMENTOS_GERENCIAIS_POR_INTEGRACAO_REQUISICAO = "gerarLancamentosGerenciaisPorIntegracaoRequisicao";
	/**
	 * The map values are single LancamentoCtbGerencial entries, each valued at the average cost
	 * that saldos gives for the requisition date.
	 */
	public Object gerarLancamentosGerenciaisPorIntegracaoRequisicao(CoreRequestContext cq)throws ExceptionService {
		UtilGerarLancamentoGerencial utilLancamento = new UtilGerarLancamentoGerencial();
		Requisicao requisicao = (Requisicao) cq.getAttribute("requisicao");
		AuxCachePrecoMedioRequisicaoProd saldos = (AuxCachePrecoMedioRequisicaoProd) cq.getAttribute("saldos");
		return utilLancamento.gerarLancamentosGerenciaisItensPorIntegracaoRequisicao(requisicao, saldos);
	}
	
	public static String GERAR_LANCAMENTOS_CENTRO_CUSTO_POR_INTEGRACAO_REQUISICAO = "gerarLancamentosCentroCustoPorIntegracaoRequisicao";
	/**
	 * The map values are lists of cost center entries, one per gradeCor; the utility returns null
	 * instead of a map when requisicao is null.
	 */
	public Object gerarLancamentosCentroCustoPorIntegracaoRequisicao(CoreRequestContext cq)throws ExceptionService {
		UtilGerarLancamentosCentroCusto utilLancamentoGerarLancamentosCentroCusto = new UtilGerarLancamentosCentroCusto();
		Requisicao requisicao = (Requisicao) cq.getAttribute("requisicao");
		AuxCachePrecoMedioRequisicaoProd saldos = (AuxCachePrecoMedioRequisicaoProd) cq.getAttribute("saldos");
		return utilLancamentoGerarLancamentosCentroCusto.gerarLancamentosCentroCustoPorIntegracaoRequisicao(requisicao, saldos);
	}
}
