/*
 * Holds a date, two amounts and two text fields for a Y720 record, with plain getters and setters
 * and no checks between fields.
 */
package selverio.service.impl.spedecf.versao007.model.blocoy;

import java.util.Date;

public class RegY720 {

    /**
     * Unlike the Y672 and Y690 amounts, no field here has an initial value, so every getter
     * returns null until its setter is called.
     */
    private Date dataLucroLiquido;
    private Double valorLucroLiquido;
    private Double valorReceitaAnterior;
    /**
     * Both text fields are stored exactly as given, with no trimming or length check.
     */
    private String intimacao;
    private String intimacaoAtraso;

    public Date getDataLucroLiquido() {
        return dataLucroLiquido;
    }

    public void setDataLucroLiquido(Date dataLucroLiquido) {
        this.dataLucroLiquido = dataLucroLiquido;
    }

    public Double getValorLucroLiquido() {
        return valorLucroLiquido;
    }

    public void setValorLucroLiquido(Double valorLucroLiquido) {
        this.valorLucroLiquido = valorLucroLiquido;
    }

    public Double getValorReceitaAnterior() {
        return valorReceitaAnterior;
    }

    public void setValorReceitaAnterior(Double valorReceitaAnterior) {
        this.valorReceitaAnterior = valorReceitaAnterior;
    }

    public String getIntimacao() {
        return intimacao;
    }

    public void setIntimacao(String intimacao) {
        this.intimacao = intimacao;
    }

    public String getIntimacaoAtraso() {
        return intimacaoAtraso;
    }

    public void setIntimacaoAtraso(String intimacaoAtraso) {
        this.intimacaoAtraso = intimacaoAtraso;
    }

}
