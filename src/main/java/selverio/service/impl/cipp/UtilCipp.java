/*
 * Builds an inspection report for one company over a date range, using Hibernate queries that
 * return rows as alias-keyed maps. gerarRelatorio first loads the per-CIPP rows and attaches each
 * RNC's objective evidences to them. It then appends one extra map holding per-scope monthly
 * counts of approved, rejected and reinspected RNCs, with each scope's rejection percentage. All
 * queries take the session from CoreBdUtil and run inside it. findCippMesmaOS is a separate lookup
 * that returns Cipp entities for one service order.
 */
package selverio.service.impl.cipp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.Empresa;
import selverio.model.vo.Escopo;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

class UtilCipp {

	/**
	 * The returned list holds the detail rows first and then one final summary map under
	 * LIST_APR_REP_REISNP. The order matters because atribuirEscopo appends to the list that
	 * findCippReaizadoPorPeriodo returned. The escopo parameter is not read; scopes come from
	 * findEscopo.
	 */
	public List gerarRelatorio(Empresa empresa, Escopo escopo, Date dataInicial, Date dataFinal, String ordenacao) throws ExceptionService {

		List aux = new ArrayList();

		// The list created above is replaced by the query result, and the summary map is then
		// added to that result list.
		aux = findCippReaizadoPorPeriodo(empresa, dataInicial, dataFinal, ordenacao);

		atribuirEscopo(aux, findEscopo(dataInicial, dataFinal, empresa), dataInicial, dataFinal, empresa);

		return aux;
	}

	/**
	 * Each returned map has the aliases from the select (NUMERO_CIPP, NUMERO_OS, DATA_INSPECAO,
	 * ESCOPO, DATA_REINSPECAO, APROVADO_1, APROVADO_2, ID_RNC, DATA_APROVACAO, ID_ESCOPO), plus
	 * EVIDENCIA_OBJETIVA, which findEvidenciaObjetiva adds. A null ordenacao leaves the order up
	 * to the database.
	 */
	public List findCippReaizadoPorPeriodo(Empresa empresa, Date dataInicial, Date dataFinal, String ordenacao) {

		List aux = new ArrayList();

		Session s = CoreBdUtil.getInstance().getSession();

		String hql = " SELECT DISTINCT c.nrCpp  AS NUMERO_CIPP, " + " os.numeroOS        AS NUMERO_OS, " + " c.dataInspecao     AS DATA_INSPECAO, "
				+ " e.descricao        AS ESCOPO, " + " rnc.dataReinspecao AS DATA_REINSPECAO, " + " rnc.reprovado1     AS APROVADO_1, "
				+ " rnc.reprovado2     AS APROVADO_2, " + " rnc.identificador  AS ID_RNC, "
				+ " c.dataEmissao      AS DATA_APROVACAO,  e.identificador as ID_ESCOPO "
				+ " FROM " + " RNC rnc " + " INNER JOIN rnc.cipp c" + " INNER JOIN c.ordem os" + " INNER JOIN os.escopo e"
				+ " WHERE " + " (c.dataInspecao " + " BETWEEN " + " :dataInicial" + " AND " + " :dataFinal) "
				+ " AND  " + " (c.empresa.identificador = :empresa) ";

		// the ordering is appended to the query text, so only plain column lists are accepted
		String coluna = "[A-Za-z_]\\w*(\\.[A-Za-z_]\\w*)*(\\s+(?i:asc|desc))?";
		// For example, "c.dataInspecao desc, os.numeroOS" passes, while anything with parentheses,
		// quotes or semicolons throws before the query is built. Leading and trailing spaces
		// around each column are allowed.
		if (ordenacao != null && !ordenacao.matches("\\s*" + coluna + "\\s*(,\\s*" + coluna + "\\s*)*")) {
			throw new IllegalArgumentException("Invalid ordering: " + ordenacao);
		}

		if (ordenacao != null) {
			// The base query text ends with a space after the closing parenthesis, so the ORDER BY
			// clause joins it without running words together.
			hql = hql + "ORDER BY " + ordenacao;
		}

		Query q = s.createQuery(hql);
		// The empresa parameter must not be null, since getIdentificador is called on it without a
		// check.
		q.setLong("empresa", empresa.getIdentificador());
		q.setDate("dataInicial", dataInicial);
		q.setDate("dataFinal", dataFinal);
		// The transformer turns each result row into a map keyed by the AS aliases, and every
		// later step reads the rows through those keys.
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		aux = q.list();

		// This runs one extra query per row and changes the maps in place before they are
		// returned.
		findEvidenciaObjetiva(aux);

		return aux;
	}

