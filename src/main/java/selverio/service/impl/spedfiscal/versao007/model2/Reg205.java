/*
 * A three-property holder whose getters return exactly what the setters stored, including the Date
 * references themselves, with every field null until it is set.
 */
package selverio.service.impl.spedfiscal.versao007.model2;

import java.util.Date;

/**
 * Former description of a product (register 0205) and the period it was used.
 */
public class Reg205 {

    private String descricaoAnterior;
    /**
     * The start and end dates are independent of each other, and keeping them in order is up to
     * the caller.
     */
    private Date dataInicial;
    private Date dataFinal;

    public String getDescricaoAnterior() {
        return descricaoAnterior;
    }

    public void setDescricaoAnterior(String descricaoAnterior) {
        this.descricaoAnterior = descricaoAnterior;
    }

    public Date getDataInicial() {
        return dataInicial;
    }

    public void setDataInicial(Date dataInicial) {
        this.dataInicial = dataInicial;
    }

    public Date getDataFinal() {
        return dataFinal;
    }

    public void setDataFinal(Date dataFinal) {
        this.dataFinal = dataFinal;
    }

}
