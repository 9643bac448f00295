/*
 * Builds the rows of an economic-index report: each line gets a real value from a formula over
 * ledger balances and earlier lines, and a target value from the same formula over management
 * targets. gerarIndiceEconomico derives one- and two-year-earlier date ranges and hands off to
 * getValores, which runs getValuesFromRows once per period and builds the report maps.
 * getValuesFromRows sorts the lines, resolves each formula's tokens through getFixedValue or
 * getFixedValueMeta, splices them into the text and evaluates it with JEP. The line objects are
 * the shared state: every pass writes valor and valorMeta into them, and later formulas read them
 * back through linha_N tokens.
 */
package selverio.service.impl.relatorioscontabilidade;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.model.impl.SaldoContaContabil;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.IndiceEconomico;
import selverio.model.vo.LinhasIndiceEconomico;
import selverio.model.vo.MetaControleContLinha;
import selverio.model.vo.MetaControleContLinhaVlr;
import selverio.model.vo.MetaControleContabil;
import selverio.model.vo.PlanoConta;
import selverio.service.CoreService;
import selverio.tools.DateUtil;
import selverio.tools.StringUtil;
import com.touchcomp.basementortools.model.string.StringToken;
import selverio.utilities.impl.saldocontabil.EnumConstantsTipoSaldo;

import org.apache.log4j.Logger;
import org.nfunk.jep.JEP;
import org.nfunk.jep.Node;
import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.Abs;
import org.nfunk.jep.function.Ceil;
import org.nfunk.jep.function.Floor;
import org.nfunk.jep.function.If;
import org.nfunk.jep.function.Round;

/**
 * Holds no per-call fields, only the static logger; all working state lives in the
 * LinhasIndiceEconomico objects passed in.
 */
public class AuxIndiceEconomico {

	public static final String GERAR_INDICE_ECONOMICO = "gerarIndiceEconomico";
	public static final String INIT_VALUES_SALDO_LINHAS = "initValuesSaldoLinhas";

	private static Logger logger = Logger.getLogger(AuxIndiceEconomico.class);

	/**
	 * Entry point; the comparison ranges are shifted by whole years from the given range, so they
	 * span the same months and days. Any exception, including SQL and parse errors from deeper
	 * calls, is printed and rethrown as ExceptionService with a generic message and the original
	 * as cause. The result holds one HashMap per line, as built by getValores.
	 */
	@SuppressWarnings("unchecked")
	public List gerarIndiceEconomico(final IndiceEconomico indiceEconomico, MetaControleContabil meta, 
			final GrupoEmpresa empresa, final Date dataInicial, final Date dataFinal, final Short tipoRel, final Short imprimirDataAnteriores)
			throws ExceptionService {
		
		try {
			// Example: 2023-01-01..2023-03-31 gives 2022-01-01..2022-03-31 here and
			// 2021-01-01..2021-03-31 below; these ranges are computed even when
			// imprimirDataAnteriores does not ask for them.
			final Date dataInUmAnoAnterior = getDataAno(dataInicial, 1);
			final Date dataFimUmAnoAnterior = getDataAno(dataFinal, 1);

			final Date dataInDoisAnosAnteriores = getDataAno(dataInicial, 2);
			final Date dataFimDoisAnosAnteriores = getDataAno(dataFinal, 2);
			
			return getValores(indiceEconomico, dataInicial, dataFinal, imprimirDataAnteriores, dataInUmAnoAnterior, 
					dataFimUmAnoAnterior, dataInDoisAnosAnteriores, dataFimDoisAnosAnteriores, tipoRel, empresa, meta);

		} catch (Exception ex) {
			ex.printStackTrace();
			throw new ExceptionService("Erro ao gerar o relat\u00f3rio.", ex);
		}

	}

