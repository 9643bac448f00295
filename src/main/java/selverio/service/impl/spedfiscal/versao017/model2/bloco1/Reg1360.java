package selverio.service.impl.spedfiscal.versao017.model2.bloco1;

import java.util.Date;

/**
 * Holds one seal number and the date it was applied. Both fields are required and neither has a
 * default.
 */
public class Reg1360 {

    private String numeroLacre;//Numero de Ordem do Lacre. Campo obrigatorio
    private Date dataAplicacaoLacre;//Data de aplicacao do Lacre. Campo obrigatorio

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
