/*
 * Reads the period id and two lists of temporary orders from the request context under fixed keys,
 * and returns the occupancy forecast that AuxPrevOcupacaoTpRecursoPCP computes from them.
 */
package selverio.service.impl.tiporecursopcp;

import java.util.List;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceTipoRecursoPCP extends CoreService {

    public static final String CALCULAR_PREV_OCUPACAO_TP_RECURSO = "calcularPrevOcupacaoTpRecurso";

    /**
     * Either list attribute may be absent, since the forecast skips a null list; a fresh helper is
     * created on each call, so no state carries over between calls.
     */
    public Object calcularPrevOcupacaoTpRecurso(CoreRequestContext c) throws ExceptionDatabase, ExceptionService {
        Long idPeriodoProducao = (Long) c.getAttribute("ID_PERIODO_PRODUCAO");
        List osLinha = (List) c.getAttribute("OS_TEMP");
        List osSobEnc = (List) c.getAttribute("OS_TEMP_SOB_ENC");
        return new AuxPrevOcupacaoTpRecursoPCP().getPrevisao(osLinha, idPeriodoProducao, osSobEnc);
    }
}
