/*
 * Computes a modulo-10 check digit for a Sofisa nosso número from agência, carteira and nosso
 * número concatenated.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.sofisa;

public class UtilitySofisa {

    /**
     * Calcula o dígito verificador (módulo 10) do nosso número a partir de
     * agência, carteira e nosso número concatenados.
     */
    public static String calculoDigitoVerificadorSofisaNossoNumeroMod10(String agencia, String carteira, String nossoNumero) {
        String nossoNumeroConcatenado = agencia + carteira + nossoNumero;
        int multiplicador = 2;
        int somaCampo = 0;

        // Walks the digits right to left with weights 2,1,2,1… and adds the digits of each
        // product. For example, "12" gives 2*2=4 and 1*1=1, summing to 5, so the result is 10-5 =
        // "5". A sum ending in 0 returns "0", and any non-digit character throws
        // NumberFormatException.
        for (int i = nossoNumeroConcatenado.length(); i > 0; i--) {
            if (multiplicador == 0) {
                multiplicador = 2;
            }
            int somaMultiplicacao = Integer.parseInt(nossoNumeroConcatenado.substring(i - 1, i)) * multiplicador;

            for (int a = String.valueOf(somaMultiplicacao).length(); a > 0; a--) {
                somaCampo += Integer.parseInt(String.valueOf(somaMultiplicacao).substring(a - 1, a));
            }

            multiplicador--;
        }

        int resto = 0;
        int dac = 0;

        resto = somaCampo % 10;

        if (resto == 0) {
            return String.valueOf(resto);
        }

        dac = 10 - resto;

        return String.valueOf(dac);
    }

}
