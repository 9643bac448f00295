/*
 * Builds the period structure of block T. gerarBlocoT030 rejects a tipoApuracao of 0 and otherwise
 * returns a BlocoT holding four quarterly T030 periods, T01 to T04, taken from the four date pairs
 * on the SpedEcf. The private helpers create a T030 for a given range or derive the first and last
 * dates of a month.
 */
package selverio.service.impl.spedecf.versao001.util.blocot;

import selverio.model.vo.SpedEcf;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedecf.versao002.SpedEcfFormat002;
import selverio.service.impl.spedecf.versao002.model.blocot.BlocoT;
import selverio.service.impl.spedecf.versao002.model.blocot.RegT030;
import selverio.tools.DateUtil;

public class UtilBDConsultBlocoT {

    SpedEcfFormat002 form = new SpedEcfFormat002();

    /**
     * Type 0 is rejected with an ExceptionService before anything is added, so a returned block
     * always holds exactly four periods in T01 to T04 order.
     */
    public BlocoT gerarBlocoT030(SpedEcf vo) throws ExceptionService {
        BlocoT blocoT = new BlocoT();
        if (vo.getTipoApuracao().equals((short) 0)) {
            throw new ExceptionService("Para essa forma de tributação no período, a apuração deve ser trimestral!");
        }
        blocoT.getRegistrosT030().add(getRegT030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
        blocoT.getRegistrosT030().add(getRegT030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
        blocoT.getRegistrosT030().add(getRegT030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
        blocoT.getRegistrosT030().add(getRegT030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
        return blocoT;
    }    

    /**
     * Builds one period coded A00 over the given range, unlike the quarterly helper, which takes
     * its code from the caller.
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
     * Returns the first day of the given 1-based month, defaulting to January when the month is
     * null. Calendar months are 0-based, hence mes-1, and the time of day stays at the moment of
     * the call.
     */
    private Date getDataIn(Integer ano, Integer mes) {
        GregorianCalendar g = new GregorianCalendar();
        g.set(Calendar.YEAR, ano);
        if (mes == null) mes = 1;
        g.set(Calendar.MONTH, (mes-1));
        g.set(Calendar.DAY_OF_MONTH, 1);
        return g.getTime();
    }

    /**
     * Returns the last day of the month by parsing a day/month/year string. A null month means
     * December, February gets 29 in leap years of ano, and the month is zero-padded, so mes 3
     * gives 31/03/ano.
     */
    private Date getDataFim(Integer ano, Integer mes) {

        if (mes == null) mes = 12;
        int day = 0;
        switch (mes) {
            case 1: day = 31;    break;
            case 2: if (new GregorianCalendar().isLeapYear(ano)) {
                        day = 29;
                    } else {
                        day = 28;
                }   break;
            case 3: day = 31;    break;
            case 4: day = 30;    break;
            case 5: day = 31;    break;
            case 6: day = 30;    break;
            case 7: day = 31;    break;
            case 8: day = 31;    break;
            case 9: day = 30;    break;
            case 10: day = 31;    break;
            case 11: day = 30;    break;
            case 12: day = 31;    break;
            default:
                break;
        }
        String mesCorreto;
        if (mes < 10){
            mesCorreto = "0"+mes;
        }else{
            mesCorreto = mes.toString();
        }
        return DateUtil.strToDate(day+"/"+mesCorreto+"/"+ano);
    }

}
