/*
 * Gathers block K data for a SpedEcf: it first builds the RegK030 periods, annual (A00 plus
 * optional monthly periods) or quarterly (T01 to T04, possibly trimmed by an obligation start
 * date), then loads two sets of balances for each period. K155 records come from the balance DAO,
 * kept only when the loaded PlanoConta has natureza 01, 02 or 03, and K355 records come from an
 * HQL query on SaldoContaAno. The returned BlocoK owns the K030 list with both child lists filled.
 */
package selverio.service.impl.spedecf.versao008.util.blocok;

import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;
import selverio.utilities.impl.saldocontabil.EnumConstantsNivelContaRet;
import selverio.utilities.impl.saldocontabil.EnumConstantsOrdenacao;
import selverio.utilities.impl.saldocontabil.EnumConstantsTipoSaldo;
import selverio.utilities.impl.saldocontabil.EnumConstantsTipoSaldoRetorno;
import selverio.model.impl.SaldoContaContabil;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.SpedEcf;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.service.impl.spedecf.versao008.SpedEcfFormat008;
import selverio.service.impl.spedecf.versao008.model.blocok.BlocoK;
import selverio.service.impl.spedecf.versao008.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao008.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao008.model.blocok.RegK355;
import selverio.tools.DateUtil;

import org.hibernate.Query;
import org.hibernate.Session;

public class UtilBDConsultBlocoK {

	SpedEcfFormat008 form = new SpedEcfFormat008();

