/*
 * Computes the values of each line of a management index (IndiceGerencial) for a date range and
 * company range, and either returns the updated index or feeds its lines to a Jasper report. Lines
 * are sorted by their index number. Each formula line has its tokens resolved and is evaluated
 * with JEP three times: for the realized, target and provisioned figures. Before that, cost-center
 * variable names in the formula are rewritten to cost-center codes. Tokens resolve to earlier line
 * values, DAO account balances, configured targets, caller-supplied variables, a previous index's
 * lines, or cash-account balances from the agency service. Balances without a cost center come
 * from one list, passed in or loaded on first use, that is then reused.
 */
package selverio.service.impl.relatoriosgerenciais;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.model.impl.SaldoContaGerencial;
import selverio.model.impl.SaldoContaValores;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.ContaValores;
import selverio.model.vo.IndiceGerencial;
import selverio.model.vo.LinhasIndiceGerencial;
import selverio.model.vo.MetaControleGerLinha;
import selverio.model.vo.MetaControleGerLinhaVlr;
import selverio.model.vo.MetaControleGerencial;
import selverio.model.vo.PlanoContaGerencial;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;
import selverio.service.impl.agenciavalores.ServiceAgenciaValores;
import selverio.tools.DateUtil;
import selverio.tools.StringUtil;
import com.touchcomp.basementortools.model.string.StringToken;
import selverio.utilities.CoreUtilityFactory;

import net.sf.jasperreports.engine.JasperPrint;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.nfunk.jep.JEP;
import org.nfunk.jep.Node;
import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.Abs;
import org.nfunk.jep.function.Ceil;
import org.nfunk.jep.function.Floor;
import org.nfunk.jep.function.If;
import org.nfunk.jep.function.Round;

public class AuxIndiceGerencial {

	/**
	 * Target definitions; when null, every target lookup yields 0.
	 */
	private final MetaControleGerencial valoresMeta;
	/**
	 * Not final because getSaldos fills it lazily when the constructor received null; once set, it
	 * is reused for every account lookup without a cost center.
	 */
	private List<SaldoContaGerencial> saldosContasGerenciais;
	private final IndiceGerencial indiceGerencial;
	/**
	 * Index computed for a previous period, read by valor.linha.acumulada tokens; when null those
	 * tokens give 0.0 and valor.inicial.conta tokens fetch an opening balance instead.
	 */
	private final IndiceGerencial indiceGerencialAnterior;
	/**
	 * Period bounds passed to every balance query; they also bound which target intervals are
	 * summed, and the day before dataInicial is the date of cash-account opening balances.
	 */
	private final Date dataInicial;
	private final Date dataFinal;
	/**
	 * These six filters go unchanged to every findSaldoGerencial call, with or without a cost
	 * center.
	 */
	private final Long idEmpInicial;
	private final Long idEmpFinal;
	private final Short provisionadoInicial;
	private final Short provisionadoFinal;
	private final Short tipoLancamento;
	private final Short tipoData;
	/**
	 * Maps with keys VARIAVEL (the name used after the account in a plano.conta token) and VALOR
	 * (a CentroCusto), searched linearly to resolve non-code cost-center suffixes.
	 */
	private final List<HashMap> variaveisCentroCusto;
	/**
	 * Maps with keys VARIAVEL (the full var token) and VALOR (a Double), read by
	 * getResultVariavelAberta.
	 */
	private final List<HashMap> variaveisAbertas;

	private static Logger logger = Logger.getLogger(AuxIndiceGerencial.class);

	public AuxIndiceGerencial(MetaControleGerencial valoresMeta, List<SaldoContaGerencial> saldosContasGerenciais,
							  IndiceGerencial indiceGerencial, IndiceGerencial anterior, Date dataInicial, Date dataFinal, Long idEmpInicial, Long idEmpFinal,
							  Short provisionadoInicial, Short provisionadoFinal, Short tipoLancamento, Short tipoData, List<HashMap> variaveisCentroCusto,
							  List<HashMap> variaveisAbertas) {
		this.valoresMeta = valoresMeta;
		this.saldosContasGerenciais = saldosContasGerenciais;
		this.indiceGerencial = indiceGerencial;
		this.dataInicial = dataInicial;
		this.dataFinal = dataFinal;
		this.idEmpInicial = idEmpInicial;
		this.idEmpFinal = idEmpFinal;
		this.provisionadoInicial = provisionadoInicial;
		this.provisionadoFinal = provisionadoFinal;
		this.tipoLancamento = tipoLancamento;
		this.tipoData = tipoData;
		this.variaveisCentroCusto = variaveisCentroCusto;
		this.variaveisAbertas = variaveisAbertas;
		indiceGerencialAnterior = anterior;
	}

