/*
 * Static wrappers around the maintenance-plan service. Each method puts its arguments into a new
 * CoreRequestContext under fixed attribute names, then calls execute with an operation name on the
 * service from CoreServiceFactory.getServicePlanoManutencaoAtivo. The Object it returns is cast to
 * the declared type. No state is kept between calls, and any ExceptionService from the service
 * propagates to the caller. Attribute names and operation strings must match what the service
 * reads, so a rename on either side breaks the call silently or at runtime.
 */
package selverio.utilities.impl.geracaoordemservicoplanomanutencao;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.Empresa;
import selverio.model.vo.Equipamento;
import selverio.model.vo.GeracaoOrdemServicoPlanoManutencao;
import selverio.model.vo.LocalizacaoAtivo;
import selverio.model.vo.OpcoesManutencEquip;
import selverio.model.vo.OrdemServicoAlteracaoDataProgramacao;
import selverio.model.vo.PlanoManutencaoAtivo;
import selverio.model.vo.PlanoManutencaoAtivoAtivo;
import selverio.model.vo.SetorExecutante;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;

public class UtilityGeracaoOrdemServicoPlanoManutencao {

	/**
	 * Runs "findPlanoManutencaoExcedido" with a date range filtered by sector, location, company
	 * and search option. The List cast is unchecked, so a wrong element type shows up only when
	 * elements are read.
	 */
	public static List<PlanoManutencaoAtivoAtivo> getPlanoManutencaoAtivoTodos(Date dataInicial, Date dataFinal, SetorExecutante setorExecutante, LocalizacaoAtivo localizacaoAtivo, Empresa empresaLogada, Short opcaoPesquisa) throws ExceptionService {
		CoreRequestContext request = new CoreRequestContext();
		request.setAttribute("dataInicial", dataInicial);
		request.setAttribute("dataFinal", dataFinal);
		request.setAttribute("setorExecutante", setorExecutante);
		request.setAttribute("localizacaoAtivo", localizacaoAtivo);
		request.setAttribute("empresaLogada", empresaLogada);
		request.setAttribute("opcaoPesquisa", opcaoPesquisa);
		return (List<PlanoManutencaoAtivoAtivo>) CoreServiceFactory.getServicePlanoManutencaoAtivo().execute(request, "findPlanoManutencaoExcedido");
	}

	/**
	 * opcoes is stored under "opcoesManutencao", not under its parameter name, and the service
	 * must read that key.
	 */
	public static List<OrdemServicoAlteracaoDataProgramacao> gerarOrdemServicoPlanoManutencao(List<PlanoManutencaoAtivoAtivo> planoManutencaoAtivoAtivo, Short opcaoPesquisa, OpcoesManutencEquip opcoes) throws ExceptionService {
		CoreRequestContext request = new CoreRequestContext();
		request.setAttribute("planoManutencaoAtivoAtivo", planoManutencaoAtivoAtivo);
		request.setAttribute("opcaoPesquisa", opcaoPesquisa);
		request.setAttribute("opcoesManutencao", opcoes);
		return (List<OrdemServicoAlteracaoDataProgramacao>) CoreServiceFactory.getServicePlanoManutencaoAtivo().execute(request, "gerarOrdemServicoPorPlano");
	}

	/**
	 * Returns whatever object the service returns, which is not necessarily the argument passed
	 * in.
	 */
	public static GeracaoOrdemServicoPlanoManutencao salvarGeracao(GeracaoOrdemServicoPlanoManutencao geracaoOrdemServicoPlanoManutencao) throws ExceptionService {
		CoreRequestContext request = new CoreRequestContext();
		request.setAttribute("geracaoOrdemServicoPlanoManutencao", geracaoOrdemServicoPlanoManutencao);
		return (GeracaoOrdemServicoPlanoManutencao) CoreServiceFactory.getServicePlanoManutencaoAtivo().execute(request, "salvarGeracao");
	}

	/**
	 * The operation string "getUltimaDataManutencao" differs from this method's name, and the
	 * Equipamento goes under the key "ativo". A non-Timestamp result fails the cast with
	 * ClassCastException.
	 */
	public static Timestamp getDataUltimaManutencao(PlanoManutencaoAtivo planoManutencaoAtivo, Equipamento ativo, Short opcaoPesquisa, Empresa empresa) throws ExceptionService {
		CoreRequestContext request = new CoreRequestContext();
		request.setAttribute("planoManutencaoAtivo", planoManutencaoAtivo);
		request.setAttribute("ativo", ativo);
		request.setAttribute("opcaoPesquisa", opcaoPesquisa);
		request.setAttribute("empresa", empresa);
		return (Timestamp) CoreServiceFactory.getServicePlanoManutencaoAtivo().execute(request, "getUltimaDataManutencao");
	}

	/**
	 * The result of execute is discarded; errors reach the caller only as ExceptionService.
	 */
	public static void deleteGeracao(GeracaoOrdemServicoPlanoManutencao geracaoOrdemServicoPlanoManutencao) throws ExceptionService {
		CoreRequestContext request = new CoreRequestContext();
		request.setAttribute("geracaoOrdemServicoPlanoManutencao", geracaoOrdemServicoPlanoManutencao);
		CoreServiceFactory.getServicePlanoManutencaoAtivo().execute(request, "deleteGeracao");
	}

	/**
	 * The two plan lists are passed under separate keys, and the operation name is in the
	 * singular, "buildPlanoManutencaoAtivoAtivo".
	 */
	public static List<PlanoManutencaoAtivoAtivo> buildPlanosManutencaoAtivoAtivos(List<PlanoManutencaoAtivo> planosAcumulativos, List<PlanoManutencaoAtivo> planosPeriodicos, Empresa empresaLogada, Short opcaoPesquisa) throws ExceptionService {
		CoreRequestContext request = new CoreRequestContext();
		request.setAttribute("planosAcumulativos", planosAcumulativos);
		request.setAttribute("planosPeriodicos", planosPeriodicos);
		request.setAttribute("empresaLogada", empresaLogada);
		request.setAttribute("opcaoPesquisa", opcaoPesquisa);
		return (List<PlanoManutencaoAtivoAtivo>) CoreServiceFactory.getServicePlanoManutencaoAtivo().execute(request, "buildPlanoManutencaoAtivoAtivo");
	}

}
