package selverio.service.impl.spedecf.versao008.util.blocot;

import selverio.model.vo.SpedEcf;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedecf.versao008.SpedEcfFormat008;
import selverio.service.impl.spedecf.versao008.model.blocot.BlocoT;
import selverio.service.impl.spedecf.versao008.model.blocot.RegT030;
import selverio.tools.DateUtil;

/**
 * Builds the T block model from the SpedEcf period data.
 */
public class UtilBDConsultBlocoT {

	SpedEcfFormat008 form;

	public UtilBDConsultBlocoT() {
		form = new SpedEcfFormat008();
	}

	//Gera um Bloco T contendo todos os Registros T030
	public BlocoT gerarBlocoT030(SpedEcf vo) throws ExceptionService{
		BlocoT blocoT = new BlocoT();
		// Tipo de apuração 0 is rejected. Any other value gets four quarterly T030 periods.
		if (vo.getTipoApuracao().equals((short) 0))
			throw new ExceptionService("Para essa forma de tributação no período, a apuração deve ser trimestral!");
		// Quarters are added in the order T01 to T04, each taking its dates from the matching
		// numbered pair on vo.
		blocoT.getRegistrosT030().add(getRegT030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(),"T01"));
		blocoT.getRegistrosT030().add(getRegT030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(),"T02"));
		blocoT.getRegistrosT030().add(getRegT030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(),"T03"));
		blocoT.getRegistrosT030().add(getRegT030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(),"T04"));		
		return blocoT;
	}
	
	//Seta parâmetros do registro T030 Anual
	private RegT030 getRegT030Anual(Date dataInicial, Date dataFinal){
		RegT030 r = new RegT030();
		r.setDataInicial(dataInicial);
		r.setDataFinal(dataFinal);
		r.setPeriodoApuracao("A00");
		return r;
	}
	
	//Seta parâmetros do registro T030 Trimestral
	private RegT030 getRegT030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao){
		RegT030 r = new RegT030();
		r.setDataInicial(dataInicial);
		r.setDataFinal(dataFinal);
		r.setPeriodoApuracao(periodoApuracao);
		return r;
	}
	
	//Recebe ano e mês e retorna a data incial do respectivo mês
	private Date getDataIn(Integer ano, Integer mes){
		// The calendar starts from the current date and time, so the time of day and the
		// milliseconds carry into the result.
		GregorianCalendar g = new GregorianCalendar();
		g.set(Calendar.YEAR, ano);
		// A null month defaults to January.
		if(mes == null)
			mes = 1;
		g.set(Calendar.MONTH, mes-1);
		// Day is set after month. Setting the month first on, say, the 31st could roll the date
		// over into the following month.
		g.set(Calendar.DAY_OF_MONTH, 1);
		return g.getTime();
	}
	
	//Metodo que recebe o ano e o mês em inteiro e converte para data
	//retorna o último dia do mês informado, considerando anos bissextos
	private Date getDataFim(Integer ano, Integer mes){
		// A null month defaults to December. A month outside 1..12 leaves day at 0 and produces a
		// date string starting with "0/".
		if(mes == null)
			mes = 12;
		int day = 0;
		switch(mes){
			case 1: day = 31; 
			break;
			case 2:
				GregorianCalendar g = new GregorianCalendar();
				// isLeapYear follows the Gregorian rules: 2024 gives 29, 2100 gives 28.
				if(g.isLeapYear(ano))
					day = 29;
				else
					day = 28;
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
		// The month is zero-padded, so 3 gives "31/03/2024". The day is never padded.
		if(mes < 10)
			mesCorreto = "0" + mes;
		else
			mesCorreto = mes.toString();
		return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
	}
	
}