	/**
	 * Gera o total da formula
	 * 
	 * linha_1 + linha_2 - linha_3 * 0.5
	 * 
	 * arredondar(se(debitos.pc_4031 > 0; (linha_2 * 100) / debitos.pc_4031; 0))
	 */
	private Double getTotalFormula(String expressao, Date dataInicial, Date dataFinal, List linhas, GrupoEmpresa gr, Short tipoRel)
			throws SQLException, ExceptionService, ParseException {
		// A line with no formula counts as 0 instead of failing.
		if (expressao == null || expressao.isEmpty()) {
			return 0d;
		}
		
		// Each token key is resolved to text by getFixedValue, and build then puts those strings
		// in place of the tokens, so JEP receives a plain numeric expression, e.g. linha_1 +
		// linha_2 becoming 120.0 + 35.5.
		List tokens = StringUtil.getReplaceTokens(expressao);
		HashMap mapa = new HashMap();
		for (Object o : tokens) {
			StringToken stringToken = (StringToken) o;
			Object valor = getFixedValue(stringToken.getChave(), dataInicial, dataFinal, linhas, gr, tipoRel);
			mapa.put(stringToken.getChave(), valor);
		}

		expressao = StringUtil.build(expressao, mapa);

		// Portuguese function names are registered so that formulas such as "arredondar(se(...))"
		// parse. The meta variant registers the same functions.
		JEP myParser = new JEP();
		myParser.addFunction("arredondar", new Round());
		myParser.addFunction("teto", new Ceil());
		myParser.addFunction("piso", new Floor());
		myParser.addFunction("abs", new Abs());
		myParser.addFunction("se", new If());

		Node node;

		try {
			node = myParser.parse(expressao);
			// The cast expects a Double; any other result fails the cast and lands in the catch
			// below like a parse error. Division by zero yields Infinity or NaN, which is reported
			// as 0, e.g. linha_2 / debitos.pc_4031 when the account has no debits.
			final Double resultado = (Double) myParser.evaluate(node);
			if (resultado.isInfinite() || resultado.isNaN()) {
				return 0d;
			}
			return resultado;
		} catch (Throwable ex) {
			logger.error(ex.getClass(), ex);
			throw new ExceptionService("Erro ao avaliar a expressao: " + expressao);
		}
	}

	/**
	 * <br>
	 * Ordena as Linhas
	 * <br>
	 * Acumula a soma das linhas com sinal 0 e 1; as demais linhas recebem a soma acumulada
	 * <br>
	 * Quando for sinal = 1 ele soma da formula e soma o valor multiplicado por -1
	 * 
	 */
	private List getValuesFromRows(List linhas, final Date dataInicial, final Date dataFinal, GrupoEmpresa gr, Short tipoRel, MetaControleContabil meta) throws SQLException, ExceptionService, ParseException {
				
		// Sorting is in place on the caller's list, so indiceEconomico.getLinhas() stays in indice
		// order and linha_N tokens address the Nth line of that order.
		orderLinhas(linhas);
		
		Double soma = 0d;
		Double somaMeta = 0d;
		Double valor = 0d;
		Double valorMeta = 0d;

		// A linha_N token sees a value written in this pass only if that line comes earlier in the
		// order; a later line still carries what the previous pass or the caller left there.
		for (Object o : linhas) {
			LinhasIndiceEconomico linha = (LinhasIndiceEconomico) o;
			System.out.println("Calculando linha " + linha.getDescricao());
			// Lines with sinal 0, 1 or any value above 2 are valued lines; sinal null, negative or
			// 2 marks a subtotal line that takes the running sums. soma and somaMeta are never
			// reset, so each subtotal covers every valued line before it, including those before
			// an earlier subtotal.
			if (linha.getSinal() != null && linha.getSinal() >= 0 && linha.getSinal() != 2) {
				// informaValor 1 means the value was typed into the line and is used as is; any
				// other value, including null, evaluates the formula for both real and target.
				if (linha.getInformaValor() == null || linha.getInformaValor()!= 1) {
					valor = getTotalFormula(linha.getExpressao(), dataInicial, dataFinal, linhas, gr, tipoRel);
					valorMeta = getTotalFormulaMeta(linha.getExpressao(), linhas, dataInicial, dataFinal, meta);
				} else {
					valor = linha.getValor();
					valorMeta = linha.getValorMeta();
				}
				valor = valor == null ? 0d : valor;
				valorMeta = valorMeta == null ? 0d : valorMeta;
				
				// sinal 1 flips the sign before storing and summing: a formula result of 30 is
				// stored as -30, so lines +100 and -30 give a following subtotal of 70. For typed
				// values the flipped number is written back into the line, which is why getValores
				// restores typed values before each extra pass.
				valor = linha.getSinal() == 1 ? valor * -1 : valor;
				valorMeta = linha.getSinal() == 1 ? valorMeta * -1 : valorMeta;
				
				linha.setValor(valor);
				linha.setValorMeta(valorMeta);
				
				// difMetaReal is target minus real; percMetaRealizado uses the absolute ratio,
				// e.g. valor 80 and meta 100 give (0.8 - 1) * 100 = -20, while valor -120 with
				// meta 100 gives +20 because of abs.
				linha.setDifMetaReal(valorMeta-valor);

				// Evita divisao por 0
				if (valorMeta!=0)
					linha.setPercMetaRealizado((Math.abs(valor/valorMeta)-1)*100);
				else
					linha.setPercMetaRealizado(0.0);
					
				soma += valor;
				somaMeta += valorMeta;
			} else {
				// Subtotal lines take the cumulative sums under the same difference and percentage
				// rules, without evaluating their own expressao.
				linha.setValor(soma);
				linha.setValorMeta(somaMeta);
				linha.setDifMetaReal(somaMeta-soma);

				if (somaMeta!=0)
					linha.setPercMetaRealizado((Math.abs(soma/somaMeta)-1)*100);
				else
					linha.setPercMetaRealizado(0.0);
			}
		}
		return linhas;
	}