	/**
	 * Returns one map per matching RNC, with only MES_EMISSAO, the month of the CIPP's inspection
	 * date. There is no DISTINCT, so each RNC row counts once. A row is approved when the first
	 * inspection was not rejected and there is no second result, or when it was rejected and the
	 * second inspection was not.
	 */
	private List findInspecaoAprovada(Escopo escopo, Empresa empresa, Date dataInicial, Date dataFinal) throws ExceptionService {

		Session s = CoreBdUtil.getInstance().getSession();

		String hql = " SELECT " 
					+ " EXTRACT(month from c.dataInspecao ) AS MES_EMISSAO" 
					+ " FROM " 
					+ " RNC rnc " 
					+ " INNER JOIN rnc.cipp c" 
					+ " INNER JOIN c.ordem os" 
					+ " INNER JOIN os.escopo e" 
					+ " WHERE " 
					+ " (c.dataInspecao " 
					+ " BETWEEN " 
					+ " :dataInicial" 
					+ " AND " 
					+ " :dataFinal) "
					+ " AND  " 
					+ " (c.empresa.identificador = :empresa) "
					+ " AND  "
					+ " (e.identificador = :escopo) "
					+ " AND  " 
					+ " (" 
					+ "("
					+ "rnc.reprovado1 = :nao "
					+ "AND "
					+ "rnc.reprovado2 IS NULL" 
					+ ") "
					+ " OR "
					+" ("
					+"rnc.reprovado1 = :sim "
					+ "AND "
					+"rnc.reprovado2 = :nao"
					+" )"
					+ ")";

		Query q = s.createQuery(hql);
		q.setLong("empresa", empresa.getIdentificador());
		q.setLong("escopo", escopo.getIdentificador());
		q.setDate("dataInicial", dataInicial);
		q.setDate("dataFinal", dataFinal);
		// The flags are bound as Short values 1 and 0. The reprovado fields are compared with
		// these numbers, not with booleans.
		q.setShort("sim", Short.valueOf("1"));
		q.setShort("nao", Short.valueOf("0"));
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		return q.list();
	}

	/**
	 * Matches RNCs with the first inspection rejected and either no second result and no
	 * reinspection date, or a rejected second result. The whole OR group sits in one pair of
	 * parentheses, so the date, company and scope filters apply to both branches.
	 */
	private List findInspecaoReprovada(Escopo escopo, Empresa empresa, Date dataInicial, Date dataFinal) throws ExceptionService {

		Session s = CoreBdUtil.getInstance().getSession();

		String hql = " SELECT EXTRACT(month from c.dataInspecao ) AS MES_EMISSAO" 
					+ " FROM " 
					+ " RNC rnc " 
					+ " INNER JOIN rnc.cipp c" 
					+ " INNER JOIN c.ordem os" 
					+ " INNER JOIN os.escopo e" 
					+ " WHERE " 
					+ " (c.dataInspecao " 
					+ " BETWEEN " 
					+ " :dataInicial" 
					+ " AND " 
					+ " :dataFinal) "
					+ " AND  " 
					+ " (c.empresa.identificador = :empresa) "
					+ " AND  " 
					+ " (e.identificador = :escopo) " 
					+ "AND"
					+ " (rnc.reprovado1 = :sim "
					+ "AND "
					+ "rnc.reprovado2 IS NULL "
					+ "AND "
					+ "rnc.dataReinspecao IS NULL "
					+ " OR " 
					+" rnc.reprovado1 = :sim "
					+ "AND "
					+"rnc.reprovado2 = :sim )";

		Query q = s.createQuery(hql);
		q.setLong("empresa", empresa.getIdentificador());
		q.setLong("escopo", escopo.getIdentificador());
		q.setDate("dataInicial", dataInicial);
		q.setDate("dataFinal", dataFinal);
		q.setShort("sim", Short.valueOf("1"));
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		return q.list();
	}

