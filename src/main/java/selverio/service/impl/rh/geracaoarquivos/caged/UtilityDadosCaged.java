/*
 * Runs HQL queries on the session from CoreBdUtil to gather the rows a monthly CAGED movement file
 * needs: transfers out of and into a company, dismissed and admitted collaborators, head counts,
 * and one collaborator's leaving code with its day. Five of the eight public methods take a
 * reference date and search the month before it. The month wraps January to 12, and the year comes
 * from getAnoPeriodoCaged. The private date helpers hold that month arithmetic.
 */
package selverio.service.impl.rh.geracaoarquivos.caged;

import selverio.model.vo.Colaborador;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.CoreRequestContext;
import selverio.service.impl.rh.geracaoarquivos.UtilityFilesRH;
import selverio.tools.DateUtil;

import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilityDadosCaged {

	/**
	 * Returns transfers from the company whose dataTransferencia falls inside the previous month.
	 * For example, a periodo of 15 March selects 1 February through the last day of February. An
	 * empty or null result becomes a new ArrayList, so callers never get null.
	 */
	public List findTransferenciaSaidaColaboradores(Long empresa, Date periodo) {
		periodo = DateUtil.nextMonth(periodo, -1);
		String hql = " select t " 
				+ " from TransferenciaColaborador t "
				+ " where  t.dataTransferencia between :dataInicio and :dataFinal "
				+ " and  t.empresa = :empresa ";
		List retorno = CoreBdUtil.getInstance().getSession().createQuery(hql)
				.setLong("empresa", empresa)
				.setDate("dataInicio", DateUtil.getDateFirstMonthDay(periodo))
				.setDate("dataFinal", DateUtil.getDateLastMonthDay(periodo))
				.list();
		if (retorno != null && !retorno.isEmpty()) {
			return retorno;
		}
		return new ArrayList();
	}

	/**
	 * Uses the same window and empty-list rule for the receiving side, filtering on empresaNova
	 * and dataTransferenciaEntrada instead.
	 */
	public List findTransferenciaEntradaColaboradores(Long empresa, Date periodo) {
		periodo = DateUtil.nextMonth(periodo, -1);
		String hql = " select t " 
				+ " from TransferenciaColaborador t "
				+ " where  t.dataTransferenciaEntrada between :dataInicio and :dataFinal "
				+ " and  t.empresaNova = :empresa ";
		List retorno = CoreBdUtil.getInstance().getSession().createQuery(hql)
				.setLong("empresa", empresa)
				.setDate("dataInicio", DateUtil.getDateFirstMonthDay(periodo))
				.setDate("dataFinal", DateUtil.getDateLastMonthDay(periodo))
				.list();
		if (retorno != null && !retorno.isEmpty()) {
			return retorno;
		}
		return new ArrayList();
	}

	/**
	 * Returns active collaborators of tipoColaborador 0 or 3 with at least one Recisao whose
	 * dataAfastamento falls in the previous month. Hibernate's list is returned as is.
	 */
	public List findColaboradoresDemitidosCaged(Date periodo, Long empresa) {
		String hql = " from Colaborador c "
				+ " where c.ativo = 1 " + "       and       "
				+ " (c.tipoColaborador = 0 or c.tipoColaborador = 3 )" + "      and       "
				+ " (exists  (select r.colaborador                         from Recisao r                         where ((extract(month from r.dataAfastamento)) = :mesPeriodo)                         and (extract(year from r.dataAfastamento)) = :anoPeriodo                          and r.colaborador = c ) ) "
				+ "   and  c.empresa.identificador = :empresa ";
		// For a periodo in January 2020 the month becomes 0, which is wrapped to 12, and the year
		// becomes 2019.
		List l = CoreBdUtil.getInstance().getSession().createQuery(hql)
				.setInteger("mesPeriodo", (getMesPeriodo(periodo) - 1) != 0 ? getMesPeriodo(periodo) - 1 : 12)
				.setInteger("anoPeriodo", getAnoPeriodoCaged(periodo)).setLong("empresa", empresa).list();
		return l;
	}

	/**
	 * Returns admissions in the previous month, limited to recebimentoSeguroDesemprego 0;
	 * findColaboradoresAdmitidosCaged covers the value 1 on an exact date.
	 */
	public List findColaboradoresAdmitidosCagedMensal(Date periodo, Long empresa) {
		String hql = " from Colaborador c " + " where c.empresa.identificador = :empresa and c.ativo = 1 "
				+ " and  (c.tipoColaborador = 0 or c.tipoColaborador = 3)"
				+ " and  ((extract(month from c.dataAdmissao)  =:mesPeriodo) "
				+ " and     (extract(year from c.dataAdmissao) =:anoPeriodo)) " + " and  c.recebimentoSeguroDesemprego = :nao ";
		List aux = CoreBdUtil.getInstance().getSession().createQuery(hql)
				.setInteger("mesPeriodo", (getMesPeriodo(periodo) - 1) != 0 ? getMesPeriodo(periodo) - 1 : 12)
				.setInteger("anoPeriodo", getAnoPeriodoCaged(periodo)).setLong("empresa", empresa)
				.setShort("nao", (short) 0).list();
		return aux;
	}

	/**
	 * Calendar.MONTH is zero-based, hence the +1. The calendar uses the JVM default time zone.
	 */
	private int getMesPeriodo(Date periodo) {
		GregorianCalendar g = new GregorianCalendar();
		g.setTime(periodo);
		return g.get(Calendar.MONTH) + 1;
	}

	/**
	 * Both branches end on the year of the month before periodo, since equal years give the same
	 * value: March 2020 gives 2020, and January 2020 gives 2019.
	 */
	private int getAnoPeriodoCaged(Date periodo) {
		GregorianCalendar g = new GregorianCalendar();
		g.setTime(periodo);
		Integer ano = g.get(Calendar.YEAR);
		Integer anoCompetencia = getAnoCompetencia(periodo);
		ano = ano != anoCompetencia ? anoCompetencia : ano;
		return ano;
	}

	private Integer getAnoCompetencia(Date periodo) {
		periodo = DateUtil.nextMonth(periodo, -1);
		Integer ano = DateUtil.yearFromDate(periodo);
		return ano;
	}

	/**
	 * Counts active collaborators of type 0 or 3 who are still employed on primeiroDiaMes, meaning
	 * no dataDemissao or one on or after that day. They must also have been admitted either before
	 * that day, or from it up to just before dataApuracao with recebimentoSeguroDesemprego 1.
	 * Besides the company's own staff, it counts anyone with a transfer dated from primeiroDiaMes
	 * to dataApuracao, whatever companies that transfer names. coalesce keeps the result at 0
	 * rather than null.
	 */
	public Long findTotalFuncionariosMes(Date primeiroDiaMes, Long empresa, Date dataApuracao) {
		String hql = " select coalesce(count(c.identificador),0)"
				+ " from Colaborador c "
				+ " where  c.ativo = :sim "        
				+ " and "
				+ " (c.dataDemissao is null or c.dataDemissao >= :primeiroDiaMes  ) "
				+ " and  (c.dataAdmissao < :primeiroDiaMes or(c.dataAdmissao >= :primeiroDiaMes and c.dataAdmissao < :dataApuracao and c.recebimentoSeguroDesemprego = :sim)) "
				+ " and "
				+ " (c.empresa.identificador  = :empresa  " 
				+ " or " 
				+ " exists( from TransferenciaColaborador t"
				+ "         where "
				+ "         t.colaborador = c "
				+ "         and "
				+ "         t.dataTransferencia between :primeiroDiaMes and :dataApuracao)) "
				+ " and "
				+ " (c.tipoColaborador.identificador = 0 or c.tipoColaborador.identificador = 3 ) "
				+ " ";
		Long ret = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql).setShort("sim", (short) 1).setLong("empresa", empresa)
				.setDate("dataApuracao", dataApuracao).setDate("primeiroDiaMes", primeiroDiaMes).uniqueResult();
		return ret;
	}

	/**
	 * Reads the date and collaborator from the request attributes PERIODO and colaborador, which
	 * must be set beforehand. The result is a code followed by a two-character day field.
	 */
	public String findDiaSaidaColaborador(CoreRequestContext r) {
		Date periodo = (Date) r.getAttribute("PERIODO");
		Colaborador c = (Colaborador) r.getAttribute("colaborador");
		String hql = " select r.dataAfastamento as DATA_DEMISSAO ,  r.cadastroRecisao.desligamentoCaged.codigo as CODIGO_DESLIGAMENTO"
				+ " from Recisao r "
				+ " where "
				+ " r.colaborador = :colaborador "
				+ " and  (extract(month from r.dataAfastamento)) = :mesPeriodo "
				+ " and  (extract(year from r.dataAfastamento)) = :anoPeriodo "
				+ " and  r.recisaoComplementar = :nao ";
		// Matches on the previous month and its year, with January wrapping to 12 of the year before.
		// Complementary rescissions are left out. uniqueResult throws if more than one row
		// matches.
		HashMap h = (HashMap) CoreBdUtil.getInstance().getSession().createQuery(hql).setInteger("mesPeriodo", (getPeriodo(periodo) - 1) != 0 ? getPeriodo(periodo) - 1 : 12)
				.setInteger("anoPeriodo", getAnoPeriodoCaged(periodo))
				.setEntity("colaborador", c).setShort("nao", (short) 0).setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).uniqueResult();
		// When no rescission is found, the admission-type code is followed by two spaces that
		// stand in for the day.
		if (h == null)
			return c.getTipoAdmissaoCaged().getCodigo() + "  ";
		String codigo = (String) h.get("CODIGO_DESLIGAMENTO");
		Date dataDemissao = (Date) h.get("DATA_DEMISSAO");
		// The map keys are the HQL aliases. The day is passed to completarComZeroEsquerda with
		// width 2.
		return codigo + UtilityFilesRH.completarComZeroEsquerda(getDiaSaida(dataDemissao), 2);
	}

	/**
	 * Computes the same value as getMesPeriodo.
	 */
	private int getPeriodo(Date periodo) {
		GregorianCalendar g = new GregorianCalendar();
		g.setTime(periodo);
		return g.get(Calendar.MONTH) + 1;
	}

	/**
	 * Returns the day without padding, for example "5".
	 */
	private String getDiaSaida(Date dataDemissao) {
		GregorianCalendar g = new GregorianCalendar();
		g.setTime(dataDemissao);
		Integer diaSaida = g.get(Calendar.DAY_OF_MONTH);
		return diaSaida.toString();
	}

	/**
	 * Works like findTotalFuncionariosMes, but has no transfer clause and uses a strict
	 * dataDemissao test, so someone dismissed exactly on primeiroDiaMes is left out. The
	 * parameters come in the order company, dataApuracao, primeiroDiaMes.
	 */
	public Long totalFuncionarioNoPeriodo(Long idEmpresa, Date dataApuracao, Date primeiroDiaMes) {
		String hql = " select coalesce(count(c.identificador),0) "
				+ " from Colaborador c "
				+ " where  c.ativo = :sim " 
				+ " and  " 
				+ " (c.dataDemissao is null or c.dataDemissao > :primeiroDiaMes )  and  " 
				+ " (c.dataAdmissao < :primeiroDiaMes or (c.dataAdmissao >= :primeiroDiaMes and c.dataAdmissao < :dataApuracao and c.recebimentoSeguroDesemprego = :sim))" 
				+ " and " 
				+ " c.empresa.identificador  = :empresa and (c.tipoColaborador.identificador = 0 or c.tipoColaborador.identificador = 3 ) ";
		Long ret = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql).setShort("sim", (short) 1).setLong("empresa", idEmpresa)
				.setDate("dataApuracao", dataApuracao).setDate("primeiroDiaMes", primeiroDiaMes).uniqueResult();
		return ret;
	}

	/**
	 * Returns admissions on exactly the date periodo with recebimentoSeguroDesemprego 1, compared
	 * as a date only through setDate.
	 */
	public List findColaboradoresAdmitidosCaged(Date periodo, Long empresa) {
		String hql = " from Colaborador c "
				+ " where "
				+ " c.empresa.identificador = :empresa " 
				+ " and " 
				+ " c.ativo = 1 "
				+ " and " 
				+ " (c.tipoColaborador = 0 or c.tipoColaborador = 3) " 
				+ " and "
				+ " c.dataAdmissao  = :periodo "
				+ " and"
				+ " c.recebimentoSeguroDesemprego = :sim";
		List aux = CoreBdUtil.getInstance().getSession().createQuery(hql).setDate("periodo", periodo).setLong("empresa", empresa)
				.setShort("sim", (short) 1).list();
		return aux;
	}
}
