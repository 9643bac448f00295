package contatocore.util;

import selverio.tools.ClearUtil;

/**
 * String helpers of the core library.
 */
public class ContatoStringUtil {

	/**
	 * Removes the separators / . - space , and : (see ClearUtil.refina): "1.234,56" gives
	 * "123456"; null gives "".
	 */
	public static String refina(String valor) {
		// Only delegates; the set of removed characters belongs to ClearUtil.
		return ClearUtil.refina(valor);
	}
}
