/*
 * Calculates, regenerates, validates, saves and deletes representative commission assessments, and
 * recalculates commission on orders and their invoices. Each public method reads its inputs from
 * the request context under fixed string keys. Calculation, batch calculation, title regeneration,
 * the per-title check and the existence check go to UtilApuracaoComissaoRep. Date validation,
 * saving and deleting go to the assessment DAO. Order recalculation walks each order's expeditions
 * and their own invoices itself. The three calculation entry points replace a missing emission or
 * competence date with the current moment before delegating.
 */
package selverio.service.impl.apuracaocomissaorep;

import com.touchcomp.basementor.constants.enums.titulo.EnumConstTituloProvReal;
import selverio.model.vo.ApuracaoComissaoRepresentante;
import selverio.model.vo.Empresa;
import selverio.model.vo.Expedicao;
import selverio.model.vo.InfPagamentoNfPropria;
import selverio.model.vo.InfPagamentoPedido;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.LancamentoComissaoRepresentante;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesGerenciais;
import selverio.model.vo.Pedido;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.Representante;
import selverio.model.vo.Titulo;
import selverio.model.vo.TituloRepresentante;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.utilities.CoreUtilityFactory;

public class ServiceApuracaoComissaoRep extends CoreService {

    /**
     * Each of these nine constants holds exactly the name of one public method below, so rename
     * both together.
     */
    public static final String CALCULAR_COMISSAO_REPRESENTANTE = "calcularComissaoRepresentante";
    public static final String CALCULAR_COMISSAO_REPRESENTANTE_LOTE = "calcularComissaoRepresentanteLote";
    public static final String VALIDAR_DATA_APU_COMISSAO = "validarDataApuracaoComissao";
    public static final String DELETAR_APURACAO_COMISSAO_REPRESENTANTE = "deletarApuracaoComissaoRepresentante";
    public static final String REGERAR_TITULO_COMISSAO_REPRESENTANTE = "regerarTituloComissaoRepresentante";
    public static final String SALVAR_APURACAO_E_GERAR_LANC_DEBITO = "salvarApuracaoEGerarLancDebito";
    public static final String VALIDA_APURACAO_COMISSAO_REPRESENTANTE_POR_OS = "validaApuracaoComissaoRepresentantePorOS";
    public static final String SALVAR_RECALC_PEDIDOS_COMISSAO = "salvarRecalcPedidosComissao";
    public static final String EXISTS_APURACAO_COMISSAO_BY_TITULO_REPRESENTANTE = "existsApuracaoComissaoByTituloRepresentante";

    /**
     * Every attribute is cast without a check, so a value of the wrong type throws
     * ClassCastException, while an absent one arrives as null. Both "opcoes" and
     * "opcoesFinanceiras" are read as OpcoesFinanceiras from separate keys and both are passed on.
     */
    public ApuracaoComissaoRepresentante calcularComissaoRepresentante(CoreRequestContext request) throws Exception {
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        Date dataVenc = (Date) request.getAttribute("dataVenc");
        Representante representante = (Representante) request.getAttribute("representante");
        OpcoesFinanceiras opcoes = (OpcoesFinanceiras) request.getAttribute("opcoes");
        Short filtrarEmpresa = (Short) request.getAttribute("filtrarEmpresa");
        Empresa emp = (Empresa) request.getAttribute("empresa");
        Short gerarTitulo = (Short) request.getAttribute("gerarTitulo");
        Short titulosPercComissaoZero = (Short) request.getAttribute("titulosPercComissaoZero");
        OpcoesGerenciais opcoesGerenciais = (OpcoesGerenciais) request.getAttribute("opcoesGerenciais");
        Short gerarTituloIrrf = (Short) request.getAttribute("gerarTituloIrrf");
        Short gerarTituloIndenizatorio = (Short) request.getAttribute("gerarTituloIndenizatorio");
        OpcoesContabeis opcoesContabeis = (OpcoesContabeis) request.getAttribute("opcoesContabeis");
        OpcoesFinanceiras opcoesFinanceiras = (OpcoesFinanceiras) request.getAttribute("opcoesFinanceiras");
        Short considerarMovManualEstornoPeriodo = (Short) request.getAttribute("considerarMovManualEstornoPeriodo");
        Short gerarTituloAntecipado = (Short) request.getAttribute("gerarTituloAntecipado");
        PlanoConta planoContaTituloAntecipado = (PlanoConta) request.getAttribute("planoContaTituloAntecipado");
        Short ignorarFiltrosNFCe = (Short) request.getAttribute("ignorarFiltrosNFCe");

        Date dataEmissao = (Date) request.getAttribute("dataEmissao");
        Date dataCompetencia = (Date) request.getAttribute("dataCompetencia");

        // Only the emission and competence dates get a default, the current date and time;
        // dataInicial, dataFinal and dataVenc are passed on even when null.
        if ((ToolMethods.isNull(dataEmissao))) {
            dataEmissao = new Date();
        }
        if ((ToolMethods.isNull(dataCompetencia))) {
            dataCompetencia = new Date();
        }

        // Arguments are positional and their order differs from the reading order above; for
        // example, gerarTituloIndenizatorio comes after the two dates. Check the utility signature
        // when adding or moving one.
        return new UtilApuracaoComissaoRep().calcularValores(representante, dataInicial, dataFinal, dataVenc, emp, gerarTitulo, opcoes, titulosPercComissaoZero, opcoesGerenciais, filtrarEmpresa, gerarTituloIrrf, opcoesFinanceiras, opcoesContabeis, considerarMovManualEstornoPeriodo, gerarTituloAntecipado, planoContaTituloAntecipado, dataEmissao, dataCompetencia, gerarTituloIndenizatorio, ignorarFiltrosNFCe);
    }

