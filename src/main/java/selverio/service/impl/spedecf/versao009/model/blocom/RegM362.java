/*
 * Holds one nrLancamento string, null until set and never validated.
 */
package selverio.service.impl.spedecf.versao009.model.blocom;

public class RegM362 {
	
	private String nrLancamento;

	public String getNrLancamento() {
		return nrLancamento;
	}

	public void setNrLancamento(String nrLancamento) {
		this.nrLancamento = nrLancamento;
	}
}
