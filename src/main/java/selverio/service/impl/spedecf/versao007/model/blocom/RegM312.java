/*
 * Carries one nrLancamento string, null until set; no format is enforced.
 */
package selverio.service.impl.spedecf.versao007.model.blocom;

public class RegM312 {

	private String nrLancamento;

	public String getNrLancamento() {
		return nrLancamento;
	}

	public void setNrLancamento(String nrLancamento) {
		this.nrLancamento = nrLancamento;
	}

}