	/**
	 * Counts RNCs rejected at first inspection that have a reinspection date. A row rejected twice
	 * with a reinspection date also matches findInspecaoReprovada, so it is counted in both lists.
	 */
	private List findInspecaoReinspecao(Escopo escopo, Empresa empresa, Date dataInicial, Date dataFinal) throws ExceptionService {

		Session s = CoreBdUtil.getInstance().getSession();

		String hql = " SELECT EXTRACT(month from c.dataInspecao ) AS MES_EMISSAO" 
					+ " FROM " 
					+ " RNC rnc " 
					+ " INNER JOIN rnc.cipp c" 
					+ " INNER JOIN c.ordem os" 
					+ " INNER JOIN os.escopo e" 
					+ " WHERE " 
					+ " (c.dataInspecao " 
					+ " BETWEEN " 
					+ " :dataInicial" 
					+ " AND " 
					+ " :dataFinal) "
					+ " AND  " 
					+ " (c.empresa.identificador = :empresa) " 
					+ " AND  " 
					+ " (e.identificador = :escopo) " 
					+ "AND"
					+ " (rnc.reprovado1 = :sim "
					+ "AND "
					+ "rnc.dataReinspecao IS NOT NULL) ";

		Query q = s.createQuery(hql);
		q.setLong("empresa", empresa.getIdentificador());
		q.setLong("escopo", escopo.getIdentificador());
		q.setDate("dataInicial", dataInicial);
		q.setDate("dataFinal", dataFinal);
		q.setShort("sim", Short.valueOf("1"));
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		return q.list();
	}

