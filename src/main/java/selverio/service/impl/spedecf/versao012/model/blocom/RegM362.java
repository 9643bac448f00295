/*
 * Wraps one nrLancamento string; the setter stores whatever it receives, including null.
 */
package selverio.service.impl.spedecf.versao012.model.blocom;

public class RegM362 {
	
	private String nrLancamento;

	public String getNrLancamento() {
		return nrLancamento;
	}

	public void setNrLancamento(String nrLancamento) {
		this.nrLancamento = nrLancamento;
	}

}
