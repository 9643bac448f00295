/*
 * Mutable holder for one M312 record's nrLancamento string, which is null until set.
 */
package selverio.service.impl.spedecf.versao010.model.blocom;

public class RegM312 {
	
	private String nrLancamento;

	public String getNrLancamento() {
		return nrLancamento;
	}

	public void setNrLancamento(String nrLancamento) {
		this.nrLancamento = nrLancamento;
	}
}
