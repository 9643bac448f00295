/*
 * Public entry point for bank-movement utilities. The two generation methods create a fresh
 * AuxMovimentoFinanceiro on each call and delegate to it. validarToleranciaMovimentoFinanceiro
 * checks that a movement's counterparts net to its value within a tolerance. No state is kept
 * between calls.
 */
package selverio.utilities.impl.movimentofinanceiro;

import selverio.model.vo.BaixaChequeTerceiros;
import selverio.model.vo.ContraPartMovimentoBancario;
import selverio.model.vo.MovimentoBancario;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import selverio.tools.ContatoFormatUtil;

import java.util.List;

public class UtilityMovimentoFinanceiro {

    public void gerarContraPartidasMovimentoFinanceiro(MovimentoBancario mov, Double valorTolerancia) throws Exception {

        (new AuxMovimentoFinanceiro()).gerarContraPartidasMovimentoFinanceiro(mov, valorTolerancia);

    }

    public void gerarMovimentoFinanceiro(BaixaChequeTerceiros baixa, Double valorTolerancia) throws Exception {
        (new AuxMovimentoFinanceiro()).gerarMovBancarioBaixaCheque(baixa, valorTolerancia);
    }

    /**
     * An empty counterpart list passes without any check; otherwise the tolerance must be
     * non-null, since it is compared as a number.
     */
    public void validarToleranciaMovimentoFinanceiro(MovimentoBancario movimentoBancario, Double valorTolerancia) throws Exception {

        List<ContraPartMovimentoBancario> contraPartidas = movimentoBancario.getContraPartMovimentoBancario();

        if (!contraPartidas.isEmpty()) {

            Double somatorioValoresDeb1 = 0.0;
            Double somatorioValoresDeb0 = 0.0;
            Double valorMovimentoBancario = 0.0;


            for (Object o : contraPartidas) {
                ContraPartMovimentoBancario contraPartida = (ContraPartMovimentoBancario) o;
                // Counterparts without a value are skipped, and debit/credit codes other than 0
                // and 1 are left out of both sums.
                if (contraPartida.getValor() != null) {
                    if (contraPartida.getDebCred().equals((short) 1)) {
                        somatorioValoresDeb1 = (somatorioValoresDeb1 + (contraPartida.getValor()));
                    } else if (contraPartida.getDebCred().equals((short) 0)) {
                        somatorioValoresDeb0 = (somatorioValoresDeb0 + (contraPartida.getValor()));
                    }
                }
            }

            // The net is the code-0 sum minus the code-1 sum, rounded to two decimals.
            Double somatorioTotal = somatorioValoresDeb0 - somatorioValoresDeb1;
            somatorioTotal = ContatoFormatUtil.arrredondarNumero(somatorioTotal, 2);

            Double dif = 0.0;

            // A movement coded 1 is negated and one coded 0 is kept as is; any other code leaves
            // the value at 0.0.
            if (ToolMethods.isEquals(movimentoBancario.getDebCred(), (short) 1)) {
                valorMovimentoBancario = movimentoBancario.getValor() * -1.0;
            } else if (ToolMethods.isEquals(movimentoBancario.getDebCred(), (short) 0)) {
                valorMovimentoBancario = movimentoBancario.getValor();
            }

            valorMovimentoBancario = ContatoFormatUtil.arrredondarNumero(valorMovimentoBancario, 2);

            // Comparing absolute values ignores sign. With a movement of 100.00 and counterparts
            // of 150.00 (code 0) and 49.98 (code 1), the net is 100.02 and dif is -0.02.
            dif = Math.abs(valorMovimentoBancario) - Math.abs(somatorioTotal);

            dif = ContatoFormatUtil.arrredondarNumero(dif, 2);



            // The check is strict, so a difference equal to the tolerance passes: the -0.02
            // example fails with a tolerance of 0.01 and passes with 0.02.
            if (Math.abs(dif) > valorTolerancia) {

                throw new Exception("Valores informados na Contra Partida não fecham com o valor do Movimento Bancário!");
            }

        }
    }
}
