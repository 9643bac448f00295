/*
 * Builds the in-memory T block from a SpedEcf value object for quarterly assessment only.
 * gerarBlocoT030 rejects tipoApuracao 0 with ExceptionService. Otherwise it adds four T030 period
 * records, one per quarter, each taking that quarter's start and end dates from the object and
 * tagged T01 to T04. Private helpers create one period record, or compute the first or last day of
 * a month as a Date.
 */
package selverio.service.impl.spedecf.versao002.util.blocot;

import selverio.model.vo.SpedEcf;

import java.util.Date;
import java.util.GregorianCalendar;

import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedecf.versao002.SpedEcfFormat002;
import selverio.service.impl.spedecf.versao002.model.blocot.BlocoT;
import selverio.service.impl.spedecf.versao002.model.blocot.RegT030;
import selverio.tools.DateUtil;

public class UtilBDConsultBlocoT {
	SpedEcfFormat002 form = new SpedEcfFormat002();
	
	public BlocoT gerarBlocoT030 (SpedEcf vo) throws ExceptionService{

		BlocoT blocoT = new BlocoT();
		
			// tipo de apuracao 0 = anual, nao permitido para este bloco
			if (vo.getTipoApuracao().equals((short) 0)){
				// The exception aborts the build before any period record is added, so the caller
				// gets no partial block.
				throw new ExceptionService(
						"Para essa forma de tributação no período, a apuração deve ser trimestral!");
			}
			else{
					// Records are appended in quarter order, and that order is the order in which
					// the writer later emits them.
					blocoT.getRegistrosT030().add(getRegT030Trimestral(
							vo.getDataInicial1(), 
							vo.getDataFinal1(), 
							"T01"));	
					
					blocoT.getRegistrosT030().add(getRegT030Trimestral(
							vo.getDataInicial2(), 
							vo.getDataFinal2(), 
							"T02"));					
					
					blocoT.getRegistrosT030().add(getRegT030Trimestral(
							vo.getDataInicial3(), 
							vo.getDataFinal3(), 
							"T03"));
					
					blocoT.getRegistrosT030().add(getRegT030Trimestral(
							vo.getDataInicial4(), 
							vo.getDataFinal4(), 
							"T04"));				
			}

		return blocoT;
	}
	
	/**
	 * Builds a single period record that covers the given dates under the fixed code A00.
	 */
	private RegT030 getRegT030Anual(Date dataInicial , Date dataFinal){		
		RegT030 r = new RegT030();
		r.setDataInicial(dataInicial);
		r.setDataFinal(dataFinal);
		r.setPeriodoApuracao("A00");
		return r;
	}
	
	private RegT030 getRegT030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao){
		RegT030 r = new RegT030();
		r.setDataInicial(dataInicial);
		r.setDataFinal(dataFinal);
		r.setPeriodoApuracao(periodoApuracao);
		return r;
	}
	
	/**
	 * Returns the first day of the month in year ano, and a null month means January. The calendar
	 * starts from the current instant, so the hour, minute and second fields keep the current
	 * clock values.
	 */
	private Date getDataIn(Integer ano, Integer mes) {
		GregorianCalendar g = new GregorianCalendar();
		g.set(GregorianCalendar.YEAR, ano);
		if (mes==null){
			mes = 1;	
		}
		// Calendar months are zero-based, so mes 3 is set as 2.
		g.set(GregorianCalendar.MONTH,mes-1);
		g.set(GregorianCalendar.DAY_OF_MONTH,1);
		return g.getTime();
	}

	/**
	 * Returns the last day of the month by choosing the day count, then parsing a day/month/year
	 * string with DateUtil.strToDate. A null month means December. Example: mes 2 in a leap year
	 * sets day to 29, while mes 4 sets 30 and is padded to 04.
	 */
	private Date getDataFim(Integer ano, Integer mes) {
		int day = 0;
		if (mes==null){
			mes = 12;	
		}
		switch (mes)
		{
			case 1: day = 31; break;
			case 2: 
				// isLeapYear applies the Gregorian calendar rules to ano.
				if (new GregorianCalendar().isLeapYear(ano)){
					day = 29;
				}else{
					day = 28;
				}
				break;				
			case 3: day = 31; break;
			case 4: day = 30; break;
			case 5: day = 31; break;
			case 6: day = 30; break;
			case 7: day = 31; break;
			case 8: day = 31; break;
			case 9: day = 30; break;
			case 10: day = 31; break;
			case 11: day = 30; break;
			case 12: day = 31; break;
		}
		
		String mesCorreto; 
		
		// Months below 10 get a leading zero, so 7 becomes 07, which keeps the month two digits
		// wide.
		if (mes<10){
			 mesCorreto = "0".concat(mes.toString());
		}else{
			mesCorreto = mes.toString();
		}
		return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
	}
}
