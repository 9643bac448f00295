/*
 * Builds a timestamped file name and computes a modulo-10 check digit over numeroAgencia,
 * codigoCarteira and nossoNumero concatenated; the two static helpers share no state.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.abc.recebimento;

import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class UtilityABC {

    public static String getFileName() {
        final LocalDateTime now = LocalDateTime.now();
        // Day, month, hour and minute, so 5 March at 14:07 gives CB05031407; names made within the
        // same minute are equal.
        final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("ddMMHHmm");
        return "CB" + now.format(formatter);
    }

    public static String calculoDigitoVerificadorABCNossoNumeroMod10(
            final String numeroAgencia,
            final String codigoCarteira,
            final String nossoNumero) {

        // Non-digit characters make parseInt throw; empty input skips the loop and returns 0.
        String nossoNumeroConcatenado = numeroAgencia + codigoCarteira + nossoNumero;
        int multiplicador = 2;
        int somaCampo = 0;

        // Modulo 10: weights 2 and 1 alternate from right to left; the digits of each product are summed
        for (int i = nossoNumeroConcatenado.length(); i > 0; i--) {
            // Resets after weight 1 so weights run 2,1,2,1 from the rightmost digit.
            if (ToolMethods.isEquals(multiplicador, 0)) {
                multiplicador = 2;
            }

            int somaMultiplicacao =
                    Integer.parseInt(nossoNumeroConcatenado.substring(i - 1, i))
                            * multiplicador;

            // Adds the product's digits, so 7*2 = 14 adds 1+4 = 5.
            for (int a = String.valueOf(somaMultiplicacao).length(); a > 0; a--) {
                somaCampo += Integer.parseInt(String.valueOf(somaMultiplicacao).substring(a - 1, a));
            }

            multiplicador--;
        }

        int resto = somaCampo % 10;

        // A remainder of 0 returns 0 rather than 10; otherwise, for input 12, 2*2 + 1*1 = 5 gives
        // 10-5 = 5.
        if(ToolMethods.isEquals(resto, 0)) {
            return String.valueOf(resto);
        }
        int dac = 10 - resto;
        return String.valueOf(dac);
    }
}