	/**
	 * Computes the line values in place on the index's own line list, then passes them with the
	 * caller's parameters and the fixed .jasper path to the report service; any failure, formula
	 * errors included, becomes one ExceptionService with a generic message.
	 */
	public JasperPrint gerarIndiceGerencial(HashMap parametros) throws ExceptionService {
		try {
			List lista = getValuesFromRows(indiceGerencial.getLinhas());
			CoreRequestContext relatorio = new CoreRequestContext();
			relatorio.setAttribute("path", getReportPath());
			relatorio.setAttribute("parametros", parametros);
			relatorio.setAttribute("dados", lista);
			return (JasperPrint) CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");
		} catch (Exception ex) {
			throw new ExceptionService("Erro ao gerar o relatório.", ex);
		}
	}

	/**
	 * Same computation without a report: the lines are sorted and filled in place, set back on the
	 * index, and that same index object is returned.
	 */
	public Object initValuesSaldoLinhas() throws ExceptionService {
		try {
			List linhas = this.indiceGerencial.getLinhas();
			linhas = getValuesFromRows(linhas);
			this.indiceGerencial.setLinhas(linhas);
			return this.indiceGerencial;
		} catch (Exception e) {
			throw new ExceptionService(e.getMessage(), e);
		}
	}

	/**
	 * Sorts in place by getIndice, so the list order, and therefore the positions linha_N tokens
	 * read, follows the index numbers rather than the stored order.
	 */
	private void orderLinhas(List<LinhasIndiceGerencial> linhas) {
		Collections.sort(linhas, new Comparator<LinhasIndiceGerencial>() {

			public int compare(LinhasIndiceGerencial o1, LinhasIndiceGerencial o2) {
				return o1.getIndice().compareTo(o2.getIndice());
			}
		});
	}

	/**
	 * Walks the sorted lines once, so a formula only sees freshly computed values on lines before
	 * it; a linha_N token pointing at a later line reads whatever value that line held beforehand.
	 */
	private List getValuesFromRows(List linhas) throws SQLException, ParseException, ExceptionService {
		orderLinhas(linhas);// ordenando
		// Used only in error messages; subtotal lines skip the increment, so it counts the
		// non-subtotal lines reached so far.
		int contLinha = 1; // Contador inicial
		// Running sums of the signed values, never reset, so each subtotal covers every
		// non-subtotal line above it. Example: a line of 100, then a sinal 1 line of 30, then a
		// subtotal gives 100 - 30 = 70.
		double somaReal = 0.0;
		double somaProv = 0.0;
		double somaMeta = 0.0;
		for (Object o : linhas) {
			LinhasIndiceGerencial currentLinha = (LinhasIndiceGerencial) o;
			System.out.println("Linha " + contLinha + " = " + currentLinha.getDescricao());
			Double valorReal = 0.0;
			Double valorProv = 0.0;
			Double valorMeta = 0.0;
			// Sinal 2 marks a subtotal: it copies the running sums, its percentages are not set
			// and the sums are left unchanged.
			if (currentLinha.getSinal() == 2) {
				currentLinha.setValor(somaReal);
				currentLinha.setValorProvisionado(somaProv);
				currentLinha.setValorMeta(somaMeta);
				currentLinha.setDifMetaReal(somaMeta - somaReal);
				currentLinha.setDifMetaRealProv(somaMeta - (somaProv + somaReal));
				continue;
			} else {
				// A manually entered value seeds all three figures; a non-blank expression below
				// overrides it.
				if ((currentLinha.getInformaValor() != null) && (currentLinha.getInformaValor() == 1)) {
					valorReal = currentLinha.getValor();
					valorMeta = currentLinha.getValor();
					valorProv = currentLinha.getValor();
				}
				if ((currentLinha.getExpressao() != null) && (currentLinha.getExpressao().trim().length() > 0)) {
					// Variable cost-center names are replaced by codes first, so the three
					// evaluations below look cost centers up by code.
					String expressao = getReplaceCentroCustoExpressao(currentLinha.getExpressao(), linhas);
					valorReal = getTotalFormula(expressao, linhas, contLinha); // Valor normal
					valorMeta = getTotalFormulaMeta(expressao, linhas, contLinha); // Valor das metas
					valorProv = getTotalFormulaProvisionado(expressao, linhas, contLinha); // Valor provisionado
				}
				// Sinal 1 subtracts the value from the running sums and stores the line negated;
				// any other sign reaching here adds it unchanged.
				somaReal = currentLinha.getSinal() == 1 ? somaReal - valorReal : somaReal + valorReal;
				somaMeta = currentLinha.getSinal() == 1 ? somaMeta - valorMeta : somaMeta + valorMeta;
				somaProv = currentLinha.getSinal() == 1 ? somaProv - valorProv : somaProv + valorProv;
				valorReal = currentLinha.getSinal() == 1 ? -1D * valorReal : valorReal;
				valorMeta = currentLinha.getSinal() == 1 ? -1D * valorMeta : valorMeta;
				valorProv = currentLinha.getSinal() == 1 ? -1D * valorProv : valorProv;

				currentLinha.setValor(valorReal);
				currentLinha.setValorMeta(valorMeta);
				currentLinha.setValorProvisionado(valorProv);
				currentLinha.setValorRealProvisionado(valorProv + valorReal);
				// Deviation from target in percent: real 120 against target 100 gives (|1.2| - 1)
				// * 100 = 20. A zero target would divide by zero, so both percentages become 0.
				if (valorMeta != 0.0) {
					currentLinha.setPercMetaRealizado((Math.abs(valorReal / valorMeta) - 1) * 100);
					currentLinha.setPercMetaRealizadoProv((Math.abs((valorProv + valorReal) / valorMeta) - 1) * 100);
				} else {
					currentLinha.setPercMetaRealizado(0.0);
					currentLinha.setPercMetaRealizadoProv(0.0);
				}
				currentLinha.setDifMetaReal(valorMeta - valorReal);
				currentLinha.setDifMetaRealProv(valorMeta - (valorProv + valorReal));
			}
			contLinha++; // Acumula o contador
		}
		return linhas;
	}

