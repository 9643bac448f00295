/*
 * Produces the I150 period records, each with a start and end date, for one year: one per month
 * from an opening date to a final date, a single given month, or all twelve months. getDataIn and
 * getDataFim build a month's first and last day, or return a supplied date unchanged.
 */
package selverio.service.impl.spedcontabil.comum;

import com.touchcomp.basementortools.tools.date.ToolDate;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

import selverio.service.impl.spedcontabil.comum.model.RegI150;
import selverio.tools.DateUtil;

public class SpedPeriodoHelper {

    public List<RegI150> getRegI150(Integer ano, Integer mes, Date dataAbertura, Date dataFinal) {

        LinkedList<RegI150> l = new LinkedList<>();

        if ((dataAbertura != null) && (dataFinal != null)) {

            // Both months are raised by one to give the 1-based numbers getDataFim expects.
            // Example: opening in March and final in May gives March from the opening date to
            // 31/03, all of April, then 01/05 to the final date. When both dates fall in the same
            // month, the single record spans the opening date to the final date.
            int mesAbertura = ToolDate.getMonthFromDate(dataAbertura);
            int mesFinal = ToolDate.getMonthFromDate(dataFinal);
            mesAbertura ++;
            mesFinal ++;

            RegI150 r = new RegI150();
            r.setDataIn(dataAbertura);
            r.setDataFim(getDataFim(ano, mesAbertura, (mesAbertura == mesFinal) ? dataFinal : null));
            l.add(r);

            int contadorMes = mesAbertura +1;

            // The last month ends on the given final date, and the method returns at once.
            for (int i = contadorMes; i <= mesFinal; i++) {
                if(i==mesFinal){
                    l.add(getVoRegI150(i, ano, dataFinal));
                    return l;
                }
                l.add(getVoRegI150(i, ano, null));
            }

            return l;

        }

        if (mes != null) {
            l.add(getVoRegI150(mes, ano, null));

        } else {
            for (int i = 1; i <= 12; i++) {
                l.add(getVoRegI150(i, ano, null));
            }

        }

        return l;
    }

    private RegI150 getVoRegI150(Integer mes, Integer ano, Date dataFinal) {
        RegI150 r = new RegI150();
        r.setDataIn(getDataIn(ano, mes, null));
        r.setDataFim(getDataFim(ano, mes, dataFinal));
        return r;
    }

    public Date getDataIn(Integer ano, Integer mes, Date dataInicial) {
        if (dataInicial != null) {
            return dataInicial;
        }
        // The calendar starts from the current moment, so the time-of-day fields keep the current
        // time.
        GregorianCalendar g = new GregorianCalendar();
        g.set(GregorianCalendar.YEAR, ano);
        if (mes == null) {
            mes = 1;
        }
        g.set(GregorianCalendar.MONTH, mes - 1);
        g.set(GregorianCalendar.DAY_OF_MONTH, 1);
        return g.getTime();
    }

    public Date getDataFim(Integer ano, Integer mes, Date dataFinal) {
        if (dataFinal != null) {
            return dataFinal;
        }
        if (mes == null) {
            mes = 12;
        }
        int day;
        switch (mes) {
            case 4:
            case 6:
            case 9:
            case 11:
                day = 30;
                break;
            case 2:
                day = (new GregorianCalendar().isLeapYear(ano)) ? 29 : 28;
                break;
            default:
                day = 31;
        }
        String mesCorreto;
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }
        // The month is padded to two digits before DateUtil parses the day/month/year text, e.g.
        // month 2 of a leap year gives "29/02/…".
        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }
}
