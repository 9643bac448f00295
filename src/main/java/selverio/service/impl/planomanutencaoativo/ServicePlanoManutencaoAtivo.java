/*
 * Maintenance-plan service for assets: each public method reads typed attributes from a
 * CoreRequestContext and passes them on to UtilPlanoManutencaoAtivo or the equipment DAO.
 * findPlanoManutencaoExcedido and buildPlanoManutencaoAtivoAtivo return PlanoManutencaoAtivoAtivo
 * lists, the input type that gerarOrdemServicoPorPlano turns into
 * OrdemServicoAlteracaoDataProgramacao entries. Those entries, held by a
 * GeracaoOrdemServicoPlanoManutencao, are what salvarGeracao stores and what deleteGeracao
 * receives. Before storing, salvarGeracao links each service order to the equipment's previous
 * reading where the plan's control type qualifies, resets the asset's accumulated value, and
 * reserves stock for the order.
 */
package selverio.service.impl.planomanutencaoativo;

import selverio.model.vo.AtivoDataUltimaManutencao;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Coleta;
import selverio.model.vo.Empresa;
import selverio.model.vo.Equipamento;
import selverio.model.vo.GeracaoOrdemServicoPlanoManutencao;
import selverio.model.vo.LocalizacaoAtivo;
import selverio.model.vo.Nodo;
import selverio.model.vo.OpcoesCompraSuprimentos;
import selverio.model.vo.OpcoesManutencEquip;
import selverio.model.vo.OrdemServicoAlteracaoDataProgramacao;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoManutencaoAtivo;
import selverio.model.vo.PlanoManutencaoAtivoAtivo;
import selverio.model.vo.SetorExecutante;
import selverio.model.vo.TipoPontoControle;
import selverio.model.vo.TipoPontoControleAtivo;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorservice.service.impl.coleta.ServiceColetaImpl;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.ordemservico.UtilReservarEstoqueOS;

import net.sf.jasperreports.engine.JasperPrint;

public class ServicePlanoManutencaoAtivo extends CoreService {

    /**
     * Each constant is the exact name of a public method below, the form used when a service is
     * run with execute(request, name); keep both in step when renaming.
     */
    public static final String FIND_PLANO_MANUTENCAO_ACUMULATIVO = "findPlanoManutencaoAcumulativo";
    public static final String FIND_PLANO_MANUTENCAO_EXCEDIDO = "findPlanoManutencaoExcedido";
    public static final String GERAR_ORDEM_SERVICO_POR_PLANO = "gerarOrdemServicoPorPlano";
    public static final String SALVAR_GERACAO = "salvarGeracao";
    public static final String GET_ULTIMA_DATA_MANUTENCAO = "getUltimaDataManutencao";
    public static final String DELETE_GERACAO = "deleteGeracao";
    public static final String BUILD_PLANO_MANUTENCAO_ATIVO_ATIVO = "buildPlanoManutencaoAtivoAtivo";
    public static final String FIND_COLETA_LIMITE = "findColetaLimite";
    public static final String GERAR_LISTAGEM_PLANO_MANUTENCAO = "gerarListagemPlanoManutencao";

    public List<PlanoManutencaoAtivo> findPlanoManutencaoAcumulativo(CoreRequestContext request) throws ExceptionService {
        // Apart from gerarListagemPlanoManutencao, the methods here use camelCase attribute keys,
        // and each cast fails with ClassCastException if the caller stored another type, such as
        // an Integer where a Short is read.
        Equipamento ativo = (Equipamento) request.getAttribute("ativo");
        TipoPontoControle tipoPontoControle = (TipoPontoControle) request.getAttribute("tipoPontoControle");
        return UtilPlanoManutencaoAtivo.findPlanoManutencaoAcumulativo(ativo, tipoPontoControle);
    }

