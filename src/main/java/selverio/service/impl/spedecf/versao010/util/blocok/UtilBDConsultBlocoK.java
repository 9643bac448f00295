/*
 * Builds block K from the database. gerarBlocoK030 first lists the K030 periods from the SpedEcf
 * settings: an annual run gets A00 for the whole period plus selected monthly periods, and any
 * other run gets quarters T01 to T04 trimmed by the obligation start date. Then every K030 is
 * filled with two balance lists for its own dates: K155 from analytic account balances filtered by
 * nature code, and K355 from a yearly balance query. getDataFim turns a month number into that
 * month's last day.
 */
package selverio.service.impl.spedecf.versao010.util.blocok;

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
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.service.impl.spedecf.versao010.SpedEcfFormat010;
import selverio.service.impl.spedecf.versao012.model.blocok.BlocoK;
import selverio.service.impl.spedecf.versao012.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao012.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao012.model.blocok.RegK355;
import selverio.tools.DateUtil;

import org.hibernate.Query;
import org.hibernate.Session;

public class UtilBDConsultBlocoK {

	/**
	 * Shared formatter that zero-pads the month in monthly period codes.
	 */
	SpedEcfFormat010 form = new SpedEcfFormat010();

	public BlocoK gerarBlocoK030(SpedEcf vo) throws ExceptionService { 
		 
		BlocoK blocoK = new BlocoK();
		// A value of 0 takes the annual branch; any other value takes the quarterly branch.
		if (vo.getTipoApuracao().equals((short) 0)) {  
			// The year of the final date sets every monthly end date, while each monthly period
			// still starts on the overall start date.
			Integer ano = DateUtil.yearFromDate((vo.getDataFinal()));
			blocoK.getRegistrosK030().add(getRegK030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));
 			
			// The detailed indicator is read one character per month; a "B" at position n adds
			// period An, e.g. "B" third gives A03 ending on the last day of March. Reading stops
			// at the end of the trimmed string.
			if (ToolMethods.isStrWithData(vo.getIndicadorFormaApuracaoEstimativaDetalhado())) {    
				String indicador = vo.getIndicadorFormaApuracaoEstimativaDetalhado().trim();
				// At most twelve characters are read, so positions beyond twelve are ignored.
				int cont = 0;
				do{
					int contAux = cont + 1;
					String aux = indicador.substring(cont, contAux);
					if (aux.equalsIgnoreCase("B")) {
						blocoK.getRegistrosK030().add(getRegK030Anual(contAux, ano, vo.getDataInicial()));
					}
				}while(++cont < 12 && cont < indicador.length());
			} else {
				// Without a detailed indicator, value 2 adds all twelve periods A01 to A12 and any
				// other value adds none, because the test does not depend on the month.
				Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
				for (int i = 0; i < 12; i++) {
					if (indFormaApuracaoEstimativa.equals(Short.valueOf("2"))) { 
						blocoK.getRegistrosK030().add(getRegK030Anual(i + 1, ano, vo.getDataInicial()));
					}
				}
			}
		
		} else{
			// Code "0" or a missing obligation start gives four full quarters. Otherwise the first
			// quarter whose range holds the obligation start begins at that date, later quarters
			// stay whole and earlier ones are dropped. For example, a start inside quarter 2 gives
			// a shortened T02 plus full T03 and T04. If no quarter holds it, no K030 is added. The
			// null test comes first, so the later checks never receive a null date.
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
		// Balances are attached only after every K030 exists, and each period runs its own
		// queries.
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
	 * The period runs from the overall start to the last day of month mes in year ano and is coded
	 * A plus the two-digit month, so mes 7 gives A07.
	 */
	private RegK030 getRegK030Anual(Integer mes, Integer ano, Date dataInicial){
		RegK030 r = new RegK030();
		r.setDataInicial(dataInicial);
		r.setDataFinal(getDataFim(ano, mes));
		r.setPeriodoApuracao("A" + form.formatClearStringComp0Esquerda(String.valueOf(mes), 2));
		return r;
	}

	private RegK030 getRegK030Trimestral(Date dataInicial, Date dataFinal,
			String periodoApuracao) {
		RegK030 r = new RegK030();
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

	// mes de 1 (janeiro) a 12 (dezembro)
	private Date getDataFim(Integer ano, Integer mes) {
		// A null month falls back to 12.
		if (mes == null) {
			mes = 12;
		}
		// The switch picks the month's day count and checks leap years for February, so month 2 in
		// a leap year gives 29. A month outside 1 to 12 matches no case and leaves day at 0.
		int day = 0;
		switch (mes) {
		case 1:
			day = 31;
			break;
		case 2:
			if (new GregorianCalendar().isLeapYear(ano)) {
				day = 29;
				break;
			} else {
				day = 28;
				break;
			}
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
		// The month is zero-padded so the string reads day/MM/year before DateUtil.strToDate
		// parses it; month 4 gives "30/04/" followed by ano.
		String mesCorreto = "";
		if (mes < 10) {
			mesCorreto = "0" + mes;
		} else {
			mesCorreto = mes.toString();
		}
		return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
	}

	private void gerarBlocoK155AndK355(List<RegK030> registrosK030,GrupoEmpresa grupoEmpresa) throws ExceptionService {
		for (RegK030 r : registrosK030) {
			r.setRegistrosK155(getSaldoContasSpedAposEncerramento(
					r.getDataInicial(), r.getDataFinal(), grupoEmpresa));
			r.setRegistrosK355(getSaldoContasSpedAntesEncerramento(
					r.getDataInicial(), r.getDataFinal(), grupoEmpresa));
		}
	}

	/**
	 * Fetches analytic balances for the range, then loads each balance's PlanoConta by id, one
	 * lookup per balance. Only accounts with nature code "01", "02" or "03" become K155 rows, and
	 * accounts with no nature are skipped. The current balance becomes the final balance and the
	 * previous balance the initial one.
	 */
	private List getSaldoContasSpedAposEncerramento(Date dataIn, Date dataFim, GrupoEmpresa gr) throws ExceptionService { 
		List saldos = findSaldosContasAnaliticasPeriodoMaior0Sped(dataIn, dataFim,
				null, null, gr);
		List ret = new ArrayList();
		for (Object o : saldos) {
			SaldoContaContabil s = (SaldoContaContabil) o;
			PlanoConta planoConta = getPlanoContaPorIdentificador(s.getIdPlanoConta());
			
			if ((planoConta.getNaturezaOperacaoPC() != null) && 
					((planoConta.getNaturezaOperacaoPC().getCodigo().equals("01")) || 
					(planoConta.getNaturezaOperacaoPC().getCodigo().equals("02")) || 
					(planoConta.getNaturezaOperacaoPC().getCodigo().equals("03")))) {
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

	/**
	 * The DAO filters by the group's id, general balance type, accounts with any value or a
	 * nonzero balance, analytic level and numeric order, with the other filters passed as null.
	 */
	private List<SaldoContaContabil> findSaldosContasAnaliticasPeriodoMaior0Sped(Date dataIn, Date dataFim, Integer index, Integer salto, GrupoEmpresa gr) {
		return new CoreDAOFactory().getDAOSaldoConta().findSaldoContaContabilGeral(null, null, dataIn, dataFim, gr.getIdentificador(),
				null , null , EnumConstantsTipoSaldo.TIPO_SALDO_GERAL, EnumConstantsTipoSaldoRetorno.TODAS_COM_ALGUM_VALOR_OU_SALDO_DIF_0,
				EnumConstantsNivelContaRet.CONTAS_NIVEL_ANALITICO, EnumConstantsOrdenacao.ORDEM_NUMERICA);
	}

	private List getSaldoContasSpedAntesEncerramento(Date dataInicial, Date dataFinal, GrupoEmpresa gr) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Builds distinct K355 rows of account code and s.saldoAntesEnc from SaldoContaAno for the
		// group. The base date must fall within the range, and between includes both ends. Account
		// nature is bound to the integer 4 and the mark to the analytic value.
		Query q = s.createQuery("select distinct new "+RegK355.class.getCanonicalName()+"(s.conta.codigo,s.saldoAntesEnc) from SaldoContaAno s where "
										+"s.dataBase between :dataIn and :dataFim "
										+"and s.conta.naturezaOperacaoPC = :natOperacao "
										+"and s.conta.marca = :marca "
										+"and s.grupoEmpresa = :grupoEmpresa ");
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

	// verifica se a data inicial de obrigatoriedade esta dentro do periodo (limites inclusos)
	private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
		// Comparisons use the full timestamp through equals, after and before, not just the
		// calendar day.
		if ((dataInicialObrigatoriedade.equals(dataInicial)) || (dataInicialObrigatoriedade.after(dataInicial))) {
			if ((dataInicialObrigatoriedade.equals(dataFinal)) || (dataInicialObrigatoriedade.before(dataFinal))) {
				return true;
			}
		}
		return false;
	}
}