    /**
     * The batch variant reads no representative, no advance-title or indemnity flags, and no
     * advance-title account. It reads the manual-reversal flag under "considerarMovManualEstorno",
     * not the "considerarMovManualEstornoPeriodo" key used by the single calculation, so callers
     * must set the key that matches the method they call.
     */
    public List<ApuracaoComissaoRepresentante> calcularComissaoRepresentanteLote(CoreRequestContext request) throws Exception {
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        Date dataVenc = (Date) request.getAttribute("dataVenc");
        OpcoesFinanceiras opcoes = (OpcoesFinanceiras) request.getAttribute("opcoes");
        Short filtrarEmpresa = (Short) request.getAttribute("filtrarEmpresa");
        Empresa emp = (Empresa) request.getAttribute("empresa");
        Short gerarTitulo = (Short) request.getAttribute("gerarTitulo");
        Short titulosPercComissaoZero = (Short) request.getAttribute("titulosPercComissaoZero");
        OpcoesGerenciais opcoesGerenciais = (OpcoesGerenciais) request.getAttribute("opcoesGerenciais");
        Short gerarTituloIrrf = (Short) request.getAttribute("gerarTituloIrrf");
        OpcoesContabeis opcoesContabeis = (OpcoesContabeis) request.getAttribute("opcoesContabeis");
        OpcoesFinanceiras opcoesFinanceiras = (OpcoesFinanceiras) request.getAttribute("opcoesFinanceiras");
        Short considerarMovManualEstorno = (Short) request.getAttribute("considerarMovManualEstorno");

        Date dataEmissao = (Date) request.getAttribute("dataEmissao");
        Date dataCompetencia = (Date) request.getAttribute("dataCompetencia");
        Short ignorarFiltrosNFCe = (Short) request.getAttribute("ignorarFiltrosNFCe");

        if ((ToolMethods.isNull(dataEmissao))) {
            dataEmissao = new Date();
        }
        if ((ToolMethods.isNull(dataCompetencia))) {
            dataCompetencia = new Date();
        }

        // A literal short 0 is passed as the second-to-last argument, just before
        // ignorarFiltrosNFCe.
        return new UtilApuracaoComissaoRep().calcularComissaoRepresentanteLote(dataInicial, dataFinal, dataVenc, emp, gerarTitulo, opcoes, titulosPercComissaoZero, opcoesGerenciais, filtrarEmpresa, gerarTituloIrrf, opcoesFinanceiras, opcoesContabeis, considerarMovManualEstorno, dataEmissao, dataCompetencia, (short) 0, ignorarFiltrosNFCe);
    }