	/**
	 * Resolves each token to text via getFixedValue, substitutes the texts into the expression and
	 * evaluates the result with JEP, using functions registered under the names arredondar, teto,
	 * piso, abs and se.
	 */
	private Double getTotalFormula(String expressao, List linhas, int contLinha) throws SQLException, ParseException, ExceptionService {
		List token = StringUtil.getReplaceTokens(expressao);
		HashMap m = new HashMap();
		for (Object o : token) {
			StringToken sk = (StringToken) o;
			m.put(sk.getChave(), getFixedValue(sk.getChave(), linhas, contLinha));
		}
		String tocalc = StringUtil.build(expressao, m);
		JEP myParser = new JEP();
		myParser.addFunction("arredondar", new Round());
		myParser.addFunction("teto", new Ceil());
		myParser.addFunction("piso", new Floor());
		myParser.addFunction("abs", new Abs());
		myParser.addFunction("se", new If());

		try {
			Node node = myParser.parse(tocalc);
			Double b = (Double) myParser.evaluate(node);
			// Only this realized variant turns infinite or NaN results, such as a division by a
			// zero balance, into 0; the target and provisioned variants return them as they are.
			if ((b.isInfinite()) || (b.isNaN())) {
				return 0.0;
			}
			return b;
		} catch (Throwable ex) {
			logger.error(ex.getClass(), ex);
			throw new ExceptionService("Erro ao avaliar a expressao: " + expressao);
		}
	}

	/**
	 * Same steps as getTotalFormula, but tokens resolve through getFixedValueProvisao. The se
	 * function is not registered here, so an expression using it fails in this evaluation. Errors
	 * show the substituted text, since expressao is reassigned.
	 */
	private Double getTotalFormulaProvisionado(String expressao, List linhas, int contLinha) throws SQLException, ParseException, ExceptionService {
		List token = StringUtil.getReplaceTokens(expressao);
		HashMap m = new HashMap();
		for (Object o : token) {
			StringToken sk = (StringToken) o;
			m.put(sk.getChave(), getFixedValueProvisao(sk.getChave(), linhas, contLinha));
		}
		expressao = StringUtil.build(expressao, m);
		JEP myParser = new JEP();
		myParser.addFunction("arredondar", new Round());
		myParser.addFunction("teto", new Ceil());
		myParser.addFunction("piso", new Floor());
		myParser.addFunction("abs", new Abs());
		try {
			Node node = myParser.parse(expressao);
			Double b = (Double) myParser.evaluate(node);
			return b;
		} catch (Throwable ex) {
			logger.error(ex.getClass(), ex);
			throw new ExceptionService("Erro ao avaliar a expressao: " + expressao);
		}
	}

	/**
	 * Target variant: tokens resolve through getFixedValueMeta; like the provisioned one it
	 * registers no se function, and its error message shows the substituted text.
	 */
	private Double getTotalFormulaMeta(String expressao, List linhas, int contLinha) throws SQLException, ParseException, ExceptionService {
		List token = StringUtil.getReplaceTokens(expressao);
		HashMap m = new HashMap();
		for (Object o : token) {
			StringToken sk = (StringToken) o;
			m.put(sk.getChave(), getFixedValueMeta(sk.getChave(), linhas, contLinha));
		}
		expressao = StringUtil.build(expressao, m);
		JEP myParser = new JEP();
		myParser.addFunction("arredondar", new Round());
		myParser.addFunction("teto", new Ceil());
		myParser.addFunction("piso", new Floor());
		myParser.addFunction("abs", new Abs());
		try {
			Node node = myParser.parse(expressao);
			Double b = (Double) myParser.evaluate(node);
			return b;
		} catch (Throwable ex) {
			logger.error(ex.getClass(), ex);
			throw new ExceptionService("Erro ao avaliar a expressao: " + expressao);
		}
	}

