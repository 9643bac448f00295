package contatocore.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import selverio.tools.ContatoFormatUtil;
import selverio.tools.DateUtil;

/**
 * Fills the tokens of a text template (observations, e-mail bodies) from an object. A token is a
 * property path between @ signs, read through the getters of the object: in
 * "Pedido @fornecedor.pessoa.nome@" the token reads getFornecedor().getPessoa().getNome().
 */
public class UtilObservacoes {

	private static final Pattern TOKEN = Pattern.compile("@([A-Za-z_][A-Za-z0-9_.]*)@");

	/**
	 * The template with each token replaced by the value of its path on objeto: dates as
	 * dd/MM/yyyy, decimals with two places, null values (or a null objeto) as "". A token whose
	 * path names no getter is left as it is; an exception of a getter is passed on.
	 */
	public static String fillTokens(String modelo, Object objeto) throws IllegalAccessException, ClassNotFoundException, InvocationTargetException {
		if (modelo == null) {
			return null;
		}
		Matcher m = TOKEN.matcher(modelo);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String valor;
			try {
				valor = formatar(lerCaminho(objeto, m.group(1)));
			} catch (NoSuchMethodException ex) {
				// A path with no getter keeps the whole token, @ signs included, in the text.
				valor = m.group(0);
			}
			// quoteReplacement keeps $ and \ in values literal instead of being read as group
			// references.
			m.appendReplacement(sb, Matcher.quoteReplacement(valor));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	private static Object lerCaminho(Object objeto, String caminho) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		Object atual = objeto;
		for (String prop : caminho.split("\\.")) {
			// A null along the path gives "" rather than failing on the next getter.
			if (atual == null) {
				return null;
			}
			atual = lerPropriedade(atual, prop);
		}
		return atual;
	}

	private static Object lerPropriedade(Object objeto, String prop) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		// Only public getters are found; "get" is tried before "is". Example: "nrCOO" looks for
		// getNrCOO, then isNrCOO.
		String nome = Character.toUpperCase(prop.charAt(0)) + prop.substring(1);
		Method get;
		try {
			get = objeto.getClass().getMethod("get" + nome);
		} catch (NoSuchMethodException ex) {
			get = objeto.getClass().getMethod("is" + nome);
		}
		return get.invoke(objeto);
	}

	private static String formatar(Object valor) {
		if (valor == null) {
			return "";
		}
		if (valor instanceof Date) {
			return DateUtil.dateToStr((Date) valor);
		}
		// Only Double and Float get two places; BigDecimal and integer values go through toString.
		if (valor instanceof Double || valor instanceof Float) {
			return ContatoFormatUtil.formataNumero((Number) valor, 2);
		}
		return valor.toString();
	}
}
