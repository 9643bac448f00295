/*
 * Service entry points for FGTS process control. Each method pulls its inputs from the request
 * context and delegates to a new UtilityControleProcessoFgts, returning its result directly.
 */
package selverio.service.impl.rh.parcelamentofgts;

import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceControleProcessoFgts extends CoreService {

    public static final String FIND_VALORES_FGTS_PERIODO = "findValoresFgtsPeriodo";
    public static final String VERIFICAR_SALDO_FGTS = "verificarSaldoFgts";

    public List findValoresFgtsPeriodo(CoreRequestContext r) {
        Date periodoInicial = (Date) r.getAttribute("periodoInicial");
        Date periodoFinal = (Date) r.getAttribute("periodoFinal");
        Empresa empresa = (Empresa) r.getAttribute("empresa");
        return new UtilityControleProcessoFgts().listaValoresFGTS(periodoInicial, periodoFinal, empresa);
    }

    /**
     * The map holds the VALORES_APURADOS and VALORES_UTILIZADOS sums for the colaborador, and
     * either sum can be null.
     */
    public HashMap verificarSaldoFgts(CoreRequestContext r) {
        Colaborador colaborador = (Colaborador) r.getAttribute("colaborador");
        return new UtilityControleProcessoFgts().verificarSaldo(colaborador);
    }

}
