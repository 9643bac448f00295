/*
 * Builds a BlocoN from one SpedEcf object in two stages that must run in order. First it creates
 * the RegN030 period records: a yearly "A00" plus optional monthly "A01" to "A12" when
 * tipoApuracao is 0, or quarterly "T01" to "T04" records otherwise. Then six distributor methods
 * walk every period record against one source list each, copying an entry into a child record of
 * the period whose code matches the entry's month or its type. The period code strings are the
 * only link between the two stages, so an entry whose period was never created is left out of the
 * block. The only shared state is the formatter field used for monthly codes.
 */
package selverio.service.impl.spedecf.versao010.util.blocon;

import selverio.model.vo.SecfBaseCalculoCsllLucroReal;
import selverio.model.vo.SecfBaseCalculoIrpjLucroReal;
import selverio.model.vo.SecfCalculoCsllLucroReal;
import selverio.model.vo.SecfCalculoIrpjLucroReal;
import selverio.model.vo.SecfCalculoMensalCsllEstimativaLucroReal;
import selverio.model.vo.SecfCalculoMensalIprjEstimativaLucroReal;
import selverio.model.vo.SpedEcf;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import selverio.service.impl.spedecf.versao010.SpedEcfFormat010;
import selverio.service.impl.spedecf.versao010.model.blocon.BlocoN;
import selverio.service.impl.spedecf.versao010.model.blocon.RegN030;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN500;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN620;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN630;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN650;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN660;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN670;
import selverio.tools.DateUtil;

public class UtilBDConsultBlocoN {

	/**
	 * Used only by getRegN030Anual, to format the two-digit month part of the monthly period
	 * codes.
	 */
	SpedEcfFormat010 form = new SpedEcfFormat010();
	
	
	
