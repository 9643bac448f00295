/*
 * A two-property holder for a seal number kept as text and the Date it was applied, both null
 * until set and returned unchanged.
 */
package selverio.service.impl.spedfiscal.versao007.model2.bloco1;

import java.util.Date;

public class Reg1360 {

	private String numeroLacre;
	private Date dataAplicacaoLacre;

	public String getNumeroLacre() {
		return numeroLacre;
	}

	public void setNumeroLacre(String numeroLacre) {
		this.numeroLacre = numeroLacre;
	}

	public Date getDataAplicacaoLacre() {
		return dataAplicacaoLacre;
	}

	public void setDataAplicacaoLacre(Date dataAplicacaoLacre) {
		this.dataAplicacaoLacre = dataAplicacaoLacre;
	}

}