	/**
	 * Builds every K030 period first and only then fills balances, so each period added below gets
	 * K155 and K355 queried over its own dates.
	 */
	public BlocoK gerarBlocoK030(SpedEcf vo) throws ExceptionService {
		BlocoK blocoK = new BlocoK();
		// ANUAL
		if (vo.getTipoApuracao().equals(Short.valueOf("0"))) {
			Integer ano = DateUtil.yearFromDate(vo.getDataFinal());
			// The annual path always starts with A00, covering the whole range from dataInicial to
			// dataFinal.
			blocoK.getRegistrosK030().add(getRegK030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));
			// The detailed indicator is read one character per month, at most 12; each 'B' in
			// either case adds a monthly period, e.g. "AAbB" adds months 3 and 4 after A00.
			if (ToolMethods.isStrWithData(vo.getIndicadorFormaApuracaoEstimativaDetalhado())) {
				String indicador = vo.getIndicadorFormaApuracaoEstimativaDetalhado().trim();
				int cont = 0;
				while (cont < 12 && cont < indicador.length()) {
					int contAux = cont + 1;
					String aux = indicador.substring(cont, contAux);
					if (aux.equalsIgnoreCase("B")) {
						blocoK.getRegistrosK030().add(getRegK030Anual(contAux, ano, vo.getDataInicial()));
					}
					cont++;
				}
			} else {
				// Without a detailed indicator, a value of 2 adds all twelve monthly periods and
				// any other value adds none.
				Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
				for (int i = 0; i < 12; i++) {
					if (indFormaApuracaoEstimativa.equals(Short.valueOf("2"))) {
						blocoK.getRegistrosK030().add(getRegK030Anual(i + 1, ano, vo.getDataInicial()));
					}
				}
			}

		}
		// TRIMESTRAL
		else {
			// Start code "0" or no obligation date emits all four quarters with their own dates.
			if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
				blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
				blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
				blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
				blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
			} else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())) {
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
	 * Each monthly period starts at dataInicial and ends on the last day of month mes, so the
	 * periods are cumulative rather than single months.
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

	private Date getDataIn(final Integer ano, Integer mes) {
		GregorianCalendar g = new GregorianCalendar();
		g.set(Calendar.YEAR, ano);
		if (mes == null)
			mes = 1;
		g.set(Calendar.MONTH, mes - 1);
		g.set(Calendar.DAY_OF_MONTH, 1);
		return g.getTime();
	}

	/**
	 * Builds the month-end date as day/month/year text with the month zero-padded, then parses it
	 * with DateUtil.strToDate; a null month means December, and February gets day 29 when
	 * GregorianCalendar.isLeapYear reports a leap year.
	 */
	private Date getDataFim(final Integer ano, Integer mes) {
		if (mes == null)
			mes = 12;
		int day = 0;
		switch (mes) {
		case 1:
			day = 31;
			break;

		case 2:
			GregorianCalendar g = new GregorianCalendar();
			day = 28;
			if (g.isLeapYear(ano)) {
				day = 29;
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
		if (mes < 10) {
			mesCorreto = "0" + mes;
		} else {
			mesCorreto = mes.toString();
		}
		return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
	}

	/**
	 * Both lists are set on each K030 in place, with two queries per period plus one account load
	 * per balance row.
	 */
	private void gerarBlocoK155AndK355(final List<RegK030> registrosK030, final GrupoEmpresa grupoEmpresa) throws ExceptionService {
		for (RegK030 r : registrosK030) {
			r.setRegistrosK155(getSaldoContasSpedAposEncerramento(r.getDataInicial(), r.getDataFinal(), grupoEmpresa));
			r.setRegistrosK355(getSaldoContasSpedAntesEncerramento(r.getDataInicial(), r.getDataFinal(), grupoEmpresa));
		}
	}
	
	/**
	 * Each balance row triggers a primary-key load of its PlanoConta, and rows whose account has
	 * no natureza or a code other than 01, 02 or 03 are dropped.
	 */
	private List getSaldoContasSpedAposEncerramento(final Date dataIn, final Date dataFim, final GrupoEmpresa gr) throws ExceptionService {
		List saldos = findSaldosContasAnaliticasPeriodoMaior0Sped(dataIn, dataFim, null, null, gr);
		List ret = new ArrayList<>();
		for (Object o : saldos) {
			SaldoContaContabil s = (SaldoContaContabil) o;
			PlanoConta planoConta = getPlanoContaPorIdentificador(s.getIdPlanoConta());
			if (planoConta.getNaturezaOperacaoPC() != null && (planoConta.getNaturezaOperacaoPC().getCodigo().equals("01") || planoConta.getNaturezaOperacaoPC().getCodigo().equals("02") || planoConta.getNaturezaOperacaoPC().getCodigo().equals("03"))) {
				RegK155 r = new RegK155();
				r.setCodConta(s.getCodigoPlanoConta());
				// The DAO's current balance becomes the K155 final balance and its previous
				// balance the initial one.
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
	
	private List<SaldoContaContabil> findSaldosContasAnaliticasPeriodoMaior0Sped(final Date dataIn, final Date dataFim,
			final Integer index, final Integer salto, final GrupoEmpresa gr) {

		// Asks the DAO for analytic-level accounts of the company group over the period that have
		// some value or a nonzero balance, in numeric order.
		return new CoreDAOFactory().getDAOSaldoConta().findSaldoContaContabilGeral(
				null,
				null,
				dataIn,
				dataFim,
				gr.getIdentificador(),
				null,
				null,
				EnumConstantsTipoSaldo.TIPO_SALDO_GERAL,
				EnumConstantsTipoSaldoRetorno.TODAS_COM_ALGUM_VALOR_OU_SALDO_DIF_0,
				EnumConstantsNivelContaRet.
				CONTAS_NIVEL_ANALITICO,
				EnumConstantsOrdenacao.ORDEM_NUMERICA
				);
	}

	private List getSaldoContasSpedAntesEncerramento(Date dataInicial, Date dataFinal, GrupoEmpresa gr) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Rows are built directly through an HQL constructor expression, limited to the group's
		// analytic accounts with natureza 4 and a base date inside the period, both ends included
		// by between.
		Query q = s.createQuery("select distinct new " + RegK355.class.getCanonicalName() + "(s.conta.codigo,s.saldoAntesEnc) from SaldoContaAno s " + "where s.dataBase between :dataIn and :dataFim and " + "s.conta.naturezaOperacaoPC = :natOperacao and " + "s.conta.marca = :marca and " + "s.grupoEmpresa = :grupoEmpresa ");
		q.setDate("dataIn", dataInicial);
		q.setDate("dataFim", dataFinal);
		q.setInteger("natOperacao", 4);
		q.setInteger("marca", EnumConstSinteticoAnalitico.ANALITICO.getValueInt());
		q.setEntity("grupoEmpresa", gr);
		List<RegK355> l = q.list();
		return l;
	}

	private PlanoConta getPlanoContaPorIdentificador(Long idPlanoConta) throws ExceptionService {
		PlanoConta planoConta = (PlanoConta) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOPlanoConta(), idPlanoConta);
		return planoConta;
	}

	private boolean verificarDataObrigacao(final Date dataInicialObrigatoriedade, final Date dataInicial, final Date dataFinal) {
		// True when the obligation date lies within dataInicial to dataFinal, both ends included;
		// the caller checks it for null before any call here.
		if ((dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial)) && (dataInicialObrigatoriedade.equals(dataFinal) || dataInicialObrigatoriedade.before(dataFinal))) {
			return true;
		}
		return false;
	}
}
