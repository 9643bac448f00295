/*
 * Holds one ICMS apportionment adjustment, with its adjustment type code and an amount that starts
 * at 0.0 rather than null.
 */
package selverio.service.impl.geracaodapi.model;

import lombok.Data;

@Data
public class TempAjusteApuracaoIcms {

    private String codigoTipoAjusteApIcms;
    private Double valorAjuste = 0.0;

    public Double getValorAjuste() {
        return valorAjuste;
    }

    public String getCodigoTipoAjusteApIcms() {
        return codigoTipoAjusteApIcms;
    }

}
