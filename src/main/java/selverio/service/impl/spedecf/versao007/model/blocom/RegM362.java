/*
 * Single nrLancamento string with a getter and setter, the same shape as RegM312.
 */
package selverio.service.impl.spedecf.versao007.model.blocom;

public class RegM362 {

	private String nrLancamento;

	public String getNrLancamento() {
		return nrLancamento;
	}

	public void setNrLancamento(String nrLancamento) {
		this.nrLancamento = nrLancamento;
	}

}
