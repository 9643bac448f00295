/*
 * Turns an exception into a message for the user. When any message in the chain contains
 * FOREIGNKEY, AuxProcessaForeign builds a hint about linked records. Otherwise the keys of
 * ERROS_MAPEADOS.properties are searched in the exception, and the matching template is filled
 * with tokens taken from the exception text through StringUtil. When nothing matches, the raw
 * message is returned.
 */
package selverio.utilities.impl.errosmapeados;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

import selverio.exceptions.ExceptionService;
import selverio.tools.StringUtil;
import com.touchcomp.basementortools.model.string.StringToken;

import org.apache.log4j.Logger;

import selverio.util.ExceptionUtilities;

public class UtilityErrosMapeados {

	private static Logger logger = Logger.getLogger(UtilityErrosMapeados.class);

	public static String getProcessedMessage(Throwable ex) throws ExceptionService {

		try {
			// In this branch the result is null when no table name matches, and the properties
			// file is not consulted.
			if (ExceptionUtilities.findMessage(ex, "FOREIGNKEY", true)) {
				String st = processMessageErro(ex);
				return st;
			} else {
				Properties props = new Properties();
				InputStream in = UtilityErrosMapeados.class.getResourceAsStream("/selverio/utilities/impl/errosmapeados/ERROS_MAPEADOS.properties");
				if (in != null) {
					props.load(in);
					// Properties is a Hashtable, so when several keys match, the order of this
					// enumeration, not the file order, picks the template.
					Enumeration e = props.keys();
					while(e.hasMoreElements()) {
						String aux = (String) e.nextElement();
						if(ExceptionUtilities.findMessage(ex, aux, true)) {
							String msg = props.getProperty(aux);
							return processaMensagem(ex, msg);
						}
					}

					if (ex != null) {
						return ex.getMessage();
					} else {
						logger.error(ex.getClass(), ex);
						throw new ExceptionService("Erro ao tentar verificar a origem do erro.");
					}

				} else {
					// Without the resource file, the exception's own message is returned
					// unchanged.
					return ex.getMessage();
				}

			}
		} catch (IOException e) {
			logger.error(e.getClass(), e);
			throw new ExceptionService("Erro ao tentar verificar a origem do erro.");
		}
	}
	
	/**
	 * Pairs tokens by position: the i-th token found in the joined exception text becomes the
	 * value for the i-th token key of the template. A pair that fails, for example when the
	 * template has fewer tokens, is printed and skipped.
	 */
	private static String processaMensagem(Throwable ex, String msg) {
		Object[] tokens = StringUtil.getReplaceTokensInArray(getFullException(ex));
		Object[] tokensToReplace = StringUtil.getReplaceTokensInArray(msg);
		HashMap h = new HashMap();
		for(int i = 0; i < tokens.length; i++) {
			try	{
				StringToken token = (StringToken) tokens[i];
				StringToken token1 = (StringToken) tokensToReplace[i];
				h.put(token1.getChave(), token.getChave());
			} catch(Throwable t) {
				t.printStackTrace();
			}
		}
		String ret = StringUtil.build(msg, h);
		return ret;
	}

	/**
	 * A blank hint, or an error while building the map (which is logged), gives null instead of
	 * the prefixed text.
	 */
	private static String processMessageErro(Throwable ex) {
		String st = null;
		if (ex != null) {
			try {
				st = AuxProcessaForeign.getInstance().toStringErrorViolation(ex);
				if ((st == null) || (st.trim().length() == 0)) {
					st = null;
				}
			} catch (Exception ex1) {
				logger.error(ex1.getClass(), ex1);
			}
		}

		if (st == null) {
			return null;
		}

		return "Existem registros vinculados ao registro que você está tentando excluir. " + st;
	}
	
	/**
	 * Joins the messages with no separator; string concatenation appends a null message as "null".
	 */
	private static String getFullException(Throwable ex) {
		String st = "";
		while(ex != null) {
			st += ex.getMessage();
			ex = ex.getCause();
		}
		return st;
	}
}