	/**
	 * Returns a new BlocoN whose N030 list holds the periods chosen from tipoApuracao, the
	 * estimate indicators and the obligation date, each filled with its matching N500 to N670
	 * children. tipoApuracao must be non-null, since every branch and distributor calls equals on
	 * it.
	 */
	public BlocoN gerarBlocoN(SpedEcf vo) {
		BlocoN blocoN = new BlocoN();
		// Value 0 takes the yearly path; every other value falls to the quarterly chain below,
		// which the distributors also treat as quarterly.
		if (vo.getTipoApuracao().equals((short) 0)) {
			// Monthly end dates are computed in the year of dataFinal, so all twelve months fall
			// in that one year.
			Integer ano = DateUtil.yearFromDate(vo.getDataFinal());
			// The yearly "A00" record is always added first and spans the whole declared period.
			blocoN.getRegistrosN030().add(getRegN030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));
			if (ToolMethods.isStrWithData(vo.getIndicadorFormaApuracaoEstimativaDetalhado())) {
				String indicador = vo.getIndicadorFormaApuracaoEstimativaDetalhado().trim();
				// cada posicao do indicador corresponde a um mes; "B" gera o periodo mensal
				int cont = 0;
				// Reads at most twelve positions, one per month, stopping at the end of the trimmed
				// indicator. Characters past the twelfth are ignored. The match ignores case, so "b"
				// also counts.
				do {
					// contAux is the one-based month for position cont. For indicator "AB",
					// position 0 gives nothing and position 1 gives month 2, so one "A02" record
					// is added after "A00".
					int contAux = cont + 1;
					String aux = indicador.substring(cont, contAux);
					if (aux.equalsIgnoreCase("B")) {
						blocoN.getRegistrosN030().add(getRegN030Anual(contAux, ano, vo.getDataInicial()));
					}
				} while (++cont < 12 && cont < indicador.length());
			} else {
				// Fallback when the detailed indicator is empty: value 2 yields all twelve monthly
				// records, any other value yields none. The test does not depend on i, so it is
				// all or nothing.
				Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
				for (int i = 0; i < 12; i++) {
					if (indFormaApuracaoEstimativa.equals(new Short("2"))) {
						blocoN.getRegistrosN030().add(getRegN030Anual(i + 1, ano, vo.getDataInicial()));
					}
				}
			}
		} else if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
			blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
			blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
			blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
			blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
		} else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())) {
			blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal1(), "T01"));
			blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
			blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
			blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
		} else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial2(), vo.getDataFinal2())) {
			blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal2(), "T02"));
			blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
			blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
		} else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial3(), vo.getDataFinal3())) {
			blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal3(), "T03"));
			blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
		} else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial4(), vo.getDataFinal4())) {
			blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal4(), "T04"));
		}
		// Runs only after the N030 list is complete, because each distributor matches against the
		// period codes already present. If the obligation date falls in no quarter, the list is
		// empty and none of the calls add anything.
		gerarBlocoN500(blocoN.getRegistrosN030(), vo.getRegistrosN500(), vo.getTipoApuracao());
		gerarBlocoN620(blocoN.getRegistrosN030(), vo.getRegistrosN620(), vo.getTipoApuracao());
		gerarBlocoN630(blocoN.getRegistrosN030(), vo.getRegistrosN630(), vo.getTipoApuracao());
		gerarBlocoN650(blocoN.getRegistrosN030(), vo.getRegistrosN650(), vo.getTipoApuracao());
		gerarBlocoN660(blocoN.getRegistrosN030(), vo.getRegistrosN660(), vo.getTipoApuracao());
		gerarBlocoN670(blocoN.getRegistrosN030(), vo.getRegistrosN670(), vo.getTipoApuracao());
		return blocoN;
	}

		
	/**
	 * Builds the yearly period record with code "A00" and the given bounds unchanged.
	 */
	private RegN030 getRegN030AnualPadrao(Date dataInicial, Date dataFinal) {
		RegN030 r = new RegN030();
		r.setDataInicial(dataInicial);
		r.setDataFinal(dataFinal);
		r.setPeriodoApuracao("A00");
		return r;
	}
	
	
	/**
	 * Builds one monthly record. Every monthly record shares the caller's dataInicial as its
	 * start, while the end is the last day of month mes in year ano, from getDataFim.
	 */
	private RegN030 getRegN030Anual(Integer mes, Integer ano, Date dataInicial) {
		RegN030 r = new RegN030();				
		r.setDataInicial(dataInicial);
		r.setDataFinal(getDataFim(ano,mes));
		// The month is zero-padded before formatting, so for mes 3 formatString receives "03". The
		// distributors look for exactly "A01" to "A12".
		if (mes < 10) {
			r.setPeriodoApuracao("A" + form.formatString("0"+mes, 2));
		} else {
			r.setPeriodoApuracao("A" + form.formatString(String.valueOf(mes), 2));
		}
		return r;
	}
	
	
	/**
	 * Builds a quarterly record from the given bounds and code, with no checks on either.
	 */
	private RegN030 getRegN030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {
		RegN030 r = new RegN030();				
		r.setDataInicial(dataInicial);
		r.setDataFinal(dataFinal);
		r.setPeriodoApuracao(periodoApuracao);	
		return r;
	}
	
	
	/**
	 * Returns the first day of month mes in year ano. A null month means January.
	 */
	private Date getDataIn(Integer ano, Integer mes) {
		// The calendar starts at the current instant and only year, month and day are overwritten,
		// so the hour, minute, second and millisecond of the result are those of the call.
		GregorianCalendar g = new GregorianCalendar();
		g.set(GregorianCalendar.YEAR, ano);
		if (mes == null) {
			mes = 1;
		}
		// Calendar months are zero-based, so mes 1 becomes 0, which is January.
		g.set(GregorianCalendar.MONTH, (mes - 1));
		g.set(GregorianCalendar.DAY_OF_MONTH, 1);
		return g.getTime();
	}
	
	
	/**
	 * Returns the last day of month mes in year ano, expecting mes from 1 to 12. A null month
	 * means December. Any other number matches no case and leaves day at 0.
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
			// GregorianCalendar.isLeapYear applies the Gregorian rule, so a year divisible by 100
			// but not by 400 gets 28 days.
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
		// Pads the month to two digits, so mes 4 becomes "04" while mes 11 stays "11".
		String mesCorreto;
		if(mes<10){
			mesCorreto = "0"+ mes;
		} else{
			mesCorreto = mes.toString();
		}
		// The text is in day/month/year order, for example "30/04/" followed by the year for mes
		// 4. The day needs no padding because it is at least 28 for every valid month.
		return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
	}
	
	
	/**
	 * Pairs every period record with every source entry and adds a fresh RegN500 to each match.
	 * Because the period codes built above are unique, each entry lands under at most one period.
	 */
	private void gerarBlocoN500(List<RegN030> registrosN030, List<SecfBaseCalculoIrpjLucroReal> registrosN500, Short tipoApuracao) {
		for (RegN030 r : registrosN030) {
			for (SecfBaseCalculoIrpjLucroReal s : registrosN500) {
				// An entry without periodo keeps mes null, so only the type 0 yearly case below
				// can still place it.
				Integer mes = null;
				if (s.getPeriodo() != null) {
					mes = DateUtil.getMonthFromDate(s.getPeriodo());
				}
				if (tipoApuracao.equals((short) 0)) {
					// On the yearly path, type 0 entries go under "A00" whatever their month.
					// Other types go to the monthly record for their month, and are dropped if
					// that month was not created, such as when its indicator position is not "B".
					if (s.getTipo().equals((short) 0)) {
						if (r.getPeriodoApuracao().equals("A00")) {
							r.getRegistrosN500().add(getRegistroN500(s));
						}

					} else if (mes != null){
						if ( (mes == 1) && (r.getPeriodoApuracao().equals("A01")) ){
							r.getRegistrosN500().add(getRegistroN500(s));
						} else if ( (mes == 2) && (r.getPeriodoApuracao().equals("A02")) ){
							r.getRegistrosN500().add(getRegistroN500(s));
						} else if ( (mes == 3) && (r.getPeriodoApuracao().equals("A03")) ){
							r.getRegistrosN500().add(getRegistroN500(s));
						} else if ( (mes == 4) && (r.getPeriodoApuracao().equals("A04")) ){
							r.getRegistrosN500().add(getRegistroN500(s));
						} else if ( (mes == 5) && (r.getPeriodoApuracao().equals("A05")) ){
							r.getRegistrosN500().add(getRegistroN500(s));
						} else if ( (mes == 6) && (r.getPeriodoApuracao().equals("A06")) ){
							r.getRegistrosN500().add(getRegistroN500(s));
						} else if ( (mes == 7) && (r.getPeriodoApuracao().equals("A07")) ){
							r.getRegistrosN500().add(getRegistroN500(s));
						} else if ( (mes == 8) && (r.getPeriodoApuracao().equals("A08")) ){
							r.getRegistrosN500().add(getRegistroN500(s));
						} else if ( (mes == 9) && (r.getPeriodoApuracao().equals("A09")) ){
							r.getRegistrosN500().add(getRegistroN500(s));
						} else if ( (mes == 10) && (r.getPeriodoApuracao().equals("A10")) ){
							r.getRegistrosN500().add(getRegistroN500(s));
						} else if ( (mes == 11) && (r.getPeriodoApuracao().equals("A11")) ){
							r.getRegistrosN500().add(getRegistroN500(s));
						} else if ( (mes == 12) && (r.getPeriodoApuracao().equals("A12")) ){
							r.getRegistrosN500().add(getRegistroN500(s));
						}
					}
				} else { //TRIMESTRAL
					// On the quarterly path the type is ignored and months group by three. For
					// example, month 5 matches only "T02".
					if (mes != null){
						if (((mes == 1) || (mes == 2) || (mes == 3)) && (r.getPeriodoApuracao().equals("T01"))) {
							r.getRegistrosN500().add(getRegistroN500(s));
						} else if (((mes == 4) || (mes == 5) || (mes == 6)) && (r.getPeriodoApuracao().equals("T02"))) {
							r.getRegistrosN500().add(getRegistroN500(s));
						} else if (((mes == 7) || (mes == 8) || (mes == 9)) && (r.getPeriodoApuracao().equals("T03"))) {
							r.getRegistrosN500().add(getRegistroN500(s));
						} else if (((mes == 10) || (mes == 11) || (mes == 12)) && (r.getPeriodoApuracao().equals("T04"))) {
							r.getRegistrosN500().add(getRegistroN500(s));
						}
					}							
				}		
			}
		}
	}

	
	/**
	 * Copies the dynamic table's code and description and the entry's value into a new record, so
	 * getTabelaDinamica must not return null. A separate copy is made for each placement.
	 */
	private RegN500 getRegistroN500(SecfBaseCalculoIrpjLucroReal s) {
		RegN500 rr = new RegN500();
		rr.setCodigo(s.getTabelaDinamica().getCodigo());
		rr.setDescricao(s.getTabelaDinamica().getDescricao());
		rr.setValor(s.getValor());
		return rr;
	}
	
	
	/**
	 * Unlike gerarBlocoN500, the yearly path never uses "A00": each entry goes only to the monthly
	 * record of its month, or nowhere if that month is absent.
	 */
	private void gerarBlocoN620(List<RegN030> registrosN030, List<SecfCalculoMensalIprjEstimativaLucroReal> registrosN620, Short tipoApuracao) {
		for (RegN030 r : registrosN030) {
			for (SecfCalculoMensalIprjEstimativaLucroReal s : registrosN620) {
				// periodo is passed straight to getMonthFromDate. The null tests below only act on
				// a null month returned from that call.
				Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
				if (tipoApuracao.equals((short) 0)) {
					if (mes != null){
						if ( (mes == 1) && (r.getPeriodoApuracao().equals("A01")) ){
							r.getRegistrosN620().add(getRegistroN620(s));
						} else if ( (mes == 2) && (r.getPeriodoApuracao().equals("A02")) ){
							r.getRegistrosN620().add(getRegistroN620(s));
						} else if ( (mes == 3) && (r.getPeriodoApuracao().equals("A03")) ){
							r.getRegistrosN620().add(getRegistroN620(s));
						} else if ( (mes == 4) && (r.getPeriodoApuracao().equals("A04")) ){
							r.getRegistrosN620().add(getRegistroN620(s));
						} else if ( (mes == 5) && (r.getPeriodoApuracao().equals("A05")) ){
							r.getRegistrosN620().add(getRegistroN620(s));
						} else if ( (mes == 6) && (r.getPeriodoApuracao().equals("A06")) ){
							r.getRegistrosN620().add(getRegistroN620(s));
						} else if ( (mes == 7) && (r.getPeriodoApuracao().equals("A07")) ){
							r.getRegistrosN620().add(getRegistroN620(s));
						} else if ( (mes == 8) && (r.getPeriodoApuracao().equals("A08")) ){
							r.getRegistrosN620().add(getRegistroN620(s));
						} else if ( (mes == 9) && (r.getPeriodoApuracao().equals("A09")) ){
							r.getRegistrosN620().add(getRegistroN620(s));
						} else if ( (mes == 10) && (r.getPeriodoApuracao().equals("A10")) ){
							r.getRegistrosN620().add(getRegistroN620(s));
						} else if ( (mes == 11) && (r.getPeriodoApuracao().equals("A11")) ){
							r.getRegistrosN620().add(getRegistroN620(s));
						} else if ( (mes == 12) && (r.getPeriodoApuracao().equals("A12")) ){
							r.getRegistrosN620().add(getRegistroN620(s));
						}
					}
				} else { //TRIMESTRAL
					if (mes != null){
						if (((mes == 1) || (mes == 2) || (mes == 3)) && (r.getPeriodoApuracao().equals("T01"))) {
							r.getRegistrosN620().add(getRegistroN620(s));
						} else if (((mes == 4) || (mes == 5) || (mes == 6)) && (r.getPeriodoApuracao().equals("T02"))) {
							r.getRegistrosN620().add(getRegistroN620(s));
						} else if (((mes == 7) || (mes == 8) || (mes == 9)) && (r.getPeriodoApuracao().equals("T03"))) {
							r.getRegistrosN620().add(getRegistroN620(s));
						} else if (((mes == 10) || (mes == 11) || (mes == 12)) && (r.getPeriodoApuracao().equals("T04"))) {
							r.getRegistrosN620().add(getRegistroN620(s));
						}
					}
				}		
			}
		}
	}

	
	private RegN620 getRegistroN620(SecfCalculoMensalIprjEstimativaLucroReal s) {
		RegN620 rr = new RegN620();
		rr.setCodigo(s.getTabelaDinamica().getCodigo());
		rr.setDescricao(s.getTabelaDinamica().getDescricao());
		rr.setValor(s.getValor());
		return rr;
	}
	
	
	/**
	 * On the yearly path every entry goes under "A00" and its month is ignored. On the quarterly
	 * path it goes to the quarter of its month.
	 */
	private void gerarBlocoN630(List<RegN030> registrosN030, List<SecfCalculoIrpjLucroReal> registrosN630, Short tipoApuracao) {
		for (RegN030 r : registrosN030) {
			for (SecfCalculoIrpjLucroReal s : registrosN630) {
				// The month is computed for every entry but is read only on the quarterly branch.
				Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
				if (tipoApuracao.equals((short) 0)) {
					if (r.getPeriodoApuracao().equals("A00")) {
						r.getRegistrosN630().add(getRegistroN630(s));
					}
				} else { //TRIMESTRAL
					if (mes != null){
						if (((mes == 1) || (mes == 2) || (mes == 3)) && (r.getPeriodoApuracao().equals("T01"))) {
							r.getRegistrosN630().add(getRegistroN630(s));
						} else if (((mes == 4) || (mes == 5) || (mes == 6)) && (r.getPeriodoApuracao().equals("T02"))) {
							r.getRegistrosN630().add(getRegistroN630(s));
						} else if (((mes == 7) || (mes == 8) || (mes == 9)) && (r.getPeriodoApuracao().equals("T03"))) {
							r.getRegistrosN630().add(getRegistroN630(s));
						} else if (((mes == 10) || (mes == 11) || (mes == 12)) && (r.getPeriodoApuracao().equals("T04"))) {
							r.getRegistrosN630().add(getRegistroN630(s));
						}
					}
				}		
			}
		}
	}
	
	
	/**
	 * Same copy as getRegistroN500, producing a RegN630 for each placement.
	 */
	private RegN630 getRegistroN630(SecfCalculoIrpjLucroReal s) {
		RegN630 rr = new RegN630();
		rr.setCodigo(s.getTabelaDinamica().getCodigo());
		rr.setDescricao(s.getTabelaDinamica().getDescricao());
		rr.setValor(s.getValor());
		return rr;
	}
	
	
	/**
	 * Follows exactly the routing of gerarBlocoN500: type 0 yearly entries go to "A00", other
	 * yearly entries by month, and quarterly entries by quarter.
	 */
	private void gerarBlocoN650(List<RegN030> registrosN030, List<SecfBaseCalculoCsllLucroReal> registrosN650, Short tipoApuracao) {
		for (RegN030 r : registrosN030) {
			for (SecfBaseCalculoCsllLucroReal s : registrosN650) {
				Integer mes = null;
				if (s.getPeriodo() != null) {
					mes = DateUtil.getMonthFromDate(s.getPeriodo());
				}
				if (tipoApuracao.equals((short) 0)) {
					if (s.getTipo().equals((short) 0)) {
						if (r.getPeriodoApuracao().equals("A00")) {
							r.getRegistrosN650().add(getRegistroN650(s));
						}

					} else if (mes != null){
						if ( (mes == 1) && (r.getPeriodoApuracao().equals("A01")) ){
							r.getRegistrosN650().add(getRegistroN650(s));
						} else if ( (mes == 2) && (r.getPeriodoApuracao().equals("A02")) ){
							r.getRegistrosN650().add(getRegistroN650(s));
						} else if ( (mes == 3) && (r.getPeriodoApuracao().equals("A03")) ){
							r.getRegistrosN650().add(getRegistroN650(s));
						} else if ( (mes == 4) && (r.getPeriodoApuracao().equals("A04")) ){
							r.getRegistrosN650().add(getRegistroN650(s));
						} else if ( (mes == 5) && (r.getPeriodoApuracao().equals("A05")) ){
							r.getRegistrosN650().add(getRegistroN650(s));
						} else if ( (mes == 6) && (r.getPeriodoApuracao().equals("A06")) ){
							r.getRegistrosN650().add(getRegistroN650(s));
						} else if ( (mes == 7) && (r.getPeriodoApuracao().equals("A07")) ){
							r.getRegistrosN650().add(getRegistroN650(s));
						} else if ( (mes == 8) && (r.getPeriodoApuracao().equals("A08")) ){
							r.getRegistrosN650().add(getRegistroN650(s));
						} else if ( (mes == 9) && (r.getPeriodoApuracao().equals("A09")) ){
							r.getRegistrosN650().add(getRegistroN650(s));
						} else if ( (mes == 10) && (r.getPeriodoApuracao().equals("A10")) ){
							r.getRegistrosN650().add(getRegistroN650(s));
						} else if ( (mes == 11) && (r.getPeriodoApuracao().equals("A11")) ){
							r.getRegistrosN650().add(getRegistroN650(s));
						} else if ( (mes == 12) && (r.getPeriodoApuracao().equals("A12")) ){
							r.getRegistrosN650().add(getRegistroN650(s));
						}
					}
				} else { //TRIMESTRAL
					if (mes != null){
						if (((mes == 1) || (mes == 2) || (mes == 3)) && (r.getPeriodoApuracao().equals("T01"))) {
							r.getRegistrosN650().add(getRegistroN650(s));
						} else if (((mes == 4) || (mes == 5) || (mes == 6)) && (r.getPeriodoApuracao().equals("T02"))) {
							r.getRegistrosN650().add(getRegistroN650(s));
						} else if (((mes == 7) || (mes == 8) || (mes == 9)) && (r.getPeriodoApuracao().equals("T03"))) {
							r.getRegistrosN650().add(getRegistroN650(s));
						} else if (((mes == 10) || (mes == 11) || (mes == 12)) && (r.getPeriodoApuracao().equals("T04"))) {
							r.getRegistrosN650().add(getRegistroN650(s));
						}
					}							
				}		
			}
		}
	}
	
	
	/**
	 * Copies code, description and value into a new RegN650, one for each placement.
	 */
	private RegN650 getRegistroN650(SecfBaseCalculoCsllLucroReal s) {
		RegN650 rr = new RegN650();
		rr.setCodigo(s.getTabelaDinamica().getCodigo());
		rr.setDescricao(s.getTabelaDinamica().getDescricao());
		rr.setValor(s.getValor());
		return rr;
	}
	
	
	/**
	 * Same routing as gerarBlocoN620: monthly records only on the yearly path, and quarters
	 * otherwise.
	 */
	private void gerarBlocoN660(List<RegN030> registrosN030, List<SecfCalculoMensalCsllEstimativaLucroReal> registrosN660, Short tipoApuracao) {
		for (RegN030 r : registrosN030) {
			for (SecfCalculoMensalCsllEstimativaLucroReal s : registrosN660) {
				Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
				if (tipoApuracao.equals((short) 0)) {
					if (mes != null){
						if ( (mes == 1) && (r.getPeriodoApuracao().equals("A01")) ){
							r.getRegistrosN660().add(getRegistroN660(s));
						} else if ( (mes == 2) && (r.getPeriodoApuracao().equals("A02")) ){
							r.getRegistrosN660().add(getRegistroN660(s));
						} else if ( (mes == 3) && (r.getPeriodoApuracao().equals("A03")) ){
							r.getRegistrosN660().add(getRegistroN660(s));
						} else if ( (mes == 4) && (r.getPeriodoApuracao().equals("A04")) ){
							r.getRegistrosN660().add(getRegistroN660(s));
						} else if ( (mes == 5) && (r.getPeriodoApuracao().equals("A05")) ){
							r.getRegistrosN660().add(getRegistroN660(s));
						} else if ( (mes == 6) && (r.getPeriodoApuracao().equals("A06")) ){
							r.getRegistrosN660().add(getRegistroN660(s));
						} else if ( (mes == 7) && (r.getPeriodoApuracao().equals("A07")) ){
							r.getRegistrosN660().add(getRegistroN660(s));
						} else if ( (mes == 8) && (r.getPeriodoApuracao().equals("A08")) ){
							r.getRegistrosN660().add(getRegistroN660(s));
						} else if ( (mes == 9) && (r.getPeriodoApuracao().equals("A09")) ){
							r.getRegistrosN660().add(getRegistroN660(s));
						} else if ( (mes == 10) && (r.getPeriodoApuracao().equals("A10")) ){
							r.getRegistrosN660().add(getRegistroN660(s));
						} else if ( (mes == 11) && (r.getPeriodoApuracao().equals("A11")) ){
							r.getRegistrosN660().add(getRegistroN660(s));
						} else if ( (mes == 12) && (r.getPeriodoApuracao().equals("A12")) ){
							r.getRegistrosN660().add(getRegistroN660(s));
						}
					}
				} else { //TRIMESTRAL
					if (mes != null){
						if (((mes == 1) || (mes == 2) || (mes == 3)) && (r.getPeriodoApuracao().equals("T01"))) {
							r.getRegistrosN660().add(getRegistroN660(s));
						} else if (((mes == 4) || (mes == 5) || (mes == 6)) && (r.getPeriodoApuracao().equals("T02"))) {
							r.getRegistrosN660().add(getRegistroN660(s));
						} else if (((mes == 7) || (mes == 8) || (mes == 9)) && (r.getPeriodoApuracao().equals("T03"))) {
							r.getRegistrosN660().add(getRegistroN660(s));
						} else if (((mes == 10) || (mes == 11) || (mes == 12)) && (r.getPeriodoApuracao().equals("T04"))) {
							r.getRegistrosN660().add(getRegistroN660(s));
						}
					}
				}		
			}
		}
	}

	
	/**
	 * Copies code, description and value into a new RegN660, one for each placement.
	 */
	private RegN660 getRegistroN660(SecfCalculoMensalCsllEstimativaLucroReal s) {
		RegN660 rr = new RegN660();
		rr.setCodigo(s.getTabelaDinamica().getCodigo());
		rr.setDescricao(s.getTabelaDinamica().getDescricao());
		rr.setValor(s.getValor());
		return rr;
	}
	
	
	/**
	 * Same routing as gerarBlocoN630: all yearly entries under "A00", and quarterly entries by the
	 * quarter of their month.
	 */
	private void gerarBlocoN670(List<RegN030> registrosN030, List<SecfCalculoCsllLucroReal> registrosN670, Short tipoApuracao) {
		for (RegN030 r : registrosN030) {
			for (SecfCalculoCsllLucroReal s : registrosN670) {
				Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
				if (tipoApuracao.equals((short) 0)) {
					if (r.getPeriodoApuracao().equals("A00")) {
						r.getRegistrosN670().add(getRegistroN670(s));
					}
				} else { //TRIMESTRAL
					if (mes != null){
						if (((mes == 1) || (mes == 2) || (mes == 3)) && (r.getPeriodoApuracao().equals("T01"))) {
							r.getRegistrosN670().add(getRegistroN670(s));
						} else if (((mes == 4) || (mes == 5) || (mes == 6)) && (r.getPeriodoApuracao().equals("T02"))) {
							r.getRegistrosN670().add(getRegistroN670(s));
						} else if (((mes == 7) || (mes == 8) || (mes == 9)) && (r.getPeriodoApuracao().equals("T03"))) {
							r.getRegistrosN670().add(getRegistroN670(s));
						} else if (((mes == 10) || (mes == 11) || (mes == 12)) && (r.getPeriodoApuracao().equals("T04"))) {
							r.getRegistrosN670().add(getRegistroN670(s));
						}
					}
				}		
			}
		}
	}
	
	
	/**
	 * Copies code, description and value into a new RegN670, one for each placement.
	 */
	private RegN670 getRegistroN670(SecfCalculoCsllLucroReal s) {
		RegN670 rr = new RegN670();
		rr.setCodigo(s.getTabelaDinamica().getCodigo());
		rr.setDescricao(s.getTabelaDinamica().getDescricao());
		rr.setValor(s.getValor());
		return rr;
	}
	
	
	// verdadeiro quando a data de obrigatoriedade esta entre dataInicial e dataFinal (inclusive)
	private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
		// Date.equals, after and before compare to the millisecond, so the time of day counts. An
		// obligation date later in the day than dataFinal's time is outside the range. The caller
		// reaches this only after a null obligation date has taken the earlier branch.
		if (((dataInicialObrigatoriedade.equals(dataInicial)) || (dataInicialObrigatoriedade.after(dataInicial)))
				&& ((dataInicialObrigatoriedade.equals(dataFinal)) || (dataInicialObrigatoriedade.before(dataFinal)))) {
			return true;
		}
		return false;
	}
			
	
}
