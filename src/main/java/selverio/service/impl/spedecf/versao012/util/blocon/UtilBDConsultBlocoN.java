/*
 * Builds a BlocoN whose RegN030 entries are the reporting periods of a SpedEcf. When tipoApuracao
 * is 0, it adds an annual "A00" period and selected monthly "A01" to "A12" periods. For any other
 * tipoApuracao, it adds quarterly "T01" to "T04" periods, possibly trimmed by an obligation start
 * date. It then hands the finished N030 list to six distribution methods. Each one walks every
 * source record of one kind on the SpedEcf and attaches a copy of its code, description and value
 * to each N030 whose label matches the record's month. The N030 list must therefore be complete
 * before any distribution step runs.
 */
package selverio.service.impl.spedecf.versao012.util.blocon;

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

import selverio.service.impl.spedecf.versao012.SpedEcfFormat012;
import selverio.service.impl.spedecf.versao012.model.blocon.BlocoN;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN030;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN500;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN620;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN630;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN650;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN660;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN670;
import selverio.tools.DateUtil;

/**
 * Holds no per-call state, so one instance can build several blocks in turn. The only field is the
 * formatter used for monthly period labels.
 */
public class UtilBDConsultBlocoN {

	/**
	 * Used only by getRegN030Anual, to pass the two-digit month text through formatString with
	 * length 2.
	 */
	SpedEcfFormat012 form = new SpedEcfFormat012();

