/*
 * Holds a numeroLacre string and the Date it was applied; the empty constructor leaves both null,
 * and the Date is kept by reference rather than copied.
 */
package selverio.service.impl.spedfiscal.versao013.model2.bloco1;

import java.util.Date;

public class Reg1360 {
    private String numeroLacre;
    private Date dataAplicacaoLacre;

    public Reg1360() {
    }

    public String getNumeroLacre() {
        return numeroLacre;
    }

    public void setNumeroLacre(final String numeroLacre) {
        this.numeroLacre = numeroLacre;
    }

    public Date getDataAplicacaoLacre() {
        return dataAplicacaoLacre;
    }

    public void setDataAplicacaoLacre(final Date dataAplicacaoLacre) {
        this.dataAplicacaoLacre = dataAplicacaoLacre;
    }
}
