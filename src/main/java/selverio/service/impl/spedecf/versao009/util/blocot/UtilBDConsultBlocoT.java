/*
 * Builds the T030 period records for block T from a SpedEcf value object. gerarBlocoT030 rejects
 * tipoApuracao 0 with an ExceptionService; for any other value it creates four quarterly periods,
 * each from one pair of the object's date getters. The remaining private helpers build an annual
 * record or compute the first and last day of a month.
 */
package selverio.service.impl.spedecf.versao009.util.blocot;

import selverio.model.vo.SpedEcf;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedecf.versao009.SpedEcfFormat009;
import selverio.service.impl.spedecf.versao012.model.blocot.BlocoT;
import selverio.service.impl.spedecf.versao012.model.blocot.RegT030;
import selverio.tools.DateUtil;

public class UtilBDConsultBlocoT {

    SpedEcfFormat009 form = new SpedEcfFormat009();

    public BlocoT gerarBlocoT030(SpedEcf vo) throws ExceptionService {
        BlocoT blocoT = new BlocoT();

        // Only the value 0 is rejected, and any other value goes on to the four quarterly records.
        // A null getTipoApuracao throws NullPointerException here.
        if (vo.getTipoApuracao().equals((short) 0)) {
            throw new ExceptionService("Para essa forma de tributação no período, a apuração deve ser trimestral!");
        }

        // Quarters are added in order: dataInicial1 and dataFinal1 with T01, through dataInicial4
        // and dataFinal4 with T04.
        blocoT.getRegistrosT030().add(getRegT030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
        blocoT.getRegistrosT030().add(getRegT030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
        blocoT.getRegistrosT030().add(getRegT030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
        blocoT.getRegistrosT030().add(getRegT030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));

        return blocoT;
    }

    /**
     * Builds the same record as the quarterly helper but with the fixed period code A00.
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
     * mes is 1-based and is shifted to Calendar's 0-based MONTH, defaulting to January when null,
     * so ano 2021 with mes 3 gives 1 March 2021. The time of day stays that of the moment the
     * calendar was created.
     */
    private Date getDataIn(Integer ano, Integer mes) {
        GregorianCalendar g = new GregorianCalendar();
        g.set(Calendar.YEAR, ano);
        if (mes == null) {
            mes = 1;
        }
        g.set(Calendar.MONTH, mes - 1);
        g.set(Calendar.DAY_OF_MONTH, 1);
        return g.getTime();
    }

    /**
     * Builds a day/month/year string for DateUtil.strToDate and defaults to December when mes is
     * null. For ano 2024 with mes 2, the leap-year check gives 29 and the string 29/02/2024. A mes
     * outside 1 to 12 matches no case and leaves day at 0.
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
                day = new GregorianCalendar().isLeapYear(ano) ? 29 : 28;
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
        String mesCorreto;
        // The month is zero-padded to two digits; the day needs no padding because every case
        // yields 28 to 31.
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }
        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }

}