    public List<PlanoManutencaoAtivoAtivo> findPlanoManutencaoExcedido(CoreRequestContext request) throws ExceptionService {
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        SetorExecutante setorExecutante = (SetorExecutante) request.getAttribute("setorExecutante");
        LocalizacaoAtivo localizacaoAtivo = (LocalizacaoAtivo) request.getAttribute("localizacaoAtivo");
        // The three Short flags and empresaLogada are forwarded unchanged; this method applies no
        // filtering of its own.
        Short pesquisarPlanoManAtivoEmpresaLogada = (Short) request.getAttribute("pesquisarPlanoManAtivoEmpresaLogada");
        Empresa empresaLogada = (Empresa) request.getAttribute("empresaLogada");
        Short opcaoPesquisa = (Short) request.getAttribute("opcaoPesquisa");
        Short gerarOSAtivoNaoExisteOS = (Short) request.getAttribute("gerarOSAtivoNaoExisteOS");
        return UtilPlanoManutencaoAtivo.findPlanoManutencaoExcedido(dataInicial, dataFinal, setorExecutante, localizacaoAtivo, pesquisarPlanoManAtivoEmpresaLogada, empresaLogada, opcaoPesquisa, gerarOSAtivoNaoExisteOS);
    }

    public List<OrdemServicoAlteracaoDataProgramacao> gerarOrdemServicoPorPlano(CoreRequestContext request) throws ExceptionService {
        // The raw List cast is unchecked, so a wrong element type fails only later, when
        // UtilPlanoManutencaoAtivo reads the items.
        List<PlanoManutencaoAtivoAtivo> planoManutencaoAtivoAtivo = (List) request.getAttribute("planoManutencaoAtivoAtivo");
        Short opcaoPesquisa = (Short) request.getAttribute("opcaoPesquisa");
        OpcoesManutencEquip opcoes = (OpcoesManutencEquip) request.getAttribute("opcoesManutencao");
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        Pessoa solicitante = (Pessoa) request.getAttribute("solicitante");
        Pessoa responsavel = (Pessoa) request.getAttribute("responsavel");
        return UtilPlanoManutencaoAtivo.gerarOrdemServicoPorPlano(planoManutencaoAtivoAtivo, opcaoPesquisa, dataInicial, dataFinal, opcoes, solicitante, responsavel);
    }

    public GeracaoOrdemServicoPlanoManutencao salvarGeracao(CoreRequestContext request) throws ExceptionService, ExceptionDatabase {
        GeracaoOrdemServicoPlanoManutencao geracaoOrdemServicoPlanoManutencao = (GeracaoOrdemServicoPlanoManutencao) request.getAttribute("geracaoOrdemServicoPlanoManutencao");
        CentroEstoque centroEstoqueReserva = (CentroEstoque) request.getAttribute("centroEstoqueReserva");
        Short gerarNecessidadeCompra = (Short) request.getAttribute("gerarNecessidadeCompra");
        Usuario usuario = (Usuario) request.getAttribute("usuario");
        OpcoesCompraSuprimentos op = (OpcoesCompraSuprimentos) request.getAttribute("opcoesCompraSuprimentos");
        // A single ServiceColetaImpl bean from getBean serves every reading lookup in the loops
        // below.
        ServiceColetaImpl service = this.getBean(ServiceColetaImpl.class);
        // Each generated order is handled in full, reading link and then stock reservation, before
        // the next one; every order is reserved even when none of its plans qualifies for the
        // reading link.
        for (OrdemServicoAlteracaoDataProgramacao ordemServicoAlteracao : geracaoOrdemServicoPlanoManutencao.getOrdemServicoAlteracaoDataProgramacao()) {
            List<PlanoManutencaoAtivo> planos = ordemServicoAlteracao.getOrdemServico().getPlanosManutencaoAtivo();
            for (PlanoManutencaoAtivo plano : planos) {
                for (AtivoDataUltimaManutencao at : plano.getAtivos()) {
                    // Only the plan's entry for the order's own equipment is touched; entries for
                    // other assets of the same plan keep their accumulated values.
                    if (ordemServicoAlteracao.getOrdemServico().getEquipamento().equals(at.getAtivo())) {
                        // Only plans whose tipoControle identificador equals the Long 1 go on to
                        // the reading link; the others go straight to reservation.
                        if (plano.getTipoControle().getIdentificador().equals(1L)) {
                            for (TipoPontoControleAtivo tipoPontoControleAtivo : ordemServicoAlteracao.getOrdemServico().getEquipamento().getTipoPontoControleAtivo()) {
                                // findColetaAnterior is called once per control-point type of the
                                // equipment; when several types return a matching reading,
                                // setColeta is called again for each, so the reading of the last
                                // matching type is the one set last.
                                Coleta ultimaColeta = service.findColetaAnterior(ordemServicoAlteracao.getOrdemServico().getEquipamento(), tipoPontoControleAtivo.getTipoPontoControle());
                                // The type check skips a reading of a different control point, and
                                // a null result leaves both the order and the accumulated value
                                // unchanged.
                                if (ultimaColeta != null && ultimaColeta.getTipoPontoControle().equals(tipoPontoControleAtivo.getTipoPontoControle())) {
                                    ordemServicoAlteracao.getOrdemServico().setColeta(ultimaColeta);
                                    // The reset is made on the plan's asset entry itself, so it is
                                    // part of what salvarGeracao receives below; repeated matches
                                    // leave it at 0.
                                    at.setValorAcumulado(0);
                                }
                            }
                        }
                    }
                }
            }

            // The same stock centre, user, purchase-need flag and purchase options are used for
            // every order of the generation.
            new UtilReservarEstoqueOS().reservarEstoque(ordemServicoAlteracao.getOrdemServico(), centroEstoqueReserva, usuario, gerarNecessidadeCompra, op);
        }
        // Storing comes last, after every order has had its reading link and reservation applied
        // in memory.
        return UtilPlanoManutencaoAtivo.salvarGeracao(geracaoOrdemServicoPlanoManutencao);
    }