	/**
	 * Builds the compiled report path below the configured reports directory, joining folders with
	 * File.separator.
	 */
	private Object getReportPath() {
		return CoreUtilityFactory.getUtilityJasperReports().getPathReports() +
				"controladoria" + File.separator +
				"gestaocontabilidadegerencial" + File.separator +
				"listagens" + File.separator +
				"listagemindicegerencial" + File.separator +
				"OUTROS_INDICE_GERENCIAL.jasper";
	}

	/**
	 * With a cost center, queries rows restricted to this account and cost center and sums them
	 * all. Without one, sums the cached rows whose code equals the account code, ignoring case and
	 * surrounding spaces.
	 */
	private double getSaldoContabilGerencialRealizado(PlanoContaGerencial pc, CentroCusto cc) {
		double ret = 0d;
		List<SaldoContaGerencial> saldos = null;
		if (cc != null) {
			saldos = getSaldosPorCentroCusto(pc, cc);
			for (SaldoContaGerencial saldo : saldos) {
				ret = ret + saldo.getSaldoAtual();
			}
		} else {
			saldos = getSaldos();
			for (SaldoContaGerencial saldo : saldos) {
				if (saldo.getCodigo().trim().equalsIgnoreCase(pc.getCodigo().trim())) {
					ret = ret + saldo.getSaldoAtual();
				}
			}
		}
		return ret;
	}

	/**
	 * Loads balances for the whole account code range between the two literal bounds once; later
	 * calls return the same list without querying.
	 */
	private List getSaldos() {
		if (saldosContasGerenciais == null) {
			saldosContasGerenciais = CoreDAOFactory.getInstance().getDAOSaldoContaGerencial().findSaldoGerencial(this.dataInicial, this.dataFinal, "010000000000000",
					"999999999999999", this.idEmpInicial, this.idEmpFinal, this.provisionadoInicial, this.provisionadoFinal, this.tipoLancamento, this.tipoData);
		}
		return saldosContasGerenciais;
	}

	/**
	 * Not cached: every plano.conta token with a cost center issues a new query in both the
	 * realized and the provisioned evaluation.
	 */
	private List getSaldosPorCentroCusto(PlanoContaGerencial pc, CentroCusto cc) {
		return CoreDAOFactory.getInstance().getDAOSaldoContaGerencial().findSaldoGerencial(this.dataInicial, this.dataFinal, pc.getCodigo(), pc.getCodigo(), this.idEmpInicial,
				this.idEmpFinal, this.provisionadoInicial, this.provisionadoFinal, this.tipoLancamento, this.tipoData, cc.getIdentificador(), cc.getIdentificador());
	}

	/**
	 * Sums target values whose period both starts and ends inside the report range, as judged by
	 * DateUtil.dateBetween; entries without a period, or that only overlap the range, are skipped.
	 */
	private double filtraSomaValoresMeta(List<MetaControleGerLinhaVlr> valoresLinhas) {
		double soma = 0d;
		for (MetaControleGerLinhaVlr vlr : valoresLinhas) {
			if (vlr.getIntervaloControleGerPer() != null) {
				if (DateUtil.dateBetween(vlr.getIntervaloControleGerPer().getDataInicial(),this.dataInicial, this.dataFinal)
						&& DateUtil.dateBetween(vlr.getIntervaloControleGerPer().getDataFinal(),this.dataInicial, this.dataFinal)){
					soma = soma + vlr.getValorMeta();
				}
			}
		}
		return soma;
	}

