/*
 * Holds one numeroLacre string and its dataAplicacaoLacre date through plain getters and setters.
 * The setter keeps the caller's Date object itself, so changing that object later changes this
 * record.
 */
package selverio.service.impl.spedfiscal.versao018.model2.bloco1;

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
