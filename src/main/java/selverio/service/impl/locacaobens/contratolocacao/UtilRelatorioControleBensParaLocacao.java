/*
 * Builds the landscape Jasper report of assets available for rental, with each asset's current
 * contract and status. Assets are loaded first, optionally restricted to an id range. For each
 * asset, a second query fetches its rental contracts, and the columns of the contract in force
 * today are merged into that asset's row. Status flags and open maintenance orders are then added,
 * and the rows are filtered by the requested status code. Every row is a HashMap keyed by query
 * aliases, mutated in place as it passes down this chain, and finally used as the report's data
 * source.
 */
package selverio.service.impl.locacaobens.contratolocacao;

import selverio.model.vo.Empresa;
import selverio.model.vo.Nodo;
import selverio.model.vo.OrdemServico;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

class UtilRelatorioControleBensParaLocacao {

	private static Object MenuDispatcher;

	/**
	 * bemInicial, bemFinal, clienteInicial and clienteFinal are unboxed by setLong, so they must
	 * be non-null even when their filter flag is off. The caller's params map is filled with every
	 * filter value and is also handed to the report.
	 */
	static JasperPrint gerarRelatorioControleBensParaLocacao(Short filtrarDataVigencia, 
			Date dataVigenciaInicial, Date dataVigenciaFinal, Short filtrarCliente, 
			Long clienteInicial, Long clienteFinal, Short filtrarBem, Long bemInicial, 
			Long bemFinal, Empresa empresa, Short status, String fecho, HashMap params
			, Nodo nodo) throws ExceptionService {

		Session s = CoreBdUtil.getInstance().getSession();

		// Any filtrarBem other than 1 disables the range, so 0 returns every asset. The LEFT JOIN
		// keeps assets without equipment, which get a null ATIVO and skip the maintenance lookup
		// later.
		String query = ""
				+ "SELECT b.identificador AS ID_BEM,"
				+ "             b.codigo        AS CODIGO_BEM,"
				+ "             b.descricao     AS NOME_BEM,"
				+ "             e.identificador               AS ATIVO "
				+ "FROM Bem b "
				+ "LEFT JOIN b.equipamento e "
				+ "WHERE (:filtrarBem <> 1 or b.identificador BETWEEN :bemInicial AND :bemFinal) "
				+ "";

		Query q = s.createQuery(query);
		q.setShort("filtrarBem", filtrarBem);
		q.setLong("bemInicial", bemInicial);
		q.setLong("bemFinal", bemFinal);
		// Each row becomes a map keyed by the aliases above, such as ID_BEM and ATIVO, which the
		// helper methods read and extend.
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		List<HashMap> bens = q.list();

		// The same list objects are returned, now enriched with contract columns where a current
		// contract exists.
		List<HashMap> bensContrato = getContratosLocacao(bens, filtrarDataVigencia, dataVigenciaInicial,
				dataVigenciaFinal, filtrarCliente, clienteInicial, clienteFinal, status);

		List<HashMap> result = setStatusBem(bensContrato, empresa);

		// Filtering must come after setStatusBem, because it reads only the STATUS_* flags that
		// step writes.
		result = filtrarStatus(result, status);

		params.put("FILTRAR_DATA_VIGENCIA", filtrarDataVigencia);
		params.put("DATA_VIGENCIA_INICIAL", dataVigenciaInicial);
		params.put("DATA_VIGENCIA_FINAL", dataVigenciaFinal);
		params.put("FILTRAR_CLIENTE", filtrarCliente);
		params.put("CLIENTE_INICIAL", clienteInicial);
		params.put("CLIENTE_FINAL", clienteFinal);
		params.put("FILTRAR_BEM", filtrarBem);
		params.put("BEM_INICIAL", bemInicial);
		params.put("BEM_FINAL", bemFinal);
		params.put("STATUS", status);
		params.put("FECHO", fecho);

		CoreServiceFactory.getServiceOpcoesRelatorio().execute(CoreRequestContext.newInstance().setAttribute("params", params)
				.setAttribute("isPaisagem", true).setAttribute("nodo", nodo), "setarParametrosRelatorio");

		String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports() + File.separator
				+ "locacao" + File.separator
				+ "controlebensparalocacao" + File.separator 
				+ "RELATORIO_CONTROLE_BENS_PARA_LOCACAO.jasper";

		CoreRequestContext relatorio = new CoreRequestContext();

		relatorio.setAttribute("path", path);
		relatorio.setAttribute("parametros", params);
		relatorio.setAttribute("dados", result);

		JasperPrint jasperPrint = (JasperPrint) CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");

		return jasperPrint;

	}