	/**
	 * Maps one formula token to the text substituted for it in the realized evaluation. Prefix
	 * tests run in order, and var.fixa.saldo.conta must be tested before var, which would also
	 * match it.
	 */
	private Object getFixedValue(String chave, List<LinhasIndiceGerencial> linhas, int contLinha) throws ExceptionService {
		// linha_N is 1-based and positional in the sorted list: linha_3 reads linhas.get(2).
		if (chave.startsWith("linha")) {
			String linha = chave.substring(chave.indexOf("_") + 1);
			Integer index = new Integer(linha);
			if (index > linhas.size()) {
				throw new ExceptionService("Verifique as formulas pois utilizam uma linha invalida: " + chave);
			}
			LinhasIndiceGerencial ind = linhas.get(index - 1);
			Double valor = ind.getValor();
			valor = valor == null ? 0D : valor;
			return valor.toString();
		}
		// Key shape plano.conta_<account>[_<cost center>], split at the first two underscores:
		// plano.conta_X_Y gives account X and cost center Y.
		if (chave.startsWith("plano.conta")) {
			String codigoPC = chave.substring(chave.indexOf("_") + 1);
			String centroCusto = null;
			if (codigoPC.indexOf("_") > 0) {
				int aux = codigoPC.indexOf("_");
				centroCusto = codigoPC.substring(aux + 1);
				codigoPC = codigoPC.substring(0, aux);
			}
			// Both lookups run before the checks. A non-empty cost-center text that resolves to
			// nothing is an error, not a fallback to the account total.
			PlanoContaGerencial pc = getPlanoConta(codigoPC);
			CentroCusto cc = getCentroCusto(centroCusto);
			if (pc == null) {
				throw new ExceptionService("Conta presente no indice " + contLinha + " não existe no plano de contas: " + codigoPC);
			}
			if ((centroCusto != null) && (centroCusto.length() > 0) && (cc == null)) {
				throw new ExceptionService("Centro de custo presente no indice " + contLinha + " não existe no centro de custos: " + centroCusto);
			}
			Double saldo = 0D;
			if (pc != null) {
				saldo = getSaldoContabilGerencialRealizado(pc, cc);
			}
			saldo = saldo == null ? 0 : saldo;
			return saldo.toString();
		}
		if (chave.startsWith("var.fixa.saldo.conta")) {
			return getSaldoContaValores(chave);
		}
		if (chave.startsWith("var")) {
			return getResultVariavelAberta(chave);
		}
		if (chave.startsWith("valor.linha.acumulada")) {
			return getResultLinhaAcumulada(chave);
		}
		if (chave.startsWith("valor.inicial.conta")) {
			return getResultValorInicialSaldoContaValores(chave);
		}
		throw new ExceptionService("Token informado na formula não é valido: " + chave);
	}

	/**
	 * Returns the first account whose codigo equals the text exactly, or null, using the current
	 * Hibernate session from CoreBdUtil.
	 */
	private PlanoContaGerencial getPlanoConta(String codigoPC) throws ExceptionService {
		Criteria c = CoreBdUtil.getInstance().getSession().createCriteria(PlanoContaGerencial.class);
		c.add(Restrictions.eq("codigo", codigoPC));
		c.setMaxResults(1);
		return (PlanoContaGerencial) c.uniqueResult();
	}

	/**
	 * A nine-character numeric text is treated as a cost-center code and looked up in the
	 * database. Any other text is treated as a variable name and resolved from
	 * variaveisCentroCusto. Null or no match yields null.
	 */
	private CentroCusto getCentroCusto(String centroCusto) {
		if (centroCusto != null) {
			Boolean isCodigo = true;
			try {
				Long.valueOf(Long.parseLong(centroCusto));
			} catch (NumberFormatException ex) {
				isCodigo = false;
			}
			if ((centroCusto.trim().length() == 9) && (isCodigo)) {
				Criteria c = CoreBdUtil.getInstance().getSession().createCriteria(CentroCusto.class);
				c.add(Restrictions.eq("codigo", centroCusto));
				c.setMaxResults(1);
				return (CentroCusto) c.uniqueResult();
			}
			for (HashMap h : variaveisCentroCusto) {
				String variavel = (String) h.get("VARIAVEL");
				if (variavel.equals(centroCusto)) {
					return (CentroCusto) h.get("VALOR");
				}
			}
		}
		return null;
	}

