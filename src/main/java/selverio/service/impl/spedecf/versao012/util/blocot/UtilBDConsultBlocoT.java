/*
 * Builds the T block's period records from a SpedEcf setup. gerarBlocoT030 rejects a tipoApuracao
 * of 0 by throwing ExceptionService; otherwise it adds four quarterly T030 records, T01 to T04,
 * each taking the matching pair of start and end dates from the setup. The remaining private
 * helpers build an annual record or derive the first or last day of a given month.
 */
package selverio.service.impl.spedecf.versao012.util.blocot;

import selverio.model.vo.SpedEcf;

import java.util.Date;
import java.util.GregorianCalendar;

import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedecf.versao012.SpedEcfFormat012;
import selverio.service.impl.spedecf.versao012.model.blocot.BlocoT;
import selverio.service.impl.spedecf.versao012.model.blocot.RegT030;
import selverio.tools.DateUtil;

public class UtilBDConsultBlocoT {

    SpedEcfFormat012 form = new SpedEcfFormat012();

    public BlocoT gerarBlocoT030(SpedEcf vo) throws ExceptionService {
        
        BlocoT blocoT = new BlocoT();
        
        //Verifica o tipo de apuracao escolhido no cadastro de sped
        if (vo.getTipoApuracao().equals((short) 0)) {
            throw new ExceptionService("Para essa forma de tributação no período, a apuração deve ser trimestral!");
        } else {
            // The quarters are added in order, so list positions 0 to 3 correspond to T01 to T04,
            // and the writer emits them in that sequence.
            blocoT.getRegistrosT030().add(this.getRegT030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
            blocoT.getRegistrosT030().add(this.getRegT030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
            blocoT.getRegistrosT030().add(this.getRegT030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
            blocoT.getRegistrosT030().add(this.getRegT030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
        }

        return blocoT;
    }

    /**
     * Builds a single record with period code A00 that covers the whole given range.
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

    //Obtem uma Data de Inicio de periodo com Base no ano e Mes
    private Date getDataIn(Integer ano, Integer mes) {
        // The calendar starts at the current instant. Only the year, month and day are replaced,
        // so the time of day stays that of the call.
        GregorianCalendar g = new GregorianCalendar();
        g.set(GregorianCalendar.YEAR, ano);
        // A null month defaults to January. The month is 1-based here and is shifted to the
        // calendar's 0-based field; for example, mes 3 sets MONTH to 2.
        if (mes == null) {
            mes = 1;
        }
        g.set(GregorianCalendar.MONTH, mes - 1);
        g.set(GregorianCalendar.DAY_OF_MONTH, 1);
        return g.getTime();
    }

    //Obtem uma Data de Fim de periodo com Base no ano e Mes
    private Date getDataFim(Integer ano, Integer mes) {
        // A null month defaults to December, so with no month given the result is the last day of
        // the year.
        if (mes == null) {
            mes = 12;
        }

        // A month outside 1 to 12 matches no case and leaves day at 0.
        int day = 0;
        switch (mes) {
            case 1:
                day = 31;
                break;
            // February checks the given year, giving 29 days in a leap year and 28 otherwise.
            case 2:
                GregorianCalendar g = new GregorianCalendar();
                if (g.isLeapYear(ano)) {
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
        // The month is zero-padded to two digits before the day/month/year text goes to
        // DateUtil.strToDate. For example, mes 4 gives day 30 and the month text 04, followed by
        // the year.
        String mesCorreto;
        if (mes.intValue() < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }
        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }
}
