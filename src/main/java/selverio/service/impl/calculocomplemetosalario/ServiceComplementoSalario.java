/*
 * Request-level entry points for salary complement calculations. Most methods read dates, a
 * collaborator or filter values from a CoreRequestContext and return the DAO query result
 * unchanged. lancamentosComplementoSalario is the only one that computes: it picks
 * complementary-payroll or thirteenth-salary processing by folha type and then persists the
 * calculation with simpleSave. excluirCalculoComplementoSalario deletes a calculation and, when
 * one is linked, updates its collective convention so it drops the reference.
 */
package selverio.service.impl.calculocomplemetosalario;

import com.touchcomp.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import selverio.model.vo.CadastroConvencaoColetiva;
import selverio.model.vo.CalculoComplementoSalario;
import selverio.model.vo.Colaborador;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.Sindicato;

import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceComplementoSalario extends CoreService {

    /**
     * Each constant equals the name of one public method in this class.
     */
    public static final String FIND_TIPO_CALCULO_INCIDE_INSS = "findTipoCalculoIncideInss";
    public static final String FIND_TODOS_COLABORADORES = "findTodosColaboradores";
    public static final String CRIAR_LANCAMENTOS_DE_COMPLEMENTO_SALARIO = "lancamentosComplementoSalario";
    public static final String FIND_EVENTO_COMPLEMENTO_POR_PERIODO = "findEventoComplementoPorPeriodo";
    public static final String INTEGRAR_LANCAMENTOS_COMPLEMENTO_DEC = "integrarComplementoSalarioDec";
    public static final String INTEGRAR_LANCAMENTOS_COMPLEMENTO_SALARIO = "integrarComplementoSalario";
    public static final String FIND_EVENTOS_INCIDENCIA_DEC = "findEventosIncidenciaDec";
    public static final String EXCLUIR_CALCULO_COMPLEMENTO_SALARIO = "excluirCalculoComplementoSalario";

    public List findTipoCalculoIncideInss(CoreRequestContext request) {
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        return CoreDAOFactory.getInstance().getDAOCalculoComplementoSalario().findTipoCalculoIncideInss(dataInicial, dataFinal);
    }

    /**
     * Despite the method name, the call goes to findColaboradoresComFolhaNoPeriodo with the
     * company id, the final date and the union flag plus union. The selection rules therefore live
     * in that DAO query.
     */
    public List findTodosColaboradores(CoreRequestContext request) {
        Long idEmpresa = (Long) request.getAttribute("idEmpresa");
        Date periodoFinal = (Date) request.getAttribute("periodoFinal");
        Short filtrarSindicato = (Short) request.getAttribute("filtrarSindicato");
        Sindicato sindicato = (Sindicato) request.getAttribute("sindicato");
        return CoreDAOFactory.getInstance().getDAOCalculoComplementoSalario().findColaboradoresComFolhaNoPeriodo(idEmpresa, periodoFinal, filtrarSindicato, sindicato);
    }

    /**
     * Expects the calculation under complementoSalario with its tipoCalculoFolha set. A null vo or
     * type stops with NullPointerException before anything is saved.
     */
    public CalculoComplementoSalario lancamentosComplementoSalario(CoreRequestContext request) throws ExceptionService {
        CalculoComplementoSalario vo = (CalculoComplementoSalario) request.getAttribute("complementoSalario");
        Date periodoInicial = (Date) request.getAttribute("periodoInicial");
        Date periodoFinal = (Date) request.getAttribute("periodoFinal");
        EmpresaRh empresaRh = (EmpresaRh) request.getAttribute("empresaRh");
        //se for folha complementar, processa o complemento salarial quando ainda nao ha pagamentos complementares; se nao, processa o complemento do decimo terceiro.
        if (vo.getTipoCalculoFolha().getTipoFolha().equals(EnumConstTipoCalculoEvento.CALCULO_FOLHA_COMPLEMENTAR.getValue())) {
            // Processing runs only when there are no complementary payments yet. A calculation
            // that already has payments is saved again without being recalculated.
            if (vo.getPagamentosComplementares().isEmpty()) {
                // Only vo is saved afterwards, so this static processing must leave its results on
                // vo.
                UtilProcessamentoComplementoSalario.processamentoComplementoSalario(vo, periodoInicial, periodoFinal);
            }
            // Returning here means the save at the end is reached only from the other branch, so
            // vo is saved once per call.
            return (CalculoComplementoSalario) simpleSave(CoreDAOFactory.getInstance().getDAOCalculoComplementoSalario(), vo);
        } else {
            // Every folha type other than the complementary payroll lands here. Only this branch
            // reads empresaRh, so complementary-type callers may leave it unset.
            new UtilProcessamentoComplementoSalario().processamentoComplementoDecimoTerceiro(vo, periodoInicial, periodoFinal, empresaRh);
        }
        return (CalculoComplementoSalario) simpleSave(CoreDAOFactory.getInstance().getDAOCalculoComplementoSalario(), vo);
    }

    public List findEventoComplementoPorPeriodo(CoreRequestContext request) {
        CalculoComplementoSalario complementoSalario = (CalculoComplementoSalario) request.getAttribute("complementoSalario");
        Short filtrarCentroCusto = (Short) request.getAttribute("filtrarCentroCusto");
        String codCentroCustoInicial = (String) request.getAttribute("codCentroCustoInicial");
        String codCentroCustoFinal = (String) request.getAttribute("codCentroCustoFinal");
        return CoreDAOFactory.getInstance().getDAOCalculoComplementoSalario().findEventoComplementosSalarioPorPeriodo(complementoSalario, filtrarCentroCusto, codCentroCustoInicial, codCentroCustoFinal);
    }

    /**
     * Same shape as integrarComplementoSalario below, but it asks the DAO for thirteenth-salary
     * complement items instead of regular ones.
     */
    public List integrarComplementoSalarioDec(CoreRequestContext request) {
        Date dataPagamento = (Date) request.getAttribute("dataPagamento");
        Colaborador colaborador = (Colaborador) request.getAttribute("colaborador");
        return CoreDAOFactory.getInstance().getDAOCalculoComplementoSalario().getItensComplementoDecimoTerceiro(dataPagamento, colaborador);
    }

    public List integrarComplementoSalario(CoreRequestContext request) {
        Date dataPagamento = (Date) request.getAttribute("dataPagamento");
        Colaborador colaborador = (Colaborador) request.getAttribute("colaborador");
        return CoreDAOFactory.getInstance().getDAOCalculoComplementoSalario().getItensComplementoSalario(dataPagamento, colaborador);
    }

    public List findEventosIncidenciaDec(CoreRequestContext request) {
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        return CoreDAOFactory.getInstance().getDAOCalculoComplementoSalario().findEventosInicidentes13(dataInicial, dataFinal);
    }

    /**
     * With a convention, its back reference is cleared and the convention is saved after the
     * calculation is deleted, so it no longer points at the removed record. Without one, only the
     * delete runs.
     */
    public void excluirCalculoComplementoSalario(CoreRequestContext request) throws ExceptionDatabase {
        CalculoComplementoSalario calculoComplemento = (CalculoComplementoSalario) request.getAttribute("calculoComplementoSalario");
        if (calculoComplemento.getConvencao() != null) {
            CadastroConvencaoColetiva convencao = calculoComplemento.getConvencao();
            convencao.setComplementoSalario(null);
            CoreDAOFactory.getInstance().getDAOCalculoComplementoSalario().delete(calculoComplemento);
            CoreDAOFactory.getInstance().getDAOCadastroConvencaoColetiva().saveOrUpdate(convencao);
        } else {
            CoreDAOFactory.getInstance().getDAOCalculoComplementoSalario().delete(calculoComplemento);
        }
    }

}
