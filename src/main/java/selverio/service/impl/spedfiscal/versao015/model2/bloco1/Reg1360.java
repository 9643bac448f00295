/*
 * Plain holder pairing a String numeroLacre with a Date; both start null, and the accessors set
 * and read them with no check on either value.
 */
package selverio.service.impl.spedfiscal.versao015.model2.bloco1;

import java.util.Date;

public class Reg1360 {

    private String numeroLacre;
    private Date dataAplicacaoLacre;

    public String getNumeroLacre () {
        return numeroLacre;
    }

    public void setNumeroLacre (String numeroLacre) {
        this.numeroLacre = numeroLacre;
    }

    public Date getDataAplicacaoLacre () {
        return dataAplicacaoLacre;
    }

    public void setDataAplicacaoLacre (Date dataAplicacaoLacre) {
        this.dataAplicacaoLacre = dataAplicacaoLacre;
    }

}