    /**
     * This method uses shorter keys than the calculation methods: callers must set "dataIn",
     * "dataFim" and "rep".
     */
    public Boolean validarDataApuracaoComissao(CoreRequestContext request) {
        Date dataInicial = (Date) request.getAttribute("dataIn");
        Date dataFinal = (Date) request.getAttribute("dataFim");
        Representante representante = (Representante) request.getAttribute("rep");
        return CoreDAOFactory.getInstance().getDAOApuracaoComissaoRep().validarDataApuracaoComissao(dataInicial, dataFinal, representante);
    }

    /**
     * The launches are detached before the assessment is deleted. Each launch's link to the
     * assessment is set to null and the launches are saved. The assessment's own collection is
     * then replaced by an empty list, so the delete no longer refers to them and they stay stored
     * without the link. A missing assessment attribute throws NullPointerException at the first
     * getter.
     */
    public void deletarApuracaoComissaoRepresentante(CoreRequestContext request) throws ExceptionService {
        ApuracaoComissaoRepresentante vo = (ApuracaoComissaoRepresentante) request.getAttribute("apuracaoComissaoRepresentante");
        List<LancamentoComissaoRepresentante> lista = new ArrayList<LancamentoComissaoRepresentante>();
        if (vo.getLancamentosComissaoRepresentante() != null) {
            for (LancamentoComissaoRepresentante l : vo.getLancamentosComissaoRepresentante()) {
                l.setApuracaoComissaoRepresentante(null);
                lista.add(l);
            }
        }
        // When the assessment had no launches, an empty list is still passed here.
        CoreService.saveOrUpdateCollection(lista);
        vo.setLancamentosComissaoRepresentante(new ArrayList<LancamentoComissaoRepresentante>());
        CoreService.simpleDelete(CoreDAOFactory.getInstance().getDAOApuracaoComissaoRep(), vo);
    }

    /**
     * The emission and competence dates get the same current-moment default as in the calculations
     * before the existing assessment is handed to the utility for title regeneration.
     */
    public ApuracaoComissaoRepresentante regerarTituloComissaoRepresentante(CoreRequestContext request) throws Exception {
        ApuracaoComissaoRepresentante vo = (ApuracaoComissaoRepresentante) request.getAttribute("apuracaoComissaoRepresentante");
        Date dataVenc = (Date) request.getAttribute("dataVenc");
        OpcoesFinanceiras opcoes = (OpcoesFinanceiras) request.getAttribute("opcoes");
        Short gerarTitulo = (Short) request.getAttribute("gerarTitulo");
        OpcoesGerenciais opcoesGerenciais = (OpcoesGerenciais) request.getAttribute("opcoesGerenciais");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        OpcoesContabeis opcoesContabeis = (OpcoesContabeis) request.getAttribute("opcoesContabeis");

        Date dataEmissao = (Date) request.getAttribute("dataEmissao");
        Date dataCompetencia = (Date) request.getAttribute("dataCompetencia");

        if ((ToolMethods.isNull(dataEmissao))) {
            dataEmissao = new Date();
        }
        if ((ToolMethods.isNull(dataCompetencia))) {
            dataCompetencia = new Date();
        }

        return new UtilApuracaoComissaoRep().regerarTitulo(vo, gerarTitulo, opcoes, dataVenc, opcoesGerenciais, empresa, dataEmissao, dataCompetencia, opcoesContabeis);
    }

    /**
     * Only a save through simpleSave happens here. The object returned is the one simpleSave gives
     * back, which may not be the instance read from the request.
     */
    public ApuracaoComissaoRepresentante salvarApuracaoEGerarLancDebito(CoreRequestContext request) throws ExceptionService {
        ApuracaoComissaoRepresentante vo = (ApuracaoComissaoRepresentante) request.getAttribute("apuracaoComissaoRepresentante");
        vo = (ApuracaoComissaoRepresentante) simpleSave(CoreDAOFactory.getInstance().getDAOApuracaoComissaoRep(), vo);
        return vo;
    }

    /**
     * The decision is delegated entirely to the utility for the given title.
     */
    public Boolean validaApuracaoComissaoRepresentantePorOS(CoreRequestContext request) throws ExceptionDatabase, ExceptionService {
        Titulo titulo = (Titulo) request.getAttribute("titulo");
        return new UtilApuracaoComissaoRep().validaApuracaoPorOS(titulo);
    }