	/**
	 * Provisioned counterpart of getFixedValue: linha_N reads valorProvisionado and plano.conta
	 * sums provisioned balances; the other token kinds resolve exactly as in the realized case.
	 */
	private Object getFixedValueProvisao(String chave, List<LinhasIndiceGerencial> linhas, int contLinha) throws ExceptionService {
		if (chave.startsWith("linha")) {
			String linha = chave.substring(chave.indexOf("_") + 1);
			Integer index = new Integer(linha);
			if (index > linhas.size()) {
				throw new ExceptionService("Verifique as formulas pois utilizam uma linha invalida: " + chave);
			}
			LinhasIndiceGerencial ind = linhas.get(index - 1);
			Double valor = ind.getValorProvisionado();
			valor = valor == null ? 0D : valor;
			return valor.toString();
		}
		if (chave.startsWith("plano.conta")) {
			String codigoPC = chave.substring(chave.indexOf("_") + 1);
			String centroCusto = null;
			if (codigoPC.indexOf("_") > 0) {
				int aux = codigoPC.indexOf("_");
				centroCusto = codigoPC.substring(aux + 1);
				codigoPC = codigoPC.substring(0, aux);
			}
			PlanoContaGerencial pc = getPlanoConta(codigoPC);
			CentroCusto cc = getCentroCusto(centroCusto);
			if (pc == null) {
				throw new ExceptionService("Conta presente no indice " + contLinha + " não existe no plano de contas: " + codigoPC);
			}
			if ((centroCusto != null) && (centroCusto.length() > 0) && (cc == null)) {
				throw new ExceptionService("Centro de custo presente no indice " + contLinha + " não existe no centro de custos: " + centroCusto);
			}
			Double saldo = getSaldoContabilGerencialProvisionado(pc, cc);
			saldo = saldo == null ? 0D : saldo;
			return saldo.toString();
		}
		if (chave.startsWith("var.fixa.saldo.conta")) {
			return getSaldoContaValores(chave);
		}
		if (chave.startsWith("var")) {
			return getResultVariavelAberta(chave);
		}
		if (chave.startsWith("valor.linha.acumulada")) {
			return getResultLinhaAcumulada(chave);
		}
		if (chave.startsWith("valor.inicial.conta")) {
			return getResultValorInicialSaldoContaValores(chave);
		}
		throw new ExceptionService("Token informado na formula não é valido: " + chave);
	}

	/**
	 * Mirrors getSaldoContabilGerencialRealizado, summing getSaldoAtualProv from the same rows.
	 */
	private double getSaldoContabilGerencialProvisionado(PlanoContaGerencial pc, CentroCusto cc) {
		double ret = 0d;
		List<SaldoContaGerencial> saldos = null;
		if (cc != null) {
			saldos = getSaldosPorCentroCusto(pc, cc);
			for (SaldoContaGerencial saldo : saldos) {
				ret = ret + saldo.getSaldoAtualProv();
			}
		} else {
			saldos = getSaldos();
			for (SaldoContaGerencial saldo : saldos) {
				if (saldo.getCodigo().trim().equalsIgnoreCase(pc.getCodigo().trim())) {
					ret = ret + saldo.getSaldoAtualProv();
				}
			}
		}
		return ret;
	}

	/**
	 * Target counterpart: linha_N reads valorMeta and plano.conta returns the configured target
	 * instead of a balance; variables and previous-index tokens give the same values as in the
	 * other two evaluations.
	 */
	private Object getFixedValueMeta(String chave, List<LinhasIndiceGerencial> linhas, int contLinha) throws ExceptionService {
		if (chave.startsWith("linha")) {
			String linha = chave.substring(chave.indexOf("_") + 1);
			Integer index = new Integer(linha);
			if (index > linhas.size()) {
				throw new ExceptionService("Verifique as formulas pois utilizam uma linha invalida: " + chave);
			}
			LinhasIndiceGerencial ind = linhas.get(index - 1);
			Double valor = ind.getValorMeta();
			valor = valor == null ? 0D : valor;
			return valor.toString();
		}
		if (chave.startsWith("plano.conta")) {
			String codigoPC = chave.substring(chave.indexOf("_") + 1);
			String centroCusto = null;
			if (codigoPC.indexOf("_") > 0) {
				int aux = codigoPC.indexOf("_");
				centroCusto = codigoPC.substring(aux + 1);
				codigoPC = codigoPC.substring(0, aux);
			}
			PlanoContaGerencial pc = getPlanoConta(codigoPC);
			CentroCusto cc = getCentroCusto(centroCusto);
			if (pc == null) {
				throw new ExceptionService("Conta presente no indice " + contLinha + " não existe no plano de contas: " + codigoPC);
			}
			if ((centroCusto != null) && (centroCusto.length() > 0) && (cc == null)) {
				throw new ExceptionService("Centro de custo presente no indice " + contLinha + " não existe no centro de custos: " + centroCusto);
			}
			Double saldo = getMetaContabilGerencial(pc, cc);
			saldo = saldo == null ? 0D : saldo;
			return saldo.toString();
		}
		if (chave.startsWith("var.fixa.saldo.conta")) {
			return getSaldoContaValores(chave);
		}
		if (chave.startsWith("var")) {
			return getResultVariavelAberta(chave);
		}
		if (chave.startsWith("valor.linha.acumulada")) {
			return getResultLinhaAcumulada(chave);
		}
		if (chave.startsWith("valor.inicial.conta")) {
			return getResultValorInicialSaldoContaValores(chave);
		}
		throw new ExceptionService("Token informado na formula não é valido: " + chave);
	}

