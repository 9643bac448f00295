/*
 * Builds the M block of the SPED ECF file from one SpedEcf value object. gerarBlocoM first fills
 * the block's RegM030 list with period records: annual "A00" plus optional "A01".."A12", or
 * quarterly "T01".."T04", possibly starting at the quarter that holds the obligation start date.
 * Four passes then copy the object's M300, M350, M410 and M500 source entries under whichever
 * period records match each entry's month. M010 rows are copied straight onto the block last. The
 * period list must exist before the passes run, because each pass only attaches entries to records
 * already in it.
 */
package selverio.service.impl.spedecf.versao003.util.blocom;

import selverio.model.vo.SecfContaParteBLacs;
import selverio.model.vo.SecfContaParteBLalur;
import selverio.model.vo.SecfContabilParteALacs;
import selverio.model.vo.SecfContabilParteALalur;
import selverio.model.vo.SecfLancContaParteB;
import selverio.model.vo.SecfLancParteALacs;
import selverio.model.vo.SecfLancParteALalur;
import selverio.model.vo.SecfParteBLalurLacs;
import selverio.model.vo.SecfSaldoContaParteB;
import selverio.model.vo.SpedEcf;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import selverio.service.impl.spedecf.versao003.SpedEcfFormat003;
import selverio.service.impl.spedecf.versao003.model.blocom.BlocoM;
import selverio.service.impl.spedecf.versao003.model.blocom.RegM010;
import selverio.service.impl.spedecf.versao003.model.blocom.RegM030;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM300;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM305;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM310;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM350;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM355;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM360;
import selverio.service.impl.spedecf.versao003.model.blocom.RegM410;
import selverio.service.impl.spedecf.versao003.model.blocom.RegM500;
import selverio.tools.DateUtil;

public class UtilBDConsultBlocoM {	
	
	/**
	 * Shared formatter, used only to pad month numbers in the monthly period codes.
	 */
	SpedEcfFormat003 form = new SpedEcfFormat003();

