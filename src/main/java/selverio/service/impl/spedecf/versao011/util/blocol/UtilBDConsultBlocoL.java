/*
 * Builds the in-memory L block from an SpedEcf settings object and the K030 periods already built
 * for block K. First the list of L030 periods is chosen: an A00 year period plus monthly An
 * periods when tipoApuracao is 0, and quarters T01 to T04 otherwise, starting from the quarter
 * that holds the obligation start date. Then the child lists are filled in place on those L030
 * objects: L100 rows from the K155 balances of the K030 with the same period code, and L200/L210
 * cost rows grouped by period. The caller receives only the BlocoL holding the finished L030 list.
 */
package selverio.service.impl.spedecf.versao011.util.blocol;

import selverio.model.vo.PlanoContaSped;
import selverio.model.vo.SecfInfComposicaoCustosLucroReal;
import selverio.model.vo.SpedEcf;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import selverio.service.impl.spedecf.versao011.SpedEcfFormat011;
import selverio.service.impl.spedecf.versao011.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao011.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao011.model.blocol.BlocoL;
import selverio.service.impl.spedecf.versao011.model.blocol.RegL030;
import selverio.service.impl.spedecf.versao011.model.blocol.RegL100;
import selverio.service.impl.spedecf.versao012.model.blocol.RegL200;
import selverio.service.impl.spedecf.versao012.model.blocol.RegL210;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

public class UtilBDConsultBlocoL {

	SpedEcfFormat011 form = new SpedEcfFormat011();
	