	/**
	 * Returns the sum for the first target line that matches the account and the cost-center
	 * choice. A given cost center must equal the line's cost center, and no cost center only
	 * matches lines without one. No match, or no targets, gives 0.
	 */
	private double getMetaContabilGerencial(PlanoContaGerencial planoContaGer, CentroCusto centro) {
		if (valoresMeta == null) {
			return 0d;
		}
		for (MetaControleGerLinha mt : valoresMeta.getMetasLinhas()) {
			if ((centro != null) && (mt.getCentroCusto() != null) && (centro.equals(mt.getCentroCusto())) && (mt.getPlanoContaGerencial().equals(planoContaGer))) {
				return filtraSomaValoresMeta(mt.getValoresLinhas());
			}
			if ((centro == null) && (mt.getCentroCusto() == null) && (mt.getPlanoContaGerencial().equals(planoContaGer))) {
				return filtraSomaValoresMeta(mt.getValoresLinhas());
			}
		}
		return 0d;
	}

	/**
	 * Scans all formulas for plano.conta tokens whose cost-center suffix is not numeric and
	 * returns each such name once; because a HashSet is used, the order of the returned list is
	 * not fixed.
	 */
	public List findVariaveisCentroCusto(IndiceGerencial i) {
		HashSet variaveis = new HashSet();
		List<LinhasIndiceGerencial> linhas = i.getLinhas();
		for (LinhasIndiceGerencial linha : linhas) {
			List token = StringUtil.getReplaceTokens(linha.getExpressao());
			for (Object o : token) {
				StringToken sk = (StringToken) o;
				String variavel = getVariavelCentroCusto(sk.getChave(), linhas);
				if (variavel != null) {
					variaveis.add(variavel);
				}
			}
		}
		List lista = new ArrayList();
		if ((variaveis != null) && (!variaveis.isEmpty())) {
			for (Object o : variaveis.toArray()) {
				String texto = (String) o;
				lista.add(texto);
			}
		}
		return lista;
	}

	/**
	 * Long.parseLong(null) throws NumberFormatException, so a token without a cost center reaches
	 * the null check and yields null; a numeric suffix of any length is never returned as a
	 * variable.
	 */
	private String getVariavelCentroCusto(String chave, List<LinhasIndiceGerencial> linhas) {
		if (chave.startsWith("plano.conta")) {
			String codigoPC = chave.substring(chave.indexOf("_") + 1);
			String centroCusto = null;
			if (codigoPC.indexOf("_") > 0) {
				int aux = codigoPC.indexOf("_");
				centroCusto = codigoPC.substring(aux + 1);
			}
			Boolean isCodigo = true;
			try {
				Long.valueOf(Long.parseLong(centroCusto));
			} catch (NumberFormatException ex) {
				isCodigo = false;
			}
			if ((centroCusto != null) && (!isCodigo)) {
				return centroCusto;
			}
		}
		return null;
	}

	/**
	 * Collects every var token except var.fixa.saldo.conta in line order; because a plain list is
	 * used, a variable used twice appears twice.
	 */
	public List findVariaveisAbertas(IndiceGerencial i) {
		List variaveis = new ArrayList();
		List<LinhasIndiceGerencial> linhas = i.getLinhas();
		for (LinhasIndiceGerencial linha : linhas) {
			List token = StringUtil.getReplaceTokens(linha.getExpressao());
			for (Object o : token) {
				StringToken sk = (StringToken) o;
				String chave = sk.getChave();
				if (chave.startsWith("var.fixa.saldo.conta")) {
					continue;
				}
				if (chave.startsWith("var")) {
					variaveis.add(chave);
				}
			}
		}
		return variaveis;
	}

	/**
	 * Rewrites plano.conta tokens whose cost center is a variable so they carry that variable's
	 * cost-center code, which a later getCentroCusto call can look up by code.
	 */
	private String getReplaceCentroCustoExpressao(String expressao, List<LinhasIndiceGerencial> linhas) throws ExceptionService {
		List token = StringUtil.getReplaceTokens(expressao);
		for (Object o : token) {
			StringToken sk = (StringToken) o;
			String valorCentroCustoVariavel = getReplaceExpressao(sk.getChave(), linhas);
			if (valorCentroCustoVariavel != null) {
				expressao = expressao.replaceAll(sk.getChave(), valorCentroCustoVariavel);
			}
		}
		return expressao;
	}

	private String getReplaceExpressao(String chave, List<LinhasIndiceGerencial> linhas) throws ExceptionService {
		if (chave.startsWith("plano.conta")) {
			// The first 27 characters are plano.conta_ (12) plus a 15-character account code,
			// matching the width of the bounds in getSaldos; the new token is that prefix, an
			// underscore and the code.
			String temp = chave.substring(0, 27);
			String codigoPC = chave.substring(chave.indexOf("_") + 1);
			String centroCusto = null;
			if (codigoPC.indexOf("_") > 0) {
				int aux = codigoPC.indexOf("_");
				centroCusto = codigoPC.substring(aux + 1);
			}
			String cc = getTextoCentroCusto(centroCusto);
			if (cc != null) {
				return temp + "_" + cc;
			}
		}
		return null;
	}

