/*
 * Holds one sub-apportionment's ICMS amount to pay, starting at 0.0.
 */
package selverio.service.impl.geracaodapi.model;

import lombok.Data;

@Data
public class TempSubApuracaoICMS {

    private Double valorIcmsRecolher = 0.0;
    public Double getValorIcmsRecolher() {
        return valorIcmsRecolher;
    }

}
