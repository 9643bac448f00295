/*
 * Serves three request-driven operations for INSS processing, each reading named attributes from a
 * CoreRequestContext and casting them to the expected types. The maternity sum and the
 * service-taker grouping are passed to the two utility classes in this package. The
 * absent-employee check runs its own Hibernate query and adds its results to an
 * AlocadorTomadorServico passed in by the caller. The three constants hold strings equal to the
 * method names, spelled the same way.
 */
package selverio.service.impl.rh.impostofolha;

import com.touchcomp.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import selverio.model.vo.AberturaPeriodo;
import selverio.model.vo.AlocadorTomadorServico;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.ItemAlocadorTomadorServico;
import selverio.model.vo.MovimentoFolha;
import selverio.model.vo.TipoCalculoEvento;

import java.util.Date;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class CoreServiceCalculoInss extends CoreService {

    public static final String APURAR_VALORES_MATERNIDADE_GPS_DEC = "apurarValoresMaternidadeGpsDec";
    public static final String APURAR_TOMADORES_SERVICO = "apurarTomadoesServico";
    public static final String VERIFICAR_AFASTADOS_DECIMO_TERCEIRO = "verificarAfastadosDecimoTerceiro";

    /**
     * Reads tipoCalculo, ano and aberturaPeriodo from the request and passes them on unchanged.
     * The result is never null and never negative, because the utility turns a null or negative
     * sum into 0.0.
     */
    public Double apurarValoresMaternidadeGpsDec(CoreRequestContext request) {
        TipoCalculoEvento tpCalculo = (TipoCalculoEvento) request.getAttribute("tipoCalculo");
        Integer ano = (Integer) request.getAttribute("ano");
        AberturaPeriodo aberturaPeriodo = (AberturaPeriodo) request.getAttribute("aberturaPeriodo");
        return new UtilityImpostoFolhaPagamento().deducaoMaternidadeGPSDecimoTerceiro(tpCalculo, ano, aberturaPeriodo);
    }

    /**
     * Uses the attribute keys "abertura" and "empresaRh". Returns an empty list when an allocation
     * already exists for the period, and otherwise a list of maps, one per cost center.
     */
    public List apurarTomadoesServico(CoreRequestContext request) throws ExceptionService {
        AberturaPeriodo abertura = (AberturaPeriodo) request.getAttribute("abertura");
        EmpresaRh empresaRh = (EmpresaRh) request.getAttribute("empresaRh");
        return new UtilityProcessarTomadores().processarTomadores(abertura, empresaRh);
    }

    /**
     * Adds to aloc one item for each movement that matches the query, so aloc must not be null and
     * its getItemTomadores list must accept additions. A null or empty result leaves aloc
     * unchanged.
     */
    public void verificarAfastadosDecimoTerceiro(CoreRequestContext r) {
        AlocadorTomadorServico aloc = (AlocadorTomadorServico) r.getAttribute("aloc");
        Empresa empresa = (Empresa) r.getAttribute("empresa");
        Date periodo = (Date) r.getAttribute("periodo");
        // Selects movements of the company's employees who have not been dismissed and whose
        // period ends on periodo. The employee must have a movement of the CALCULO_DEC_13O folha
        // type ending on that date and none of the CALCULO_FOLHA_DE_PAGAMENTO type. Because mo
        // matches any movement on that date, an employee with two qualifying movements produces
        // two items.
        String hql = " from MovimentoFolha mo"
                + "  where "
                + "  mo.colaborador.empresa = :empresa "
                + "  and "
                + "  mo.colaborador.dataDemissao is null "
                + "  and "
                + "  mo.aberturaPeriodo.dataFinal = :periodo "
                + "  and exists (from MovimentoFolha m         "
                + "          where         "
                + "          m.colaborador = mo.colaborador         "
                + "          and         "
                + "          m.aberturaPeriodo.dataFinal=:periodo         "
                + "          and         "
                + "          m.aberturaPeriodo.tipoCalculo.tipoFolha= :folhaDec) "
                + "and  not exists (from MovimentoFolha m"
                + "          where "
                + "          m.colaborador = mo.colaborador "
                + "          and "
                + "          m.aberturaPeriodo.dataFinal=:periodo "
                + "          and "
                + "          m.aberturaPeriodo.tipoCalculo.tipoFolha= :pagamento)";
        List lista = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setParameter("empresa", empresa)
                .setParameter("periodo", periodo)
                .setParameter("pagamento", EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())
                .setParameter("folhaDec", EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue())
                .list();
        if ((lista == null) || lista.isEmpty()) {
            return;
        }
        for (Object object : lista) {
            MovimentoFolha mov = (MovimentoFolha) object;
            // Each item is built from the movement and then linked back to aloc before it is
            // added, so both sides of the relation refer to each other.
            ItemAlocadorTomadorServico i = new ItemAlocadorTomadorServico(mov);
            i.setAlocadorTomador(aloc);
            aloc.getItemTomadores().add(i);
        }
    }

}
