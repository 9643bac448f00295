/*
 * Single-field record carrying an entry number as a String, null until set.
 */
package selverio.service.impl.spedecf.versao006.model.blocom;

public class RegM362 {
	
	private String nrLancamento;

	public String getNrLancamento() {
		return nrLancamento;
	}

	public void setNrLancamento(String nrLancamento) {
		this.nrLancamento = nrLancamento;
	}

}