	/**
	 * Produces one summary map per scope. It has twelve monthly keys for each of the suffixes
	 * _APR, _REP and _REINSP, plus TOTAL_APR, TOTAL_REP, TOTAL_REINSP, TOTAL_INSP and ESCOPO. For
	 * example, approved rows in months 3, 3 and 5 give MAR_APR 2, MAI_APR 1 and TOTAL_APR 3.
	 */
	private Object mapearEscoposAprovadoReprovado(Escopo escopo, List dadosAprovado, List dadosReprovado, List dadosReinspecionados) {

		HashMap hashRetorno = new HashMap();
		// Every monthly key is set to zero first, so the later get-and-unbox never meets a null
		// for a month that has no rows.
		hashRetorno.put("JAN_APR", 0L);
		hashRetorno.put("FEV_APR", 0L);
		hashRetorno.put("MAR_APR", 0L);
		hashRetorno.put("ABR_APR", 0L);
		hashRetorno.put("MAI_APR", 0L);
		hashRetorno.put("JUN_APR", 0L);
		hashRetorno.put("JUL_APR", 0L);
		hashRetorno.put("AGO_APR", 0L);
		hashRetorno.put("SET_APR", 0L);
		hashRetorno.put("OUT_APR", 0L);
		hashRetorno.put("NOV_APR", 0L);
		hashRetorno.put("DEZ_APR", 0L);

		hashRetorno.put("JAN_REP", 0L);
		hashRetorno.put("FEV_REP", 0L);
		hashRetorno.put("MAR_REP", 0L);
		hashRetorno.put("ABR_REP", 0L);
		hashRetorno.put("MAI_REP", 0L);
		hashRetorno.put("JUN_REP", 0L);
		hashRetorno.put("JUL_REP", 0L);
		hashRetorno.put("AGO_REP", 0L);
		hashRetorno.put("SET_REP", 0L);
		hashRetorno.put("OUT_REP", 0L);
		hashRetorno.put("NOV_REP", 0L);
		hashRetorno.put("DEZ_REP", 0L);

		hashRetorno.put("JAN_REINSP", 0L);
		hashRetorno.put("FEV_REINSP", 0L);
		hashRetorno.put("MAR_REINSP", 0L);
		hashRetorno.put("ABR_REINSP", 0L);
		hashRetorno.put("MAI_REINSP", 0L);
		hashRetorno.put("JUN_REINSP", 0L);
		hashRetorno.put("JUL_REINSP", 0L);
		hashRetorno.put("AGO_REINSP", 0L);
		hashRetorno.put("SET_REINSP", 0L);
		hashRetorno.put("OUT_REINSP", 0L);
		hashRetorno.put("NOV_REINSP", 0L);
		hashRetorno.put("DEZ_REINSP", 0L);

		Long contadorTotalOSApr = 0L;
		Long contadorTotalOSRep = 0L;
		Long contadorTotalOSReinsp = 0L;

		for (Object object : dadosAprovado) {

			HashMap hashLista = (HashMap) object;

			Long TotalOSApr = 1L;
			Long total;
			// The total grows before the month is matched. A row whose MES_EMISSAO equals none of
			// the Integers 1 to 12 still counts in TOTAL_APR but in no month.
			contadorTotalOSApr = verificarTotalOS(TotalOSApr, contadorTotalOSApr);

			// MES_EMISSAO is compared with boxed Integer values, so the count only happens when
			// the query returns the month as an Integer.
			if (hashLista.get("MES_EMISSAO").equals(1)) {
				total = (long) (Long) hashRetorno.get("JAN_APR") + TotalOSApr;
				hashRetorno.put("JAN_APR", total);
			} else if (hashLista.get("MES_EMISSAO").equals(2)) {
				total = (long) (Long) hashRetorno.get("FEV_APR") + TotalOSApr;
				hashRetorno.put("FEV_APR", total);
			} else if (hashLista.get("MES_EMISSAO").equals(3)) {
				total = (long) (Long) hashRetorno.get("MAR_APR") + TotalOSApr;
				hashRetorno.put("MAR_APR", total);
			} else if (hashLista.get("MES_EMISSAO").equals(4)) {
				total = (long) (Long) hashRetorno.get("ABR_APR") + TotalOSApr;
				hashRetorno.put("ABR_APR", total);
			} else if (hashLista.get("MES_EMISSAO").equals(5)) {
				total = (long) (Long) hashRetorno.get("MAI_APR") + TotalOSApr;
				hashRetorno.put("MAI_APR", total);
			} else if (hashLista.get("MES_EMISSAO").equals(6)) {
				total = (long) (Long) hashRetorno.get("JUN_APR") + TotalOSApr;
				hashRetorno.put("JUN_APR", total);
			} else if (hashLista.get("MES_EMISSAO").equals(7)) {
				total = (long) (Long) hashRetorno.get("JUL_APR") + TotalOSApr;
				hashRetorno.put("JUL_APR", total);
			} else if (hashLista.get("MES_EMISSAO").equals(8)) {
				total = (long) (Long) hashRetorno.get("AGO_APR") + TotalOSApr;
				hashRetorno.put("AGO_APR", total);
			} else if (hashLista.get("MES_EMISSAO").equals(9)) {
				total = (long) (Long) hashRetorno.get("SET_APR") + TotalOSApr;
				hashRetorno.put("SET_APR", total);
			} else if (hashLista.get("MES_EMISSAO").equals(10)) {
				total = (long) (Long) hashRetorno.get("OUT_APR") + TotalOSApr;
				hashRetorno.put("OUT_APR", total);
			} else if (hashLista.get("MES_EMISSAO").equals(11)) {
				total = (long) (Long) hashRetorno.get("NOV_APR") + TotalOSApr;
				hashRetorno.put("NOV_APR", total);
			} else if (hashLista.get("MES_EMISSAO").equals(12)) {
				total = (long) (Long) hashRetorno.get("DEZ_APR") + TotalOSApr;
				hashRetorno.put("DEZ_APR", total);
			}
		}

		for (Object object : dadosReprovado) {
			HashMap hashLista = (HashMap) object;

			Long totalOSRep = 1L;
			Long total;

			// This works the same way as the approved loop: the total is taken first, then the
			// matching _REP month key goes up by one.
			contadorTotalOSRep = verificarTotalOS(totalOSRep, contadorTotalOSRep);

			if (hashLista.get("MES_EMISSAO").equals(1)) {
				total = (long) (Long) hashRetorno.get("JAN_REP") + totalOSRep;
				hashRetorno.put("JAN_REP", total);
			} else if (hashLista.get("MES_EMISSAO").equals(2)) {
				total = (long) (Long) hashRetorno.get("FEV_REP") + totalOSRep;
				hashRetorno.put("FEV_REP", total);
			} else if (hashLista.get("MES_EMISSAO").equals(3)) {
				total = (long) (Long) hashRetorno.get("MAR_REP") + totalOSRep;
				hashRetorno.put("MAR_REP", total);
			} else if (hashLista.get("MES_EMISSAO").equals(4)) {
				total = (long) (Long) hashRetorno.get("ABR_REP") + totalOSRep;
				hashRetorno.put("ABR_REP", total);
			} else if (hashLista.get("MES_EMISSAO").equals(5)) {
				total = (long) (Long) hashRetorno.get("MAI_REP") + totalOSRep;
				hashRetorno.put("MAI_REP", total);
			} else if (hashLista.get("MES_EMISSAO").equals(6)) {
				total = (long) (Long) hashRetorno.get("JUN_REP") + totalOSRep;
				hashRetorno.put("JUN_REP", total);
			} else if (hashLista.get("MES_EMISSAO").equals(7)) {
				total = (long) (Long) hashRetorno.get("JUL_REP") + totalOSRep;
				hashRetorno.put("JUL_REP", total);
			} else if (hashLista.get("MES_EMISSAO").equals(8)) {
				total = (long) (Long) hashRetorno.get("AGO_REP") + totalOSRep;
				hashRetorno.put("AGO_REP", total);
			} else if (hashLista.get("MES_EMISSAO").equals(9)) {
				total = (long) (Long) hashRetorno.get("SET_REP") + totalOSRep;
				hashRetorno.put("SET_REP", total);
			} else if (hashLista.get("MES_EMISSAO").equals(10)) {
				total = (long) (Long) hashRetorno.get("OUT_REP") + totalOSRep;
				hashRetorno.put("OUT_REP", total);
			} else if (hashLista.get("MES_EMISSAO").equals(11)) {
				total = (long) (Long) hashRetorno.get("NOV_REP") + totalOSRep;
				hashRetorno.put("NOV_REP", total);
			} else if (hashLista.get("MES_EMISSAO").equals(12)) {
				total = (long) (Long) hashRetorno.get("DEZ_REP") + totalOSRep;
				hashRetorno.put("DEZ_REP", total);
			}
		}

		for (Object object : dadosReinspecionados) {
			HashMap hashLista = (HashMap) object;

			Long totalOSReinsp = 1L;
			Long total;
			// The reinspection loop follows the same pattern and fills the _REINSP keys and its
			// own total.
			contadorTotalOSReinsp = verificarTotalOS(totalOSReinsp, contadorTotalOSReinsp);

			if (hashLista.get("MES_EMISSAO").equals(1)) {
				total = (long) (Long) hashRetorno.get("JAN_REINSP") + totalOSReinsp;
				hashRetorno.put("JAN_REINSP", total);
			} else if (hashLista.get("MES_EMISSAO").equals(2)) {
				total = (long) (Long) hashRetorno.get("FEV_REINSP") + totalOSReinsp;
				hashRetorno.put("FEV_REINSP", total);
			} else if (hashLista.get("MES_EMISSAO").equals(3)) {
				total = (long) (Long) hashRetorno.get("MAR_REINSP") + totalOSReinsp;
				hashRetorno.put("MAR_REINSP", total);
			} else if (hashLista.get("MES_EMISSAO").equals(4)) {
				total = (long) (Long) hashRetorno.get("ABR_REINSP") + totalOSReinsp;
				hashRetorno.put("ABR_REINSP", total);
			} else if (hashLista.get("MES_EMISSAO").equals(5)) {
				total = (long) (Long) hashRetorno.get("MAI_REINSP") + totalOSReinsp;
				hashRetorno.put("MAI_REINSP", total);
			} else if (hashLista.get("MES_EMISSAO").equals(6)) {
				total = (long) (Long) hashRetorno.get("JUN_REINSP") + totalOSReinsp;
				hashRetorno.put("JUN_REINSP", total);
			} else if (hashLista.get("MES_EMISSAO").equals(7)) {
				total = (long) (Long) hashRetorno.get("JUL_REINSP") + totalOSReinsp;
				hashRetorno.put("JUL_REINSP", total);
			} else if (hashLista.get("MES_EMISSAO").equals(8)) {
				total = (long) (Long) hashRetorno.get("AGO_REINSP") + totalOSReinsp;
				hashRetorno.put("AGO_REINSP", total);
			} else if (hashLista.get("MES_EMISSAO").equals(9)) {
				total = (long) (Long) hashRetorno.get("SET_REINSP") + totalOSReinsp;
				hashRetorno.put("SET_REINSP", total);
			} else if (hashLista.get("MES_EMISSAO").equals(10)) {
				total = (long) (Long) hashRetorno.get("OUT_REINSP") + totalOSReinsp;
				hashRetorno.put("OUT_REINSP", total);
			} else if (hashLista.get("MES_EMISSAO").equals(11)) {
				total = (long) (Long) hashRetorno.get("NOV_REINSP") + totalOSReinsp;
				hashRetorno.put("NOV_REINSP", total);
			} else if (hashLista.get("MES_EMISSAO").equals(12)) {
				total = (long) (Long) hashRetorno.get("DEZ_REINSP") + totalOSReinsp;
				hashRetorno.put("DEZ_REINSP", total);
			}
		}

		hashRetorno.put("TOTAL_APR", contadorTotalOSApr);
		hashRetorno.put("TOTAL_REP", contadorTotalOSRep);
		hashRetorno.put("TOTAL_REINSP", contadorTotalOSReinsp);
		// TOTAL_INSP is the sum of the three category totals, so an RNC that appears in two
		// categories adds to it twice.
		hashRetorno.put("TOTAL_INSP", contadorTotalOSReinsp + contadorTotalOSApr + contadorTotalOSRep);
		// The scope description must not be null, because toUpperCase is called on it directly.
		hashRetorno.put("ESCOPO", escopo.getDescricao().toUpperCase());

		return hashRetorno;
	}