    public Timestamp getUltimaDataManutencao(CoreRequestContext request) throws ExceptionService {
        PlanoManutencaoAtivo planoManutencaoAtivo = (PlanoManutencaoAtivo) request.getAttribute("planoManutencaoAtivo");
        Equipamento ativo = (Equipamento) request.getAttribute("ativo");
        Short opcaoPesquisa = (Short) request.getAttribute("opcaoPesquisa");
        // This lookup goes straight to the equipment DAO rather than through
        // UtilPlanoManutencaoAtivo.
        return CoreDAOFactory.getInstance().getDAOEquipamento().getUltimaDataManutencao(planoManutencaoAtivo, ativo, opcaoPesquisa);
    }

    public void deleteGeracao(CoreRequestContext request) throws ExceptionService, ExceptionDatabase {
        GeracaoOrdemServicoPlanoManutencao geracaoOrdemServicoPlanoManutencao = (GeracaoOrdemServicoPlanoManutencao) request.getAttribute("geracaoOrdemServicoPlanoManutencao");
        UtilPlanoManutencaoAtivo.deleteGeracao(geracaoOrdemServicoPlanoManutencao);
    }

    public List<PlanoManutencaoAtivoAtivo> buildPlanoManutencaoAtivoAtivo(CoreRequestContext request) throws ExceptionService {
        List<PlanoManutencaoAtivo> planosAcumulativos = (List) request.getAttribute("planosAcumulativos");
        List<PlanoManutencaoAtivo> planosPeriodicos = (List) request.getAttribute("planosPeriodicos");
        List<PlanoManutencaoAtivo> planosSobDemanda = (List) request.getAttribute("planosSobDemanda");
        Empresa empresaLogada = (Empresa) request.getAttribute("empresaLogada");
        Short opcaoPesquisa = (Short) request.getAttribute("opcaoPesquisa");
        Boolean validar = (Boolean) request.getAttribute("validar");
        Short gerarOSAtivoNaoExisteOS = (Short) request.getAttribute("gerarOSAtivoNaoExisteOS");
        // Only the three plan lists, empresaLogada and the flags come from the request; the three
        // arguments after empresaLogada are always null from this entry point.
        return UtilPlanoManutencaoAtivo.buildPlanoManutencaoAtivoAtivo(planosAcumulativos, planosPeriodicos, planosSobDemanda, empresaLogada, null, null, null, validar, opcaoPesquisa, gerarOSAtivoNaoExisteOS);
    }

