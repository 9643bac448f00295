/*
 * Holds one entry number as a String, so text such as leading zeros is kept.
 */
package selverio.service.impl.spedecf.versao005.model.blocom;

public class RegM362 {
	
	private String nrLancamento;

	public String getNrLancamento() {
		return nrLancamento;
	}

	public void setNrLancamento(String nrLancamento) {
		this.nrLancamento = nrLancamento;
	}

}
