/*
 * Static helpers for fixed-width text fields: padding or truncating strings, formatting dates into
 * fixed-length digit fields with a blank or zero fallback for null, counting the months between
 * two dates, and turning an amount into digits with no decimal separator.
 */
package selverio.service.impl.rh.beneficiova;

import selverio.tools.ContatoFormatUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.commons.lang3.StringUtils;

public class UtilityMetodosTXT {

    /**
     * Longer strings keep their first tam characters: ("1234", 2) gives "12", and ("7", 3) gives
     * "007". A null string fails on length().
     */
    public static String completarComZeroEsquerda(String st, int tam) {
        if (st.length() > tam) {
            return st.substring(0, tam);
        }
        return StringUtils.leftPad(st, tam, "0");

    }

    public static String completarComBrancoDireita(String st, int tam) {
        if (st.length() > tam) {
            return st.substring(0, tam);
        }
        return StringUtils.rightPad(st, tam, " ");
    }

    /**
     * Unlike the other date helpers, a null date here gives zeros instead of spaces.
     */
    public static String formatarDatas6Digitos(Date data) {
        String dataVenc;
        if (data != null) {
            DateFormat dataFormatada = new SimpleDateFormat("ddMMyy");
            dataVenc = dataFormatada.format(data);
        } else {
            return "000000";
        }
        return dataVenc;
    }

    public static String formatarDatas6DigitosAnoMes(Date data) {
        String dataVenc;
        if (data != null) {
            DateFormat dataFormatada = new SimpleDateFormat("yyyyMM");
            dataVenc = dataFormatada.format(data);
        } else {
            return "      ";
        }
        return dataVenc;
    }

    public static String formatarDatas8Digitos(Date data) {
        String dataVenc;
        if (data != null) {
            DateFormat dataFormatada = new SimpleDateFormat("ddMMyyyy");
            dataVenc = dataFormatada.format(data);
        } else {
            return "        ";
        }
        return dataVenc;
    }

    public static String formatarDatas8DigitosAnoMesDia(Date data) {
        String dataVenc;
        if (data != null) {
            DateFormat dataFormatada = new SimpleDateFormat("yyyyMMdd");
            dataVenc = dataFormatada.format(data);
        } else {
            return "        ";
        }
        return dataVenc;
    }

    /**
     * Unlike the two padding helpers above, this one never truncates, so longer strings come back
     * unchanged.
     */
    public static String completarComBrancoEsquerda(String st, int tam) {
        return StringUtils.leftPad(st, tam, " ");
    }

    public static String completarComNove(int tam) {
        String aux = "";
        for (int i = 0; i < tam; i++) {
            aux = aux + "9";
        }
        return aux;
    }

    /**
     * Counts both end months: January to March of one year gives 3, and the same month gives 1.
     * When date2 is earlier, the result is 0 or negative.
     */
    public static final int getMonthsDifference(Date date1, Date date2) {
        GregorianCalendar g = new GregorianCalendar();
        GregorianCalendar g1 = new GregorianCalendar();
        g.setTime(date1);
        g1.setTime(date2);
        int m1 = g.get(GregorianCalendar.YEAR) * 12 + g.get(GregorianCalendar.MONTH);
        int m2 = g1.get(GregorianCalendar.YEAR) * 12 + g1.get(GregorianCalendar.MONTH);
        return m2 - m1 + 1;
    }

    /**
     * Splits the rounded value into whole units and hundredths, giving a single-digit hundredth a
     * leading zero. For 125.05 the hundredths round to 5, so the result is "12505"; 125.5 gives
     * "12550".
     */
    public static String formatarValor(Double valorParametro) {
        String numero = "";
        Double valor = ContatoFormatUtil.arrredondarNumero(valorParametro, 2);
        Integer inteira = valor.intValue();
        Integer decimal = (int) Math.round((valor - valor.intValue()) * 100);
        if (decimal.toString().length() == 1) {
            numero = inteira.toString() + "0" + decimal.toString();
        } else {
            numero = inteira.toString() + decimal.toString();
        }
        return numero;
    }

}
