/*
 * Stores three values that are read and written through getters and setters, with no checks
 * between them, such as due-date order or amount totals.
 */
package selverio.service.impl.spedfiscal.versao008.model2.blococ;

import java.util.Date;

/**
 * Installment of a document (register C141).
 */
public class RegC141 {

    /**
     * This is a boxed Short, so the installment number is null until set and is limited to the
     * Short range, at most 32767.
     */
    private Short numParcela;
    private Date dataVencimento;
    private Double valorTitulo;

    public Short getNumParcela() {
        return numParcela;
    }

    public void setNumParcela(Short numParcela) {
        this.numParcela = numParcela;
    }

    public Date getDataVencimento() {
        return dataVencimento;
    }

    public void setDataVencimento(Date dataVencimento) {
        this.dataVencimento = dataVencimento;
    }

    public Double getValorTitulo() {
        return valorTitulo;
    }

    public void setValorTitulo(Double valorTitulo) {
        this.valorTitulo = valorTitulo;
    }

}