	/**
	 * Returns null for a nine-digit code, which stays as written, and for unknown names; otherwise
	 * returns the code of the mapped CentroCusto.
	 */
	private String getTextoCentroCusto(String centroCusto) {
		if (centroCusto != null) {
			Boolean isCodigo = true;
			try {
				Long.valueOf(Long.parseLong(centroCusto));
			} catch (NumberFormatException ex) {
				isCodigo = false;
			}
			if ((centroCusto.trim().length() == 9) && (isCodigo)) {
				return null;
			}
			for (HashMap h : variaveisCentroCusto) {
				String variavel = (String) h.get("VARIAVEL");
				if (variavel.equals(centroCusto)) {
					return ((CentroCusto) h.get("VALOR")).getCodigo();
				}
			}
		}
		return null;
	}

	/**
	 * Asks the agency service for the account's balances between the two dates and returns the
	 * first one. When none come back, it builds a zero balance dated dataFim so callers always get
	 * an object.
	 */
	public SaldoContaValores findSaldoContaEmissao(Date dataIn, Date dataFim, ContaValores conta) throws ExceptionService {
		try {
			CoreRequestContext request = new CoreRequestContext();
			request.setAttribute("dataIn", dataIn);
			request.setAttribute("dataFim", dataFim);
			request.setAttribute("conta", conta);
			List result = (List) CoreServiceFactory.getServiceAgenciaValores().execute(request, ServiceAgenciaValores.FIND_SALDO_EMISSAO);
			if ((result == null) || (result.isEmpty())) {
				if (result == null) {
					result = new ArrayList();
				}
				SaldoContaValores s = new SaldoContaValores();
				s.setConta(conta);
				s.setDataSaldo(dataFim);
				s.setValor(0D);
				result.add(s);
			}
			return (SaldoContaValores) result.get(0);
		} catch (ExceptionService ex) {
			logger.error(ex.getClass(), ex);
			throw new ExceptionService("Erro ao pesquisar os saldos financeiros.");
		}
	}

	/**
	 * Key var.fixa.saldo.conta_<id>: the suffix is the account's primary key, and the balance is
	 * taken for the single day before dataInicial.
	 */
	private Object getSaldoContaValores(String chave) throws ExceptionService {
		String codigoConta = chave.substring(chave.indexOf("_") + 1);

		ContaValores conta = (ContaValores) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOContaValores(), new Long(codigoConta));

		Date dataSaldo = DateUtil.previousDays(dataInicial, 1);

		SaldoContaValores saldoConta = findSaldoContaEmissao(dataSaldo, dataSaldo, conta);
		Double saldo = saldoConta.getValor();
		return saldo.toString();
	}

	/**
	 * Returns the caller-supplied value as text, or null when the token has no entry in
	 * variaveisAbertas.
	 */
	private Object getResultVariavelAberta(String chave) {
		for (Object o : variaveisAbertas) {
			HashMap h = (HashMap) o;
			String variavel = (String) h.get("VARIAVEL");
			if (variavel.equals(chave)) {
				Double valor = (Double) h.get("VALOR");
				return valor.toString();
			}
		}
		return null;
	}

	/**
	 * Unlike linha_N, the number is matched against getIndice of the previous index's lines, not a
	 * list position. With no previous index the result is "0.0"; when no line matches, a Double 0
	 * is returned instead of text.
	 */
	private Object getResultLinhaAcumulada(String chave) {
		String linha = chave.substring(chave.indexOf("_") + 1);
		Integer index = new Integer(linha);
		if (indiceGerencialAnterior == null) {
			return "0.0";
		} else {
			for (Object o : indiceGerencialAnterior.getLinhas()) {
				LinhasIndiceGerencial l = (LinhasIndiceGerencial) o;
				if (l.getIndice().equals(index)) {
					return l.getValor().toString();
				}
			}
		}
		return 0D;
	}

	/**
	 * The cash account's opening balance is fetched only when no previous index exists; when one
	 * does, this token contributes 0.0.
	 */
	private Object getResultValorInicialSaldoContaValores(String chave) throws ExceptionService {
		if (indiceGerencialAnterior == null) {
			String codigoConta = chave.substring(chave.indexOf("_") + 1);
			ContaValores conta = (ContaValores) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOContaValores(), new Long(codigoConta));
			Date dataSaldo = DateUtil.previousDays(dataInicial, 1);
			SaldoContaValores saldoConta = findSaldoContaEmissao(dataSaldo, dataSaldo, conta);
			Double saldo = saldoConta.getValor();
			return saldo.toString();
		}
		return "0.0";
	}
}
