/*
 * Computes holiday provisions for employees. For each employee it works out the accrued twelfths
 * (avos) and the average of variable pay, and from these the holiday amount, the one-third bonus
 * and the employer charges on them, returned as an ItemProvisaoFerias. findItemProvisaoFerias is
 * the entry point for one employee: it takes twelfths from SCompCalculoAvos2 and averages from
 * findMediaFerias, then chains the static charge helpers, most of which round to two places.
 * findAvosProvisao is a separate twelfths count that walks month by month from the day after the
 * last acquisition period, and switches to a leave-based count when an open leave exists. The
 * other methods run HQL through the current Hibernate session to pick eligible employees, tax
 * account plans, provisions not yet posted and report rows.
 */
package selverio.service.impl.rh.provisoes;

import com.touchcomp.basementor.constants.enums.evento.EnumConstEventoParamFolha;
import com.touchcomp.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import com.touchcomp.basementor.constants.enums.provisao.EnumConsiderarEmpresa;
import selverio.model.vo.AfastamentoColaborador;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.Colaborador;
import selverio.model.vo.ColaboradorDadosFerias;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.ItemProvisaoFerias;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.PeriodoAqFeriasColab;
import selverio.model.vo.ProvisaoFerias;
import com.touchcomp.basementorservice.service.impl.feriascolaborador.SCompCalculoAvos2;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.rh.calculofolha.UtilCalculoFolhaPagamento;
import selverio.tools.DateUtil;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Has no fields; every query gets the session from CoreBdUtil.getInstance() at call time, so
 * results depend on what that session has loaded and the transaction it runs in.
 */
public class UtilCalculoProvisaoFerias {

	/**
	 * Builds one provision line for an employee up to periodoFinal, or returns null when the avos
	 * result is null or holds no twelfths, so callers must handle null.
	 */
	public ItemProvisaoFerias findItemProvisaoFerias(Colaborador colaborador, Date periodoInicial, Date periodoFinal, Double percDesoneracao, EmpresaRh empresaRh) throws ExceptionService {

		Double vrSalarioBase = new UtilCalculoFolhaPagamento().salarioProvisao(colaborador);

		if (colaborador.getNumeroRegistro().equals("55")) {
			System.out.println("");

		}

		// The twelfths and the start of the last valid acquisition period come from
		// SCompCalculoAvos2, looked up in the Spring context, not from findAvosProvisao in this
		// class.
		SCompCalculoAvos2.ProvisaoFeriasAvos provisaoFeriasAvos = ConfApplicationContext.getBean(SCompCalculoAvos2.class).calcularAvosProvisao(colaborador, periodoFinal);

		// Only a positive total goes on to the money calculation; zero or null twelfths yield null
		// for the whole item.
		if ((provisaoFeriasAvos != null) && (provisaoFeriasAvos.totalAvos().intValue() > 0)) {
			Integer aux = provisaoFeriasAvos.totalAvos();
			Double avos = aux.doubleValue();
			Date ultimaDataFerias = provisaoFeriasAvos.ultimoPeriodoAquisitivoValido();
			// Averages are summed from ultimaDataFerias to periodoFinal by findMediaFerias, which
			// gives 0 when no payroll items match.
			Double vlrMedias = this.getMediaFeriasColaborador(ultimaDataFerias, periodoFinal, colaborador);
			Double vlrMaiorRemuneracao = 0d;
			if (avos > 0) {
				// Division binds before addition, so only the averages are spread over the
				// twelfths: salary 3000, averages 1200 and 6 avos give 3000 + 1200/6 = 3200.00.
				vlrMaiorRemuneracao = ContatoFormatUtil.arrredondarNumero((vrSalarioBase + vlrMedias / avos), 2);
			} else {
				vlrMaiorRemuneracao = ContatoFormatUtil.arrredondarNumero(vrSalarioBase, 2);
			}
			// Continuing the example, 3200 / 12 * 6 = 1600.00 of holiday pay, and one third of
			// that, 533.33, as the bonus.
			Double vlrFerias = getFerias(vlrMaiorRemuneracao, avos);
			Double vlr13Ferias = get13Ferias(vlrFerias);

			// Each charge uses the rounded sum of holiday pay and bonus as its base; with 2133.33
			// and an employer rate of 20 the INSS is 426.67, and FGTS at 8% is 170.67.
			Double vlrInssEmpresa = getVlrInssEmpresa(vlrFerias, vlr13Ferias, percDesoneracao, empresaRh);

			Double vlrInssTer = getVlrInssTer(vlrFerias, vlr13Ferias, empresaRh);

			Double vlrFgts = getVlFgts(vlrFerias, vlr13Ferias);

			Double vlrRat = getVlrRat(vlrFerias, vlr13Ferias, empresaRh);

			Double vlrAposentadoria25 = getVlrAposentadoriaEspecial25Anos(colaborador, vlrFerias, vlr13Ferias, empresaRh);
			// PIS receives the unrounded sum as its base, unlike the other charges, which round
			// the base first.
			Double vlrPis = getVlrPis(vlrFerias + vlr13Ferias, empresaRh);

			// Arguments are positional, so their order must follow the ItemProvisaoFerias
			// constructor; the maximum remuneration comes after FGTS, not next to the salary.
			ItemProvisaoFerias item = new ItemProvisaoFerias(colaborador, vrSalarioBase, vlrMedias, avos, vlrFerias, vlr13Ferias, vlrInssEmpresa, vlrInssTer, vlrFgts, vlrMaiorRemuneracao, vlrRat, vlrAposentadoria25, ultimaDataFerias, vlrPis);
			return item;
		}
		return null;
	}