	/**
	 * As in getTotalFormula, an infinite or NaN result is reported as 0.
	 */
	private Double getTotalFormulaMeta(String expressao, List linhas, Date dataInicial, Date dataFinal, MetaControleContabil meta) throws SQLException, ParseException, ExceptionService {
		if (expressao == null || expressao.isEmpty()) {
			return 0d;
		}
		// Same token, substitute and evaluate flow as getTotalFormula, but tokens resolve through
		// getFixedValueMeta to target values from meta, so the dates select target intervals
		// instead of ledger balances.
		List tokens = StringUtil.getReplaceTokens(expressao);
		HashMap mapa = new HashMap();
		for (Object o : tokens) {
			StringToken stringToken = (StringToken) o;
			Object valor = getFixedValueMeta(stringToken.getChave(), dataInicial, dataFinal, linhas, meta);
			mapa.put(stringToken.getChave(), valor);
		}

		expressao = StringUtil.build(expressao, mapa);

		JEP myParser = new JEP();
		myParser.addFunction("arredondar", new Round());
		myParser.addFunction("teto", new Ceil());
		myParser.addFunction("piso", new Floor());
		myParser.addFunction("abs", new Abs());
		myParser.addFunction("se", new If());

		Node node;

		try {
			node = myParser.parse(expressao);
			final Double resultado = (Double) myParser.evaluate(node);
			if (resultado.isInfinite() || resultado.isNaN()) {
				return 0d;
			}
			return resultado;
		} catch (Throwable ex) {
			logger.error(ex.getClass(), ex);
			throw new ExceptionService("Erro ao avaliar a expressao: " + expressao);
		}
	}

