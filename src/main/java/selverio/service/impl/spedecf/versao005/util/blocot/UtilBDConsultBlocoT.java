/*
 * Builds the in-memory T block from a SpedEcf record. The block contains one T030 period per
 * quarter, coded T01 to T04 and dated from the record's four start/end date pairs. Helpers for an
 * annual period and for the first and last day of a month build dates from a year and an optional
 * month.
 */
package selverio.service.impl.spedecf.versao005.util.blocot;

import selverio.model.vo.SpedEcf;

import java.util.Date;
import java.util.GregorianCalendar;

import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedecf.versao005.SpedEcfFormat005;
import selverio.service.impl.spedecf.versao006.model.blocot.BlocoT;
import selverio.service.impl.spedecf.versao006.model.blocot.RegT030;
import selverio.tools.DateUtil;

public class UtilBDConsultBlocoT {

    SpedEcfFormat005 form = new SpedEcfFormat005();

    /**
     * A tipoApuracao equal to 0 is rejected with ExceptionService, and any other value produces
     * four quarterly periods. A null tipoApuracao throws a NullPointerException at the equals
     * call.
     */
    public BlocoT gerarBlocoT030(SpedEcf vo) throws ExceptionService {
        BlocoT blocoT = new BlocoT();
        //Registro T030 - somente apuracao trimestral e aceita
        if (vo.getTipoApuracao().equals((short) 0)) {
            throw new ExceptionService("Para essa forma de tributação no período, a apuração deve ser trimestral!");
        }
        // The periods are added in quarter order, so the writer emits T01 through T04 in sequence.
        blocoT.getRegistrosT030().add(getRegT030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
        blocoT.getRegistrosT030().add(getRegT030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
        blocoT.getRegistrosT030().add(getRegT030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
        blocoT.getRegistrosT030().add(getRegT030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
        return blocoT;
    }

    /**
     * A single period with the fixed code "A00" covering the whole given range.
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
     * Returns day 1 of the given month, and a null month means January. The calendar starts at the
     * current instant and only year, month and day are set, so the time of day comes from the
     * clock.
     */
    private Date getDataIn(Integer ano, Integer mes) {
        GregorianCalendar g = new GregorianCalendar();
        g.set(g.YEAR, ano);
        if (mes == null) {
            mes = 1;
        }
        g.set(g.MONTH, mes - 1);
        g.set(g.DAY_OF_MONTH, 1);
        return g.getTime();
    }

    /**
     * Returns the last day of the month as a Date, and a null month means December. February uses
     * isLeapYear(ano), giving 29 or 28. For mes 4 the text built is "30/04/" plus the year, which
     * is then parsed by DateUtil.strToDate. A month outside 1 to 12 leaves day at 0.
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
        }
        String mesCorreto;
        // Only the month is zero-padded, so 3 becomes "03", while the day is written without
        // padding.
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }
        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }
}
