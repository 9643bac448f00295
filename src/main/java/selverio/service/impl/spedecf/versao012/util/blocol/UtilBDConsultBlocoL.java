/*
 * Builds the in-memory block L from the SpedEcf settings and the block K periods already built.
 * The result holds L030 periods with their L100 balances and their L200/L210 cost composition.
 * gerarBlocoL030, the only public method, first decides which L030 periods exist: annual A00 plus
 * chosen months, or quarters T01–T04. It then fills L100 by matching each L030 to the K030 with
 * the same period code, and finally attaches L200/L210 to those same L030 objects.
 */
package selverio.service.impl.spedecf.versao012.util.blocol;

import selverio.model.vo.PlanoContaSped;
import selverio.model.vo.SecfInfComposicaoCustosLucroReal;
import selverio.model.vo.SpedEcf;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import selverio.service.impl.spedecf.versao012.SpedEcfFormat012;
import selverio.service.impl.spedecf.versao012.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao012.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao012.model.blocol.BlocoL;
import selverio.service.impl.spedecf.versao012.model.blocol.RegL030;
import selverio.service.impl.spedecf.versao012.model.blocol.RegL100;
import selverio.service.impl.spedecf.versao012.model.blocol.RegL200;
import selverio.service.impl.spedecf.versao012.model.blocol.RegL210;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

public class UtilBDConsultBlocoL {
	
	SpedEcfFormat012 form = new SpedEcfFormat012();
	