	/**
	 * Gera os Maps usados no relatorio
	 */
	@SuppressWarnings("unchecked")
	private List<HashMap> getValores(IndiceEconomico indiceEconomico, Date dataInicial, Date dataFinal, 
			Short imprimirDataAnteriores, Date dataInUmAnoAnterior, Date dataFimUmAnoAnterior,
			Date dataInDoisAnosAnteriores, Date dataFimDoisAnosAnteriores, Short tipoRel, GrupoEmpresa grupoEmpresa, MetaControleContabil meta) throws SQLException, ExceptionService, ParseException {
		
		// The snapshot of typed values is taken before the first pass, while the lines still hold
		// the caller's input; the first pass already applies the sinal flip to them.
		final IdentityHashMap<LinhasIndiceEconomico, Double[]> valoresInformados = getValoresInformados(indiceEconomico.getLinhas());
		// The first pass always covers the requested period and its results feed the maps below.
		final List lista = getValuesFromRows(indiceEconomico.getLinhas(), dataInicial, dataFinal, grupoEmpresa, tipoRel, meta);
		
		List<HashMap> maps = new ArrayList();
		for (Object o : lista) {
			LinhasIndiceEconomico linha = (LinhasIndiceEconomico) o;
			HashMap map = new HashMap();
			map.put("F_ID_LINHA_INDICE", linha.getIdentificador());
			map.put("F_NR_LINHA_INDICE", linha.getIndice());
			map.put("F_DESCRICAO_LINHA", linha.getDescricao());
			map.put("F_VALOR", linha.getValor());
			map.put("F_VALOR_META", linha.getValorMeta());
			map.put("F_NEGRITO", linha.getNegrito());
			map.put("F_DATA_INICIAL", dataInicial);
			map.put("F_DATA_FINAL", dataFinal);
			// F_VALOR and F_VALOR_META hold the Double values of this moment, which later passes
			// cannot change, but F_LINHA holds the line object itself, which later passes
			// overwrite.
			map.put("F_LINHA", linha);
			maps.add(map);
		}
		
		if ( imprimirDataAnteriores != null && imprimirDataAnteriores == 1 ) {
			// The earlier-year passes recompute the same line objects in place, overwriting their
			// valor and valorMeta. Only the earlier-year valor is copied, matched by
			// identificador, into the maps built above; the current period is computed again last.
			restaurarValoresInformados(valoresInformados);
			final List<LinhasIndiceEconomico> anoAnterior = getValuesFromRows(indiceEconomico.getLinhas(), dataInUmAnoAnterior, dataFimUmAnoAnterior, grupoEmpresa, tipoRel, meta);
			
			for (HashMap map : maps) {
				for (Object o : anoAnterior) {
					LinhasIndiceEconomico linha = (LinhasIndiceEconomico)o;
					if ( map.get("F_ID_LINHA_INDICE").equals(linha.getIdentificador()) ) {
						map.put("F_SALDO_UM_ANO_ANTES", linha.getValor());
						map.put("F_DATA_IN_UM_ANO_ANT", dataInUmAnoAnterior);
						map.put("F_DATA_FIM_UM_ANO_ANT", dataFimUmAnoAnterior);
					}
				}
			}
			
			// This restore matters because the previous pass negated sinal 1 typed values in
			// place: a typed 50 becomes -50 after one pass and, without restoring, would come back
			// as +50 on the next.
			restaurarValoresInformados(valoresInformados);
			final List<LinhasIndiceEconomico> doisAnosAnteriores = getValuesFromRows(indiceEconomico.getLinhas(), dataInDoisAnosAnteriores, dataFimDoisAnosAnteriores, grupoEmpresa, tipoRel, meta);
			
			for (HashMap map : maps) {
				for (Object o : doisAnosAnteriores) {
					LinhasIndiceEconomico linha = (LinhasIndiceEconomico)o;
					if ( map.get("F_ID_LINHA_INDICE").equals(linha.getIdentificador()) ) {
						map.put("F_SALDO_DOIS_ANOS_ANTES", linha.getValor());
						map.put("F_DATA_IN_DOIS_ANOS_ANT", dataInDoisAnosAnteriores);
						map.put("F_DATA_FIM_DOIS_ANOS_ANT", dataFimDoisAnosAnteriores);
					}
				}
			}
			// The last restore and recompute bring the objects referenced by F_LINHA back to
			// current-period values; otherwise they would hold the two-years-earlier figures. The
			// returned list is not needed since the maps already carry F_VALOR.
			restaurarValoresInformados(valoresInformados);
			getValuesFromRows(indiceEconomico.getLinhas(), dataInicial, dataFinal, grupoEmpresa, tipoRel, meta);
		}

		return maps;
	}

	/**
	 * IdentityHashMap keys by object identity, so two distinct line objects that compare equal
	 * still get separate snapshots. Each entry stores {valor, valorMeta}; nulls are kept and
	 * restored as null, which getValuesFromRows then treats as 0.
	 */
	private IdentityHashMap<LinhasIndiceEconomico, Double[]> getValoresInformados(List<LinhasIndiceEconomico> linhas) {
		IdentityHashMap<LinhasIndiceEconomico, Double[]> valores = new IdentityHashMap<LinhasIndiceEconomico, Double[]>();
		for (LinhasIndiceEconomico linha : linhas) {
			if (linha.getInformaValor() != null && linha.getInformaValor() == 1) {
				valores.put(linha, new Double[]{linha.getValor(), linha.getValorMeta()});
			}
		}
		return valores;
	}

