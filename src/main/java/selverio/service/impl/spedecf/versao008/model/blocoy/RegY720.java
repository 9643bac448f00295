/*
 * Plain bean carrying a date, two amounts and two text fields, each exposed through a getter and
 * setter with no validation. Unlike the Double fields of the sibling beans, none of these fields
 * has a default, so every getter returns null until its setter has been called.
 */
package selverio.service.impl.spedecf.versao008.model.blocoy;

import java.util.Date;

public class RegY720 {

    /**
     * java.util.Date is mutable and the setter keeps the passed reference, so changing that object
     * afterwards also changes what getDataLucroLiquido returns.
     */
    private Date dataLucroLiquido;
    private Double valorLucroLiquido;
    private Double valorReceitaAnterior;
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
