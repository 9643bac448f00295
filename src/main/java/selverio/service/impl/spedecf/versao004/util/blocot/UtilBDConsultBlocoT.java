/*
 * Builds the T030 period records of block T from a SpedEcf value object. In gerarBlocoT030, a
 * tipoApuracao of 0 raises ExceptionService. Any other value yields four T030 records labelled T01
 * to T04, each taking its dates from the matching numbered date pair. The private helpers build a
 * single A00 record or the first and last day of a month from year and month numbers.
 */
package selverio.service.impl.spedecf.versao004.util.blocot;

import selverio.model.vo.SpedEcf;

import java.util.Date;
import java.util.GregorianCalendar;

import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedecf.versao004.SpedEcfFormat004;
import selverio.service.impl.spedecf.versao004.model.blocot.BlocoT;
import selverio.service.impl.spedecf.versao004.model.blocot.RegT030;
import selverio.tools.DateUtil;

public class UtilBDConsultBlocoT {

    SpedEcfFormat004 form = new SpedEcfFormat004();

    public BlocoT gerarBlocoT030(SpedEcf vo) throws ExceptionService {
        BlocoT blocoT = new BlocoT();
        // A null tipoApuracao throws NullPointerException here. The list is filled in T01 to T04
        // order, and UtilWritterBlocoT.writterRegisterT030 writes any list in its iteration order.
        if (vo.getTipoApuracao().equals((short) 0)) {
            //Anual
            throw new ExceptionService("Para essa forma de tributação no período, a apuração deve ser trimestral!");
        } else {
            //Trimestrais
            blocoT.getRegistrosT030().add(getRegT030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
            blocoT.getRegistrosT030().add(getRegT030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
            blocoT.getRegistrosT030().add(getRegT030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
            blocoT.getRegistrosT030().add(getRegT030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
        }
        return blocoT;
    }

    /**
     * Builds one period record with the fixed label A00 in place of a quarter label.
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
     * Returns day 1 of the month, and a null mes defaults to January. GregorianCalendar months are
     * zero-based, so mes 3 sets MONTH to 2. The time of day stays at the instant the calendar was
     * created, since only year, month and day are set.
     */
    private Date getDataIn(Integer ano, Integer mes) {
        GregorianCalendar g = new GregorianCalendar();
        g.set(GregorianCalendar.YEAR, ano);
        if (mes == null) {
            mes = 1;
        }
        g.set(GregorianCalendar.MONTH, mes - 1);
        g.set(GregorianCalendar.DAY_OF_MONTH, 1);
        return g.getTime();
    }

    /**
     * Returns the last day of the month by parsing a day/month/year string through
     * DateUtil.strToDate, and a null mes defaults to December. February gives 29 when
     * isLeapYear(ano) holds and 28 otherwise, while a mes outside 1 to 12 leaves day at 0.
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
            case 2:
                if (new GregorianCalendar().isLeapYear(ano)) {
                    day = 29;
                } else {
                    day = 28;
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
            default:
                break;
        }
        String mesCorreto;
        // Pads one-digit months, so day 30 and mes 4 build 30/04/ followed by the year.
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }
        return DateUtil.strToDate(((Integer) day).toString() + "/" + mesCorreto + "/" + ano);
    }
}
