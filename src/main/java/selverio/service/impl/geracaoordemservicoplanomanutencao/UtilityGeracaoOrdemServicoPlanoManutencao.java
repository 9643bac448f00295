/*
 * Static helpers that put their arguments into a fresh CoreRequestContext under fixed attribute
 * names and run a named operation on the plan-maintenance-asset service, casting its untyped
 * result. The attribute names and operation names are the contract with that service, so both
 * sides must change together. gerarOsAutomaticamentePeloPlano chains these helpers for each
 * maintenance-equipment option record. It looks up exceeded plans, generates service orders from
 * them, and saves a generation record linking both only when both lists are non-empty.
 */
package selverio.service.impl.geracaoordemservicoplanomanutencao;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import selverio.model.vo.Empresa;
import selverio.model.vo.Equipamento;
import selverio.model.vo.GeracaoOrdemServicoPlanoManutencao;
import selverio.model.vo.LocalizacaoAtivo;
import selverio.model.vo.OpcoesManutencEquip;
import selverio.model.vo.OrdemServicoAlteracaoDataProgramacao;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoManutencaoAtivo;
import selverio.model.vo.PlanoManutencaoAtivoAtivo;
import selverio.model.vo.SetorExecutante;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.tools.DateUtil;

public class UtilityGeracaoOrdemServicoPlanoManutencao {

    /**
     * Runs findPlanoManutencaoExcedido, restricted by an optional date window, executing sector
     * and asset location. pesquisarPlanoManAtivoEmpresaLogada and empresaLogada limit the search
     * to one company.
     */
    public static List<PlanoManutencaoAtivoAtivo> getPlanoManutencaoAtivoTodos(Date dataInicial, Date dataFinal, SetorExecutante setorExecutante,
            LocalizacaoAtivo localizacaoAtivo, Short pesquisarPlanoManAtivoEmpresaLogada, Empresa empresaLogada, Short opcaoPesquisa, Short gerarOSAtivoNaoExisteOS) throws ExceptionService{
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("dataInicial", dataInicial);
        request.setAttribute("dataFinal", dataFinal);
        request.setAttribute("setorExecutante", setorExecutante);
        request.setAttribute("localizacaoAtivo", localizacaoAtivo);
        request.setAttribute("pesquisarPlanoManAtivoEmpresaLogada", pesquisarPlanoManAtivoEmpresaLogada);
        request.setAttribute("empresaLogada", empresaLogada);
        request.setAttribute("opcaoPesquisa", opcaoPesquisa);
        request.setAttribute("gerarOSAtivoNaoExisteOS", gerarOSAtivoNaoExisteOS);
        // The cast is unchecked, so a result of another type fails only when the elements are
        // used.
        return (List<PlanoManutencaoAtivoAtivo>) CoreServiceFactory.getServicePlanoManutencaoAtivo().execute(request, "findPlanoManutencaoExcedido");

    }

    /**
     * Runs gerarOrdemServicoPorPlano on the given plans and returns the service orders it
     * produced.
     */
    @SuppressWarnings("unchecked")
    public static List<OrdemServicoAlteracaoDataProgramacao> gerarOrdemServicoPlanoManutencao(List<PlanoManutencaoAtivoAtivo> planoManutencaoAtivoAtivo,
            Short opcaoPesquisa, Date dataInicial, Date dataFinal, OpcoesManutencEquip opcoes, Pessoa solicitante, Pessoa responsavel) throws ExceptionService {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("planoManutencaoAtivoAtivo", planoManutencaoAtivoAtivo);
        request.setAttribute("opcaoPesquisa", opcaoPesquisa);
        // The options are stored under "opcoesManutencao", not under the parameter name, because
        // that key is what the operation reads.
        request.setAttribute("opcoesManutencao", opcoes);
        request.setAttribute("dataInicial", dataInicial);
        request.setAttribute("dataFinal", dataFinal);
        request.setAttribute("solicitante", solicitante);
        request.setAttribute("responsavel", responsavel);
        return (List<OrdemServicoAlteracaoDataProgramacao>) CoreServiceFactory.getServicePlanoManutencaoAtivo().execute(request, "gerarOrdemServicoPorPlano");
    }

    /**
     * Unlike the other helpers, the caller builds the request itself.
     * gerarOsAutomaticamentePeloPlano sets centroEstoqueReserva, gerarNecessidadeCompra and
     * geracaoOrdemServicoPlanoManutencao.
     */
    public static GeracaoOrdemServicoPlanoManutencao salvarGeracao(CoreRequestContext request) throws ExceptionService {
        return (GeracaoOrdemServicoPlanoManutencao) CoreServiceFactory.getServicePlanoManutencaoAtivo().execute(request, "salvarGeracao");
    }

    /**
     * Asks getUltimaDataManutencao (note the word order differs from this method's name) for the
     * last maintenance time of one asset under one plan, with opcaoPesquisa choosing which date
     * counts.
     */
    public static Timestamp getDataUltimaManutencao(PlanoManutencaoAtivo planoManutencaoAtivo, Equipamento ativo, Short opcaoPesquisa) throws ExceptionService {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("planoManutencaoAtivo", planoManutencaoAtivo);
        request.setAttribute("ativo", ativo);
        request.setAttribute("opcaoPesquisa", opcaoPesquisa);
        return (Timestamp) CoreServiceFactory.getServicePlanoManutencaoAtivo().execute(request, "getUltimaDataManutencao");
    }