	/**
	 * Runs one contract query per asset. With the date filter on, a contract matches only if its
	 * whole validity period lies inside the requested window.
	 */
	private static List<HashMap> getContratosLocacao(List<HashMap> bens, Short filtrarDataVigencia, Date dataVigenciaInicial,
			Date dataVigenciaFinal, Short filtrarCliente, Long clienteInicial, Long clienteFinal, Short status) {

		for (HashMap h : bens) {

			String query = "SELECT cb.contratoLocacao.identificador       AS ID_CONTRATO,"
					+ "             cb.contratoLocacao.numeroContrato      AS NUM_CONTRATO,"
					+ "             cb.contratoLocacao.dataInicialVigencia AS DATA_INICIAL_VIGENCIA,"
					+ "             cb.contratoLocacao.dataFinalVigencia   AS DATA_FINAL_VIGENCIA,"
					+ "             f.dataHoraFechamento                   AS DATA_FECHAMENTO,"
					+ "             cb.contratoLocacao.preContrato         AS PRE_CONTRATO "
					+ "FROM ContratoLocacaoBem cb "
					+ "LEFT JOIN cb.contratoLocacao.fechamentoContratoLocacao f "
					+ "WHERE cb.bem.identificador = :idBem "
					+ "AND (:filtrarCliente      <> 1 OR cb.contratoLocacao.cliente.identificador BETWEEN :clienteInicial AND :clienteFinal) "
					+ "AND (:filtrarDataVigencia <> 1 OR "
					+ "(cb.contratoLocacao.dataInicialVigencia >= :dataVigenciaInicial "
					+ "AND cb.contratoLocacao.dataFinalVigencia <= :dataVigenciaFinal) ) "
					+ "";

			Session s = CoreBdUtil.getInstance().getSession();
			Query q = s.createQuery(query);

			q.setShort("filtrarCliente", filtrarCliente);
			q.setLong("clienteInicial", clienteInicial);
			q.setLong("clienteFinal", clienteFinal);
			q.setShort("filtrarDataVigencia", filtrarDataVigencia);
			// Hibernate setDate binds the value as a DATE, so any time of day in the arguments is
			// dropped.
			q.setDate("dataVigenciaInicial", dataVigenciaInicial);
			q.setDate("dataVigenciaFinal", dataVigenciaFinal);
			q.setLong("idBem", (Long) h.get("ID_BEM"));

			q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
			List<HashMap> contratos = q.list();

			HashMap hashToAdd = getContratoEmVigencia(h, contratos);

			// An asset with no current contract keeps no NUM_CONTRATO key, which setStatusBem
			// reads as null and marks with STATUS_EMPRESA.
			if (hashToAdd != null) {
				h.putAll(hashToAdd);
			}
		}

		return bens;

	}

	/**
	 * Returns the last contract, in query order, whose period contains the current moment. An open
	 * contract ends at its final validity date; a closed one ends at its closing date. For
	 * example, a Jan–Dec contract closed in March is not current in April.
	 */
	private static HashMap getContratoEmVigencia(HashMap hashBem, List<HashMap> contratos) {

		HashMap contratoVigente = null;

		for (HashMap h : contratos) {

			Date dataInicialVigencia = (Date) h.get("DATA_INICIAL_VIGENCIA");
			Date dataFinalVigencia = (Date) h.get("DATA_FINAL_VIGENCIA");
			Date dataFechamento = (Date) h.get("DATA_FECHAMENTO");

			Date dataAtual = new Date();

			if (dataFechamento == null) {

				if (DateUtil.dateBetween(dataAtual, dataInicialVigencia, dataFinalVigencia)) {
					contratoVigente = h;
				}

			} else {
				if (DateUtil.dateBetween(dataAtual, dataInicialVigencia, dataFechamento)) {
					contratoVigente = h;
				}

			}

		}

		if (contratoVigente != null) {
			// DIAS_RETORNO always counts toward the final validity date, even for a contract that
			// was closed earlier.
			contratoVigente.put("DIAS_RETORNO", DateUtil.diferenceDayBetweenDates(new Date(), (Date) contratoVigente.get("DATA_FINAL_VIGENCIA")));
		}
		return contratoVigente;
	}