	/**
	 * Returns the new sum instead of updating its argument, because reassigning a Long parameter
	 * does not change the caller's variable. Callers must assign the result back.
	 */
	private Long verificarTotalOS(Long totalOS, Long contadorTotalOS) {

		contadorTotalOS = contadorTotalOS + totalOS;

		return contadorTotalOS;

	}

	/**
	 * Expects each map to have ID_RNC as a Long, and stores that RNC's evidence list under
	 * EVIDENCIA_OBJETIVA in the same map.
	 */
	private void findEvidenciaObjetiva(List aux) {

		for (Object o : aux) {
			HashMap h = (HashMap) o;

			Long idRnc = (Long) h.get("ID_RNC");

			h.put("EVIDENCIA_OBJETIVA", setarEvidencias(idRnc));
		}
	}

	/**
	 * Returns maps with CODIGO_EVIDENCIA and DESCRICAO_EVIDENCIA, one for each ItemRnc of the
	 * given RNC. An RNC with no items gets an empty list.
	 */
	private List setarEvidencias(Long idRnc) {
		Session s = CoreBdUtil.getInstance().getSession();
		String hql = " SELECT evi.codigo " + " AS CODIGO_EVIDENCIA," + " evi.descricao " + "        AS DESCRICAO_EVIDENCIA" + " FROM " + " ItemRnc i "
				+ " INNER JOIN i.rnc rnc " + " INNER JOIN i.evidenciaObjetiva evi " + " WHERE " + " rnc.identificador = " + ":rnc";

		Query q = s.createQuery(hql);
		q.setLong("rnc", idRnc);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		return q.list();
	}