	/**
	 * One third of the holiday value, rounded to two places: 1600.00 gives 533.33.
	 */
	public static Double get13Ferias(Double vlrFerias) {
		return ContatoFormatUtil.arrredondarNumero((vlrFerias / 3), 2);
	}

	/**
	 * Proportional holiday pay: the monthly remuneration divided by 12 for each accrued twelfth,
	 * so 12 avos yield one full month.
	 */
	public static Double getFerias(Double maiorRemuneracao, Double avos) {
		return ContatoFormatUtil.arrredondarNumero(((maiorRemuneracao / 12) * avos), 2);
	}

	/**
	 * percDesoneracao is read only when the company has payroll relief; a flag of 0 means no
	 * relief and a plain rounded employer INSS.
	 */
	public static Double getVlrInssEmpresa(Double vlrFerias, Double vlr13Ferias, Double percDesoneracao, EmpresaRh empresaRh) {
		if (empresaRh.getPossuiDesoneracao() == 0) {
			Double vlrBaseInss = ContatoFormatUtil.arrredondarNumero(vlrFerias + vlr13Ferias, 2);
			Double percInssEmpresa = empresaRh.getPercEmpresa() / 100;
			return ContatoFormatUtil.arrredondarNumero((vlrBaseInss * percInssEmpresa), 2);
		} else {
			Double vlrBaseInss = ContatoFormatUtil.arrredondarNumero(vlrFerias + vlr13Ferias, 2);
			Double percInssEmpresa = empresaRh.getPercEmpresa() / 100;
			Double inss = vlrBaseInss * percInssEmpresa;
			// Only the non-relieved share remains: 2133.33 at 20% is about 426.67, and with 40%
			// relief it becomes about 256.00, returned without the final two-place rounding used
			// in the other branch.
			inss = inss * ((100 - percDesoneracao) / 100);
			return inss;
		}
	}

	/**
	 * Third-party contributions use the company's own percentage on the same base: 2133.33 at 5.8%
	 * gives 123.73.
	 */
	public static Double getVlrInssTer(Double vlrFerias, Double vlr13Ferias, EmpresaRh empresaRh) {
		Double vlrBase = ContatoFormatUtil.arrredondarNumero(vlrFerias + vlr13Ferias, 2);
		Double percInssTer = (empresaRh.getPercTerceiros() / 100);

		return ContatoFormatUtil.arrredondarNumero(vlrBase * percInssTer, 2);

	}

	/**
	 * The FGTS rate is fixed at 8% here instead of being read from EmpresaRh.
	 */
	public static Double getVlFgts(Double vlrFerias, Double vlr13Ferias) {
		Double vlrBase = ContatoFormatUtil.arrredondarNumero(vlrFerias + vlr13Ferias, 2);
		Double percFgts = (0.08);

		return ContatoFormatUtil.arrredondarNumero(vlrBase * percFgts, 2);

	}

	/**
	 * RAT is scaled by the FAP multiplier: base 2133.33, FAP 1.5 and RAT 2 give 2133.33 * 1.5 *
	 * 0.02 = 64.00.
	 */
	public static Double getVlrRat(Double vlrFerias, Double vlr13Ferias, EmpresaRh empresaRh) {

		Double vlrBase = ContatoFormatUtil.arrredondarNumero(vlrFerias + vlr13Ferias, 2);
		Double indiceFat = empresaRh.getIndiceFAP();
		Double rat = empresaRh.getPercRat();

		return ContatoFormatUtil.arrredondarNumero(vlrBase * indiceFat * (rat / 100), 2);

	}

	/**
	 * Only employees whose SEFIP category code is "04" get this charge; every other code returns
	 * zero.
	 */
	public static Double getVlrAposentadoriaEspecial25Anos(Colaborador c, Double vlrFerias, Double vlr13Ferias, EmpresaRh empresaRh) {
		if (c.getCategoriaSefip().getCodigo().equals("04")) {
			Double vlrBase = ContatoFormatUtil.arrredondarNumero(vlrFerias + vlr13Ferias, 2);
			Double percAposent25 = empresaRh.getPercAposentadoriaEspecial25Anos();

			return ContatoFormatUtil.arrredondarNumero(vlrBase * (percAposent25 / 100), 2);
		}
		return (0d);
	}

