/*
 * Holds the values of one R13 record as a mutable bean, with plain accessors and no checks or
 * computed values, and every field null until its setter runs. Unlike R11 and R12, it has no ano,
 * mes or periodoApuracao fields; instead it carries cnpjEmitente, nrNota, serie, dataEmissao and
 * dataEntrada alongside cfop and three amounts.
 */
package selverio.service.impl.geracaoarquivoperdcomp.versao001.model;

import java.util.Date;

public class RegistroR13 {

    private String cnpjDeclarante;
    private String cnpjSucedida;
    private String cnpjEstabDetentorCred;
    private String cnpjEmitente;
    /**
     * nrNota is an Integer, so leading zeros of a number parsed from text are lost; for example,
     * "000123" is stored as 123.
     */
    private Integer nrNota;
    private String serie;
    /**
     * The setters keep the Date reference they receive, and the getters return that same object,
     * so changing a Date after passing it in, or after reading it out, changes this record too.
     */
    private Date dataEmissao;
    private Date dataEntrada;
    private String cfop;
    /**
     * The three amounts start null and are independent, and nothing checks that one does not
     * exceed another or that either is non-negative.
     */
    private Double valorTotal;
    private Double valorIpiDestacado;
    private Double valorIpiCreditado;
    
    public String getCnpjDeclarante() {
        return cnpjDeclarante;
    }
    public void setCnpjDeclarante(String cnpjDeclarante) {
        this.cnpjDeclarante = cnpjDeclarante;
    }
    public String getCnpjSucedida() {
        return cnpjSucedida;
    }
    public void setCnpjSucedida(String cnpjSucedida) {
        this.cnpjSucedida = cnpjSucedida;
    }
    public String getCnpjEstabDetentorCred() {
        return cnpjEstabDetentorCred;
    }
    public void setCnpjEstabDetentorCred(String cnpjEstabDetentorCred) {
        this.cnpjEstabDetentorCred = cnpjEstabDetentorCred;
    }
    public String getCnpjEmitente() {
        return cnpjEmitente;
    }
    public void setCnpjEmitente(String cnpjEmitente) {
        this.cnpjEmitente = cnpjEmitente;
    }
    public Integer getNrNota() {
        return nrNota;
    }
    public void setNrNota(Integer nrNota) {
        this.nrNota = nrNota;
    }
    public String getSerie() {
        return serie;
    }
    public void setSerie(String serie) {
        this.serie = serie;
    }
    public Date getDataEmissao() {
        return dataEmissao;
    }
    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }
    public Date getDataEntrada() {
        return dataEntrada;
    }
    public void setDataEntrada(Date dataEntrada) {
        this.dataEntrada = dataEntrada;
    }
    public String getCfop() {
        return cfop;
    }
    public void setCfop(String cfop) {
        this.cfop = cfop;
    }
    public Double getValorTotal() {
        return valorTotal;
    }
    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }
    public Double getValorIpiDestacado() {
        return valorIpiDestacado;
    }
    public void setValorIpiDestacado(Double valorIpiDestacado) {
        this.valorIpiDestacado = valorIpiDestacado;
    }
    public Double getValorIpiCreditado() {
        return valorIpiCreditado;
    }
    public void setValorIpiCreditado(Double valorIpiCreditado) {
        this.valorIpiCreditado = valorIpiCreditado;
    }
    
    
}
