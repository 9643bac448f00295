/*
 * Builds a BlocoT model holding four quarterly T030 periods from the four start and end date pairs
 * of a SpedEcf, and refuses a SpedEcf whose tipoApuracao is 0. Each period receives its dates as
 * given and a label from T01 to T04 that matches its position, with getRegT030Trimestral as the
 * shared factory for those records.
 */
package selverio.service.impl.spedecf.versao011.util.blocot;

import selverio.model.vo.SpedEcf;

import java.util.Date;
import java.util.GregorianCalendar;

import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedecf.versao011.SpedEcfFormat011;
import selverio.service.impl.spedecf.versao011.model.blocot.BlocoT;
import selverio.service.impl.spedecf.versao011.model.blocot.RegT030;
import selverio.tools.DateUtil;

public class UtilBDConsultBlocoT {
	
	SpedEcfFormat011 form = new SpedEcfFormat011();
	
	/**
	 * The tipoApuracao check runs before anything is added, so a failing call returns no partial
	 * block. Pair 1 becomes T01 and pair 4 becomes T04, and getRegistrosT030 ends up in that
	 * order, which is the order writterRegisterT030 iterates if handed this list.
	 */
	public BlocoT gerarBlocoT030(SpedEcf vo) throws ExceptionService{
		BlocoT blocoT = new BlocoT();
		if(vo.getTipoApuracao().equals((short) 0))
			throw new ExceptionService("Para essa forma de tributação no período, a apuração deve ser trimestral!");
		blocoT.getRegistrosT030().add(getRegT030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
		blocoT.getRegistrosT030().add(getRegT030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
		blocoT.getRegistrosT030().add(getRegT030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
		blocoT.getRegistrosT030().add(getRegT030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
		return blocoT;
	}

	private RegT030 getRegT030Anual(Date dataInicial, Date dataFinal) {
		RegT030 r = new RegT030();
		r.setDataInicial(dataInicial);
		r.setDataFinal(dataFinal);
		r.setPeriodoApuracao("A00");
		return r;
	}
	
	/**
	 * The dates are not checked, so a null date passes into the record unchanged.
	 */
	private RegT030 getRegT030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao){
		RegT030 r = new RegT030();
		r.setDataInicial(dataInicial);
		r.setDataFinal(dataFinal);
		r.setPeriodoApuracao(periodoApuracao);
		return r;
	}
	
	private Date getDataIn(Integer ano, Integer mes){
		GregorianCalendar g = new GregorianCalendar();
		g.set(GregorianCalendar.YEAR, ano);
		if(mes == null)
			mes = 1;
		g.set(GregorianCalendar.MONTH, mes-1);
		g.set(GregorianCalendar.DAY_OF_MONTH, 1);
		return g.getTime();		
	}
	
	private Date getDataFim(Integer ano, Integer mes){
		if(mes == null)
			mes = 12;
		int day = 0;
		switch(mes){
		case 1: day = 31; 	break;
		case 2: 
			if(new GregorianCalendar().isLeapYear(ano)) 
				day = 29; 
			else
				day = 28;
			break;
		case 3: day = 31; 	break;
		case 4: day = 30; 	break;
		case 5: day = 31; 	break;
		case 6: day = 30; 	break;
		case 7: day = 31; 	break;
		case 8: day = 31; 	break;
		case 9: day = 30; 	break;
		case 10: day = 31; 	break;
		case 11: day = 30; 	break;
		case 12: day = 31; 	break;
		}
		String mesCorreto;
		if(mes <10)
			mesCorreto = "0"+mes;
		else
			mesCorreto = mes.toString();
		return DateUtil.strToDate(day+"/"+mesCorreto+"/"+ano);
	}	
	
}
