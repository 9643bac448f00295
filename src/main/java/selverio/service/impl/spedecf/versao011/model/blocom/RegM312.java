/*
 * Holds one nrLancamento string with no default and no validation.
 */
package selverio.service.impl.spedecf.versao011.model.blocom;

public class RegM312 {

	private String nrLancamento;

	public String getNrLancamento() {
		return nrLancamento;
	}

	public void setNrLancamento(String nrLancamento) {
		this.nrLancamento = nrLancamento;
	}
}
