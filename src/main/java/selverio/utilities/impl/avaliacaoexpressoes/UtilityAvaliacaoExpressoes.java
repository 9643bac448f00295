/*
 * Evaluates configured numeric formulas with the JEP expression parser. An evaluator holds an
 * ordered list of formulas, each with a condition and a result expression. The first active
 * formula whose condition evaluates to 1.0 has its expression evaluated and returned in an
 * AvaliacaoExpressoesResult. Before each evaluation, putValues fills the tokens found in the text
 * from the evaluator's constants and variables or its table values, reading data from the caller's
 * map. When nothing matches, the caller's flag chooses between an exception and a 0.0 result.
 */
package selverio.utilities.impl.avaliacaoexpressoes;

import java.util.List;
import java.util.Map;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.AvaliadorExpConstVar;
import selverio.model.vo.AvaliadorExpFormulas;
import selverio.model.vo.AvaliadorExpTabExpValor;
import selverio.model.vo.AvaliadorExpressoes;
import selverio.tools.StringUtil;
import com.touchcomp.basementortools.model.string.StringToken;
import selverio.utilities.CoreUtilityFactory;

import org.apache.log4j.Logger;
import org.nfunk.jep.JEP;
import org.nfunk.jep.Node;
import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.Abs;
import org.nfunk.jep.function.Ceil;
import org.nfunk.jep.function.Floor;
import org.nfunk.jep.function.If;
import org.nfunk.jep.function.Round;

public class UtilityAvaliacaoExpressoes {

	private static Logger logger = Logger.getLogger(UtilityAvaliacaoExpressoes.class);

	//pegar avaliacao expressao da vo e um map com os os objetos que serao usados pelos token para capturar o valor, ao final deve retornar o resultado da formula
	public AvaliacaoExpressoesResult processAndValidateValue(AvaliadorExpressoes avaliador, Map<String, Object> values) throws ExceptionService {
		return processAndValidateValue(avaliador, values, true);
	}
	
	/**
	 * Formulas are tried in list order, and only those with ativo equal to 1 are considered. The
	 * condition must evaluate to exactly 1.0. For example, with a condition x > 2 and x = 3, JEP
	 * yields 1.0 and the formula is used; with x = 1 it yields 0.0 and the loop moves to the next
	 * formula.
	 */
	public AvaliacaoExpressoesResult processAndValidateValue(AvaliadorExpressoes avaliador, Map<String, Object> values, boolean throwExCaseNotFound) throws ExceptionService {
		for (AvaliadorExpFormulas formula : avaliador.getFormulas()) {
			if (formula.getAtivo() != null && formula.getAtivo().shortValue() == 1) {
				Double d = 0.0;
				try {
					List<StringToken> tokens = StringUtil.getReplaceTokens(formula.getCondAplicacao());
					putValues(tokens, avaliador, values);
					d = avaliarExpressao(formula.getCondAplicacao(), tokens);
				} catch (ParseException ex) {
					throw new ExceptionService("Erro ao avaliar a express\u00e3o: " + formula.getCondAplicacao() + " para " + avaliador.getDescricao(),  ex);
				}
				if (d == 1.0) {
					try {
						List<StringToken> tokens = StringUtil.getReplaceTokens(formula.getFormula());
						putValues(tokens, avaliador, values);
						d = avaliarExpressao(formula.getFormula(), tokens);
						return new AvaliacaoExpressoesResult(avaliador, formula, d);
					} catch (ParseException ex) {
						throw new ExceptionService("Erro ao avaliar a express\u00e3o: " + formula.getFormula() + " para " + avaliador.getDescricao(),  ex);
					}
				}
			}
		}
		if (throwExCaseNotFound){
			throw new ExceptionService("Nenhuma condi\u00e7\u00e3o encontrada nas expressoes/formulas para " + avaliador.getDescricao());
		} else {
			return new AvaliacaoExpressoesResult(0.0);
		}
	}
	
	/**
	 * Evaluates one formula directly, ignoring its ativo flag, and resolves tokens through the
	 * formula's own evaluator, which must be non-null. A false condition ends in the same
	 * exception or 0.0 result as the list version.
	 */
	public AvaliacaoExpressoesResult processAndValidateValue(AvaliadorExpFormulas formula, Map<String, Object> values, boolean throwExCaseNotFound) throws ExceptionService {
		Double d = 0.0;
		try {
			List<StringToken> tokens = StringUtil.getReplaceTokens(formula.getCondAplicacao());
			putValues(tokens, formula.getAvaliadorExpressoes(), values);
			d = avaliarExpressao(formula.getCondAplicacao(), tokens);
		} catch (ParseException ex) {
			throw new ExceptionService("Erro ao avaliar a express\u00e3o: " + formula.getCondAplicacao() + " para " + formula.getAvaliadorExpressoes().getDescricao(),  ex);
		}
		if (d == 1.0) {
			try {
				List<StringToken> tokens = StringUtil.getReplaceTokens(formula.getFormula());
				putValues(tokens, formula.getAvaliadorExpressoes(), values);
				d = avaliarExpressao(formula.getFormula(), tokens);
				return new AvaliacaoExpressoesResult(formula.getAvaliadorExpressoes(), formula, d);							
			} catch (ParseException ex) {
				throw new ExceptionService("Erro ao avaliar a express\u00e3o: " + formula.getFormula() + " para " + formula.getAvaliadorExpressoes().getDescricao(),  ex);
			}
		}
		if (throwExCaseNotFound){
			throw new ExceptionService("Nenhuma condi\u00e7\u00e3o encontrada nas expressoes/formulas para " + formula.getAvaliadorExpressoes().getDescricao());
		} else {
			return new AvaliacaoExpressoesResult(0.0);
		}
	}
	