	private static List<HashMap> setStatusBem(List<HashMap> bensContrato, Empresa empresa) throws ExceptionService {

		for (HashMap h : bensContrato) {
			Long numeroContrato = (Long) h.get("NUM_CONTRATO");
			Short preContrato = (Short) h.get("PRE_CONTRATO");

			// The numeroContrato null check comes first, so preContrato is unboxed only when a
			// contract row was merged.
			if (numeroContrato != null && preContrato == 0) {
				h.put("STATUS_CONTRATO", 1);
			} else if (numeroContrato != null && preContrato == 1) {
				h.put("STATUS_PRE_CONTRATO", 1);
			}

			if (numeroContrato == null) {
				h.put("STATUS_EMPRESA", 1);
			}

			HashMap hashToAdd = getDadosCasoManutencao(h, empresa);

			if (hashToAdd != null) {
				h.putAll(hashToAdd);
			}

		}

		return bensContrato;

	}

	/**
	 * Asks the order-service for orders not yet closed on the asset's equipment within the given
	 * company. It returns the same map it updates, so the caller's putAll merges the map into
	 * itself.
	 */
	private static HashMap getDadosCasoManutencao(HashMap h, Empresa empresa) throws ExceptionService {

		if (h.get("ATIVO") != null) {

			String pendencias = "";

			CoreRequestContext request = new CoreRequestContext();
			request.setAttribute("ativo", h.get("ATIVO"));
			request.setAttribute("isFechada", false);
			request.setAttribute("empresa", empresa);

			List<OrdemServico> ordensServico = (List<OrdemServico>) CoreServiceFactory.getServiceOrdemServico().execute(request, "findOrdemServicoPorAtivo");

			if (!ordensServico.isEmpty()) {
				int i = 1;
				for (OrdemServico ordemServico : ordensServico) {
					// Codes are joined with ", " and no trailing separator, so orders 10 and 12
					// give "10, 12".
					pendencias += ordemServico.getCodigo();
					if (i != ordensServico.size()) {
						pendencias += ", ";
					}
					i++;
				}

				h.put("STATUS_MANUTENCAO", 1);
				h.put("OS", pendencias);

				return h;

			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Status 3 keeps every row. 0 keeps rented, 1 not rented, 2 reserved and 4 under maintenance;
	 * any other code yields an empty list. A null status throws at equals.
	 */
	private static List<HashMap> filtrarStatus(List<HashMap> list, Short status) {

		if (status.equals(Short.valueOf("3"))) {
			return list;
		}

		List<HashMap> result = new ArrayList<HashMap>();

		for (HashMap h : list) {
			// The flags were stored as autoboxed int 1, so the Integer casts hold.
			Integer locado = (Integer) h.get("STATUS_CONTRATO");
			Integer reservado = (Integer) h.get("STATUS_PRE_CONTRATO");
			Integer naoLocado = (Integer) h.get("STATUS_EMPRESA");
			Integer manutencao = (Integer) h.get("STATUS_MANUTENCAO");

			// contains compares HashMap contents, so a row equal in every key to one already added
			// is skipped.
			if (((status.equals(Short.valueOf("0")) && locado != null && locado == 1) && !result.contains(h))
					|| ((status.equals(Short.valueOf("1")) && naoLocado != null && naoLocado == 1) && !result.contains(h))
					|| ((status.equals(Short.valueOf("2")) && reservado != null && reservado == 1) && !result.contains(h))
					|| ((status.equals(Short.valueOf("4")) && manutencao != null && manutencao == 1) && !result.contains(h))) {
				result.add(h);
			}

		}

		return result;
	}

}