	/**
	 * Returns a map with keys "avos" and "ultimaDataFerias"; when an open leave exists the map
	 * comes straight from getDatafinalFerias, which also holds "afastamento"; otherwise the count
	 * is built here.
	 */
	public HashMap findAvosProvisao(Colaborador c, Date periodoProvisao) throws ExceptionService {
		HashMap h = new HashMap();
		if (c.getNumeroRegistro().equals("327")) {

		}
		boolean continuar = true;
		Integer avos = 0;
		GregorianCalendar dataAdmissao = new GregorianCalendar();
		GregorianCalendar dataProvisao = new GregorianCalendar();
		GregorianCalendar dataFinalFerias = new GregorianCalendar();
		//recebe a data de admissão do colaborador

		dataAdmissao.setTime(c.getDataAdmissao());
		//Recebe a data de provisão (Final do período)
		dataProvisao.setTime(periodoProvisao);
		// getDatafinalFerias returns either a Date, the day after the last acquisition period, or
		// a map already filled in for an employee on leave, so the type check picks the path.
		Object obj = getDatafinalFerias(c, periodoProvisao);
		if (obj instanceof HashMap) {
			return (HashMap) obj;
		}
		if (obj instanceof Date) {
			dataFinalFerias.setTime((Date) obj);
		}

		//Recebe a data final das férias do colaborador

		if (dataFinalFerias.getTime() != null) {
			// A leave longer than 179 days that ended by the provision date restarts the period at
			// its return date.
			Date dataRetorno = verificarPercaPeriodoAquisitivo(c, dataFinalFerias.getTime(), periodoProvisao);
			if (dataRetorno != null) {
				dataFinalFerias.setTime(dataRetorno);
			}
			// Stored after the loss check, so it holds the restart date when one applied.
			h.put("ultimaDataFerias", dataFinalFerias.getTime());
			// Anniversary of the period start; when the monthly cursor lands exactly on it, the
			// loss check runs again for the next period.
			Date dataProxPeriodo = DateUtil.nextYear(dataFinalFerias.getTime(), 1);
			continuar = true;
			// The first partial month is counted apart from the walk.
			avos = getPrimeiroAvosFeriasNormais(dataFinalFerias.getTime(), dataProvisao.getTime(), c.getDataAdmissao());

			// The cursor moves a month ahead before the loop, so the first month is not counted
			// twice.
			dataFinalFerias.add(GregorianCalendar.MONTH, 1);
			Date fim = dataFinalFerias.getTime();
			// conta um avo por mês com mais de 15 dias até a data da provisão
			do {
				if (dataFinalFerias.getTime().equals(dataProxPeriodo)) {
					dataRetorno = verificarPercaPeriodoAquisitivo(c, dataProxPeriodo, periodoProvisao);
					if (dataRetorno != null) {
						dataFinalFerias.setTime(dataRetorno);
					}
					// Moving the anniversary one day ahead stops it from matching the cursor
					// again, so the second-period check runs at most once.
					dataProxPeriodo = DateUtil.nextDays(dataProxPeriodo, 1);
				}

				// Each month whose cursor is still before the provision date, with DateUtil's day
				// difference plus one above 15, adds a twelfth; the first month that fails ends
				// the walk, and getUltimoAvosFerias decides whether that last partial month
				// counts.
				if ((dataFinalFerias.before(dataProvisao)) && (15 < DateUtil.diferenceDayBetweenDates(dataFinalFerias.getTime(), dataProvisao.getTime()) + 1)) {
					avos += 1;
				} else {
					fim = dataFinalFerias.getTime();
					avos += getUltimoAvosFerias(dataFinalFerias.getTime(), dataProvisao.getTime());
					continuar = false;
				}
				dataFinalFerias.add(GregorianCalendar.MONTH, 1);
				fim = dataFinalFerias.getTime();
			} while (continuar);
			h.put("avos", avos);
		}

		return h;
	}

	/**
	 * Returns a Date when the employee has no open leave; otherwise returns the map from
	 * colaboradorAfastado, with "avos" and "ultimaDataFerias" added.
	 */
	private Object getDatafinalFerias(Colaborador vo, Date dataProvisao) throws ExceptionService {
		GregorianCalendar g = new GregorianCalendar();
		Date dataAfastamento = null;
		HashMap h = colaboradorAfastado(vo, dataProvisao);
		if (h == null) {
			Date finalFerias = getDataFinalFerias(vo, dataProvisao);
			g.setTime(finalFerias);
			// Adding to DAY_OF_WEEK moves the date forward by one day, so the result is the first
			// day after the last acquisition period.
			g.add(GregorianCalendar.DAY_OF_WEEK, 1);
			return g.getTime();
		} else {
			AfastamentoColaborador af = (AfastamentoColaborador) h.get("afastamento");

			// A "U3" leave may continue an earlier one: a leave whose return date is the day
			// before this one began gives the real start date; uniqueResult throws if more than
			// one such leave matches.
			if (!af.getAfastamentoSefip().getCodigo().equals("U3")) {
				dataAfastamento = af.getDataAfastamento();
			} else {
				AfastamentoColaborador afs = (AfastamentoColaborador) CoreBdUtil.getInstance().getSession().createQuery(" from AfastamentoColaborador a where a.colaborador = :colaborador and a.dataRetorno = :dataRetorno").setEntity("colaborador", vo).setDate("dataRetorno", DateUtil.nextDays(af.getDataAfastamento(), -1)).uniqueResult();
				if ((afs != null) && (afs.getDataAfastamento() != null)) {
					dataAfastamento = afs.getDataAfastamento();
				} else {
					dataAfastamento = af.getDataAfastamento();
				}
			}

			Date finalFerias = getDataFinalFerias(vo, dataProvisao);
			g.setTime(finalFerias);
			g.add(GregorianCalendar.DAY_OF_WEEK, 1);
			Integer avos = 0;
			System.err.println(af.getColaborador().getIdentificador());
			// If the leave began more than 180 days before the provision date, twelfths stop at
			// the leave start, and totals of 6 or less drop to zero; shorter leaves count up to
			// the provision date.
			if (DateUtil.diferenceDayBetweenDates(dataAfastamento, dataProvisao) > 180) {

				avos = getAvosAfastados(g.getTime(), dataAfastamento);
				if (avos <= 6) {
					avos = 0;
				}
			} else {
				avos = getAvosAfastados(g.getTime(), dataProvisao);
			}
			h.put("avos", avos);
			// This date is the day after the last acquisition period, not the leave start.
			h.put("ultimaDataFerias", g.getTime());
			return h;
		}
	}