	/**
	 * Writes the snapshots back into the same objects; lines not typed by hand are left alone
	 * because each pass recomputes them from their formulas.
	 */
	private void restaurarValoresInformados(IdentityHashMap<LinhasIndiceEconomico, Double[]> valores) {
		for (Map.Entry<LinhasIndiceEconomico, Double[]> e : valores.entrySet()) {
			e.getKey().setValor(e.getValue()[0]);
			e.getKey().setValorMeta(e.getValue()[1]);
		}
	}

	/**
	 * Period balance (tipoRel 0): looks up the account's balance between the two dates for the
	 * company group and returns the absolute current balance, or 0 when no balance is found, so a
	 * balance of -500 enters formulas as 500.
	 */
	private Double getSaldoAtualConta(Date dataInicial, Date dataFinal, PlanoConta pc, GrupoEmpresa gr) throws SQLException {
		double valor = 0d;
		final SaldoContaContabil saldo = getSaldoContabil(pc.getCodigo(), dataInicial, dataFinal, gr.getIdentificador());
		if (saldo != null) {
			valor = Math.abs(saldo.getSaldoAtual());
		} else {
			valor = 0d;
		}
		return valor;
	}
	
	/**
	 * Retorna o saldo anterior de uma conta
	 */
	private Double getSaldoAnteriorConta(Date dataInicial, Date dataFinal, PlanoConta pc, GrupoEmpresa gr) throws SQLException {
		double valor = 0d;
		final SaldoContaContabil saldo = getSaldoContabil(pc.getCodigo(), dataInicial, dataFinal, gr.getIdentificador());
		if (saldo != null) {
			valor = Math.abs(saldo.getSaldoAnterior());
		} else {
			valor = 0d;
		}
		return valor;
	}

	/**
	 * Same lookup, returning the absolute debit total; each of these helpers queries separately.
	 */
	private Double getDebitosConta(Date dataInicial, Date dataFinal, PlanoConta pc, GrupoEmpresa gr) throws SQLException {
		double valor = 0d;
		final SaldoContaContabil saldo = getSaldoContabil(pc.getCodigo(), dataInicial, dataFinal, gr.getIdentificador());
		if (saldo != null) {
			valor = Math.abs(saldo.getValorDebito());
		} else {
			valor = 0d;
		}
		return valor;
	}

	/**
	 * Same lookup, returning the absolute credit total.
	 */
	private Double getCreditosConta(Date dataInicial, Date dataFinal, PlanoConta pc, GrupoEmpresa gr) throws SQLException {
		double valor = 0d;
		final SaldoContaContabil saldo = getSaldoContabil(pc.getCodigo(), dataInicial, dataFinal, gr.getIdentificador());
		if (saldo != null) {
			valor = Math.abs(saldo.getValorCredito());
		} else {
			valor = 0d;
		}
		return valor;
	}
	
	/**
	 * Closing variant (tipoRel other than 0): only the single date reaches the closing lookup, and
	 * the absolute current balance of its result is returned.
	 */
	private Double getSaldoEncerramentoConta(Date data, PlanoConta pc, GrupoEmpresa gr) throws SQLException {
		final SaldoContaContabil s = getSaldo(data, pc, gr);
		return Math.abs(s.getSaldoAtual());
	}

	/**
	 * Closing variant returning the absolute debit total at the date.
	 */
	private Double getDebitosEncerramentoConta(Date data, PlanoConta pc, GrupoEmpresa gr) throws SQLException {
		final SaldoContaContabil s = getSaldo(data, pc, gr);
		return Math.abs(s.getValorDebito());
	}

	/**
	 * Closing variant returning the absolute credit total at the date.
	 */
	private Double getCreditosEncerramentoConta(Date data, PlanoConta pc, GrupoEmpresa gr) throws SQLException {
		final SaldoContaContabil s = getSaldo(data, pc, gr);
		return Math.abs(s.getValorCredito());
	}
	
	/**
	 * Closing variant returning the absolute previous balance at the date.
	 */
	private Double getSaldoAnteriorEncerramentoConta(Date data, PlanoConta pc, GrupoEmpresa gr) throws SQLException {
		final SaldoContaContabil s = getSaldo(data, pc, gr);
		return Math.abs(s.getSaldoAnterior());
	}
	
