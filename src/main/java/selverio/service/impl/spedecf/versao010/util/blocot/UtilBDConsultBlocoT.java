/*
 * Builds the T030 periods of block T from the SpedEcf settings. gerarBlocoT030 accepts only
 * quarterly apportionment: tipoApuracao 0 raises ExceptionService, and any other value yields four
 * T030 records labelled T01 to T04, each taking the matching start and end date pair from vo. The
 * remaining helpers build an annual A00 record or derive the first and last day of a month.
 */
package selverio.service.impl.spedecf.versao010.util.blocot;

import selverio.model.vo.SpedEcf;

import java.util.Date;
import java.util.GregorianCalendar;

import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedecf.versao010.SpedEcfFormat010;
import selverio.service.impl.spedecf.versao010.model.blocot.BlocoT;
import selverio.service.impl.spedecf.versao010.model.blocot.RegT030;
import selverio.tools.DateUtil;

public class UtilBDConsultBlocoT {

    SpedEcfFormat010 form = new SpedEcfFormat010();
    
    public BlocoT gerarBlocoT030(SpedEcf vo) throws ExceptionService{

        // New empty block; records are appended to its T030 list in quarter order.
        BlocoT blocoT = new BlocoT();

        //T030 - Períodos de apuração
        if (vo.getTipoApuracao().equals((short)0)){//Anual
            // Annual mode (0) is rejected outright, so no block is returned at all for it.
            throw new ExceptionService("Para essa forma de tributação no período, a apuração deve ser trimestral!");
        } else{//Trimestral
            // The order of these adds fixes the order of the T030 lines: T01 to T04, with dates
            // from pairs 1 to 4.
            blocoT.getRegistrosT030().add(getRegT030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
            blocoT.getRegistrosT030().add(getRegT030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
            blocoT.getRegistrosT030().add(getRegT030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
            blocoT.getRegistrosT030().add(getRegT030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
        }

        return blocoT;
    }
    
    //Registro T030 - Apuração Anual
    private RegT030 getRegT030Anual(Date dataInicial, Date dataFinal){
        // The annual record uses the fixed period code A00 for the whole range.
        RegT030 r = new RegT030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao("A00");
        return r;
    }

    //Registro T030 - Apuração Trimestral
    private RegT030 getRegT030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao){
        RegT030 r = new RegT030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao(periodoApuracao);
        return r;
    }
    
    private Date getDataIn(Integer ano, Integer mes) {
        // A fresh calendar starts at the current instant and only year, month and day are reset,
        // so the time of day of the call stays in the result.
        GregorianCalendar g = new GregorianCalendar();
        g.set(GregorianCalendar.YEAR, ano);
        if (mes == null) {
            mes = 1;
        }
        // Calendar months are zero-based, so mes 1 maps to index 0; a null mes falls back to the
        // first month.
        g.set(GregorianCalendar.MONTH, mes - 1);
        g.set(GregorianCalendar.DAY_OF_MONTH, 1);

        return g.getTime();
    }

    private Date getDataFim(Integer ano, Integer mes) {
        if (mes == null) {
            mes = 12;
        }
        // Day comes from a month table; for mes 2 isLeapYear picks 29 in a leap year and 28
        // otherwise, and a null mes means month 12 with day 31.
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
        // Month is padded to two digits (mes 3 becomes 03) while day needs no padding since for
        // months 1 to 12 it is at least 28; the day/month/year string is then parsed by
        // DateUtil.strToDate.
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }
        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }    
}
