/*
 * Entry point for the assistance-by-diagnosis-type listing. It unpacks the filter values, a Nodo
 * and a parameter map from a CoreRequestContext by fixed attribute keys. It passes them in order
 * to UtilListagemAssistenciaTipoDiagnostico.gerarRelatorio and returns that result unchanged. No
 * filtering or validation happens here, so the keys read below are what callers must fill.
 */
package selverio.service.impl.diagnosticoos;

import selverio.model.vo.Nodo;

import java.util.Date;
import java.util.HashMap;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceDiagnosticoOS extends CoreService {

    /**
     * Holds exactly the name of the method below, which is the form execute(context, name) calls
     * elsewhere in this code use to choose an operation, so renaming one without the other breaks
     * that lookup.
     */
    public static final String GERAR_RELATORIO_ASSISTENCIA_TIPO_DIAGNOSTICO = "gerarRelatorioAssistenciaTipoDiagnostico";

    public Object gerarRelatorioAssistenciaTipoDiagnostico(CoreRequestContext cq) throws ExceptionService {
        // Each cast throws ClassCastException if the caller stored another type, such as an
        // Integer flag instead of a Short. Every FILTRAR_* flag must also be present, because the
        // query compares it with 1 after unboxing.
        Short filtrarData = (Short) cq.getAttribute("FILTRAR_DATA");
        Date dataDiagInicial = (Date) cq.getAttribute("DATA_DIAGNOSTICO_INICIAL");
        Date dataDiagFinal = (Date) cq.getAttribute("DATA_DIAGNOSTICO_FINAL");
        Short filtrarDataCadastro = (Short) cq.getAttribute("FILTRAR_DATA_CADASTRO");
        Date dataCadInicial = (Date) cq.getAttribute("DATA_CADASTRO_INICIAL");
        Date dataCadFinal = (Date) cq.getAttribute("DATA_CADASTRO_FINAL");
        Short filtrarDataPrevIn = (Short) cq.getAttribute("FILTRAR_DATA_PREV_INICIO");
        Date dataDataPrevInInicial = (Date) cq.getAttribute("DATA_PREV_INICIO_INICIAL");
        Date dataDataPrevInFinal = (Date) cq.getAttribute("DATA_PREV_INICIO_FINAL");
        Short filtrarDataPrevFech = (Short) cq.getAttribute("FILTRAR_DATA_PREV_FECH");
        Date dataDataPrevFechInicial = (Date) cq.getAttribute("DATA_PREV_FECH_INICIAL");
        Date dataDataPrevFechFinal = (Date) cq.getAttribute("DATA_PREV_FECH_FINAL");
        Short filtrarDataFech = (Short) cq.getAttribute("FILTRAR_DATA_FECH");
        Date dataDataFechInicial = (Date) cq.getAttribute("DATA_FECH_INICIAL");
        Date dataDataFechFinal = (Date) cq.getAttribute("DATA_FECH_FINAL");
        Short filtrarTipoDiag = (Short) cq.getAttribute("FILTRAR_TIPO_DIAGNOSTICO");
        Long idTipoDiagInicial = (Long) cq.getAttribute("ID_TIPO_DIAGNOSTICO_INICIAL");
        Long idTipoDiagFinal = (Long) cq.getAttribute("ID_TIPO_DIAGNOSTICO_FINAL");
        Short filtrarEspecie = (Short) cq.getAttribute("FILTRAR_ESPECIE");
        Long idEspecieInicial = (Long) cq.getAttribute("ID_ESPECIE_INICIAL");
        Long idEspecieFinal = (Long) cq.getAttribute("ID_ESPECIE_FINAL");
        Short filtrarSubEspecie = (Short) cq.getAttribute("FILTRAR_SUBESPECIE");
        Long idSubEspecieInicial = (Long) cq.getAttribute("ID_SUBESPECIE_INICIAL");
        Long idSubEspecieFinal = (Long) cq.getAttribute("ID_SUBESPECIE_FINAL");
        Nodo nodo = (Nodo) cq.getAttribute("NODO");
        // The map is passed on as the same object, so the report code writes the filter values
        // into the caller's map.
        HashMap params = (HashMap) cq.getAttribute("PARAMS");
        // Arguments are positional, so this order must match gerarRelatorio's parameter list
        // exactly; swapping two Date or Long values would still compile and silently apply the
        // wrong range.
        return new UtilListagemAssistenciaTipoDiagnostico().gerarRelatorio(filtrarData, dataDiagInicial, dataDiagFinal, filtrarDataCadastro, dataCadInicial, dataCadFinal, filtrarDataPrevIn, dataDataPrevInInicial, dataDataPrevInFinal, filtrarDataPrevFech, dataDataPrevFechInicial, dataDataPrevFechFinal, filtrarDataFech, dataDataFechInicial, dataDataFechFinal, filtrarTipoDiag, idTipoDiagInicial, idTipoDiagFinal, filtrarEspecie, idEspecieInicial, idEspecieFinal, filtrarSubEspecie, idSubEspecieInicial, idSubEspecieFinal, nodo, params);
    }

}