	/**
	 * Resolves one token key to the text that replaces it in the formula. The prefix picks the
	 * source: linha_N reads a line of the list, the other keys read account balances for the
	 * period. The part after the first underscore is the line number or account code, e.g.
	 * debitos.pc_4031 gives code 4031. Values are returned as strings because build splices them
	 * into the expression text; an unknown prefix throws ExceptionService.
	 */
	private Object getFixedValue(String chave, Date dataInicial, Date dataFinal, List<LinhasIndiceEconomico> linhas, GrupoEmpresa gr, Short tipoRel) throws ExceptionService, SQLException  {
		if (chave.startsWith("linha")) {
			// linha_N is 1-based: linha_1 reads linhas.get(0). Only numbers above the list size
			// are rejected here; a suffix that is not an integer throws NumberFormatException from
			// new Integer.
			final String linha = chave.substring(chave.indexOf("_") + 1);
			final Integer index = new Integer(linha);
			if (index > linhas.size()) {
				throw new ExceptionService("Verifique as formulas pois utilizam uma linha invalida: " + chave);
			}
			final LinhasIndiceEconomico ind = linhas.get(index-1);
			// Reads the line's real value as it stands now; null counts as 0.
			Double valor = ind.getValor();
			valor = valor == null ? 0 : valor;
			System.out.println("Linha:" + linha + " Saldo: " + valor);
			return valor.toString();
		} else if (chave.startsWith("saldo.anterior.pc")) {
			final String codigoPC = chave.substring(chave.indexOf("_") + 1);
			Double saldo = getSaldoPCAnterior(getPlanoConta(codigoPC), dataInicial, dataFinal, gr, tipoRel);
			saldo = saldo == null ? 0 : saldo;
			System.out.println("PC:" + codigoPC + " Saldo: " + saldo);
			return saldo.toString();
		} else if (chave.startsWith("creditos.pc")) {
			final String codigoPC = chave.substring(chave.indexOf("_") + 1);
			Double saldo = getCreditosPC(getPlanoConta(codigoPC), dataInicial, dataFinal, gr, tipoRel);
			saldo = saldo == null ? 0 : saldo;
			System.out.println("PC:" + codigoPC + " Saldo: " + saldo);
			return saldo.toString();
		} else if (chave.startsWith("debitos.pc")) {
			final String codigoPC = chave.substring(chave.indexOf("_") + 1);
			Double saldo = getDebitosPC(getPlanoConta(codigoPC), dataInicial, dataFinal, gr, tipoRel);
			saldo = saldo == null ? 0 : saldo;
			System.out.println("PC:" + codigoPC + " Saldo: " + saldo);
			return saldo.toString();
		} else if (chave.startsWith("plano.conta")) {
			final String codigoPC = chave.substring(chave.indexOf("_") + 1);
			Double saldo = getSaldoPC(getPlanoConta(codigoPC), dataInicial, dataFinal, gr, tipoRel);
			saldo = saldo == null ? 0 : saldo;
			System.out.println("PC:" + codigoPC + " Saldo: " + saldo);
			return saldo.toString();
		} else {
			throw new ExceptionService("Token informado na formula n\u00e3o \u00e9 valido: " + chave);
		}
	}

