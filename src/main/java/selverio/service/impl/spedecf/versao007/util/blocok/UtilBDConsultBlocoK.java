/*
 * Assembles block K as a list of RegK030 periods and then fills each period with K155 and K355
 * rows read from the database. gerarBlocoK030 picks the periods from the SpedEcf settings. On the
 * annual path it adds an A00 period and, when the estimate indicator is 2, twelve monthly cutoffs.
 * On the quarterly path it adds up to four quarters, T01 to T04, which may start at the obligation
 * start date. Balances are attached only after the period list is complete, so every period added
 * gets its own K155 and K355 queries.
 */
package selverio.service.impl.spedecf.versao007.util.blocok;

import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;
import selverio.utilities.impl.saldocontabil.EnumConstantsNivelContaRet;
import selverio.utilities.impl.saldocontabil.EnumConstantsOrdenacao;
import selverio.utilities.impl.saldocontabil.EnumConstantsTipoSaldo;
import selverio.utilities.impl.saldocontabil.EnumConstantsTipoSaldoRetorno;
import selverio.model.impl.SaldoContaContabil;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.SpedEcf;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.service.impl.spedecf.versao007.SpedEcfFormat007;
import selverio.service.impl.spedecf.versao007.model.blocok.BlocoK;
import selverio.service.impl.spedecf.versao007.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao007.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao007.model.blocok.RegK355;
import selverio.tools.DateUtil;

import org.hibernate.Query;
import org.hibernate.Session;

public class UtilBDConsultBlocoK {

	SpedEcfFormat007 form = new SpedEcfFormat007();