    /**
     * For each order, the steps run in this order: recalculate the order values, refresh the
     * commission base if no title is provisioned, then save. The percentage is read afterwards
     * from the saved order, so the later steps use the recalculated value. The method returns true
     * whenever it finishes; any exception escapes, and a missing "pedidos" list throws
     * NullPointerException.
     */
    public Boolean salvarRecalcPedidosComissao(CoreRequestContext request) throws ExceptionDatabase, ExceptionService {
        List<Pedido> pedidos = (List<Pedido>) request.getAttribute("pedidos");
        OpcoesFaturamento opcoesFaturamento = (OpcoesFaturamento) request.getAttribute("opcoesFaturamento");
        OpcoesFinanceiras opcoesFinanceiras = (OpcoesFinanceiras) request.getAttribute("opcoesFinanceiras");

        for (Pedido pedido : pedidos) {
            CoreUtilityFactory.getUtilityPedido().calcularValoresPedido(pedido, opcoesFaturamento, opcoesFinanceiras);
            verificarTitulosRealizadosAtualizarComissao(pedido, opcoesFinanceiras);
            // The saved instance replaces the loop variable, so the expeditions and percentage
            // below come from what the DAO returned.
            pedido = (Pedido) CoreDAOFactory.getInstance().getDAOPedido().saveOrUpdate(pedido);
            Double perc = pedido.getPercComissao();
            for (Expedicao exp : pedido.getExpedicao()) {
                // Expeditions without their own invoice are skipped and keep their data.
                if (exp.getNotaFiscalPropria() != null) {
                    for (ItemNotaFiscalPropria item : exp.getNotaFiscalPropria().getItensNotaPropria()) {
                        item.setPercComissao(perc);
                        item.setRepresentante(pedido.getRepresentante());
                        // This line runs once per item, so an invoice with no items keeps its
                        // previous representative.
                        exp.getNotaFiscalPropria().setRepresentante(pedido.getRepresentante());
                    }
                    // The invoice's titles are gathered only after its items carry the order's
                    // percentage and representative, and the invoice is saved only after its
                    // titles are recalculated.
                    List titulos = getTitulosAll(exp.getNotaFiscalPropria());
                    CoreUtilityFactory.getUtilityTitulos().atualizarRecalcComissaoTitulosNFBasePedido(exp.getNotaFiscalPropria(), titulos, opcoesFinanceiras);
                    CoreDAOFactory.getInstance().getDAONotaFiscalPropria().saveOrUpdate(exp.getNotaFiscalPropria());
                }
            }
        }
        return true;
    }

    /**
     * Flattens the titles of every payment entry of the invoice into one list, in iteration order,
     * keeping duplicates. An invoice without payment entries yields an empty list.
     */
    private List<Titulo> getTitulosAll(NotaFiscalPropria vo) {
        List<Titulo> titulos = new ArrayList<Titulo>();
        for (InfPagamentoNfPropria i : vo.getInfPagamentoNfPropria()) {
            for (Titulo t : i.getTitulos()) {
                titulos.add(t);
            }
        }
        return titulos;
    }

    // Updates the commission base only when none of the order's titles is still provisioned
    private void verificarTitulosRealizadosAtualizarComissao(Pedido pedido, OpcoesFinanceiras opFinanceiras) throws ExceptionService {
        // The flag starts true and is cleared by any provisioned title. The loop does not stop
        // early, so every title is scanned. An order with no payment entries or no titles keeps
        // true, and its commission base is updated.
        Boolean b = true;
        for (InfPagamentoPedido i : pedido.getInfPagamentoPedido()) {
            for (Titulo t : i.getTitulos()) {
                if (ToolMethods.isEquals(t.getProvisao(), EnumConstTituloProvReal.PROVISIONADO.getValue())) {
                    b = false;
                }
            }
        }
        if (b) {
            CoreUtilityFactory.getUtilityTitulos().atualizaBCComissaoRepresentante(pedido, opFinanceiras);
        }
    }

    /**
     * The lookup is delegated to the utility and its result is returned as is.
     */
    public Boolean existsApuracaoComissaoByTituloRepresentante(CoreRequestContext request) throws ExceptionDatabase, ExceptionService {
        TituloRepresentante titulo = (TituloRepresentante) request.getAttribute("tituloRepresentante");
        return new UtilApuracaoComissaoRep().existsApuracaoComissaoByTituloRepresentante(titulo);
    }

}