	/**
	 * Selects whole Escopo entities, so each map's ESCOPO value is the entity itself, which
	 * atribuirEscopo casts. Scopes are filtered by the CIPP emission date, while the count queries
	 * filter by inspection date.
	 */
	private List findEscopo(Date dataInicial, Date dataFinal, Empresa empresa) {
		Session s = CoreBdUtil.getInstance().getSession();
		String hql = " SELECT DISTINCT e    AS ESCOPO" + " FROM " + " RNC rnc " + " INNER JOIN rnc.cipp c" + " INNER JOIN c.ordem os" + " INNER JOIN os.escopo e"
				+ " WHERE " + " (c.dataEmissao " + " BETWEEN " + " :dataInicial" + " AND " + " :dataFinal) " + " AND  " + " (c.empresa.identificador = :empresa) "
				+ " ORDER BY os.numeroOS";

		Query q = s.createQuery(hql);
		q.setLong("empresa", empresa.getIdentificador());
		q.setDate("dataInicial", dataInicial);
		q.setDate("dataFinal", dataFinal);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		return q.list();
	}

	/**
	 * Runs three count queries for each scope, so N scopes cost 3N queries. It then nests the
	 * results as auxPrincipal's last element, a map whose LIST_APR_REP_REISNP value is a
	 * one-element list of a map whose LIST_ESCOPO value is the list of per-scope summaries.
	 */
	private void atribuirEscopo(List auxPrincipal, List escopos, Date dataInicial, Date dataFinal, Empresa empresa) throws ExceptionService {

		HashMap h = new HashMap();
		HashMap x = new HashMap();

		List listEscopo = new ArrayList();

		List teste2 = new ArrayList();

		for (Object o : escopos) {
			HashMap hash = (HashMap) o;

			Escopo escopo = (Escopo) hash.get("ESCOPO");

			List dadosAprovado = findInspecaoAprovada(escopo, empresa, dataInicial, dataFinal);

			List dadosReprovado = findInspecaoReprovada(escopo, empresa, dataInicial, dataFinal);

			List dadosReinspecionados = findInspecaoReinspecao(escopo, empresa, dataInicial, dataFinal);

			listEscopo.add(mapearEscoposAprovadoReprovado(escopo, dadosAprovado, dadosReprovado, dadosReinspecionados));
		}

		x.put("LIST_ESCOPO", listEscopo);

		teste2.add(x);

		// The percentages are added after listEscopo has been stored in x. Both refer to the same
		// list object, so the stored maps also get PORCENTAGEM.
		calcularPorcentagem(listEscopo, 0L, 0d);

		h.put("LIST_APR_REP_REISNP", teste2);

		auxPrincipal.add(h);
	}