	//colocar valores na lista dos tokens
	private void putValues(List<StringToken> tokens, AvaliadorExpressoes avaliador, Map<String, Object> values) throws ExceptionService {
		for (StringToken token : tokens) {
			boolean achou = false;
			for (AvaliadorExpConstVar constVariavei : avaliador.getConstVariaveis()) {
				if (!constVariavei.getNome().equalsIgnoreCase(token.getChave())) {
					continue;
				}
				Number value = avaliarValor(constVariavei, values);
				value = value != null ? value : 0.0;
				token.setValor(String.valueOf(value));
				achou = true;
				break;
			}
			if (avaliador.getAvaliadorExpTabExp() != null){
				for (AvaliadorExpTabExpValor constVariavei : avaliador.getAvaliadorExpTabExp().getValores()) {
					if (!constVariavei.getToken().equalsIgnoreCase(token.getChave())) {
						continue;
					}
					Number value = avaliarPrefValor(constVariavei.getClazz(), constVariavei.getChave(), values, constVariavei.getUsarReflection());
					value = value != null ? value : 0.0;
					token.setValor(String.valueOf(value));
					achou = true;
					break;
				}
			}
			if (!achou) {
				throw new ExceptionService("Token definido na formulacao nao encontrado: " + token);
			}
		}
	}

	//pegar valor da preferencia
	private Number avaliarValor(AvaliadorExpConstVar pref, Map<String, Object> values) throws ExceptionService {
		// Type 0 returns the stored constant. Every other type reads the field path through
		// reflection on the map object keyed by the class name.
		if (pref.getTipo().shortValue() == 0) {// valor constante
			return pref.getValor();
		} else { // valor de um campo de um objeto
			return avaliarPrefValor(pref.getClazz(), pref.getField(), values, (short)1);
		}
	}
	
	//pegar valor da preferencia do builder
	private Number avaliarPrefValor(String clazz, String pathField, Map<String, Object> values, Short usarReflection) throws ExceptionService {
		// With reflection, the class name selects the object from the map and the path is resolved
		// through its getters. Otherwise the path itself is the map key and the class lookup is
		// discarded. A non-numeric value throws ClassCastException.
		Object found = values.get(clazz);
		if (usarReflection != null && usarReflection == 1) {
			return (Number) CoreUtilityFactory.getUtilityReflection().getFieldValueFromGetMethod(pathField, found, false);
		} else {
			found = values.get(pathField);
			return (Number) found;
		}
	}

	//motor das formulas
	private Double avaliarExpressao(String formula, List<StringToken> tokens) throws ParseException {

		// A new parser per call keeps variables from one evaluation out of the next.
		JEP myParser = new JEP();

		myParser.addFunction("arredondar", new Round());
		myParser.addFunction("teto", new Ceil());
		myParser.addFunction("piso", new Floor());
		myParser.addFunction("abs", new Abs());
		myParser.addFunction("se", new If());

		for (StringToken s : tokens) {
			try {
				// Any failure converting a token value, such as a null or non-numeric string,
				// becomes a ParseException, which the public methods report as ExceptionService.
				myParser.addVariable(s.getChave(), Double.valueOf(s.getValor()));
			} catch (Throwable t) {
				throw new ParseException("Erro ao avaliar a expressao " + s.getChave() + " valor: " + s.getValor());
			}
		}

		// remover o marcador @ dos tokens
		formula = formula.replaceAll("@", "");

		// Because every @ is removed first, a token written as @preco must have been registered
		// under a key equal to preco. The result is cast to Double, so a non-numeric result throws
		// ClassCastException. Parse errors are logged and rethrown with the formula text.
		try {
			Node parseExpression = myParser.parseExpression(formula);
			Double b = (Double) myParser.evaluate(parseExpression);
			return b;
		} catch (ParseException e) {
			logger.error(e.getClass(), e);
			System.out.println("Formula: " + formula);
			logger.error("Erro na formula " + formula);
			throw new ParseException("Erro na formula " + formula + " " + e.getMessage());
		}
	}

	/**
	 * Carries the chosen evaluator, formula and value. The one-argument constructor leaves
	 * evaluator and formula null, and that is how the 0.0 no-match result is built.
	 */
	public static class AvaliacaoExpressoesResult {

		private AvaliadorExpressoes avaliadorExpressoes;
		private AvaliadorExpFormulas avaliadorExpressoesForm;
		private Double resultado;

		public AvaliacaoExpressoesResult(Double resultado){
			this.resultado = resultado;
		}
		
		/**
		 * Package-private, so only this package creates results tied to a formula.
		 */
		AvaliacaoExpressoesResult(AvaliadorExpressoes avaliadorExpressoes, AvaliadorExpFormulas avaliadorExpressoesForm, Double resultado) {
			super();
			this.avaliadorExpressoes = avaliadorExpressoes;
			this.avaliadorExpressoesForm = avaliadorExpressoesForm;
			this.resultado = resultado;
		}

		public AvaliadorExpressoes getAvaliadorExpressoes() {
			return avaliadorExpressoes;
		}

		public void setAvaliadorExpressoes(AvaliadorExpressoes avaliadorExpressoes) {
			this.avaliadorExpressoes = avaliadorExpressoes;
		}

		public AvaliadorExpFormulas getAvaliadorExpressoesForm() {
			return avaliadorExpressoesForm;
		}

		public void setAvaliadorExpressoesForm(AvaliadorExpFormulas avaliadorExpressoesForm) {
			this.avaliadorExpressoesForm = avaliadorExpressoesForm;
		}

		public Double getResultado() {
			return resultado;
		}

		public void setResultado(Double resultado) {
			this.resultado = resultado;
		}

	}
}