	public BlocoL gerarBlocoL030(SpedEcf vo, List<RegK030> registrosK030){
		
		BlocoL blocoL =  new BlocoL();
		
		// A tipoApuracao of 0 takes the yearly branch with monthly periods. Any other value builds
		// quarterly periods.
		if(vo.getTipoApuracao().equals(Short.valueOf("0"))){
			
			// This year sets the month end dates of the An periods. Each An period starts on the
			// declaration's initial date, so An runs from that date to the end of month n.
			Integer ano = DateUtil.yearFromDate(vo.getDataFinal());
			
			blocoL.getRegistrosL030().add(getRegL030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));
			// The detailed indicator is read one character per month, and a "B" at position n adds
			// period An. Reading stops at the end of the trimmed string.
			if(ToolMethods.isStrWithData(vo.getIndicadorFormaApuracaoEstimativaDetalhado())){
				String indicador = vo.getIndicadorFormaApuracaoEstimativaDetalhado().trim();
				int cont = 0;
				// The loop caps at twelve characters, so a trimmed indicator "BXB" adds A01 and
				// A03, and anything after the twelfth character is ignored.
				do{
					int contAux = cont + 1;
					String aux = indicador.substring(cont,contAux);
					if(aux.equalsIgnoreCase("B")){
						blocoL.getRegistrosL030().add(getRegL030Anual(contAux, ano, vo.getDataInicial()));
					}
				}while(++cont < 12 && cont < indicador.length());
			}else{
				Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
				// With indicator 2 all twelve periods A01 to A12 are added. Any other value adds
				// no monthly period, leaving only A00.
				for(int i = 0; i < 12; i++){
					if(indFormaApuracaoEstimativa.equals(Short.valueOf("2"))){
						blocoL.getRegistrosL030().add(getRegL030Anual(i + 1, ano, vo.getDataInicial()));
					}
				}
			}
		}else{
			// Code "0", or no obligation date, takes all four quarters with their configured
			// dates.
			if(vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade()==null){
				blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
				blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
				blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
				blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
			}else{
				// The first quarter whose range holds the obligation date starts on that date,
				// later quarters keep their own dates, and earlier quarters are left out. Example:
				// a date inside quarter 2 gives T02 starting on it, then T03 and T04. A date in no
				// quarter adds no period.
				if(verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())){
					blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal1(), "T01"));
					blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
					blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
					blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
				}else{
					if(verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial2(), vo.getDataFinal2())){
						blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal2(), "T02"));
						blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
						blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
					}else{
						if(verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial3(), vo.getDataFinal3())){
							blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal3(), "T03"));
							blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
						}else{
							if(verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial4(), vo.getDataFinal4())){
								blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal4(), "T04"));		
							}
						}
					}
				}
			}
		}		
		
		// Both calls fill lists on the L030 objects built above, so they must run after the period
		// list is complete.
		gerarBlocoL100(blocoL.getRegistrosL030(), registrosK030);
		gerarBlocoL200(blocoL.getRegistrosL030(), vo.getRegistrosL210(), vo.getTipoApuracao(), vo);
		
		return blocoL;
	}
	
	private RegL030 getRegL030AnualPadrao(Date dataInicial, Date dataFinal){
		RegL030 r = new RegL030();
		r.setDataInicial(dataInicial);
		r.setDataFinal(dataFinal);
		r.setPeriodoApuracao("A00");
		
		return r;
	}
	
	/**
	 * The period code is "A" plus the zero-padded month, e.g. 3 becomes "A03" and 11 becomes
	 * "A11".
	 */
	private RegL030 getRegL030Anual(Integer mes, Integer ano, Date dataInicial){
		RegL030 r = new RegL030();
		r.setDataInicial(dataInicial);
		r.setDataFinal(getDataFim(ano, mes));
		if(mes < 10)
			r.setPeriodoApuracao("A" + form.formatString("0" + mes ,2));
		else
			r.setPeriodoApuracao("A" + form.formatString(String.valueOf(mes),2));
		
		return r;
	}
	
	private RegL030 getRegL030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao){
		RegL030 r = new RegL030();
		r.setDataInicial(dataInicial);
		r.setDataFinal(dataFinal);
		r.setPeriodoApuracao(periodoApuracao);
		
		return r;
	}
	
	//PEGANDO O PRIMEIRO DIA DO MES
	private Date getDataIn(Integer ano, Integer mes){
		 GregorianCalendar g = new GregorianCalendar();
		 g.set(GregorianCalendar.YEAR, ano.intValue());
		 if(mes == null){
			 mes = 1;
		 }
		 g.set(GregorianCalendar.MONTH, mes.intValue() - 1);
		 g.set(GregorianCalendar.DAY_OF_MONTH, 1);
		 return g.getTime();
	}
	
	/**
	 * Builds the last day of the month as "day/MM/yyyy" text and parses it with DateUtil. A null
	 * month means December. Example: year 2024, month 2 is a leap year, so the text is
	 * "29/02/2024".
	 */
	private Date getDataFim(Integer ano, Integer mes){
		if(mes == null){
			mes = 12;
		}
		int day = 0;
		switch(mes){
		case 1: day = 31;
			break;
		case 2:  
			// The Gregorian rule applies: years divisible by 4 are leap years, except centuries
			// not divisible by 400 (2100 gets 28).
			if(new GregorianCalendar().isLeapYear(ano)){
				day = 29;
			}else{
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
		String mesCorreto ;
		// Only the month needs padding. Every day value set above for months 1 to 12 already has
		// two digits.
		if(mes < 10){
			mesCorreto = "0" + mes;
		}else{
			mesCorreto = mes.toString(); 
		}
		
		return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
	}
	
	private void gerarBlocoL100(List<RegL030> registrosL030, List<RegK030> registrosK030){
		
		for(RegL030 l : registrosL030){
			for(RegK030 k : registrosK030){
				// Period codes match without regard to case. If several K030 share a code, the
				// last match wins, since each match replaces the L100 list. An L030 with no match
				// keeps the list it already had.
				if(l.getPeriodoApuracao().equalsIgnoreCase(k.getPeriodoApuracao())){
					l.setRegistrosL100(getRegistrosL100(k.getRegistrosK155(), l.getDataInicial(), l.getDataFinal()));
				}
			}
		}
	}
	
	/**
	 * Each K155 is mapped to the plan account valid between the period dates. Entries with no
	 * mapping are skipped, and a null input gives an empty list.
	 */
	private List<RegL100> getRegistrosL100(List<RegK155> registrosK155, Date dataInicial, Date dataFinal){
		List<RegL100> registrosL100 = new ArrayList<RegL100>();
		if(registrosK155 != null){
			for(RegK155 k : registrosK155){
				PlanoContaSped planoSped = CoreUtilityFactory.getUtilityPlanoConta().findPlanoContaSpedPorPlanoContaAndData(k.getPlanoConta(), dataInicial, dataFinal);
				if(planoSped != null){
					RegL100 r = new RegL100();
					r.setCodigo(planoSped.getCodigo());
					r.setDescricao(planoSped.getDescricao());
					r.setTipo(getSinteticoAnalitico(planoSped.getMarca()));
					r.setSaldoInicial(k.getSaldoInicial());
					r.setIndicadorSaldoInicial(k.getIndSaldoInicial());
					r.setSaldoFinal(k.getSaldoFinal());
					r.setIndicadorSaldoFinal(k.getIndSaldoFinal());
					r.setValorDebitos(k.getValorDebito());
					r.setValorCreditos(k.getValorCredito());
					registrosL100.add(r);
				}
			}
		}
		return registrosL100;
	}
	
	private String getSinteticoAnalitico(Short marca){
		// Marca 0 becomes "S". Any other value becomes "A".
		if(marca.equals(Short.valueOf("0")))
			return "S";
		return "A";
	}
	
	private void gerarBlocoL200(List<RegL030> registrosL030, List<SecfInfComposicaoCustosLucroReal> registrosL210, Short tipoApuracao, SpedEcf vo){
		
		// L200 rows are built only for qualification code "01", or for yearly filing with
		// indicator 2. Otherwise no L200 is added.
		if(vo.getQualificaoPessoaJuridica().getCodigo().equals("01") || 
				(vo.getTipoApuracao() == 0 && vo.getIndicadorFormaApuracaoEstimativa().equals(Short.valueOf("2")))){
			
			for(RegL030 l : registrosL030){
				// Every period gets exactly one L200 with code "1", even when none of its L210
				// entries match, so monthly An periods get an L200 with no L210 lines.
				RegL200 r = new RegL200();
				r.setCodigo("1");
				l.getRegistrosL200().add(r);
				for(SecfInfComposicaoCustosLucroReal s : registrosL210){
					Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
					// The cast makes the literal a Short when boxed, so equals compares like
					// types. A plain 0 would box to Integer and never be equal to a Short.
					if(tipoApuracao.equals((short)0)){
						if(l.getPeriodoApuracao().equals("A00"))
							r.getRegistrosL210().add(getRegistroL210(s));
					}else{
						// In quarterly filing, months 1-3 go to T01, 4-6 to T02, 7-9 to T03 and
						// 10-12 to T04. Entries whose month is null are not added to any quarter.
						if((mes != null) && (mes == 1 || mes == 2 || mes == 3)){
							if(l.getPeriodoApuracao().equals("T01"))
								r.getRegistrosL210().add(getRegistroL210(s));
						}else if((mes != null) && (mes == 4 || mes == 5 || mes == 6)){
							if(l.getPeriodoApuracao().equals("T02"))
								r.getRegistrosL210().add(getRegistroL210(s));
						}else if((mes != null) && (mes == 7 || mes == 8 || mes == 9)){
							if(l.getPeriodoApuracao().equals("T03"))
								r.getRegistrosL210().add(getRegistroL210(s));
						}else if((mes != null)&& (mes == 10 || mes == 11 || mes == 12)){
							if(l.getPeriodoApuracao().equals("T04"))
								r.getRegistrosL210().add(getRegistroL210(s));
						}
					}
				}
			}
		}
	}
	
	/**
	 * Code and description come from the entry's dynamic table row, and the value is copied from
	 * the entry itself.
	 */
	private RegL210 getRegistroL210(SecfInfComposicaoCustosLucroReal s){
		RegL210 rr = new RegL210();
		rr.setCodigo(s.getTabelaDinamica().getCodigo());
		rr.setDescricao(s.getTabelaDinamica().getDescricao());
		rr.setValor(s.getValor());
		
		return rr;
	}
	
	/**
	 * Both ends are inclusive: the result is true when dataInicial ≤ obligation date ≤ dataFinal,
	 * so a date equal to the quarter's last day still selects that quarter.
	 */
	private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal){
        if( (dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial)) && 
            (dataInicialObrigatoriedade.equals(dataFinal) || dataInicialObrigatoriedade.before(dataFinal))){
            return true;
        }
        return false;
    }
	
}