	/**
	 * A leave is open when it began before dataProvisao and has no return date or one after it;
	 * codes Z1, Q1 and U1 are ignored. No match returns null, one match returns a map under
	 * "afastamento", and more than one throws.
	 */
	public HashMap colaboradorAfastado(Colaborador c, Date dataProvisao) throws ExceptionService {
		String hql = "  select af " + "     from AfastamentoColaborador af " + "     where " + "     af.colaborador = :colaborador " + "     and " + "     af.afastamentoSefip.codigo != :cod1 " + "     and " + "       af.afastamentoSefip.codigo != :cod2 " + "     and " + "     af.afastamentoSefip.codigo != :cod3 " + "     and " + "     (af.dataRetorno is null or af.dataRetorno > :dataProvisao) " + "     and " + "     af.dataAfastamento < :dataProvisao ";
		List<AfastamentoColaborador> lista = CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("colaborador", c).setString("cod1", "Z1").setString("cod2", "Q1").setString("cod3", "U1").setDate("dataProvisao", dataProvisao).list();
		if (!ToolMethods.isWithData(lista)) {
			return null;
		} else if (lista.size() == 1) {
			HashMap h = new HashMap();
			h.put("afastamento", lista.get(0));
			return h;
		} else {
			throw new ExceptionService("Econtrado mais de um afastamento para o colaborador: " + c.toString());
		}
	}

	/**
	 * Takes the end of the last acquisition period from calculoPeriodoProvisaoFerias: a closed
	 * period's final date, or the dataFimPeriodo of ColaboradorDadosFerias, or with no history the
	 * day before admission, so that adding one day gives the admission date.
	 */
	public Date getDataFinalFerias(Colaborador colaborador, Date dataProvisao) throws ExceptionService {
		Object obj = calculoPeriodoProvisaoFerias(colaborador, dataProvisao);
		if (obj instanceof PeriodoAqFeriasColab) {
			PeriodoAqFeriasColab periodo = (PeriodoAqFeriasColab) obj;
			return periodo.getDataFinal();
		} else if (obj instanceof ColaboradorDadosFerias) {
			ColaboradorDadosFerias colaboradorDados = (ColaboradorDadosFerias) obj;
			return colaboradorDados.getDataFimPeriodo();
		} else if (obj instanceof Colaborador) {
			Colaborador c = (Colaborador) obj;
			return DateUtil.nextDays(c.getDataAdmissao(), -1);
		} else {
			return colaborador.getDataAdmissao();
		}

	}

	/**
	 * Tries two sources in turn and falls back to the employee itself, so it never returns null.
	 */
	private Object calculoPeriodoProvisaoFerias(Colaborador c, Date periodoProvisao) {
		List l = new ArrayList();
		Object resul = null;
		Session s = CoreBdUtil.getInstance().getSession();
		// The subquery takes its max over holidays of p itself, so p matches only if it is closed
		// and has at least one holiday that began on or before the provision date.
		Query q = s.createQuery(" from PeriodoAqFeriasColab p "
			+ " where "
			+ " p.fechado = 1 "
			+ " and "
			+ " p.colaborador.identificador = :idcolaborador" + " and "
			+ " p.dataFinal = (select max(ferias.periodoAqFeriasColab.dataFinal) " + "                "
			+ " from FeriasColaborador ferias " + "                "
			+ " where " + "                "
			+ " ferias.periodoAqFeriasColab= p" + "               "
			+ " and " + "                "
			+ " ferias.periodoAqFeriasColab.colaborador.identificador = :idcolaborador" + "              "
			+ " and " + "               "
			+ " ferias.dataGozoInicial <= :periodoProvisao) " + " order by p.identificador ");
		q.setLong("idcolaborador", c.getIdentificador());
		q.setDate("periodoProvisao", periodoProvisao);
		l = q.list();

		// Several closed periods can match; the last one by identifier is taken.
		if (l.size() == 1) {
			resul = l.get(0);
		} else if (l.size() > 1) {
			resul = l.get(l.size() - 1);
		}
		if (resul != null) {
			return resul;
		}
		// Second source: ColaboradorDadosFerias rows with the employee's latest dataFimPeriodo;
		// ties take the last row returned.
		String hql = " from ColaboradorDadosFerias a "
			+ "    where a.colaborador.identificador = :idcolaborador"
			+ "    and a.dataFimPeriodo = (select max(aa.dataFimPeriodo) "
			+ "                            from ColaboradorDadosFerias aa "
			+ "                            where aa.colaborador.identificador = :idcolaborador)";
		Query q2 = s.createQuery(hql);
		q2.setLong("idcolaborador", c.getIdentificador());
		l = q2.list();
		if (fechouPeriodoAnterior(l)) {
			if (l.size() == 1) {
				resul = l.get(0);
			} else if (l.size() > 1) {
				resul = l.get(l.size() - 1);
			}
		}
		if (resul != null) {
			return resul;
		}
		return c;
	}

	private boolean fechouPeriodoAnterior(List l) {
		Integer diasGozados = 0;
		for (Object obj : l) {
			ColaboradorDadosFerias dados = (ColaboradorDadosFerias) obj;
			diasGozados += DateUtil.diferenceDayBetweenDates(dados.getInicioGozoFerias(), dados.getFimGozoFerias()) + 1;
		}
		return true;

	}