	/**
	 * Entry point; the result depends only on vo. tipoApuracao 0 selects the annual branch and any
	 * other non-null value is treated as quarterly. A null tipoApuracao, or a null indicator read
	 * in the branch taken, throws a NullPointerException.
	 */
	public BlocoM gerarBlocoM(SpedEcf vo){

		BlocoM blocoM = new BlocoM();
		// Short.equals only matches another Short, so the literal is cast to short; with a plain
		// int literal it would autobox to Integer and never match.
		if(vo.getTipoApuracao().equals((short)0)){
			// Year of the final date; every monthly record's end date is computed in this year.
			Integer ano = DateUtil.yearFromDate(vo.getDataFinal());
			
			// The whole-period "A00" record is always first in the annual list, and entries with
			// tipo 0 are attached to it.
			blocoM.getRegistrosM030().add(getRegM030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));
			//Validar se é necessario informar esse bloco	
			Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
			// Twelve monthly records are added only when the estimate indicator is 2. With any
			// other value only "A00" exists, so later passes find no "A01".."A12" target and drop
			// month-dated entries that are not tipo 0.
			for(int i = 0; i<12; i++){						
		        if(indFormaApuracaoEstimativa.equals(Short.valueOf("2"))){
		        	blocoM.getRegistrosM030().add(getRegM030Anual(i+1, ano, vo.getDataInicial()));		        	
		        }
			}
		} else{			
			// Without an obligation start date, or with start-period code "0", all four quarters
			// are emitted with their own configured dates.
			if(vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade()==null){
				blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
				blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
				blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
				blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
			} else{
				// The first quarter whose range contains the obligation start date begins at that
				// date, and earlier quarters are left out. Example: a start date inside quarter 2
				// gives T02 from that date to the end of quarter 2, then T03 and T04, and no T01.
				// A date outside all four ranges adds no records, so nothing is attached in the
				// passes below.
				if(verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())){
					blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal1(), "T01"));
					blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
					blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
					blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
				} else if(verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial2(), vo.getDataFinal2())){					
					blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal2(), "T02"));
					blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
					blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
				} else if(verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial3(), vo.getDataFinal3())){					
					blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal3(), "T03"));				
					blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
				}else if(verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial4(), vo.getDataFinal4())){					
					blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal4(), "T04"));
				}
			}			
		}				
		// Each pass compares every period record with every source entry, so the work grows as
		// periods times entries. The source lists are iterated without a null check.
		gerarBlocoM300(blocoM.getRegistrosM030(), vo.getRegistrosM300(), vo.getTipoApuracao());
		gerarBlocoM350(blocoM.getRegistrosM030(), vo.getRegistrosM350(), vo.getTipoApuracao());
		gerarBlocoM410(blocoM.getRegistrosM030(), vo.getRegistrosM410(), vo.getTipoApuracao());
		gerarBlocoM500(blocoM.getRegistrosM030(), vo.getRegistrosM500(), vo.getTipoApuracao());
		// M010 rows do not depend on the period records, so this step could run at any point in
		// the sequence.
		gerarBlocoM010(blocoM, vo.getRegistrosM010());
		return blocoM;
	}

	/**
	 * Period record covering the full reporting range with code "A00".
	 */
	private RegM030 getRegM030AnualPadrao(Date dataInicial, Date dataFinal) {
		RegM030 r = new RegM030();
		r.setDataInicial(dataInicial);
		r.setDataFinal(dataFinal);
		r.setPeriodoApuracao("A00");
		return r;
	}

	/**
	 * Every monthly record keeps the overall start date; only the end moves, to the last day of
	 * month mes. Example: mes 3 builds "03" and the code "A03"; mes 11 builds "11" and the code
	 * "A11".
	 */
	private RegM030 getRegM030Anual(Integer mes, Integer ano, Date dataInicial) {
		RegM030 r = new RegM030();
		r.setDataInicial(dataInicial);
		r.setDataFinal(getDataFim(ano, mes));
		if(mes < 10)
		    r.setPeriodoApuracao("A" + form.formatString("0" + mes, 2));
		else
			r.setPeriodoApuracao("A" + form.formatString(mes + "", 2));
		return r;
	}

	/**
	 * Copies the given dates and quarter code unchanged; the caller chooses which dates bound each
	 * quarter.
	 */
	private RegM030 getRegM030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {
		RegM030 r = new RegM030();
		r.setDataInicial(dataInicial);
		r.setDataFinal(dataFinal);
		r.setPeriodoApuracao(periodoApuracao);
		return r;
	}

	/**
	 * Calendar months are zero-based, so mes 1 becomes index 0. A null month means January. Fields
	 * not set here keep the current clock time, because the calendar starts at the present moment.
	 */
	private Date getDataIn(Integer ano, Integer mes){
		GregorianCalendar g = new GregorianCalendar();
		g.set(Calendar.YEAR, ano);
		if(mes == null)	mes = 1;
		g.set(Calendar.MONTH, mes-1);
		g.set(Calendar.DAY_OF_MONTH, 1);
		return g.getTime();
	}

	/**
	 * Returns the last day of the given month, parsed from a day/month/year string. A null month
	 * means December. Example: month 2 in a leap year gives "29/02/" followed by the year. A month
	 * outside 1..12 leaves day at 0 in the string.
	 */
	private Date getDataFim(Integer ano, Integer mes){
		if(mes == null) mes = 12;
		int day = 0;

		switch (mes) {
		case 1:  day = 31;
		break;
		// isLeapYear applies the Gregorian rule: divisible by 4, except centuries not divisible by
		// 400.
		case 2:  if(new GregorianCalendar().isLeapYear(ano))day = 29;
		else day = 28;
		break;
		case 3:  day = 31;
		break;
		case 4:  day = 30;
		break;
		case 5:  day = 31;
		break;
		case 6:  day = 30;
		break;
		case 7:  day = 31;
		break;
		case 8:  day = 31;
		break;
		case 9:  day = 30;
		break;
		case 10: day = 31;
		break;
		case 11: day = 30;
		break;
		case 12: day = 31;
		break;
		}

		// Pads the month to two digits so the string has the same day/month/year shape for every
		// month.
		String mesCorreto = "";
		if(mes < 10){
			mesCorreto = "0" + mes;
		}else{
			mesCorreto = mes.toString();
		}

		return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
	}

	/**
	 * Attaches each LALUR Part A entry to matching period records. An entry can land under more
	 * than one record: a tipo 0 entry with a period in month 5 goes under "A00", and then also
	 * under "A05" when that record exists.
	 */
	private void gerarBlocoM300(List<RegM030> registrosM030, List<SecfLancParteALalur> registrosM300, Short tipoApuracao) {
		for (RegM030 r : registrosM030) {
			for (SecfLancParteALalur s : registrosM300) {
				// A null period leaves mes null. That entry can then match only through the tipo 0
				// rule in annual mode, and is dropped in quarterly mode.
				Integer mes = null;
				if(s.getPeriodo() != null)
					mes = DateUtil.getMonthFromDate(s.getPeriodo());
	
				if(tipoApuracao.equals((short)0)){
					// Tipo 0 entries go under "A00" whatever their month. continue skips only the
					// month checks for this record, not the other period records.
					if(s.getTipo().equals((short)0) && r.getPeriodoApuracao().equals("A00")){
						r.getRegistrosM300().add(getRegistroM300(s));
						continue;
					}
						
					// Month n maps to code "A" plus n padded to two digits, the same code
					// getRegM030Anual builds.
					if(mes != null && mes == 1){
						if(r.getPeriodoApuracao().equals("A01")){
							r.getRegistrosM300().add(getRegistroM300(s));
							continue;
						}
					} else if(mes != null && mes == 2){
						if(r.getPeriodoApuracao().equals("A02")){
							r.getRegistrosM300().add(getRegistroM300(s));
							continue;
						}
					} else if(mes != null && mes == 3){
						if(r.getPeriodoApuracao().equals("A03")){
							r.getRegistrosM300().add(getRegistroM300(s));
							continue;
						}
					} else if(mes != null && mes == 4){
						if(r.getPeriodoApuracao().equals("A04")){
							r.getRegistrosM300().add(getRegistroM300(s));
							continue;
						}
					} else if(mes != null && mes == 5){
						if(r.getPeriodoApuracao().equals("A05")){
							r.getRegistrosM300().add(getRegistroM300(s));
							continue;
						}
					} else if(mes != null && mes == 6){
						if(r.getPeriodoApuracao().equals("A06")){
							r.getRegistrosM300().add(getRegistroM300(s));
							continue;
						}
					} else if(mes != null && mes == 7){
						if(r.getPeriodoApuracao().equals("A07")){
							r.getRegistrosM300().add(getRegistroM300(s));
							continue;
						}
					} else if(mes != null && mes == 8){
						if(r.getPeriodoApuracao().equals("A08")){
							r.getRegistrosM300().add(getRegistroM300(s));
							continue;
						}
					} else if(mes != null && mes == 9){
						if(r.getPeriodoApuracao().equals("A09")){
							r.getRegistrosM300().add(getRegistroM300(s));
							continue;
						}
					} else if(mes != null && mes == 10){
						if(r.getPeriodoApuracao().equals("A10")){
							r.getRegistrosM300().add(getRegistroM300(s));
							continue;
						}
					} else if(mes != null && mes == 11){
						if(r.getPeriodoApuracao().equals("A11")){
							r.getRegistrosM300().add(getRegistroM300(s));
							continue;
						}
					} else if(mes != null && mes == 12){
						if(r.getPeriodoApuracao().equals("A12")){
							r.getRegistrosM300().add(getRegistroM300(s));
							continue;
						}
					}
				}else{
					// Quarterly mode groups months three at a time: 1–3 to T01, 4–6 to T02, 7–9 to
					// T03, 10–12 to T04. Tipo is ignored here.
					if(mes != null && (mes == 1 || mes == 2 || mes == 3)){
						if(r.getPeriodoApuracao().equals("T01")){
							r.getRegistrosM300().add(getRegistroM300(s));
							continue;
						}
					} else if(mes != null && (mes == 4 || mes == 5 || mes == 6)){
						if(r.getPeriodoApuracao().equals("T02")){
							r.getRegistrosM300().add(getRegistroM300(s));
							continue;
						}
					} else if(mes != null && (mes == 7 || mes == 8 || mes == 9)){
						if(r.getPeriodoApuracao().equals("T03")){
							r.getRegistrosM300().add(getRegistroM300(s));
							continue;
						}
					} else if(mes != null && (mes == 10 || mes == 11 || mes == 12)){
						if(r.getPeriodoApuracao().equals("T04")){
							r.getRegistrosM300().add(getRegistroM300(s));
							continue;
						}
					}
				}		
			}			
		}
	}

	/**
	 * Converts one LALUR entry into its output record with nested M305 and M310 lists.
	 * tabelaDinamica must be non-null because both its code and its description are read.
	 */
	private RegM300 getRegistroM300(SecfLancParteALalur s) {
		RegM300 rr = new RegM300();
		rr.setCodigo(s.getTabelaDinamica().getCodigo());
		rr.setDescricao(s.getTabelaDinamica().getDescricao());
		rr.setValor(s.getValor());
		rr.setHistorico(s.getHistorico());
		rr.setTipoLancamento(getTipoLancamento(s.getTipoLancamento()));
		rr.setIndRelacao(s.getIndicadorRelacao());
		rr.setRegistrosM305(getRegistroM305(s.getRegistrosM305()));
		rr.setRegistrosM310(getRegistroM310(s.getRegistrosM310()));
		return rr;
	}

	/**
	 * A null source list yields an empty list, so the output record never holds null here.
	 */
	private List<RegM305> getRegistroM305(List<SecfContaParteBLalur> registrosM305) {
		List<RegM305> lista = new ArrayList<RegM305>();
		
		if(registrosM305 != null){
			for (SecfContaParteBLalur s : registrosM305) {			
				RegM305 r = new RegM305();
				r.setCodigoConta(s.getCodigoConta());
				r.setValor(s.getValor());
				r.setIndicadorDebCred(getIndicadorDebitoCredito(s.getIndicadorDebitoCredito()));
				lista.add(r);			
			}
		}
			
		return lista;
	}

	/**
	 * Each account code comes from the entry's planoConta, which must be non-null.
	 */
	private List<RegM310> getRegistroM310(List<SecfContabilParteALalur> registrosM310) {
		List<RegM310> lista = new ArrayList<RegM310>();
		
		if(registrosM310 != null){
			for (SecfContabilParteALalur s : registrosM310) {			
				RegM310 r = new RegM310();
				r.setCodigoConta(s.getPlanoConta().getCodigo());
				r.setValor(s.getValor());
				r.setIndicadorDebCred(getIndicadorDebitoCredito(s.getIndicadorDebitoCredito()));
				lista.add(r);			
			}
		}
		
		return lista;
	}

	/**
	 * Maps 1 to "A", 2 to "E" and 3 to "P"; any other value falls through to "L". A null value
	 * throws.
	 */
	private String getTipoLancamento(Short tipoLancamento) {
		if(tipoLancamento.equals((short)1))
			return "A";
		else if(tipoLancamento.equals((short)2))
			return "E";
		else if(tipoLancamento.equals((short)3))
			return "P";
		else
			return "L";
	}

	/**
	 * Only 0 gives "D"; any other non-null value gives "C".
	 */
	private String getIndicadorDebitoCredito(Short indicadorDebitoCredito) {
		if(indicadorDebitoCredito.equals((short)0))
			return "D";
		else 
			return "C";
	}

	/**
	 * Same matching rules as gerarBlocoM300, applied to LACS Part A entries and filling each
	 * period record's M350 list.
	 */
	private void gerarBlocoM350(List<RegM030> registrosM030,List<SecfLancParteALacs> registrosM350, Short tipoApuracao) {
		for (RegM030 r : registrosM030) {
			for (SecfLancParteALacs s : registrosM350) {
				Integer mes = null;
				if(s.getPeriodo() != null)
					mes = DateUtil.getMonthFromDate(s.getPeriodo());
				
				if(tipoApuracao.equals((short)0)){
					// As in the M300 pass, tipo 0 entries are attached to "A00" regardless of
					// month.
					if(s.getTipo().equals((short)0) && r.getPeriodoApuracao().equals("A00")){
						r.getRegistrosM350().add(getRegistroM350(s));
						continue;
					}
						
					if(mes != null && mes == 1){
						if(r.getPeriodoApuracao().equals("A01")){
							r.getRegistrosM350().add(getRegistroM350(s));
							continue;
						}
					} else if(mes != null && mes == 2){
						if(r.getPeriodoApuracao().equals("A02")){
							r.getRegistrosM350().add(getRegistroM350(s));
							continue;
						}
					} else if(mes != null && mes == 3){
						if(r.getPeriodoApuracao().equals("A03")){
							r.getRegistrosM350().add(getRegistroM350(s));
							continue;
						}
					} else if(mes != null && mes == 4){
						if(r.getPeriodoApuracao().equals("A04")){
							r.getRegistrosM350().add(getRegistroM350(s));
							continue;
						}
					} else if(mes != null && mes == 5){
						if(r.getPeriodoApuracao().equals("A05")){
							r.getRegistrosM350().add(getRegistroM350(s));
							continue;
						}
					} else if(mes != null && mes == 6){
						if(r.getPeriodoApuracao().equals("A06")){
							r.getRegistrosM350().add(getRegistroM350(s));
							continue;
						}
					} else if(mes != null && mes == 7){
						if(r.getPeriodoApuracao().equals("A07")){
							r.getRegistrosM350().add(getRegistroM350(s));
							continue;
						}
					} else if(mes != null && mes == 8){
						if(r.getPeriodoApuracao().equals("A08")){
							r.getRegistrosM350().add(getRegistroM350(s));
							continue;
						}
					} else if(mes != null && mes == 9){
						if(r.getPeriodoApuracao().equals("A09")){
							r.getRegistrosM350().add(getRegistroM350(s));
							continue;
						}
					} else if(mes != null && mes == 10){
						if(r.getPeriodoApuracao().equals("A10")){
							r.getRegistrosM350().add(getRegistroM350(s));
							continue;
						}
					} else if(mes != null && mes == 11){
						if(r.getPeriodoApuracao().equals("A11")){
							r.getRegistrosM350().add(getRegistroM350(s));
							continue;
						}
					} else if(mes != null && mes == 12){
						if(r.getPeriodoApuracao().equals("A12")){
							r.getRegistrosM350().add(getRegistroM350(s));
							continue;
						}
					}
				}else{	
					// Months are grouped into quarters exactly as in the M300 pass.
					if(mes != null && (mes == 1 || mes == 2 || mes == 3)){
						if(r.getPeriodoApuracao().equals("T01")){
							r.getRegistrosM350().add(getRegistroM350(s));
							continue;
						}
					} else if(mes != null && (mes == 4 || mes == 5 || mes == 6)){
						if(r.getPeriodoApuracao().equals("T02")){
							r.getRegistrosM350().add(getRegistroM350(s));
							continue;
						}
					} else if(mes != null && (mes == 7 || mes == 8 || mes == 9)){
						if(r.getPeriodoApuracao().equals("T03")){
							r.getRegistrosM350().add(getRegistroM350(s));
							continue;
						}
					} else if(mes != null && (mes == 10 || mes == 11 || mes == 12)){
						if(r.getPeriodoApuracao().equals("T04")){
							r.getRegistrosM350().add(getRegistroM350(s));
							continue;
						}
					}
				}
			}
		}
	}

	/**
	 * Mirrors getRegistroM300, with nested M355 and M360 lists built from the LACS entry.
	 */
	private RegM350 getRegistroM350(SecfLancParteALacs s) {
		RegM350 rr = new RegM350();
		rr.setCodigo(s.getTabelaDinamica().getCodigo());
		rr.setDescricao(s.getTabelaDinamica().getDescricao());
		rr.setValor(s.getValor());
		rr.setHistorico(s.getHistorico());
		rr.setTipoLancamento(getTipoLancamento(s.getTipoLancamento()));
		rr.setIndRelacao(s.getIndicadorRelacao());
		rr.setRegistrosM355(getRegistroM355(s.getRegistrosM355()));
		rr.setRegistrosM360(getRegistroM360(s.getRegistrosM360()));
		return rr;
	}

	/**
	 * A null list gives an empty list; each item copies the account code, value and D/C indicator.
	 */
	private List<RegM355> getRegistroM355(List<SecfContaParteBLacs> registrosM355) {
		List<RegM355> lista = new ArrayList<RegM355>();
		if(registrosM355 != null){
			for (SecfContaParteBLacs s : registrosM355) {			
				RegM355 r = new RegM355();
				r.setCodigoConta(s.getCodigoConta());
				r.setValor(s.getValor());
				r.setIndicadorDebCred(getIndicadorDebitoCredito(s.getIndicadorDebitoCredito()));
				lista.add(r);			
			}
		}
		return lista;
	}

	/**
	 * Takes the account code from planoConta, as getRegistroM310 does.
	 */
	private List<RegM360> getRegistroM360(List<SecfContabilParteALacs> registrosM360) {
		List<RegM360> lista = new ArrayList<RegM360>();
		if(registrosM360 != null){
			for (SecfContabilParteALacs s : registrosM360) {			
				RegM360 r = new RegM360();
				r.setCodigoConta(s.getPlanoConta().getCodigo());
				r.setValor(s.getValor());
				r.setIndicadorDebCred(getIndicadorDebitoCredito(s.getIndicadorDebitoCredito()));
				lista.add(r);			
			}
		}
		return lista;
	}	

	/**
	 * Same matching rules as gerarBlocoM300, applied to Part B account entries and filling each
	 * period record's M410 list.
	 */
	private void gerarBlocoM410(List<RegM030> registrosM030,List<SecfLancContaParteB> registrosM350, Short tipoApuracao) {
		for (RegM030 r : registrosM030) {
			for (SecfLancContaParteB s : registrosM350) {
				Integer mes = null;
				if(s.getPeriodo() != null)
					mes = DateUtil.getMonthFromDate(s.getPeriodo());
				
				if(tipoApuracao.equals((short)0)){
					// Tipo 0 entries are attached to "A00" here as well.
					if(s.getTipo().equals((short)0) && r.getPeriodoApuracao().equals("A00")){
						r.getRegistrosM410().add(getRegistroM410(s));
						continue;
					}
						
					if(mes != null && mes == 1){
						if(r.getPeriodoApuracao().equals("A01")){
							r.getRegistrosM410().add(getRegistroM410(s));
							continue;
						}
					} else if(mes != null && mes == 2){
						if(r.getPeriodoApuracao().equals("A02")){
							r.getRegistrosM410().add(getRegistroM410(s));
							continue;
						}
					} else if(mes != null && mes == 3){
						if(r.getPeriodoApuracao().equals("A03")){
							r.getRegistrosM410().add(getRegistroM410(s));
							continue;
						}
					} else if(mes != null && mes == 4){
						if(r.getPeriodoApuracao().equals("A04")){
							r.getRegistrosM410().add(getRegistroM410(s));
							continue;
						}
					} else if(mes != null && mes == 5){
						if(r.getPeriodoApuracao().equals("A05")){
							r.getRegistrosM410().add(getRegistroM410(s));
							continue;
						}
					} else if(mes != null && mes == 6){
						if(r.getPeriodoApuracao().equals("A06")){
							r.getRegistrosM410().add(getRegistroM410(s));
							continue;
						}
					} else if(mes != null && mes == 7){
						if(r.getPeriodoApuracao().equals("A07")){
							r.getRegistrosM410().add(getRegistroM410(s));
							continue;
						}
					} else if(mes != null && mes == 8){
						if(r.getPeriodoApuracao().equals("A08")){
							r.getRegistrosM410().add(getRegistroM410(s));
							continue;
						}
					} else if(mes != null && mes == 9){
						if(r.getPeriodoApuracao().equals("A09")){
							r.getRegistrosM410().add(getRegistroM410(s));
							continue;
						}
					} else if(mes != null && mes == 10){
						if(r.getPeriodoApuracao().equals("A10")){
							r.getRegistrosM410().add(getRegistroM410(s));
							continue;
						}
					} else if(mes != null && mes == 11){
						if(r.getPeriodoApuracao().equals("A11")){
							r.getRegistrosM410().add(getRegistroM410(s));
							continue;
						}
					} else if(mes != null && mes == 12){
						if(r.getPeriodoApuracao().equals("A12")){
							r.getRegistrosM410().add(getRegistroM410(s));
							continue;
						}
					}
				}else{	
					// Quarterly grouping is the same as in the earlier passes.
					if(mes != null && (mes == 1 || mes == 2 || mes == 3)){
						if(r.getPeriodoApuracao().equals("T01")){
							r.getRegistrosM410().add(getRegistroM410(s));
							continue;
						}
					} else if(mes != null && (mes == 4 || mes == 5 || mes == 6)){
						if(r.getPeriodoApuracao().equals("T02")){
							r.getRegistrosM410().add(getRegistroM410(s));
							continue;
						}
					} else if(mes != null && (mes == 7 || mes == 8 || mes == 9)){
						if(r.getPeriodoApuracao().equals("T03")){
							r.getRegistrosM410().add(getRegistroM410(s));
							continue;
						}
					} else if(mes != null && (mes == 10 || mes == 11 || mes == 12)){
						if(r.getPeriodoApuracao().equals("T04")){
							r.getRegistrosM410().add(getRegistroM410(s));
							continue;
						}
					}
				}
			}
		}
	}

	/**
	 * Copies account, counterpart, history and value, then maps three numeric indicators to fixed
	 * codes.
	 */
	private RegM410 getRegistroM410(SecfLancContaParteB s) {
		RegM410 rr = new RegM410();
		rr.setCodigoConta(s.getCodigoConta());
		rr.setCodigoContraPartida(s.getCodigoContraPartida());
		rr.setHistorico(s.getHistorico());
		rr.setValorLancamento(s.getValor());
		// Only the value 1 yields "S"; every other value yields "N".
		if(s.getIndicadorLancamentoAnterior() == 1){
			rr.setIndicadorLancamentoAnt("S");
		} else{
			rr.setIndicadorLancamentoAnt("N");
		}
		// Maps 2 to "DB", 1 to "CR" and 3 to "PF"; any other value falls through to "BC".
		if(s.getIndicadorLancamento().equals((short)2)){
			rr.setIndicadorLancamento("DB");
		} else if(s.getIndicadorLancamento().equals((short)1)){
			rr.setIndicadorLancamento("CR");
		} else if(s.getIndicadorLancamento().equals((short)3)){
			rr.setIndicadorLancamento("PF");
		} else{
			rr.setIndicadorLancamento("BC");
		}
		// Maps 0 to "I"; any other value gives "C". The same mapping appears in getRegistroM500
		// and gerarBlocoM010.
		if(s.getCodigoTributo().equals((short)0)){
			rr.setCodigoTributo("I");
		} else{
			rr.setCodigoTributo("C");
		}
		return rr;
	}

	/**
	 * Attaches Part B balances to period records. In annual mode every balance goes under "A00"
	 * only, never under a monthly record. In quarterly mode balances are grouped by month into
	 * T01..T04.
	 */
	private void gerarBlocoM500(List<RegM030> registrosM030,List<SecfSaldoContaParteB> registrosM500, Short tipoApuracao) {
		for (RegM030 r : registrosM030) {
			for (SecfSaldoContaParteB s : registrosM500) {
				// The period is passed to the month lookup without a null check, unlike the other
				// passes.
				Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
				if(tipoApuracao.equals((short)0)){					
					if(r.getPeriodoApuracao().equals("A00")){
						r.getRegistrosM500().add(getRegistroM500(s));
					}
				}else{	
					if(mes != null && (mes == 1 || mes == 2 || mes == 3)){
						if(r.getPeriodoApuracao().equals("T01")){
							r.getRegistrosM500().add(getRegistroM500(s));
							continue;
						}
					} else if(mes != null && (mes == 4 || mes == 5 || mes == 6)){
						if(r.getPeriodoApuracao().equals("T02")){
							r.getRegistrosM500().add(getRegistroM500(s));
							continue;
						}
					} else if(mes != null && (mes == 7 || mes == 8 || mes == 9)){
						if(r.getPeriodoApuracao().equals("T03")){
							r.getRegistrosM500().add(getRegistroM500(s));
							continue;
						}
					} else if(mes != null && (mes == 10 || mes == 11 || mes == 12)){
						if(r.getPeriodoApuracao().equals("T04")){
							r.getRegistrosM500().add(getRegistroM500(s));
							continue;
						}
					}
				}				
			}
		}
	}

	/**
	 * Copies the balance values and maps each of the four D/C indicators through getDebitoCredito.
	 */
	private RegM500 getRegistroM500(SecfSaldoContaParteB s) {		
		RegM500 rr = new RegM500();
		rr.setCodigoConta(s.getCodigoConta());
		if(s.getCodigoTributo().equals((short)0)){
			rr.setCodigoTributo("I");
		} else{
			rr.setCodigoTributo("C");
		}		
		rr.setValorLancamentoParteA(s.getValorLancParteA());
		rr.setValorLancamentoParteB(s.getValorLancParteB());
		rr.setSaldoInicial(s.getSaldoInicial());
		rr.setSaldoFinal(s.getSaldoFinal());
		rr.setIndicadorLancamentoParteA(getDebitoCredito(s.getIndicadorValorLancParteA()));
		rr.setIndicadorLancamentoParteB(getDebitoCredito(s.getIndicadorValorLancParteB()));
		rr.setIndicadorSaldoInicial(getDebitoCredito(s.getIndicadorSaldoInicial()));
		rr.setIndicadorSaldoFinal(getDebitoCredito(s.getIndicadorSaldoFinal()));
		return rr;
	}

	/**
	 * Same 0-to-"D", otherwise-"C" rule as getIndicadorDebitoCredito.
	 */
	private String getDebitoCredito(Short indicador) {
		if(indicador.equals((short)0))
			return "D";
		else
			return "C";
	}

	/**
	 * Copies M010 rows onto the block in source order; a null list adds nothing. The application
	 * date is taken from the entry's final apuração date.
	 */
	private void gerarBlocoM010(BlocoM blocoM, List<SecfParteBLalurLacs> registrosM010) {
		if(registrosM010 != null){
			for (SecfParteBLalurLacs s : registrosM010) {
				RegM010 r = new RegM010();
				r.setCodigoConta(s.getCodigoConta());
				r.setDescricaoConta(s.getDescricaoConta());
				r.setDataAplicacao(s.getDataFinalApuracao());
				r.setCodigoLancOrigem(s.getCodigoLancamentoOrigem());
				r.setDescricaoLancOrigem(s.getDescricaoLancamentoOrigem());
				r.setDataLimite(s.getDataLimite());
				if(s.getCodigoTributo().equals((short)0)){
					r.setCodigoTributo("I");
				} else{
					r.setCodigoTributo("C");
				}
				r.setValorSaldoInicial(s.getValorSaldoInicial());
				// Only 0 and 1 are mapped; any other value leaves the initial-balance indicator
				// unset on the record.
				if(s.getIndicadorSaldoInicial().equals((short)0)){
					r.setIndicadorSaldoInicial("D");
				} else if(s.getIndicadorSaldoInicial().equals((short)1)){
					r.setIndicadorSaldoInicial("C");
				}
				r.setCnpj(s.getCnpjSituacaoEspecial());
				blocoM.getRegistrosM010().add(r);
			}
		}
	}
	
	// true when dataInicialObrigatoriedade lies within [dataInicial, dataFinal]
	private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
		// Both ends are inclusive. Date.equals compares exact milliseconds, so a start date equal
		// to a bound in day but with a later time of day still counts through after or before,
		// except past dataFinal.
		if((dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial))
				&& (dataInicialObrigatoriedade.equals(dataFinal) || dataInicialObrigatoriedade.before(dataFinal))){				
			return true;
		}
		return false;
	}

}