	public BlocoK gerarBlocoK030(SpedEcf vo) throws ExceptionService {

		BlocoK blocoK = new BlocoK();

		// Type 0 takes the annual path, and any other value takes the quarterly path. The year for
		// the monthly cutoffs comes from the final date, so a range that crosses into a new year
		// uses the later year.
		if (vo.getTipoApuracao().equals( (short) 0)) {//Anual - Ano base fechado.	
			Integer ano = DateUtil.yearFromDate(vo.getDataFinal());//Considerar data final
			blocoK.getRegistrosK030().add(getRegK030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));
			Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
			// The indicator is tested inside the loop, so either all twelve monthly periods are
			// added or none are. With indicator 2, i runs from 0 to 11, which gives months 1 to
			// 12.
			for (int i = 0; i < 12; i++) {
				if (indFormaApuracaoEstimativa.equals(Short.valueOf("2"))) {//Anual - Mensal.
					blocoK.getRegistrosK030().add(getRegK030Anual(i + 1, ano, vo.getDataInicial()));
				}
			}
		} else {
			// Quarters are used exactly as configured when the start indicator code is "0" or
			// there is no obligation start date. Otherwise the quarter that contains the
			// obligation date starts on that date, and the quarters before it are dropped.
			if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {//vejo se o período de apuração inicia um ano anterior
				/*vou gerar normalmente*/
				blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
				blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
				blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
				blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));

			} else {//Se for necessário considero a data com base na obrigatoriedade não do período.

				// The first quarter whose range holds the obligation date wins. For example, a
				// date inside quarter 2 yields T02 running from that date to the end of quarter 2,
				// then the full T03 and T04. If no quarter holds the date, no K030 is added on
				// this path.
				if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())) {
					blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal1(), "T01"));
					blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
					blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
					blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));

				} else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial2(), vo.getDataFinal2())) {

					blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal2(), "T02"));
					blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
					blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));

				} else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial3(), vo.getDataFinal3())) {

					blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal3(), "T03"));
					blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));

				} else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial4(), vo.getDataFinal4())) {

					blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal4(), "T04"));
				}
			}
		}

		// The A00 annual period is in this list as well, so it also gets K155 and K355 rows for
		// the whole range.
		gerarBlocoK155AndK355(blocoK.getRegistrosK030(), vo.getEmpresa().getGrupoEmpresa());

		return blocoK;
	}

	private RegK030 getRegK030AnualPadrao(Date dataInicial, Date dataFinal) {

		RegK030 r = new RegK030();
		r.setDataInicial(dataInicial);
		r.setDataFinal(dataFinal);
		r.setPeriodoApuracao("A00");
		return r;
	}

	/**
	 * Each monthly period starts at the annual start date rather than at the first of its month,
	 * so it runs cumulatively up to that month's last day.
	 */
	private RegK030 getRegK030Anual(Integer mes, Integer ano, Date dataInicial) {

		RegK030 r = new RegK030();
		r.setDataInicial(dataInicial);
		r.setDataFinal(getDataFim(ano, mes));
		r.setPeriodoApuracao("A" + form.formatClearStringComp0Esquerda(String.valueOf(mes), 2));
		return r;
	}

	private RegK030 getRegK030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {

		RegK030 r = new RegK030();
		r.setDataInicial(dataInicial);
		r.setDataFinal(dataFinal);
		r.setPeriodoApuracao(periodoApuracao);
		return r;
	}

	/**
	 * Returns the first day of the month in the given year, using January when mes is null. The
	 * other calendar fields keep the current time of day.
	 */
	private Date getDataIn(Integer ano, Integer mes) {

		final GregorianCalendar g = new GregorianCalendar();

		g.set(Calendar.YEAR, ano);
		if (mes == null)
			mes = 1;

		g.set(Calendar.MONTH, (mes - 1));
		g.set(Calendar.DAY_OF_MONTH, 1);

		return g.getTime();
	}

	/**
	 * Builds the last day of the month as a day/month/year string and parses it with
	 * DateUtil.strToDate. A null month means December. For example, mes 4 gives "30/04/" followed
	 * by the year.
	 */
	private Date getDataFim(Integer ano, Integer mes) {

		String mesCorreto;
		if (mes == null)
			mes = 12;

		int day = 0;
		// February gets 29 only when GregorianCalendar.isLeapYear says the given year is a leap
		// year. A month outside 1 to 12 leaves day at 0.
		switch (mes) {
		case 1:
			day = 31;
			break;
		case 2:
			day = new GregorianCalendar().isLeapYear(ano) ? 29
					: 28;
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

		// Months below 10 get a leading zero, so month 3 becomes "03".
		if (mes < 10) {
			mesCorreto = "0" + mes;
		} else {
			mesCorreto = mes.toString();
		}

		return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
	}

	private void gerarBlocoK155AndK355(List<RegK030> registrosK030, GrupoEmpresa grupoEmpresa) throws ExceptionService {

		for (RegK030 r : registrosK030) {
			r.setRegistrosK155(getSaldoContasSpedAposEncerramento(r.getDataInicial(), r.getDataFinal(), grupoEmpresa));
			r.setRegistrosK355(getSaldoContasSpedAntesEncerramento(r.getDataInicial(), r.getDataFinal(), grupoEmpresa));
		}
	}

	/**
	 * Each balance row from the general query loads its account by id, which costs one lookup per
	 * row. The row is kept as a K155 only when the account's nature code is 01, 02 or 03. The kept
	 * row copies the opening balance, closing balance, credit total and debit total.
	 */
	private List getSaldoContasSpedAposEncerramento(Date dataIn, Date dataFim, GrupoEmpresa gr) throws ExceptionService {

		List<SaldoContaContabil> saldos = findSaldosContasAnaliticasPeriodoMaior0Sped(dataIn, dataFim, null, null, gr);
		List ret = new ArrayList<SaldoContaContabil>();

		for (Object o : saldos) {
			SaldoContaContabil s = (SaldoContaContabil) o;

			PlanoConta planoConta = getPlanoContaPorIdentificador(s.getIdPlanoConta());

			// A null nature skips the account. This if has no braces, so the inner if and its
			// block form its whole body.
			if (planoConta.getNaturezaOperacaoPC() != null)
				if (planoConta.getNaturezaOperacaoPC().getCodigo().equals("01") ||
						planoConta.getNaturezaOperacaoPC().getCodigo().equals("02") ||
						planoConta.getNaturezaOperacaoPC().getCodigo().equals("03")) // 01 - Ativo // 02 - Passivo / 03 - Patrimônio Líquido

				{
					RegK155 r = new RegK155();
					r.setCodConta(s.getCodigoPlanoConta());
					r.setSaldoFinal(s.getSaldoAtual());
					r.setSaldoInicial(s.getSaldoAnterior());
					r.setValorCredito(s.getValorCredito());
					r.setValorDebito(s.getValorDebito());
					r.setPlanoConta(planoConta);
					ret.add(r);
				}
		}

		return ret;
	}

	private List<SaldoContaContabil> findSaldosContasAnaliticasPeriodoMaior0Sped(Date dataIn, Date dataFim, Integer index, Integer salto, GrupoEmpresa gr) {

		// Only the dates and the group id narrow this call. The enum arguments select general
		// balances, analytic-level accounts and numeric ordering.
		return new CoreDAOFactory().getDAOSaldoConta()
				.findSaldoContaContabilGeral(
				null,
				null,
				dataIn,
				dataFim,
				gr.getIdentificador(),
				null,
				null,
				EnumConstantsTipoSaldo.TIPO_SALDO_GERAL,
				EnumConstantsTipoSaldoRetorno.TODAS_COM_ALGUM_VALOR_OU_SALDO_DIF_0,
				EnumConstantsNivelContaRet.CONTAS_NIVEL_ANALITICO, EnumConstantsOrdenacao.ORDEM_NUMERICA);
	}

	/**
	 * Builds each RegK355 directly in the query from yearly balances dated within the period,
	 * using the account code and the balance before closing. Only analytic accounts of the bound
	 * nature in this group are included, and distinct removes repeated code and balance pairs.
	 */
	private List getSaldoContasSpedAntesEncerramento(Date dataInicial, Date dataFinal, GrupoEmpresa gr) {

		Session s = CoreBdUtil.getInstance().getSession();

		final Query q = s.createQuery(
				"select distinct new " + RegK355.class.getCanonicalName() + "("
				+ "s.conta.codigo," 
				+ "s.saldoAntesEnc) " 
				+ "from SaldoContaAno s " 
				+ "where s.dataBase between :dataIn and :dataFim "
				+ "and s.conta.naturezaOperacaoPC = :natOperacao " 
				+ "and s.conta.marca = :marca " 
				+ "and s.grupoEmpresa = :grupoEmpresa ");

		q.setDate("dataIn", dataInicial);
		q.setDate("dataFim", dataFinal);

		q.setInteger("natOperacao", 4);
		q.setInteger("marca", EnumConstSinteticoAnalitico.ANALITICO.getValueInt());
		q.setEntity("grupoEmpresa", gr);

		final List<RegK355> l = q.list();
		return l;
	}

	private PlanoConta getPlanoContaPorIdentificador(Long idPlanoConta) throws ExceptionService {

		PlanoConta planoConta = (PlanoConta) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOPlanoConta(), idPlanoConta);
		return planoConta;
	}

	/**
	 * Returns true when the obligation date lies between dataInicial and dataFinal, with both ends
	 * inclusive, so a date equal to dataFinal still matches. The caller reaches this only when the
	 * obligation date is non-null.
	 */
	private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {

		if ((dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial)) &&
				(dataInicialObrigatoriedade.equals(dataFinal) || dataInicialObrigatoriedade.before(dataFinal))) {
			return true;
		}
		return false;
	}
}
