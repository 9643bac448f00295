/*
 * Mutable holder for one M362 record that carries only the nrLancamento string, which starts null.
 */
package selverio.service.impl.spedecf.versao010.model.blocom;

public class RegM362 {
	
	private String nrLancamento;

	public String getNrLancamento() {
		return nrLancamento;
	}

	public void setNrLancamento(String nrLancamento) {
		this.nrLancamento = nrLancamento;
	}	
	
}
