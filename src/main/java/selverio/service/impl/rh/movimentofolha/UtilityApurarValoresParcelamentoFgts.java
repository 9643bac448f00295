/*
 * Declares a lookup of FGTS values by demitidos filter, period range and empresa that yields a
 * list.
 */
package selverio.service.impl.rh.movimentofolha;

import selverio.model.vo.Empresa;

import java.util.Date;
import java.util.List;

public class UtilityApurarValoresParcelamentoFgts {

    public List findApuracaoValoresFGTS(Short filtrarDemitidos, Date periodoInicial, Date periodoFinal, Empresa empresa){
        return null;
    }
}
