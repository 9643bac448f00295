package com.touchcomp.basementorservice.helpers.impl.condicoespagamento;

import com.touchcomp.basementortools.tools.string.ToolString;
import org.springframework.stereotype.Component;
import selverio.model.vo.CondicoesPagamento;

/**
 * Questions about a payment condition (CondicoesPagamento).
 */
@Component
public class HelperCondicoesPagamento {

    /**
     * Average number of days to payment. A changing (mutante) condition averages the days of the
     * installment text (for example "30/60/90" gives 60); a fixed one averages its installments,
     * each numeroDiasVencimento after the previous one, the first at day 0 when it has an entry.
     */
    public int calcularNrDiasMedios(CondicoesPagamento condicoesPagamento, String parcelasMutante) {
        if (condicoesPagamento == null) {
            return 0;
        }
        // A null flag counts as a fixed condition; only 1 marks a changing one.
        if (condicoesPagamento.getCondMutante() != null && condicoesPagamento.getCondMutante() == 1) {
            // Installment text passed in overrides the stored one; blank or null text falls back
            // to the stored text.
            String parcelas = parcelasMutante != null && !parcelasMutante.trim().isEmpty() ? parcelasMutante : condicoesPagamento.getParcelasMutante();
            if (parcelas == null || parcelas.trim().isEmpty()) {
                return 0;
            }
            Integer[] dias = ToolString.splitStringAsInteger(parcelas);
            if (dias == null || dias.length == 0) {
                return 0;
            }
            long soma = 0;
            for (Integer d : dias) {
                // A null entry counts as 0 days but still counts in the divisor.
                soma += d != null ? d : 0;
            }
            // Integer division truncates: "30/45" gives 75 / 2 = 37.
            return (int) (soma / dias.length);
        }
        int numParc = condicoesPagamento.getNumeroParcelas() != null ? condicoesPagamento.getNumeroParcelas() : 0;
        int diasVenc = condicoesPagamento.getNumeroDiasVencimento() != null ? condicoesPagamento.getNumeroDiasVencimento() : 0;
        // Zero or missing installments give 0 and also avoid a division by zero.
        if (numParc <= 0) {
            return 0;
        }
        boolean entrada = condicoesPagamento.getEntrada() != null && condicoesPagamento.getEntrada() == 1;
        long soma = 0;
        for (int i = 1; i <= numParc; i++) {
            // With an entry, 3 installments of 30 days give 0+30+60 = 90 / 3 = 30; without one,
            // 30+60+90 = 180 / 3 = 60. The product is taken as a long so it cannot overflow int
            // before the division.
            soma += (long) (entrada ? i - 1 : i) * diasVenc;
        }
        return (int) (soma / numParc);
    }
}
