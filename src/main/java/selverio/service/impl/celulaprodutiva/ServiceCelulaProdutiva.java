/*
 * Exposes two cell calculations as service operations. Each reads its inputs from the
 * CoreRequestContext by attribute name, casts them to their types, and hands them to a helper
 * class that does the work.
 */
package selverio.service.impl.celulaprodutiva;

import selverio.model.vo.PeriodoProducao;

import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionDatabase;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceCelulaProdutiva extends CoreService {

    /**
     * The value of each constant equals the name of one of the methods below.
     */
    public static final String CALCULAR_CELULA_PRODUTIVA = "calcularCelulaProdutiva";
    public static final String CALCULAR_DESEMPENHO_CELULA_PRODUTIVA = "calcularDesempenhoCelulaProdutiva";

    /**
     * Passes the OS_TEMP and OS_TEMP_SOB_ENC lists and only the period id to
     * AuxCargaCelulaProdutiva. An attribute of another type makes its cast throw
     * ClassCastException.
     */
    public Object calcularCelulaProdutiva(CoreRequestContext c) throws ExceptionDatabase {
        Short filtrarCelula = (Short) c.getAttribute("FILTRAR_CELULA_PRODUTIVA");
        Long idCelulaInicial = (Long) c.getAttribute("ID_CELULA_PRODUTIVA_INICIAL");
        Long idCelulaFinal = (Long) c.getAttribute("ID_CELULA_PRODUTIVA_FINAL");
        Long idPeriodoProducao = (Long) c.getAttribute("ID_PERIODO_PRODUCAO");
        List osLinha = (List) c.getAttribute("OS_TEMP");
        List osSobEnc = (List) c.getAttribute("OS_TEMP_SOB_ENC");

        return new AuxCargaCelulaProdutiva().getCalculoCelulaProdutiva(osLinha, filtrarCelula, idCelulaInicial, idCelulaFinal, idPeriodoProducao, osSobEnc);
    }
    
    /**
     * Passes the whole PeriodoProducao, not just its id, because AuxDesempenhoCelulaProdutiva
     * reads both its dates and its identifier. TIPO_FILTRO and the explicit dates are passed
     * alongside it.
     */
    public Object calcularDesempenhoCelulaProdutiva(CoreRequestContext c) throws ExceptionDatabase {
        Short filtrarCelula = (Short) c.getAttribute("FILTRAR_CELULA_PRODUTIVA");
        Long idCelulaInicial = (Long) c.getAttribute("ID_CELULA_PRODUTIVA_INICIAL");
        Long idCelulaFinal = (Long) c.getAttribute("ID_CELULA_PRODUTIVA_FINAL");
        Short tipoFiltro = (Short) c.getAttribute("TIPO_FILTRO");
        Date dataInicial = (Date) c.getAttribute("DATA_INICIAL");
        Date dataFinal = (Date) c.getAttribute("DATA_FINAL");
        PeriodoProducao periodoProducao = (PeriodoProducao) c.getAttribute("PERIODO_PRODUCAO");

        return new AuxDesempenhoCelulaProdutiva().getCalculoCelulaProdutiva(filtrarCelula, idCelulaInicial, idCelulaFinal, periodoProducao,tipoFiltro,dataInicial,dataFinal);
    }
}