	/**
	 * The same month walk as findAvosProvisao, but up to dataAfast and with no acquisition-loss
	 * checks; getPrimeiroAvosFerias judges the first month.
	 */
	private static Integer getAvosAfastados(Date finalFerias, Date dataAfast) {
		GregorianCalendar dataFinalFerias = new GregorianCalendar();
		GregorianCalendar dataAfastamento = new GregorianCalendar();
		dataFinalFerias.setTime(finalFerias);
		dataAfastamento.setTime(dataAfast);
		boolean continuar = true;
		Integer avos = 0;
		avos = getPrimeiroAvosFerias(dataFinalFerias.getTime(), dataAfastamento.getTime());
		dataFinalFerias.add(GregorianCalendar.MONTH, 1);
		Date fim = dataFinalFerias.getTime();

		do {
			if ((dataFinalFerias.before(dataAfastamento)) && (15 < DateUtil.diferenceDayBetweenDates(dataFinalFerias.getTime(), dataAfastamento.getTime()) + 1)) {
				avos += 1;
			} else {
				fim = dataFinalFerias.getTime();
				avos += getUltimoAvosFerias(dataFinalFerias.getTime(), dataAfastamento.getTime());
				continuar = false;
			}
			dataFinalFerias.add(GregorianCalendar.MONTH, 1);
			fim = dataFinalFerias.getTime();
		} while (continuar);

		return avos;
	}

	/**
	 * The first month counts when the days left in it, start day included, reach 15: starting on
	 * the 16th of a 30-day month leaves 15 and counts, while the 17th leaves 14 and does not. A
	 * start after dataProvisao gives zero.
	 */
	private static Integer getPrimeiroAvosFerias(Date dataFerias, Date dataProvisao) {
		if (dataProvisao.before(dataFerias)) {
			return 0;
		}
		GregorianCalendar dataFinalFerias = new GregorianCalendar();
		dataFinalFerias.setTime(dataFerias);
		GregorianCalendar dataFinalDemissao = new GregorianCalendar();
		dataFinalDemissao.setTime(dataProvisao);
		GregorianCalendar aux = new GregorianCalendar();
		aux.setTime(dataFerias);
		aux.add(GregorianCalendar.MONTH, 1);

		Integer aux1 = dataFinalFerias.getActualMaximum(GregorianCalendar.DAY_OF_MONTH) - dataFinalFerias.get(GregorianCalendar.DAY_OF_MONTH) + 1;
		if (aux1 >= 15) {
			return 1;
		}
		return 0;

	}

	/**
	 * The last partial month counts when DateUtil's day difference plus two reaches 15.
	 */
	private static Integer getUltimoAvosFerias(Date dataFerias, Date dataDemissao) {
		GregorianCalendar dataFinalFerias = new GregorianCalendar();
		dataFinalFerias.setTime(dataFerias);
		GregorianCalendar dataFinalDemissao = new GregorianCalendar();
		dataFinalDemissao.setTime(dataDemissao);
		Integer aux = DateUtil.diferenceDayBetweenDates(dataFinalFerias.getTime(), dataDemissao) + 2;
		if (aux >= 15) {
			return 1;
		}
		return 0;

	}

	private Double getMediaFeriasColaborador(Date dataInicio, Date dataFinal, Colaborador colaborador) throws ExceptionService {
		return findMediaFerias(dataInicio, dataFinal, colaborador);
	}

	/**
	 * Sums payroll values of earning events marked as holiday averages (mediaFerias 1 or 2) in the
	 * employee's regular payrolls; coalesce makes the result 0 when nothing matches. A payroll
	 * period counts when it lies wholly inside the range, or crosses one of its ends and passes
	 * day-of-month tests on the boundary dates.
	 */
	public Double findMediaFerias(Date dataInicio, Date dataFinal, Colaborador colaborador) throws ExceptionService {
		String query = "          select coalesce(sum(item.valor),0) " + "        from ItemMovimentoFolha item " + "        where " + "        item.eventoColaborador.tipoCalculoEvento.evento.tipoEvento = :provento " + "        and " + "        (item.eventoColaborador.tipoCalculoEvento.mediaFerias = :referencia or (item.eventoColaborador.tipoCalculoEvento.mediaFerias = :valor))" + "       and " + "        item.movimentoFolha.colaborador = :colaborador " + "        and " + "       ((item.movimentoFolha.aberturaPeriodo.dataInicio >= :dataInicio " + "       and " + "       item.movimentoFolha.aberturaPeriodo.dataFinal <= :dataFim) " + "        or      " + "      (item.movimentoFolha.aberturaPeriodo.dataInicio < :dataFim  " + "        and  " + "        item.movimentoFolha.aberturaPeriodo.dataFinal > :dataFim  " + "        and  " + "        (extract(day from item.movimentoFolha.aberturaPeriodo.dataFinal) - :diaPeriodoFinal <= 15 ) " + "       and  " + "        (:dataFimInicioPeriodo - :diaPeriodoInicial+1) < 15 )  " + "        or " + "        (item.movimentoFolha.aberturaPeriodo.dataInicio < :dataInicio " + "        and " + "        item.movimentoFolha.aberturaPeriodo.dataFinal > :dataInicio  " + "        and " + "        (extract(day from item.movimentoFolha.aberturaPeriodo.dataFinal) - :diaPeriodoInicial >= 15 )))" + "       and " + "        item.movimentoFolha.aberturaPeriodo.tipoCalculo.tipoFolha = :folhaPagamento ";

		// dataFimInicioPeriodo is bound to the number of days in the start month, and the two day
		// parameters to the day of month of each boundary date.
		return (Double) CoreBdUtil.getInstance().getSession().createQuery(query).setDate("dataInicio", dataInicio).setDate("dataFim", dataFinal).setInteger("diaPeriodoFinal", DateUtil.dayFromDate(dataFinal)).setInteger("diaPeriodoInicial", DateUtil.dayFromDate(dataInicio)).setEntity("colaborador", colaborador).setShort("folhaPagamento", EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue()).setInteger("dataFimInicioPeriodo", DateUtil.getCalendar(dataInicio).getActualMaximum(GregorianCalendar.DAY_OF_MONTH)).setShort("valor", (short) 2).setShort("referencia", (short) 1).setShort("provento", EnumConstEventoParamFolha.EVENTO_PROVENTO.getValue()).uniqueResult();
	}

