/*
 * Holds a single nrLancamento string, stored as given with no validation; it stays null until set.
 */
package selverio.service.impl.spedecf.versao003.model.blocom;

public class RegM362 {	
	private String nrLancamento;

	public String getNrLancamento() {
		return nrLancamento;
	}

	public void setNrLancamento(String nrLancamento) {
		this.nrLancamento = nrLancamento;
	}	
}