	/**
	 * Same key grammar as getFixedValue, but account keys read target sums from meta through
	 * getMetaContabilGerencial with tipoValor 2 for saldo.anterior.pc, 1 for creditos.pc, 0 for
	 * debitos.pc and 3 for plano.conta; linha_N reads the line's valorMeta, and tipoRel plays no
	 * part.
	 */
	private Object getFixedValueMeta(String chave, Date dataInicial, Date dataFinal, List<LinhasIndiceEconomico> linhas, MetaControleContabil meta) throws ExceptionService, SQLException  {
		if (chave.startsWith("linha")) {
			final String linha = chave.substring(chave.indexOf("_") + 1);
			final Integer index = new Integer(linha);
			if (index > linhas.size()) {
				throw new ExceptionService("Verifique as formulas pois utilizam uma linha invalida: " + chave);
			}
			final LinhasIndiceEconomico ind = linhas.get(index-1);
			Double valor = ind.getValorMeta();
			// Unlike the real-value branch, NaN and infinite targets also become 0 here, so one
			// unusable target line does not carry into later formulas.
			if (valor == null)
				valor = 0.0;
			else if (valor.isNaN() || valor.isInfinite()) {
				valor = 0.0;
			}
			System.out.println("Linha:" + linha + " Saldo: " + valor);
			return valor.toString();
		} else if (chave.startsWith("saldo.anterior.pc")) {
			final String codigoPC = chave.substring(chave.indexOf("_") + 1);
			PlanoConta pc = getPlanoConta(codigoPC);
			Double saldo = getMetaContabilGerencial(pc, (short) 2, dataInicial, dataFinal, meta);
			saldo = saldo == null ? 0 : saldo;
			System.out.println("PC:" + codigoPC + " Saldo: " + saldo);
			return saldo.toString();
		} else if (chave.startsWith("creditos.pc")) {
			final String codigoPC = chave.substring(chave.indexOf("_") + 1);
			PlanoConta pc = getPlanoConta(codigoPC);
			Double saldo = getMetaContabilGerencial(pc, (short) 1, dataInicial, dataFinal, meta);
			saldo = saldo == null ? 0 : saldo;
			System.out.println("PC:" + codigoPC + " Saldo: " + saldo);
			return saldo.toString();
		} else if (chave.startsWith("debitos.pc")) {
			final String codigoPC = chave.substring(chave.indexOf("_") + 1);
			PlanoConta pc = getPlanoConta(codigoPC);
			Double saldo = getMetaContabilGerencial(pc, (short) 0, dataInicial, dataFinal, meta);
			saldo = saldo == null ? 0 : saldo;
			System.out.println("PC:" + codigoPC + " Saldo: " + saldo);
			return saldo.toString();
		} else if (chave.startsWith("plano.conta")) {
			final String codigoPC = chave.substring(chave.indexOf("_") + 1);
			PlanoConta pc = getPlanoConta(codigoPC);
			Double saldo = getMetaContabilGerencial(pc, (short) 3, dataInicial, dataFinal, meta);
			saldo = saldo == null ? 0 : saldo;
			System.out.println("PC:" + codigoPC + " Saldo: " + saldo);
			return saldo.toString();
		} else {
			throw new ExceptionService("Token informado na formula n\u00e3o \u00e9 valido: " + chave);
		}
	}