    public static void deleteGeracao(GeracaoOrdemServicoPlanoManutencao geracaoOrdemServicoPlanoManutencao) throws ExceptionService{
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("geracaoOrdemServicoPlanoManutencao", geracaoOrdemServicoPlanoManutencao);
        // The operation's result, if any, is discarded.
        CoreServiceFactory.getServicePlanoManutencaoAtivo().execute(request, "deleteGeracao");
    }

    /**
     * Combines the accumulative, periodic and on-demand plan lists into asset-plan entries through
     * buildPlanoManutencaoAtivoAtivo, passing the validar flag along.
     */
    public static List<PlanoManutencaoAtivoAtivo> buildPlanosManutencaoAtivoAtivos(List<PlanoManutencaoAtivo> planosAcumulativos, List<PlanoManutencaoAtivo> planosPeriodicos, List<PlanoManutencaoAtivo> planosSobDemanda, Empresa empresaLogada, Boolean validar, Short opcaoPesquisa, Short gerarOSAtivoNaoExisteOS) throws ExceptionService{
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("planosAcumulativos", planosAcumulativos);
        request.setAttribute("planosPeriodicos", planosPeriodicos);
        request.setAttribute("planosSobDemanda", planosSobDemanda);
        request.setAttribute("empresaLogada", empresaLogada);
        request.setAttribute("validar", validar);
        request.setAttribute("opcaoPesquisa", opcaoPesquisa);
        request.setAttribute("gerarOSAtivoNaoExisteOS", gerarOSAtivoNaoExisteOS);
        
        return (List<PlanoManutencaoAtivoAtivo>) CoreServiceFactory.getServicePlanoManutencaoAtivo().execute(request, "buildPlanoManutencaoAtivoAtivo");
        
    }
    /**
     * Gera as ordens de servico a partir dos planos de manutencao excedidos de cada empresa
     * 
     * @param diasAntecedencia
     * @throws ExceptionService
     */
    protected static void gerarOsAutomaticamentePeloPlano(Integer diasAntecedencia) throws ExceptionService {
        // An empty request loads every maintenance-equipment option record, and the loop below
        // runs once for each record.
        List<OpcoesManutencEquip> opcoes = (List<OpcoesManutencEquip>) CoreServiceFactory.getServiceOpcoesManutencaoEquipamento().execute(new CoreRequestContext(),
                "findAllOpcoesManutencaoEquipamento");

        for (OpcoesManutencEquip opcao : opcoes) {
            Date dataInicial = null;
            Date dataFinal = null;

            // The window is set only for a non-null, non-zero count. For 7 it ends now and starts
            // at DateUtil.previousDays(now, 7). Otherwise both bounds stay null and are passed on
            // as null.
            if (diasAntecedencia != null && diasAntecedencia != 0) {
                dataFinal = new Date();
                dataInicial = DateUtil.previousDays(dataFinal, diasAntecedencia);
            }
            // The search is limited to the option's company, uses the option's last-maintenance
            // date type as opcaoPesquisa, and passes NAO for gerarOSAtivoNaoExisteOS.
            List<PlanoManutencaoAtivoAtivo> planosExcedidos = getPlanoManutencaoAtivoTodos(dataInicial, dataFinal, null, null, EnumConstantsMentorSimNao.SIM.getEnumId(), opcao.getEmpresa(), opcao.getTipoDataUltimaManutencao(), EnumConstantsMentorSimNao.NAO.getValue());

            // Generation runs even when the search returned nothing, with no requester or
            // responsible person.
            List<OrdemServicoAlteracaoDataProgramacao> ordensGeradas = gerarOrdemServicoPlanoManutencao(planosExcedidos, opcao.getTipoDataUltimaManutencao(), dataInicial, dataFinal, opcao, null, null);

            // Nothing is saved for this option unless plans were found and orders were produced.
            if (planosExcedidos != null && !planosExcedidos.isEmpty() && ordensGeradas != null && !ordensGeradas.isEmpty()) {
                GeracaoOrdemServicoPlanoManutencao g = new GeracaoOrdemServicoPlanoManutencao();
                g.setDataCadastro(new Date());
                g.setDataFinal(dataFinal);
                g.setDataInicial(dataInicial);
                g.setEmpresa(opcao.getEmpresa());
                // Each plan gets a back-reference to the new record so saving the record links it
                // to the plans.
                for (PlanoManutencaoAtivoAtivo plano : planosExcedidos) {
                    plano.setGeracaoOrdemServicoPlanoManutencao(g);
                }
                g.setOrdemServicoAlteracaoDataProgramacao(ordensGeradas);
                g.setPlanoManutencaoAtivoAtivo(planosExcedidos);
                // 1 flags the record as produced by this automatic run.
                g.setGeradoAutomaticamente((short) 1);

                // The option's reservation stock center and its reservarEstoque flag (sent as
                // gerarNecessidadeCompra) travel with the record to salvarGeracao.
                CoreRequestContext request = new CoreRequestContext();
                request.setAttribute("centroEstoqueReserva", opcao.getCentroEstoqueReserva());
                request.setAttribute("gerarNecessidadeCompra", opcao.getReservarEstoque());
                request.setAttribute("geracaoOrdemServicoPlanoManutencao", g);

                salvarGeracao(request);
            }

        }
    }

}
