package selverio.service.impl.spedcontabil.comum;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Number formatting for the file values. The number format uses the pt-BR locale, so the
 * separators are the same wherever it runs.
 */
public class SpedContabilFormat {

    private final NumberFormat nf;

    public SpedContabilFormat() {
        nf = NumberFormat.getNumberInstance(Locale.forLanguageTag("pt-BR"));
        // Exactly two decimals, so 1234.5 is formatted with ",50" as its decimal part.
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
    }

    public String formatValor(Double value) {
        String valueStr = nf.format(value);
        StringBuilder cadastroRefinado = new StringBuilder();
        for (int i = 0; i < valueStr.length(); i++) {
            char carac = valueStr.charAt(i);
            // Strips ".", "-" and "+" so only digits and the decimal comma stay, for example
            // "1.234,50" gives "1234,50". Signs are lost.
            if (carac != '.' && carac != '-' && carac != '+') {
                cadastroRefinado.append(carac);
            }
        }
        return cadastroRefinado.toString();
    }

    public static String simOrNao(Short s) {
        // Only 1 gives "S"; any other value gives "N", and null throws.
        if (s.equals((short) 1)) {
            return "S";
        }
        return "N";
    }

    public static String getIdentificacaoLancamentoSped(Integer flag) {
        if (flag != null && flag.equals(1)) {
            return "E";
        } else {
            return "N";
        }
    }
}
