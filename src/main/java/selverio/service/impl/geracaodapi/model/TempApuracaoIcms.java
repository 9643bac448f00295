/*
 * Accumulates one ICMS apportionment. Every debit, credit, reversal, balance and adjustment total
 * starts at 0.0, so totals can be added without null checks. The adjustment and sub-apportionment
 * lists start empty.
 */
package selverio.service.impl.geracaodapi.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class TempApuracaoIcms {

    private Double vrDebito = 0.0;
    private Double vrOutroDebito = 0.0;
    private Double vrEstornoCredito = 0.0;
    private Double vrCredito = 0.0;
    private Double vrOutroCredito = 0.0;
    private Double vrEstornoDebito = 0.0;
    private Double saldoDevedor = 0.0;
    private Double saldoCredor = 0.0;
    private Double saldoCredorAnterior = 0.0;
    private List<TempAjusteApuracaoIcms> ajustesApuracao;
    private Double valorAjusteDebito = 0.0;
    private Double valorAjusteCredito = 0.0;

    private List<TempSubApuracaoICMS> subApuracao = new ArrayList<>();

    public TempApuracaoIcms() {
        this.ajustesApuracao = new ArrayList<>();
    }

}
