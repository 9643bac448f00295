package selverio.utilities.impl.calculocodigobarras;

/**
 * Check digits of the typed line blocks of bank and utility slips (FEBRABAN rules). Non-digit
 * characters are ignored.
 */
public class UtilCalculoModulo {

    /**
     * Modulo 10: digits weighted 2, 1, 2, 1... from the right, the digits of each product summed;
     * the check digit is 10 less the remainder of the sum by 10, or 0 when the remainder is 0.
     */
    public int modulo10(String numero) {
        // For "123": 3×2=6, 2×1=2, 1×2=2, sum 10, remainder 0, digit 0. Input with no digits gives
        // 0.
        String digitos = numero.replaceAll("[^0-9]", "");
        int soma = 0;
        int peso = 2;
        for (int i = digitos.length() - 1; i >= 0; i--) {
            int produto = (digitos.charAt(i) - '0') * peso;
            // Summing the digits of each product means a product of 12 adds 1+2=3.
            soma += produto / 10 + produto % 10;
            peso = peso == 2 ? 1 : 2;
        }
        int resto = soma % 10;
        return resto == 0 ? 0 : 10 - resto;
    }

    /**
     * Modulo 11: digits weighted 2 to 9 from the right, cycling; the check digit is 11 less the
     * remainder of the sum by 11, or 0 when the remainder is 0 or 1.
     */
    public int modulo11(String numero) {
        // For "123": 3×2=6, 2×3=6, 1×4=4, sum 16, remainder 5, digit 11−5=6.
        String digitos = numero.replaceAll("[^0-9]", "");
        int soma = 0;
        int peso = 2;
        for (int i = digitos.length() - 1; i >= 0; i--) {
            soma += (digitos.charAt(i) - '0') * peso;
            peso = peso == 9 ? 2 : peso + 1;
        }
        int resto = soma % 11;
        return resto == 0 || resto == 1 ? 0 : 11 - resto;
    }
}