	public BlocoL gerarBlocoL030(SpedEcf vo, List<RegK030> registrosK030){
		BlocoL blocoL = new BlocoL();		
		// A type of 0 means annual: A00 always spans the whole period, and monthly records may be
		// added on top. Each monthly record starts at the period start and ends on the last day of
		// its month, in the year of the final date.
		if (vo.getTipoApuracao().equals((short) 0)){
			Integer ano = DateUtil.yearFromDate(vo.getDataFinal());
			blocoL.getRegistrosL030().add(getRegL030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));
			// The detailed indicator is read one character per month, and a "B" at position n adds
			// month n. Reading always runs over 12 positions; positions past the end of the trimmed
			// string count as blanks.
			if (ToolMethods.isStrWithData(vo.getIndicadorFormaApuracaoEstimativaDetalhado())) {
				String indicador = vo.getIndicadorFormaApuracaoEstimativaDetalhado().trim();
				String aux;
				int cont = 0;
				int contAux;				
				do {					
					contAux = cont+1;
					aux = contAux <= indicador.length() ? indicador.substring(cont, contAux) : "";
					if (aux.equalsIgnoreCase("B")) {
						blocoL.getRegistrosL030().add(getRegL030Anual(contAux, ano, vo.getDataInicial()));
					}
				}while(++cont < 12);
			} else {
				Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
				// Without a detailed indicator the months are all or nothing: a value of 2 adds
				// A01 through A12, and any other value adds none.
				for (int i = 0; i<12; i++){
					if (indFormaApuracaoEstimativa.equals(Short.valueOf("2"))) {
						blocoL.getRegistrosL030().add(getRegL030Anual(i+1, ano, vo.getDataInicial()));
					}
				}
			} 
		}else if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null){
			blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
			blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
			blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
			blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
		}else if(verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())){
			blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal1(), "T01"));
			blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
			blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
			blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
		}else if(verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial2(), vo.getDataFinal2())){
			blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal2(), "T02"));
			blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
			blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
		}else if(verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial3(), vo.getDataFinal3())){
			blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal3(), "T03"));
			blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
		}else if(verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial4(), vo.getDataFinal4())){
			blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal4(), "T04"));
		}
		
		gerarBlocoL100(blocoL.getRegistrosL030(), registrosK030);				
		gerarBlocoL200(blocoL.getRegistrosL030(), vo.getRegistrosL210(), vo.getTipoApuracao(), vo);
		return blocoL;
	}
	
	private RegL030 getRegL030AnualPadrao(Date dataInicial, Date dataFinal) {
		RegL030 r = new RegL030();
		r.setDataInicial(dataInicial);
		r.setDataFinal(dataFinal);
		r.setPeriodoApuracao("A00");
		return r;
	}
	
	private RegL030 getRegL030Anual(Integer mes, Integer ano, Date dataInicial) {
		RegL030 r = new RegL030();
		r.setDataInicial(dataInicial);
		r.setDataFinal(getDataFim(ano, mes));
		// Month 3 gives "0"+3 = "03", hence "A03"; month 11 gives "A11".
		if (mes.intValue() < 10){
			r.setPeriodoApuracao("A"+form.formatString("0"+mes, 2));
		}else{
			r.setPeriodoApuracao("A"+form.formatString(String.valueOf(mes), 2));
		}
		return r;
	}
	
	private RegL030 getRegL030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {
		RegL030 r = new RegL030();
		r.setDataInicial(dataInicial);
		r.setDataFinal(dataFinal);
		r.setPeriodoApuracao(periodoApuracao);
		return r;
	}	
	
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
	 * Builds the last day of the month as a "day/month/year" string with a zero-padded month and
	 * parses it with DateUtil. A null month means December. February follows the calendar's
	 * leap-year rule, so month 2 of a leap year gives "29/02/" plus the year. A month outside 1–12
	 * keeps day 0.
	 */
	private Date getDataFim(Integer ano, Integer mes) {
		if (mes == null) {
			mes = 12;
		}
		String mesCorreto;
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
		if(mes<10){
			mesCorreto = "0"+mes;
		}else{
			mesCorreto = mes.toString();
		}			
		return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
	}

	/**
	 * Each L030 takes the K155 balances of the K030 whose period code matches, ignoring case, so
	 * "T02" uses K030 "T02". If several K030 records match, the last one wins; with no match, the
	 * L030's L100 list is left untouched.
	 */
	private void gerarBlocoL100(List<RegL030> registrosL030, List<RegK030> registrosK030) {
		for (RegL030 l: registrosL030){
			for (RegK030 k: registrosK030){
				if (l.getPeriodoApuracao().equalsIgnoreCase(k.getPeriodoApuracao())){
					l.setRegistrosL100(getRegistrosL100(k.getRegistrosK155(), l.getDataInicial(), l.getDataFinal()));
				}
			}
		}
	}	
	
	private List<RegL100> getRegistrosL100(List<RegK155> registrosK155, Date dataInicial, Date dataFinal) {
		List<RegL100> registrosL100 = new ArrayList<RegL100>();		
		PlanoContaSped planoSped;
		if (registrosK155!=null) {
			for (RegK155 k: registrosK155){
				// Accounts with no SPED account mapped for this period produce no L100 line; a
				// null K155 list yields an empty list.
				planoSped = CoreUtilityFactory.getUtilityPlanoConta().findPlanoContaSpedPorPlanoContaAndData(k.getPlanoConta(), dataInicial, dataFinal);
				if (planoSped != null) {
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

	/**
	 * A mark of 0 gives "S" and any other value gives "A".
	 */
	private String getSinteticoAnalitico(Short marca) {
		if (marca.equals(Short.valueOf("0"))) {
			return "S";
		}
		return "A";
	}

	private void gerarBlocoL200(List<RegL030> registrosL030, List<SecfInfComposicaoCustosLucroReal> registrosL210, Short tipoApuracao, SpedEcf vo) {
		// Precedence groups this as qualification "01" OR (annual AND indicator 2), so an "01"
		// qualification gets L200 on quarterly periods too. When the condition fails, no L200 or
		// L210 is created.
		if(vo.getQualificaoPessoaJuridica().getCodigo().equals("01") || (vo.getTipoApuracao().shortValue() == 0) && vo.getIndicadorFormaApuracaoEstimativa().equals(Short.valueOf("2"))){
			for (RegL030 l: registrosL030){

				// Each L030 gets exactly one L200 with code "1", even when no L210 row falls into
				// its period.
				RegL200 r = new RegL200();
				r.setCodigo("1");
				l.getRegistrosL200().add(r);
				for (SecfInfComposicaoCustosLucroReal s: registrosL210){

					Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());

					// Annual: every L210 row goes under A00 whatever its month, so monthly records
					// A01–A12 carry an L200 with no L210.
					if (tipoApuracao.equals((short) 0)){
						if (l.getPeriodoApuracao().equals("A00")){
							r.getRegistrosL210().add(getRegistroL210(s));
						}

					}else if(mes != null && (mes.intValue() == 1 || mes.intValue() == 2 || mes.intValue() == 3) && l.getPeriodoApuracao().equals("T01")){
						r.getRegistrosL210().add(getRegistroL210(s));
					}else if(mes != null && (mes.intValue() == 4 || mes.intValue() == 5 || mes.intValue() == 6) && l.getPeriodoApuracao().equals("T02")){
						r.getRegistrosL210().add(getRegistroL210(s));
					}else if(mes != null && (mes.intValue() == 7 || mes.intValue() == 8 || mes.intValue() == 9) && l.getPeriodoApuracao().equals("T03")){
						r.getRegistrosL210().add(getRegistroL210(s));
					}else if(mes != null && (mes.intValue() == 10 || mes.intValue() == 11 || mes.intValue() == 12) && l.getPeriodoApuracao().equals("T04")){
						r.getRegistrosL210().add(getRegistroL210(s));
					}
				}
			}
		}
	}

	private RegL210 getRegistroL210(SecfInfComposicaoCustosLucroReal s) {
		RegL210 rr = new RegL210();
		rr.setCodigo(s.getTabelaDinamica().getCodigo());
		rr.setDescricao(s.getTabelaDinamica().getDescricao());
		rr.setValor(s.getValor());
		return rr;
	}

	/**
	 * True when the obligation date lies in [dataInicial, datafinal] with both ends included;
	 * Date.equals compares to the millisecond. An obligation date equal to a quarter's final date
	 * still matches that quarter. All three dates must be non-null.
	 */
	private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date datafinal) {
		if (dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial)){
			if (dataInicialObrigatoriedade.equals(datafinal) || dataInicialObrigatoriedade.before(datafinal)){
				return true;
			}
		}
		return false;
	}	
}