	/**
	 * Picks active employees of type 0 who were admitted by dataFinal and not dismissed by then.
	 * In company mode it matches their registered company in the group; otherwise it matches by a
	 * payroll whose period ends inside the range. empresaFiltrada narrows either form.
	 */
	public List findColaboradoresProvisaoFerias(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa, Empresa empresaFiltrada, EnumConsiderarEmpresa enumConsiderarEmpresa) {
		String hql;
		if (ToolMethods.isEquals(enumConsiderarEmpresa, EnumConsiderarEmpresa.CONSIDERAR_EMPRESA_COLABORADOR)) {
			hql = " select c  from Colaborador c  where  c.ativo = :sim  and  (c.tipoColaborador.identificador = 0  and  c.dataAdmissao <= :dataFinal ) "
				+ " and   (c.dataDemissao is null or c.dataDemissao > :dataFinal )  and  c.empresa.empresaDados.grupoEmpresa = :grupoEmpresa";
			if (empresaFiltrada != null) {
				hql += " and c.empresa = :empresa ";
			}
		} else {//ConsiderarEmpresaMovimentacaoCompetencia
			hql = "SELECT DISTINCT c "
				+ "FROM "
				+ "      MovimentoFolha    m "
				+ "INNER JOIN m.aberturaPeriodo a "
				+ "INNER JOIN m.colaborador     c "
				+ "INNER JOIN c.tipoColaborador t "
				+ "INNER JOIN m.empresa         e "
				+ "INNER JOIN e.empresaDados    d "
				+ "INNER JOIN d.grupoEmpresa    g "
				+ "WHERE "
				+ "c.ativo = :sim "
				+ "AND (t.identificador = 0 AND c.dataAdmissao <= :dataFinal) "
				+ "AND (c.dataDemissao IS NULL OR c.dataDemissao > :dataFinal) "
				+ "AND g = :grupoEmpresa "
				+ "AND a.dataFinal BETWEEN :dataInicial AND :dataFinal";
			if (ToolMethods.isNotNull(empresaFiltrada)) {
				hql += " AND e = :empresa ";
			}
		}
		Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);
		q.setEntity("grupoEmpresa", grupoEmpresa);
		// dataInicial is bound only in movement mode, because only that query declares it, and
		// Hibernate rejects binding a parameter the query lacks.
		if (ToolMethods.isEquals(enumConsiderarEmpresa, EnumConsiderarEmpresa.CONSIDERAR_EMPRESA_MOVIMENTACAO_COMPETENCIA)) {
			q.setDate("dataInicial", dataInicial);
		}
		q.setDate("dataFinal", dataFinal);
		q.setShort("sim", (short) 1);
		if (empresaFiltrada != null) {
			q.setEntity("empresa", empresaFiltrada);
		}