    public Coleta findColetaLimite(CoreRequestContext request) throws ExceptionService {
        Equipamento ativo = (Equipamento) request.getAttribute("ativo");
        TipoPontoControle tipoPontoControle = (TipoPontoControle) request.getAttribute("tipoPontoControle");
        PlanoManutencaoAtivo planoManutencaoAtivo = (PlanoManutencaoAtivo) request.getAttribute("planoManutencaoAtivo");
        return UtilPlanoManutencaoAtivo.findColetaLimite(ativo, tipoPontoControle, planoManutencaoAtivo);
    }

    public JasperPrint gerarListagemPlanoManutencao(CoreRequestContext request) throws ExceptionService {
        // This method reads upper-case keys such as "TIPO_CONTROLE" and "DEFAULT_PARAMS", unlike
        // the camelCase keys of the other methods, so callers must use these exact names.
        Short tipoPontoControle = (Short) request.getAttribute("TIPO_CONTROLE");
        // Each FILTRAR_ flag is paired with an INICIAL and a FINAL identifier, giving five ranges:
        // plan, asset, company, service type and executing sector; all are forwarded as read,
        // nulls included.
        Short filtrarPlanoManutencaoAtivo = (Short) request.getAttribute("FILTRAR_PLANO_MANUTENCAO_ATIVO");
        Long planoManutencaoAtivoInicial = (Long) request.getAttribute("PLANO_MANUTENCAO_ATIVO_INICIAL");
        Long planoManutencaoAtivoFinal = (Long) request.getAttribute("PLANO_MANUTENCAO_ATIVO_FINAL");
        Short filtrarAtivo = (Short) request.getAttribute("FILTRAR_ATIVO");
        Long ativoInicial = (Long) request.getAttribute("ATIVO_INICIAL");
        Long ativoFinal = (Long) request.getAttribute("ATIVO_FINAL");
        Short filtrarEmpresa = (Short) request.getAttribute("FILTRAR_EMPRESA");
        Long empresaInicial = (Long) request.getAttribute("EMPRESA_INICIAL");
        Long empresaFinal = (Long) request.getAttribute("EMPRESA_FINAL");
        Short filtrarTipoServico = (Short) request.getAttribute("FILTRAR_TIPO_SERVICO");
        Long tipoServicoInicial = (Long) request.getAttribute("TIPO_SERVICO_INICIAL");
        Long tipoServicoFinal = (Long) request.getAttribute("TIPO_SERVICO_FINAL");
        Short filtrarSetorExecutante = (Short) request.getAttribute("FILTRAR_SETOR_EXECUTANTE");
        Long setorExecutanteInicial = (Long) request.getAttribute("SETOR_EXECUTANTE_INICIAL");
        Long setorExecutanteFinal = (Long) request.getAttribute("SETOR_EXECUTANTE_FINAL");
        Short exibirDetalhesPlano = (Short) request.getAttribute("EXIBIR_DETALHES");
        Short nivelDetalhamento = (Short) request.getAttribute("NIVEL_DETALHAMENTO");
        String fecho = (String) request.getAttribute("FECHO");
        Nodo nodo = (Nodo) request.getAttribute("NODO");
        HashMap defaultParams = (HashMap) request.getAttribute("DEFAULT_PARAMS");

        return UtilPlanoManutencaoAtivo.gerarListagemPlanoManutencao(tipoPontoControle, filtrarPlanoManutencaoAtivo, planoManutencaoAtivoInicial, planoManutencaoAtivoFinal, filtrarAtivo, ativoInicial, ativoFinal, filtrarEmpresa, empresaInicial, empresaFinal, filtrarTipoServico, tipoServicoInicial, tipoServicoFinal, filtrarSetorExecutante, setorExecutanteInicial, setorExecutanteFinal, exibirDetalhesPlano, nivelDetalhamento, fecho, nodo, defaultParams);
    }
}
