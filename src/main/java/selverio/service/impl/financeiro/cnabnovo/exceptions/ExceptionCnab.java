/*
 * Checked exception carrying an optional message; callers must catch or declare it.
 */
package selverio.service.impl.financeiro.cnabnovo.exceptions;

public class ExceptionCnab extends Exception {

	public ExceptionCnab() {
		super();
	}

	public ExceptionCnab(String message) {
		super(message);
	}

}