	/**
	 * Adds PORCENTAGEM to each scope map as a formatted string of TOTAL_REP * 100 / TOTAL_INSP.
	 * For example, 1 rejection out of 3 inspections gives 33.333…, which is formatted as "33.33",
	 * and 2 out of 4 gives "50".
	 */
	private void calcularPorcentagem(List listEscopo, Long totalGeral, Double porcentagem) {

		for (Object object : listEscopo) {
			HashMap h = (HashMap) object;

			// Adds up TOTAL_INSP across all scopes into the local parameter. The loop below
			// divides by each scope's own TOTAL_INSP, not by this sum.
			totalGeral = totalGeral + (Long) h.get("TOTAL_INSP");
		}

		for (Object o : listEscopo) {
			HashMap hash = (HashMap) o;

			Long teste = (Long) hash.get("TOTAL_INSP");
			Double totGer = (double) teste;

			Long total = (Long) hash.get("TOTAL_REP");
			Double tot = (double) total;

			porcentagem = (tot * 100) / totGer;

			// The "#.##" pattern keeps at most two decimals and drops trailing zeros. The decimal
			// separator comes from the default locale.
			DecimalFormat formato = new DecimalFormat("#.##");

			hash.put("PORCENTAGEM", formato.format(porcentagem));

		}

	}

	/**
	 * Returns Cipp entities, not maps, because no result transformer is set, ordered by
	 * identificador with the highest first. An order with no CIPPs gives an empty list.
	 */
	List findCippMesmaOS(Long idOrdemServico) {
		Session s = CoreBdUtil.getInstance().getSession();
		String hql = "SELECT c " +
				"  FROM Cipp c " +
				"  INNER JOIN c.ordem os " +
				"  WHERE os.identificador = :idOrdemServico " +
				"  ORDER BY c.identificador desc ";

		Query q = s.createQuery(hql);
		q.setLong("idOrdemServico" , idOrdemServico);
		List aux = q.list();

		return aux;

	}

}
