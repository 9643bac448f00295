/*
 * Builds the block T period records (T030) from a SpedEcf value object and holds helpers that turn
 * a year and month into a start or end date. gerarBlocoT030 accepts only a non-zero apuração type
 * and then creates four quarterly periods, T01 to T04, taking each one's dates from the matching
 * date pair on vo. It creates no child records.
 */
package selverio.service.impl.spedecf.versao006.util.blocot;

import selverio.model.vo.SpedEcf;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedecf.versao006.SpedEcfFormat006;
import selverio.service.impl.spedecf.versao006.model.blocot.BlocoT;
import selverio.service.impl.spedecf.versao006.model.blocot.RegT030;
import selverio.tools.DateUtil;

public class UtilBDConsultBlocoT {

    SpedEcfFormat006 form = new SpedEcfFormat006();

    /**
     * Returns a BlocoT holding exactly four T030 records. A zero type throws ExceptionService, and
     * a null getTipoApuracao throws NullPointerException from the equals call.
     */
    public BlocoT gerarBlocoT030(SpedEcf vo) throws ExceptionService {
        BlocoT blocoT = new BlocoT();
        // tipo de apuracao 0 nao e trimestral
        if (!vo.getTipoApuracao().equals((short) 0)) {
            blocoT.getRegistrosT030().add(this.getRegT030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
            blocoT.getRegistrosT030().add(this.getRegT030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
            blocoT.getRegistrosT030().add(this.getRegT030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
            blocoT.getRegistrosT030().add(this.getRegT030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
        } else {
            throw new ExceptionService("Para essa forma de tributação no período, a apuração deve ser trimestral!");
        }
        return blocoT;
    }

    /**
     * Builds a single period record with the code "A00" for the given range.
     */
    private RegT030 getRegT030Anual(Date dataInicial, Date dataFinal) {
        RegT030 r = new RegT030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao("A00");
        return r;
    }

    private RegT030 getRegT030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {
        RegT030 r = new RegT030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao(periodoApuracao);
        return r;
    }

    /**
     * Returns the first day of the given month. A null month means January. The time-of-day fields
     * keep the current clock time, because only year, month and day are set.
     */
    private Date getDataIn(Integer ano, Integer mes) {
        GregorianCalendar g = new GregorianCalendar();
        g.set(Calendar.YEAR, ano);
        if (mes == null) {
            mes = 1;
        }
        // Calendar months count from zero, so mes 3 becomes MONTH 2, which is March.
        g.set(Calendar.MONTH, mes - 1);
        g.set(Calendar.DAY_OF_MONTH, 1);
        return g.getTime();
    }

    /**
     * Returns the last day of the month by turning it into a day/month/year string for
     * DateUtil.strToDate. A null month means December.
     */
    private Date getDataFim(Integer ano, Integer mes) {
        if (mes == null) {
            mes = 12;
        }
        int day = 0;
        switch (mes) {
            case 1:
                day = 31;
                break;
            case 2: {
                // February's length depends on the year: a leap year gives day 29, any other year
                // gives 28.
                if (new GregorianCalendar().isLeapYear(ano)) {
                    day = 29;
                } else {
                    day = 28;
                }
            }
            break;
            case 3:
                day = 31;
                break;
            case 4:
                day = 30;
                break;
            case 5:
                day = 31;
                break;
            case 6:
                day = 30;
                break;
            case 7:
                day = 31;
                break;
            case 8:
                day = 31;
                break;
            case 9:
                day = 30;
                break;
            case 10:
                day = 31;
                break;
            case 11:
                day = 30;
                break;
            case 12:
                day = 31;
                break;
        }
        String mesCorreto = null;
        // Only the month is zero-padded. Every day set above is 28 or more, so the day is already
        // two digits. For example, mes 4 gives "30/04/" followed by the year.
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }
        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }
}