		// Both query forms select Colaborador entities, so the list holds employees in either
		// mode.
		List colaboradores = q.list();
		return colaboradores;
	}

	/**
	 * Like findColaboradoresProvisaoFerias, but limited to one company with no group filter;
	 * empresaFiltrada is always bound, so it must be given.
	 */
	public List findColaboradoresProvisaoFeriasCentroCusto(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa, Empresa empresaFiltrada, EnumConsiderarEmpresa enumConsiderarEmpresa) {
		String hql;
		if (ToolMethods.isEquals(enumConsiderarEmpresa, EnumConsiderarEmpresa.CONSIDERAR_EMPRESA_COLABORADOR)) {
			hql = " select c  from Colaborador c  where  c.ativo = :sim  and  (c.tipoColaborador.identificador = 0  and  c.dataAdmissao <= :dataFinal ) "
				+ " and   (c.dataDemissao is null or c.dataDemissao > :dataFinal )  and  c.empresa= :empresa";
		} else {//ConsiderarEmpresaMovimentacaoCompetencia
			hql = "SELECT DISTINCT c "
				+ "FROM "
				+ "      MovimentoFolha    m "
				+ "INNER JOIN m.aberturaPeriodo a "
				+ "INNER JOIN m.colaborador     c "
				+ "INNER JOIN c.tipoColaborador t "
				+ "INNER JOIN m.empresa         e "
				+ "WHERE "
				+ "c.ativo = :sim "
				+ "AND (t.identificador = 0 AND c.dataAdmissao <= :dataFinal) "
				+ "AND (c.dataDemissao IS NULL OR c.dataDemissao > :dataFinal) "
				+ "AND e = :empresa "
				+ "AND a.dataFinal BETWEEN :dataInicial AND :dataFinal";

		}

		Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);
		q.setEntity("empresa", empresaFiltrada);
		if (ToolMethods.isEquals(enumConsiderarEmpresa, EnumConsiderarEmpresa.CONSIDERAR_EMPRESA_MOVIMENTACAO_COMPETENCIA)) {
			q.setDate("dataInicial", dataInicial);
		}
		q.setDate("dataFinal", dataFinal);
		q.setShort("sim", (short) 1);

		List colaboradores = q.list();
		return colaboradores;
	}

	/**
	 * Tax-posting account plans linked both to the cost centre and to the regular payroll type.
	 */
	public List getPlanoContaImpostoProvFerias(CentroCusto centroCusto) {
		String hql = " select planoConta "
			+ " from PlanoContaImpostoFolha planoConta "
			+ " inner join planoConta.itensCentroCusto item "
			+ " inner join planoConta.itensTipoFolha itemFolha "
			+ " where "
			+ " item.centroCusto = :centroCusto "
			+ " and "
			+ " itemFolha.tipoFolha.tipoFolha = :tipoCalculo ";
		return CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("centroCusto", centroCusto).setShort("tipoCalculo", EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue()).list();
	}

	/**
	 * Provisions in the period for the company that are not yet attached to an accounting batch.
	 */
	public List findProvisaoFeriasPorPeriodoAndEmpresa(Date periodoInicial, Date periodoFinal, Empresa empresa) {
		Session s = CoreBdUtil.getInstance().getSession();
		String q = "select distinct b from ProvisaoFerias b "
			+ " where (b.periodo between :periodoInicial and :periodoFinal) "
			+ " and (b.loteContabil is null) "
			+ " and (b.empresa = :empresa) ";
		Query query = s.createQuery(q);
		query.setDate("periodoInicial", periodoInicial);
		query.setDate("periodoFinal", periodoFinal);
		query.setEntity("empresa", empresa);
		return query.list();
	}

	/**
	 * A bulk HQL update that detaches the batch from every provision pointing to it; it runs
	 * straight against the database, so ProvisaoFerias objects already loaded in the session keep
	 * the old reference.
	 */
	public void deleteLoteInProvisao(LoteContabil loteContabil) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("update ProvisaoFerias n set n.loteContabil = null where n.loteContabil = :lote");
		q.setEntity("lote", loteContabil);
		q.executeUpdate();
	}

	/**
	 * Each row is a map keyed by the aliases, so the last acquisition date appears under
	 * dataAdmissao; rows are sorted by cost-centre name, then employee name.
	 */
	public List getProvisaoFerias(ProvisaoFerias provisao) {

		String hql = " select item.colaborador.numeroRegistro as Registro, "
			+ " item.colaborador.pessoa.nome as Colaborador, "
			+ " item.ultimaDataFerias as dataAdmissao, "
			+ "item.salarioBase as salarioBase, "
			+ " item.vlrMaiorRemuneracao as maiorRemuneracao, "
			+ " item.avos as avos, "
			+ " item.vlrFerias as ferias , "
			+ "item.vlrFerias13 as feriasUmTerco, "
			+ " item.vlrInssEmpresa as inssEmpresa, "
			+ " item.vlrInssTerceiros as inssTerceiros, "
			+ " item.vlrFgts as fgts, "
			+ " item.provisao.periodo as periodo, "
			+ " item.colaborador.centroCusto.codigo as CODIGO, "
			+ " item.colaborador.centroCusto.nome as CENTRO_C, "
			+ " item.vlrRat as rat, "
			+ "item.vlrAposentadoria25 as aposentadoria "
			+ " from ItemProvisaoFerias item "
			+ " where item.provisao = :provisao "
			+ " order by item.colaborador.centroCusto.nome , item.colaborador.pessoa.nome ";
		return CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("provisao", provisao).
			setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list();
	}

	/**
	 * Returns 0 when the provision date is before the start or the span up to it is under 15 days
	 * counted inclusively. Otherwise the first month counts when the span from the start to the
	 * same day one month later reaches 15.
	 */
	private Integer getPrimeiroAvosFeriasNormais(Date dataFerias, Date dataProvisao, Date dataAdmissao) {
		if (dataProvisao.before(dataFerias)) {
			return 0;
		}

		if ((DateUtil.diferenceDayBetweenDates(dataFerias, dataProvisao) + 1) < 15) {
			return 0;
		}
		GregorianCalendar admissao = new GregorianCalendar();
		admissao.setTime(dataAdmissao);
		GregorianCalendar dataFinalFerias = new GregorianCalendar();
		dataFinalFerias.setTime(dataFerias);
		GregorianCalendar finalProvisao = new GregorianCalendar();
		finalProvisao.setTime(dataProvisao);
		GregorianCalendar aux = new GregorianCalendar();
		aux.setTime(dataFerias);
		aux.add(GregorianCalendar.MONTH, 1);

		if ((dataFerias.equals(dataProvisao))) {
			Integer aux1 = dataFinalFerias.getActualMaximum(GregorianCalendar.DAY_OF_MONTH) - dataFinalFerias.get(GregorianCalendar.DAY_OF_MONTH) + 1;
			if (aux1 >= 15) {
				return 1;
			}
			return 0;

		}
		Integer aux1 = DateUtil.diferenceDayBetweenDates(dataFerias, aux.getTime()) + 1;
		if (aux1 >= 15) {
			return 1;
		}
		return 0;
	}

	// retorna a data de retorno do primeiro afastamento com mais de 179 dias a partir do início do período
	private Date verificarPercaPeriodoAquisitivo(Colaborador c, Date dataFinalFerias, Date periodoProvisao) {

		// The window starts at the given date and ends one day before its first anniversary.
		Date dataInicioPeriodo = dataFinalFerias;
		Date dataFinalPeriodo = DateUtil.nextYear(dataInicioPeriodo, 1);
		dataFinalPeriodo = DateUtil.nextDays(dataFinalPeriodo, -1);

		String hql = " from AfastamentoColaborador af "
			+ " where "
			+ " af.colaborador = :colaborador "
			+ " and "
			+ " af.dataAfastamento >= :dataInicio "
			+ " and "
			+ " af.dataAfastamento <= :dataFinal "
			+ " and "
			+ " af.dataRetorno is not null   "
			+ " and "
			+ " af.dataRetorno <= :dataProvisao ";

		// Only leaves with a return date up to the provision date, starting within the period, are
		// examined; the first in query order longer than 179 days wins.
		List<AfastamentoColaborador> afastamentos = CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("colaborador", c).setDate("dataInicio", dataInicioPeriodo).setDate("dataFinal", dataFinalPeriodo).setDate("dataProvisao", periodoProvisao).list();
		if (!afastamentos.isEmpty()) {

			for (AfastamentoColaborador afastamento : afastamentos) {
				Integer diffDays = DateUtil.diferenceDayBetweenDates(afastamento.getDataAfastamento(), afastamento.getDataRetorno());
				if (diffDays > 179) {
					return afastamento.getDataRetorno();
				}
			}
		}

		return null;

	}

	/**
	 * Cost-centre variant that takes the group as an identifier and compares by id; otherwise it
	 * follows findColaboradoresProvisaoFerias, including binding dataInicial only in movement
	 * mode.
	 */
	List<Colaborador> findColaboradoresProvisaoCentroCusto(Date dataInicial, Date dataFinal, Long grupoEmpresa, CentroCusto centroCusto, Empresa empresaFiltrada, EnumConsiderarEmpresa enumConsiderarEmpresa) {
		String hql;
		if (ToolMethods.isEquals(enumConsiderarEmpresa, EnumConsiderarEmpresa.CONSIDERAR_EMPRESA_COLABORADOR)) {
			hql = " select c  from Colaborador c  where  c.ativo = :sim  and  c.centroCusto = :centroCusto  and  (c.tipoColaborador.identificador = 0  and  c.dataAdmissao <= :dataFinal )"
				+ "  and  (c.dataDemissao is null or c.dataDemissao > :dataFinal)  and  c.empresa.empresaDados.grupoEmpresa.identificador = :grupoEmpresa";
			if (empresaFiltrada != null) {
				hql += " and c.empresa = :empresa ";
			}
		} else { //ConsiderarEmpresaMovimentacaoCompetencia
			hql = "SELECT DISTINCT c "
				+ "FROM "
				+ "      MovimentoFolha    m "
				+ "INNER JOIN m.aberturaPeriodo a "
				+ "INNER JOIN m.colaborador     c "
				+ "INNER JOIN c.tipoColaborador t "
				+ "INNER JOIN m.empresa         e "
				+ "INNER JOIN e.empresaDados    d "
				+ "INNER JOIN d.grupoEmpresa    g "
				+ "INNER JOIN c.centroCusto     n "
				+ "WHERE "
				+ "c.ativo = :sim "
				+ "AND "
				+ "n = :centroCusto "
				+ "AND (t.identificador = 0 AND c.dataAdmissao <= :dataFinal) "
				+ "AND (c.dataDemissao IS NULL OR c.dataDemissao > :dataFinal) "
				+ "AND g.identificador = :grupoEmpresa "
				+ "AND a.dataFinal BETWEEN :dataInicial AND :dataFinal";

			if (ToolMethods.isNotNull(empresaFiltrada)) {
				hql += " AND e = :empresa ";
			}
		}
		Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);

		q.setLong("grupoEmpresa", grupoEmpresa);
		if (ToolMethods.isEquals(enumConsiderarEmpresa, EnumConsiderarEmpresa.CONSIDERAR_EMPRESA_MOVIMENTACAO_COMPETENCIA)) {
			q.setDate("dataInicial", dataInicial);
		}
		q.setDate("dataFinal", dataFinal);
		q.setShort("sim", (short) 1);
		q.setEntity("centroCusto", centroCusto);
		if (empresaFiltrada != null) {
			q.setEntity("empresa", empresaFiltrada);
		}

		List colaboradores = q.list();
		return colaboradores;
	}

	/**
	 * PIS applies only when the legal-nature code is "02" and the rate is positive: base 2133.33
	 * at 1% gives 21.33; in every other case it returns zero.
	 */
	private Double getVlrPis(Double baseCalculo, EmpresaRh empresaRh) {
		Empresa empresa = empresaRh.getEmpresa();
		if ((empresa.getEmpresaDados().getIndicadorNaturezaJuridica() != null) && (empresa.getEmpresaDados().getIndicadorNaturezaJuridica().getCodigo().equals("02"))) {
			if (empresaRh.getAliquotaPis() <= 0d) {
				return 0d;
			}

			Double valorPis = ContatoFormatUtil.arrredondarNumero((baseCalculo * empresaRh.getAliquotaPis()) / 100, 2);
			return valorPis;
		} else {
			return 0d;
		}

	}
}
