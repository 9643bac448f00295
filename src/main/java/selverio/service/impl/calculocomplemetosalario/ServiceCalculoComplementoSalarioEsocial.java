/*
 * Unpacks named attributes from a CoreRequestContext and hands them to a new
 * UtilityCalculoComplementoSalarioESocial. The three operations are the eSocial salary complement
 * calculation, the tax on the complementary payroll, and the INSS and IRRF base lookups. Each
 * string constant equals the name of one of the three public methods. No state is kept between
 * calls, because every call builds its own utility instance.
 */
package selverio.service.impl.calculocomplemetosalario;

import selverio.model.vo.Colaborador;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceCalculoComplementoSalarioEsocial extends CoreService {

    public static final String CALCULAR_COMPLEMENTO_SALARIAL_ESOCIAL = "calcularComplementoSalarialESocial";
    public static final String CALCULAR_IMPOSTO_FOLHA_COMPLEMENTAR = "calcularImpostoComplementar";
    public static final String FIND_BASES_VALORES_INSS_IRRF = "findBasesValoresInssIrrf";

    /**
     * Each attribute is cast directly, so a missing one reaches the utility as null and one of
     * another type fails with ClassCastException. The utility's list is returned as is.
     */
    public List calcularComplementoSalarialESocial(CoreRequestContext request) throws ExceptionService {
        List eventos = (List) request.getAttribute("eventos");
        List colaboradores = (List) request.getAttribute("colaboradores");
        Date periodoInicial = (Date) request.getAttribute("periodoInicial");
        Date periodoFinal = (Date) request.getAttribute("periodoFinal");
        Short chcFolhaDec = (Short) request.getAttribute("chcFolhaDec");
        return new UtilityCalculoComplementoSalarioESocial().calcularComplementoSalarioEsocial(colaboradores, eventos, periodoInicial, periodoFinal, chcFolhaDec);
    }

    public List calcularImpostoComplementar(CoreRequestContext request) throws ExceptionService {
        List lista = (List) request.getAttribute("list");
        Date dataPagamento = (Date) request.getAttribute("dataPagamento");
        return new UtilityCalculoComplementoSalarioESocial().calcularImpostoFolhaComplementarEsocial(lista, dataPagamento);
    }

    /**
     * The map starts empty and two separate utility instances fill it in place, IRRF bases first
     * and INSS bases second. Whatever they add is what the caller gets back.
     */
    public HashMap findBasesValoresInssIrrf(CoreRequestContext request) {
        HashMap bases = new HashMap();
        Colaborador colaborador = (Colaborador) request.getAttribute("colaborador");
        Date periodoApuracao = (Date) request.getAttribute("periodoApuracao");
        new UtilityCalculoComplementoSalarioESocial().findValoresBasesIrrfPeriodo(colaborador, periodoApuracao, bases);
        new UtilityCalculoComplementoSalarioESocial().findValoresBasesInssPeriodo(colaborador, periodoApuracao, bases);
        return bases;
    }

}