	/**
	 * Retorna o PlanoConta pelo codigo
	 */
	private PlanoConta getPlanoConta(String codigoPC) throws ExceptionService {
		// Finds the single account whose codigo equals the token suffix.
		return (PlanoConta) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOPlanoConta(), "codigo", codigoPC, 0);
	}

	/**
	 * tipoRel 0 selects the balance over dataInicial..dataFinal; any other value selects the
	 * closing balance at dataFinal alone, ignoring dataInicial. tipoRel is unboxed, so it must not
	 * be null.
	 */
	private Double getSaldoPC(PlanoConta planoConta, Date dataInicial, Date dataFinal, GrupoEmpresa gr, Short tipoRel) throws SQLException {
		if ( tipoRel == 0)
			return getSaldoAtualConta(dataInicial, dataFinal, planoConta, gr);
		else
			return getSaldoEncerramentoConta(dataFinal, planoConta, gr);
	}
	
	/**
	 * Same tipoRel switch as getSaldoPC, for the previous balance.
	 */
	private Double getSaldoPCAnterior(PlanoConta planoConta, Date dataInicial, Date dataFinal, GrupoEmpresa gr, Short tipoRel) throws SQLException {
		if ( tipoRel == 0)
			return getSaldoAnteriorConta(dataInicial, dataFinal, planoConta, gr);
		else
			return getSaldoAnteriorEncerramentoConta(dataFinal, planoConta, gr);
	}

	/**
	 * Same tipoRel switch, for debit totals.
	 */
	private Double getDebitosPC(PlanoConta planoConta, Date dataInicial, Date dataFinal, GrupoEmpresa gr, Short tipoRel) throws SQLException {
		if ( tipoRel == 0)
			return getDebitosConta(dataInicial, dataFinal, planoConta, gr);
		else
			return getDebitosEncerramentoConta(dataFinal, planoConta, gr);
	}

	/**
	 * Same tipoRel switch, for credit totals.
	 */
	private Double getCreditosPC(PlanoConta planoConta, Date dataInicial, Date dataFinal, GrupoEmpresa gr, Short tipoRel) throws SQLException {
		if ( tipoRel == 0)
			return getCreditosConta(dataInicial, dataFinal, planoConta, gr);
		else
			return getCreditosEncerramentoConta(dataFinal, planoConta, gr);

	}

	/**
	 * Orders by indice ascending; indice must be non-null and the list modifiable, since
	 * Collections.sort reorders it in place.
	 */
	private void orderLinhas(List<LinhasIndiceEconomico> linhas) {
		Collections.sort(linhas, new Comparator<LinhasIndiceEconomico>() {

			@Override
			public int compare(LinhasIndiceEconomico o1, LinhasIndiceEconomico o2) {
				return o1.getIndice().compareTo(o2.getIndice());
			}
		});
	}
	
	 /**
	  * A null meta gives 0; otherwise the first target line whose account equals planoContaCont
	  * and whose tipoValor equals tipoSaldo supplies the sum of its values inside the date range.
	  * Later matching lines are ignored and no match gives 0.
	  */
	 private double getMetaContabilGerencial(PlanoConta planoContaCont, Short tipoSaldo, Date dataInicial, Date dataFinal, MetaControleContabil meta) {
		if(meta == null){
			return 0.0D;
		}
		for (MetaControleContLinha mt : meta.getMetasLinhas()) {
			if ((mt.getPlanoConta().equals(planoContaCont)) && 
				(mt.getTipoValor() != null) && 
				(mt.getTipoValor().equals(tipoSaldo))) {
					return filtraSomaValores(mt.getValoresLinhas(), dataInicial, dataFinal);
			}
		}
		return 0.0D;
	}
	
	/**
	 * Adds valorMeta of each value whose interval both starts and ends within
	 * dataInicial..dataFinal per DateUtil.dateBetween; values without an interval are skipped.
	 * Example: for a January to March range, monthly values for January, February and March are
	 * summed, while an interval from March to April is left out.
	 */
	private double filtraSomaValores(List<MetaControleContLinhaVlr> valoresLinhas, Date dataInicial, Date dataFinal) {
		
		Double soma = 0.0D;
		for (MetaControleContLinhaVlr vlr : valoresLinhas) 
			if(vlr.getIntervaloControleContPer() != null && 
				DateUtil.dateBetween(vlr.getIntervaloControleContPer().getDataInicial(), dataInicial, dataFinal)   &&
				DateUtil.dateBetween(vlr.getIntervaloControleContPer().getDataFinal(),   dataInicial, dataFinal)  ) {
					soma = soma + vlr.getValorMeta();
				}
			
		return soma;
	}

	/**
	 * Period balance query for one account code and company group, always of the general balance
	 * type, with the two null arguments passed through as is.
	 */
	private SaldoContaContabil getSaldoContabil(String codigo, Date dataInicial, Date dataFinal, Long identificador) {
		final SaldoContaContabil saldo = new CoreDAOFactory().getDAOSaldoConta()
				.findSaldoContaUnica(codigo, dataInicial, dataFinal, identificador, null, null, EnumConstantsTipoSaldo.TIPO_SALDO_GERAL);
		return saldo;
	}
	
	/**
	 * Closing balance query at a single date, with the same general balance type.
	 */
	private SaldoContaContabil getSaldo(Date data, PlanoConta pc, GrupoEmpresa gr) {
		return CoreDAOFactory.getInstance().getDAOSaldoConta().
				findSaldoContaUnicaEncerramento(pc.getCodigo(), data, gr.getIdentificador(), null, null, EnumConstantsTipoSaldo.TIPO_SALDO_GERAL);
	}
		
	/**
	 * Altera a data de acordo com a quantidade de anos
	 */
	private Date getDataAno(Date dataInicialP, int anos) {
		GregorianCalendar calendario = new GregorianCalendar();
		calendario.setTime(dataInicialP);
		calendario.set(GregorianCalendar.YEAR, calendario.get(GregorianCalendar.YEAR) - anos);
		return calendario.getTime();
	}
}
