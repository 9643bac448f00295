/*
 * Holds one string, nrLancamento, kept exactly as passed in.
 */
package selverio.service.impl.spedecf.versao001.model.blocom;

public class RegM362 {

	private String nrLancamento;

	public String getNrLancamento() {
		return nrLancamento;
	}

	public void setNrLancamento(String nrLancamento) {
		this.nrLancamento = nrLancamento;
	}

}
