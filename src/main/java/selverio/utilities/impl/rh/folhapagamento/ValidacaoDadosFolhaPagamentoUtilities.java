/*
 * Validates digit strings against weighted modulo-11 check digits: a title number by its last
 * twelve characters and a PIS number by its last eleven, each digit read through Midw's 1-based
 * substring. Empty or short input gives false, and a non-digit at any read position throws
 * NumberFormatException.
 */
package selverio.utilities.impl.rh.folhapagamento;

import com.touchcomp.basementortools.tools.string.ToolString;

public class ValidacaoDadosFolhaPagamentoUtilities {

    public boolean ValidarTitulo(String strTitulo) {

        // Refining comes before the length checks, so the lengths tested are those of the refined
        // string.
        strTitulo = ToolString.refina(strTitulo);

        if (strTitulo.length() == 0) {
            return false;
        }

        if (strTitulo.length() < 12) {
            return false;
        }

        // qDig is the 1-based position of the last character, so qDig - 11 through qDig span
        // exactly twelve positions.
        int qDig = strTitulo.length();

        // only the last 12 digits are checked
        int dig1 = Integer.parseInt(Midw(strTitulo, qDig - 11, 1));
        int dig2 = Integer.parseInt(Midw(strTitulo, qDig - 10, 1));
        int dig3 = Integer.parseInt(Midw(strTitulo, qDig - 9, 1));
        int dig4 = Integer.parseInt(Midw(strTitulo, qDig - 8, 1));
        int dig5 = Integer.parseInt(Midw(strTitulo, qDig - 7, 1));
        int dig6 = Integer.parseInt(Midw(strTitulo, qDig - 6, 1));
        int dig7 = Integer.parseInt(Midw(strTitulo, qDig - 5, 1));
        int dig8 = Integer.parseInt(Midw(strTitulo, qDig - 4, 1));
        int dig9 = Integer.parseInt(Midw(strTitulo, qDig - 3, 1));
        int dig10 = Integer.parseInt(Midw(strTitulo, qDig - 2, 1));
        int dig11 = Integer.parseInt(Midw(strTitulo, qDig - 1, 1));
        int dig12 = Integer.parseInt(Midw(strTitulo, qDig, 1));

        // first check digit, from the sequential number
        int dv1 = (dig1 * 2) + (dig2 * 3) + (dig3 * 4) + (dig4 * 5) + (dig5 * 6) + (dig6 * 7) + (dig7 * 8) + (dig8 * 9);
        dv1 = dv1 % 11;
        // A remainder of 10 is not one digit, so it becomes 0; e.g. eight ones give 2+3+...+9 =
        // 44, 44 % 11 = 0, so dv1 = 0.
        if (dv1 == 10) {
            dv1 = 0;
        }

        // second check digit, from the state code and the first check digit
        int dv2 = (dig9 * 7) + (dig10 * 8) + (dv1 * 9);
        dv2 = dv2 % 11;
        if (dv2 == 10) {
            dv2 = 0;
        }

        // Both trailing digits must match; e.g. with dv1 = 0 and dig9 = dig10 = 1, dv2 = (7 + 8) %
        // 11 = 4, so the number must end in 04.
        if ((dig11 == dv1) && (dig12 == dv2)) {
            return true;
        } else {
            return false;
        }
    }

    // substring with a 1-based start position
    public String Midw(String texto, int inicio, int tamanho) {
        // Midw("abc", 2, 1) is substring(1, 2), giving "b"; a range outside the string throws
        // StringIndexOutOfBoundsException.
        String strMid = texto.substring(inicio - 1, (inicio + (tamanho)) - 1);
        return strMid;
    }

    /**
     * No refining is applied here, so the length checks see the raw string.
     */
    public boolean validarNumeroPis(String strPis) {

        if (strPis.length() == 0)
        {
            return false;
        }
        if (strPis.length() < 11)
        {
            return false;
        }

        int qDig = strPis.length();

        int dig1 = Integer.parseInt(Midw(strPis, qDig - 10, 1));
        int dig2 = Integer.parseInt(Midw(strPis, qDig - 9, 1));
        int dig3 = Integer.parseInt(Midw(strPis, qDig - 8, 1));
        int dig4 = Integer.parseInt(Midw(strPis, qDig - 7, 1));
        int dig5 = Integer.parseInt(Midw(strPis, qDig - 6, 1));
        int dig6 = Integer.parseInt(Midw(strPis, qDig - 5, 1));
        int dig7 = Integer.parseInt(Midw(strPis, qDig - 4, 1));
        int dig8 = Integer.parseInt(Midw(strPis, qDig - 3, 1));
        int dig9 = Integer.parseInt(Midw(strPis, qDig - 2, 1));
        int dig10 = Integer.parseInt(Midw(strPis, qDig - 1, 1));
        int dig11 = Integer.parseInt(Midw(strPis, qDig, 1));

        // weighted sum of the first ten digits; the last one is the check digit
        Integer soma = (dig1 * 3) + (dig2 * 2) + (dig3 * 9) + (dig4 * 8) + (dig5 * 7) + (dig6 * 6) + (dig7 * 5) + (dig8 * 4) + (dig9 * 3) + (dig10 * 2);

        // E.g. soma 105 gives 105 % 11 = 6 and resto 5; remainders 0 and 1 give 11 and 10, both
        // mapped to 0.
        Integer resto = 11 - (soma % 11);

        if (resto == 11 || resto == 10 || (resto < 0)) {
            resto = 0;
        }

        if (resto == dig11) {
            return true;
        } else {
            return false;
        }
    }

}