    /**
     * Chooses the period records first, then fills them. The N030 list is both the output
     * container and the lookup table that the later gerarBlocoN* calls match against. tipoApuracao
     * must be non-null because equals is called on it. The six source lists on vo must also be
     * non-null, since each is iterated once per N030 entry.
     */
    public BlocoN gerarBlocoN(SpedEcf vo) {
		BlocoN blocoN = new BlocoN();
                
                // Annual mode. A00 is always added first and spans the whole period from
                // dataInicial to dataFinal. Month entries follow in month order.
                if (vo.getTipoApuracao().equals((short) 0)) {
				// The year comes from dataFinal and is used only to compute each month's last day.
				// Every monthly N030 therefore ends in that year, even when dataInicial lies in
				// another year.
				Integer ano = DateUtil.yearFromDate(vo.getDataFinal());
                    blocoN.getRegistrosN030().add(getRegN030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));

                    // The detailed indicator is read one character per month, index 0 to 11 for
                    // January to December. A "B", in either case, adds an N030 for that month. Reading
                    // stops at the end of the trimmed string.
                    if (ToolMethods.isStrWithData(vo.getIndicadorFormaApuracaoEstimativaDetalhado())) {
                        String indicador = vo.getIndicadorFormaApuracaoEstimativaDetalhado().trim();
                        // cont is the 0-based character index and contAux the 1-based month
                        // number. With indicador "AABB", the characters at indexes 2 and 3 match,
                        // so months 3 and 4 produce labels A03 and A04.
                        int cont = 0;
                        do {
                            int contAux = cont + 1;
                            // substring(cont, contAux) takes exactly one character, so each
                            // position maps to one month and anything after the twelfth character
                            // is ignored.
                            String aux = indicador.substring(cont, contAux);
                            if (aux.equalsIgnoreCase("B")) {
                                blocoN.getRegistrosN030().add(getRegN030Anual(contAux, ano, vo.getDataInicial()));
                            }
                            cont++;
                        } while (cont < 12 && cont < indicador.length());

                    } else {

                        // Without a detailed string, the single indicator decides for all months
                        // at once. Value 2 adds all twelve monthly N030s from A01 to A12, and any
                        // other value leaves only A00. This value must be non-null here, because
                        // equals is called on it.
                        Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
                        for (int i = 0; i < 12; i++) {
                            if (indFormaApuracaoEstimativa.equals(Short.valueOf("2"))) {
                                blocoN.getRegistrosN030().add(getRegN030Anual(i + 1, ano, vo.getDataInicial()));
                            }
                        }
                    }
                } else if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
                    // Quarterly mode without a usable obligation start, meaning the start code is
                    // "0" or no obligation date is set. All four quarters are added with their own
                    // configured start and end dates. getIndicadorInicioPeriodo() must be
                    // non-null, because its code is tested before the null check on the date.
                    // Because that null check sits here, each later branch only runs with a
                    // non-null obligation date.
                    blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
                    blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                    blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                    blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
                } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())) {
                    // The obligation date falls inside Q1, inclusive at both ends, so T01 starts
                    // at that date instead of the quarter's start and T02 to T04 keep their own
                    // dates. For example, an obligation date in mid-February gives a T01 that runs
                    // from it to the end of March.
                    blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal1(), "T01"));
                    blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                    blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                    blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
                } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial2(), vo.getDataFinal2())) {
                    // The obligation date falls in Q2, so no T01 is created and T02 starts at the
                    // obligation date. Source records dated in January to March then find no
                    // matching quarter and are not attached anywhere.
                    blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal2(), "T02"));
                    blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                    blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
                } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial3(), vo.getDataFinal3())) {
                    // The obligation date falls in Q3, so only T03, trimmed to start at that date,
                    // and T04 are created.
                    blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal3(), "T03"));
                    blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
                } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial4(), vo.getDataFinal4())) {
                    // The obligation date falls in Q4, so T04 alone is created. If the date lies
                    // outside all four quarter ranges, no N030 is added at all and every
                    // distribution step below attaches nothing.
                    blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal4(), "T04"));
                }	        
                
                // The six distribution steps are independent of each other and each appends to the
                // same N030 objects in place. Their relative order only affects which child list
                // is filled first.
                gerarBlocoN500(blocoN.getRegistrosN030(), vo.getRegistrosN500(), vo.getTipoApuracao());
                gerarBlocoN620(blocoN.getRegistrosN030(), vo.getRegistrosN620(), vo.getTipoApuracao());
                gerarBlocoN630(blocoN.getRegistrosN030(), vo.getRegistrosN630(), vo.getTipoApuracao());
                gerarBlocoN650(blocoN.getRegistrosN030(), vo.getRegistrosN650(), vo.getTipoApuracao());
                gerarBlocoN660(blocoN.getRegistrosN030(), vo.getRegistrosN660(), vo.getTipoApuracao());
                gerarBlocoN670(blocoN.getRegistrosN030(), vo.getRegistrosN670(), vo.getTipoApuracao());		        	        
                
		return blocoN;
	}

    /**
     * The annual summary period spans the full reporting period under the fixed label A00.
     */
    private RegN030 getRegN030AnualPadrao(Date dataInicial, Date dataFinal) {
        RegN030 r = new RegN030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao("A00");
        return r;
    }

    /**
     * Builds one monthly period. Its start is always the reporting period's dataInicial, not the
     * first of the month, and its end is the last day of month mes in ano. The label is "A"
     * followed by the month padded to two digits, so mes 3 becomes "A03" and mes 11 becomes "A11".
     */
    private RegN030 getRegN030Anual(Integer mes, Integer ano, Date dataInicial) {
		RegN030 r = new RegN030();

        r.setDataInicial(dataInicial);
		r.setDataFinal(getDataFim(ano, mes));
        if (mes < 10) {
            r.setPeriodoApuracao("A" + form.formatString("0" + mes, 2));
        } else {
            r.setPeriodoApuracao("A" + form.formatString(String.valueOf(mes), 2));
        }
        return r;
	}
    
    /**
     * Copies the caller's dates and label unchanged. The caller chooses the T01 to T04 label that
     * matches the date range.
     */
    private RegN030 getRegN030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {
        RegN030 r = new RegN030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao(periodoApuracao);
        return r;
    }

	/**
	 * Returns the first day of the given month in the given year. A null mes means January.
	 * Calendar months are 0-based, hence mes - 1. The calendar starts from the current instant and
	 * only year, month and day are set, so the time of day stays as it was when the call was made.
	 */
	private Date getDataIn(Integer ano, Integer mes) {
		GregorianCalendar g =  new GregorianCalendar();
		g.set(GregorianCalendar.YEAR, ano);
        if (mes == null) {
            mes = 1;
        }
		g.set(GregorianCalendar.MONTH, mes - 1);
		g.set(GregorianCalendar.DAY_OF_MONTH, 1);
		return g.getTime();
	}

	/**
	 * Returns the last day of the month by building day/month/year text and parsing it with
	 * DateUtil.strToDate. A null mes means December. For example, mes 4 gives day 30 and month
	 * text "04". For mes 2, the day is 29 in a leap ano and 28 otherwise. A mes outside 1 to 12
	 * leaves day at 0, so the text begins with "0/".
	 */
	private Date getDataFim(Integer ano, Integer mes) {
		int day = 0;
        if (mes == null) {
            mes = 12;
        }
        switch (mes) {
		case 1:
			day = 31;
			break;
		case 2:
			// This calendar only serves for isLeapYear(ano). Its own current date plays no part in
			// the result.
			GregorianCalendar g = new GregorianCalendar();
			if (g.isLeapYear(ano)){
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

		default:
			break;
		}
            String mesCorreto;
            // For months 1 to 12 the day is always 28 to 31, so it already has two digits and only
            // the month needs a leading zero.
            if (mes < 10) {
                mesCorreto = "0" + mes;
        }else{
                mesCorreto = mes.toString();
        }
            return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
	}

    /**
     * Compares every source record against every period, so a record is attached to each N030
     * whose label matches and is silently skipped when none does. In annual mode, records with
     * tipo 0 go to A00 only. Other records go to the A01 to A12 period of their month, so tipo
     * must be non-null there. In quarterly mode tipo is ignored and the month picks the quarter.
     * For example, an annual-mode record with tipo 1 dated in March goes to A03, or nowhere if the
     * indicator did not create A03.
     */
    private void gerarBlocoN500(List<RegN030> registrosN030, List<SecfBaseCalculoIrpjLucroReal> registrosN500, Short tipoApuracao) {
        Integer mes;
        for (RegN030 r : registrosN030) {
            for (SecfBaseCalculoIrpjLucroReal s : registrosN500) {
                // mes is reset for each record so that a record with a null period never reuses
                // the previous record's month. With a null period, only the tipo 0 path to A00 can
                // still attach the record.
                mes = null;
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }
                if (tipoApuracao.equals((short) 0)) {
                    if (s.getTipo().equals((short) 0)) {
                        if (r.getPeriodoApuracao().equals("A00")) {
                            r.getRegistrosN500().add(getRegistroN500(s));
                        }
                    } else if (mes != null && mes == 1 && r.getPeriodoApuracao().equals("A01")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if (mes != null && mes == 2 && r.getPeriodoApuracao().equals("A02")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if (mes != null && mes == 3 && r.getPeriodoApuracao().equals("A03")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if (mes != null && mes == 4 && r.getPeriodoApuracao().equals("A04")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if (mes != null && mes == 5 && r.getPeriodoApuracao().equals("A05")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if (mes != null && mes == 6 && r.getPeriodoApuracao().equals("A06")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if (mes != null && mes == 7 && r.getPeriodoApuracao().equals("A07")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if (mes != null && mes == 8 && r.getPeriodoApuracao().equals("A08")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if (mes != null && mes == 9 && r.getPeriodoApuracao().equals("A09")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if (mes != null && mes == 10 && r.getPeriodoApuracao().equals("A10")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if (mes != null && mes == 11 && r.getPeriodoApuracao().equals("A11")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if (mes != null && mes == 12 && r.getPeriodoApuracao().equals("A12")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    }
                } else {
                    // Months are grouped by calendar quarter, with 1 to 3 going to T01 and so on.
                    // The match uses only the month, not the trimmed start date of the N030. A T01
                    // that starts at a February obligation date therefore still receives January
                    // records.
                    if (mes != null && (mes == 1 || mes == 2 || mes == 3) && (r.getPeriodoApuracao().equals("T01"))) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if (mes != null && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if (mes != null && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if (mes != null && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    }
                }
            }
        }
    }

    /**
     * Creates a fresh RegN500 for every match, so an N500 record is never shared between two
     * periods. The record's tabelaDinamica must be non-null, because its code and description are
     * read from it.
     */
    private RegN500 getRegistroN500(SecfBaseCalculoIrpjLucroReal s) {
        RegN500 rr = new RegN500();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Same matching as the N500 step, but there is no tipo test. In annual mode these records only
     * go to the monthly periods A01 to A12 and never to A00, so with only A00 present nothing is
     * attached. The period date goes straight to getMonthFromDate, and the mes != null tests only
     * handle a null month result.
     */
    private void gerarBlocoN620(List<RegN030> registrosN030, List<SecfCalculoMensalIprjEstimativaLucroReal> registrosN620, Short tipoApuracao) {
        Integer mes;
        for (RegN030 r : registrosN030) {
            for (SecfCalculoMensalIprjEstimativaLucroReal s : registrosN620) {
                mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (tipoApuracao.equals((short) 0)) {
                    if (mes != null && mes == 1 && r.getPeriodoApuracao().equals("A01")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if (mes != null && mes == 2 && r.getPeriodoApuracao().equals("A02")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if (mes != null && mes == 3 && r.getPeriodoApuracao().equals("A03")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if (mes != null && mes == 4 && r.getPeriodoApuracao().equals("A04")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if (mes != null && mes == 5 && r.getPeriodoApuracao().equals("A05")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if (mes != null && mes == 6 && r.getPeriodoApuracao().equals("A06")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if (mes != null && mes == 7 && r.getPeriodoApuracao().equals("A07")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if (mes != null && mes == 8 && r.getPeriodoApuracao().equals("A08")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if (mes != null && mes == 9 && r.getPeriodoApuracao().equals("A09")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if (mes != null && mes == 10 && r.getPeriodoApuracao().equals("A10")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if (mes != null && mes == 11 && r.getPeriodoApuracao().equals("A11")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if (mes != null && mes == 12 && r.getPeriodoApuracao().equals("A12")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    }
                } else {
                    if (mes != null && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if (mes != null && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if (mes != null && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if (mes != null && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    }
                }
            }
        }
    }

    /**
     * Copies code and description from the record's tabelaDinamica, plus its value, into a new
     * RegN620 for each match.
     */
    private RegN620 getRegistroN620(SecfCalculoMensalIprjEstimativaLucroReal s) {
        RegN620 rr = new RegN620();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * In annual mode, every record is attached to A00 regardless of its date, and the computed
     * month is not consulted. In quarterly mode, the record's month picks the quarter as in the
     * other steps.
     */
    private void gerarBlocoN630(List<RegN030> registrosN030, List<SecfCalculoIrpjLucroReal> registrosN630, Short tipoApuracao) {
        Integer mes;
        for (RegN030 r : registrosN030) {
            for (SecfCalculoIrpjLucroReal s : registrosN630) {
                mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (tipoApuracao.equals((short) 0)) {
                    if ((r.getPeriodoApuracao().equals("A00"))) {
                        r.getRegistrosN630().add(getRegistroN630(s));
                    }
                } else {
                    if (mes != null && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosN630().add(getRegistroN630(s));
                    } else if (mes != null && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosN630().add(getRegistroN630(s));
                    } else if (mes != null && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosN630().add(getRegistroN630(s));
                    } else if (mes != null && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosN630().add(getRegistroN630(s));
                    }
                }
            }
        }
    }

    /**
     * Copies code and description from the record's tabelaDinamica, plus its value, into a new
     * RegN630 for each match.
     */
    private RegN630 getRegistroN630(SecfCalculoIrpjLucroReal s) {
        RegN630 rr = new RegN630();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Applies the same rules as the N500 step, to the CSLL base records. In annual mode, tipo 0
     * goes to A00 and any other tipo goes to the period of its month. A null period is tolerated,
     * and in quarterly mode the month picks the quarter.
     */
    private void gerarBlocoN650(List<RegN030> registrosN030, List<SecfBaseCalculoCsllLucroReal> registrosN650, Short tipoApuracao) {
        Integer mes;
        for (RegN030 r : registrosN030) {
            for (SecfBaseCalculoCsllLucroReal s : registrosN650) {
                mes = null;
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }
                if (tipoApuracao.equals((short) 0)) {
                    if (s.getTipo().equals((short) 0)) {
                        if (r.getPeriodoApuracao().equals("A00")) {
                            r.getRegistrosN650().add(getRegistroN650(s));
                        }
                    } else if (mes != null && mes == 1 && r.getPeriodoApuracao().equals("A01")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if (mes != null && mes == 2 && r.getPeriodoApuracao().equals("A02")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if (mes != null && mes == 3 && r.getPeriodoApuracao().equals("A03")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if (mes != null && mes == 4 && r.getPeriodoApuracao().equals("A04")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if (mes != null && mes == 5 && r.getPeriodoApuracao().equals("A05")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if (mes != null && mes == 6 && r.getPeriodoApuracao().equals("A06")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if (mes != null && mes == 7 && r.getPeriodoApuracao().equals("A07")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if (mes != null && mes == 8 && r.getPeriodoApuracao().equals("A08")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if (mes != null && mes == 9 && r.getPeriodoApuracao().equals("A09")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if (mes != null && mes == 10 && r.getPeriodoApuracao().equals("A10")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if (mes != null && mes == 11 && r.getPeriodoApuracao().equals("A11")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if (mes != null && mes == 12 && r.getPeriodoApuracao().equals("A12")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    }
                } else {
                    if (mes != null && (mes == 1 || mes == 2 || mes == 3) && (r.getPeriodoApuracao().equals("T01"))) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if (mes != null && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if (mes != null && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if (mes != null && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    }
                }
            }
        }
    }

    /**
     * Copies code and description from the record's tabelaDinamica, plus its value, into a new
     * RegN650 for each match.
     */
    private RegN650 getRegistroN650(SecfBaseCalculoCsllLucroReal s) {
        RegN650 rr = new RegN650();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Applies the same rules as the N620 step, to the CSLL monthly estimate records. In annual
     * mode they go only to A01 to A12 by month and never to A00. In quarterly mode they go by
     * quarter.
     */
    private void gerarBlocoN660(List<RegN030> registrosN030, List<SecfCalculoMensalCsllEstimativaLucroReal> registrosN660, Short tipoApuracao) {
        Integer mes;
        for (RegN030 r : registrosN030) {
            for (SecfCalculoMensalCsllEstimativaLucroReal s : registrosN660) {
                mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (tipoApuracao.equals((short) 0)) {
                    if (mes != null && mes == 1 && r.getPeriodoApuracao().equals("A01")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if (mes != null && mes == 2 && r.getPeriodoApuracao().equals("A02")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if (mes != null && mes == 3 && r.getPeriodoApuracao().equals("A03")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if (mes != null && mes == 4 && r.getPeriodoApuracao().equals("A04")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if (mes != null && mes == 5 && r.getPeriodoApuracao().equals("A05")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if (mes != null && mes == 6 && r.getPeriodoApuracao().equals("A06")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if (mes != null && mes == 7 && r.getPeriodoApuracao().equals("A07")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if (mes != null && mes == 8 && r.getPeriodoApuracao().equals("A08")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if (mes != null && mes == 9 && r.getPeriodoApuracao().equals("A09")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if (mes != null && mes == 10 && r.getPeriodoApuracao().equals("A10")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if (mes != null && mes == 11 && r.getPeriodoApuracao().equals("A11")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if (mes != null && mes == 12 && r.getPeriodoApuracao().equals("A12")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    }
                } else {
                    if (mes != null && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if (mes != null && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if (mes != null && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if (mes != null && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    }
                }
            }
        }
    }

    /**
     * Copies code and description from the record's tabelaDinamica, plus its value, into a new
     * RegN660 for each match.
     */
    private RegN660 getRegistroN660(SecfCalculoMensalCsllEstimativaLucroReal s) {
        RegN660 rr = new RegN660();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }
    
    /**
     * Applies the same rules as the N630 step, to the CSLL calculation records. In annual mode
     * every record goes to A00 whatever its date. In quarterly mode the record's month picks T01
     * to T04.
     */
    private void gerarBlocoN670(List<RegN030> registrosN030, List<SecfCalculoCsllLucroReal> registrosN670, Short tipoApuracao) {
        Integer mes;
        for (RegN030 r : registrosN030) {
            for (SecfCalculoCsllLucroReal s : registrosN670) {
                mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (tipoApuracao.equals((short) 0)) {
                    if ((r.getPeriodoApuracao().equals("A00"))) {
                        r.getRegistrosN670().add(getRegistroN670(s));
                    }
                } else {
                    if (mes != null && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosN670().add(getRegistroN670(s));
                    } else if (mes != null && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosN670().add(getRegistroN670(s));
                    } else if (mes != null && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosN670().add(getRegistroN670(s));
                    } else if (mes != null && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosN670().add(getRegistroN670(s));
                    }
                }
            }
        }
    }

    /**
     * Copies code and description from the record's tabelaDinamica, plus its value, into a new
     * RegN670 for each match.
     */
    private RegN670 getRegistroN670(SecfCalculoCsllLucroReal s) {
        RegN670 rr = new RegN670();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }	    
    
    /**
     * Verifica se a Data de Obrigatoriedade define o Valor inicial do trimestre Caso seja verdadeiro deve considerarse esta como data inicial. Esta
     * configuracao e obtida atraves da data inicial do trimestre e data final do trimestre.
     */
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        // Both bounds are inclusive, so an obligation date equal to the quarter's first or last
        // instant still counts as inside. Date.equals, after and before all compare full
        // millisecond values, so a time of day on either date can move a boundary case in or out.
        // The caller reaches this only after ruling out a null obligation date.
        if (((dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial)))
                && ((dataInicialObrigatoriedade.equals(dataFinal) || dataInicialObrigatoriedade.before(dataFinal)))) {
            return true;
        }
        return false;
    }    
}
