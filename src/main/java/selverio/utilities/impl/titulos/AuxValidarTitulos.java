package selverio.utilities.impl.titulos;

import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.CondicoesPagamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.Titulo;

/**
 * Checks the titles generated for a document against the limits of its payment condition: the
 * minimum installment value and the maximum average term (days from issue to due date, weighted
 * by value). A limit that is null or not positive is not checked.
 */
class AuxValidarTitulos {

    /**
     * Milliseconds in one day.
     */
    private static final long DIA = 24L * 60L * 60L * 1000L;

    void validarTitulos(CondicoesPagamento condicao, OpcoesFinanceiras opcoes, List<Titulo> titulos) throws ExceptionService {
        // With no condition or no titles, nothing is checked.
        if (condicao == null || titulos == null || titulos.isEmpty()) {
            return;
        }
        Double minimo = condicao.getValorMinimoParcela();
        if (minimo != null && minimo > 0) {
            for (Titulo t : titulos) {
                // A title with a null value skips this check. The first title under the minimum
                // throws.
                if (t.getValor() != null && t.getValor() < minimo) {
                    throw new ExceptionService("O valor da parcela (" + t.getValor() + ") é menor que o valor mínimo da parcela ("
                            + minimo + ") da condição de pagamento " + condicao.getNome() + ".");
                }
            }
        }
        Short maximoDias = condicao.getNrMaximoDiasMedios();
        if (maximoDias != null && maximoDias > 0) {
            double total = 0;
            double ponderado = 0;
            for (Titulo t : titulos) {
                if (t.getValor() == null || t.getDataEmissao() == null || t.getDataVencimento() == null) {
                    continue;
                }
                // Rounded to whole days, so an hour's shift between the two dates does not change
                // the count. For example, 500.00 at 30 days and 500.00 at 60 days average 45 days.
                long dias = Math.round((t.getDataVencimento().getTime() - t.getDataEmissao().getTime()) / (double) DIA);
                total += t.getValor();
                ponderado += t.getValor() * dias;
            }
            // Compared before rounding, so 45.4 fails a maximum of 45. Titles lacking a value or
            // either date are left out of both sums, and if none remain, nothing is checked.
            if (total > 0 && ponderado / total > maximoDias) {
                throw new ExceptionService("O prazo médio dos títulos (" + Math.round(ponderado / total) + " dias) é maior que o máximo de "
                        + maximoDias + " dias médios da condição de pagamento " + condicao.getNome() + ".");
            }
        }
    }
}
