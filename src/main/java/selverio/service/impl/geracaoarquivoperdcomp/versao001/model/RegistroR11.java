/*
 * Holds the values of one R11 record as a mutable bean: each field starts null, is filled through
 * its setter and is read back through the matching getter, with no validation, conversion or
 * derived value in between. No method depends on another, so setters may be called in any order
 * and any number of times, and the last call wins. The fields and their types match RegistroR12
 * one for one.
 */
package selverio.service.impl.geracaoarquivoperdcomp.versao001.model;

public class RegistroR11 {

    /**
     * Identifier fields are plain text, and nothing here checks length, digits or formatting, so
     * an empty string, a null or a value with punctuation is kept exactly as passed.
     */
    private String cnpjDeclarante;
    private String cnpjSucedida;
    private String cnpjEstabDetentorCred;
    /**
     * Year and month are boxed and start null, and no range is enforced, so a month of 0 or 13 is
     * stored as given.
     */
    private Integer ano;
    private Integer mes;
    private Short periodoApuracao;
    private String cfop;
    /**
     * The four amounts start null, not zero, and are stored as binary doubles with no rounding, so
     * unboxing one before it is set throws a NullPointerException.
     */
    private Double baseCalculo;
    private Double valorIpiCreditado;
    private Double valorIpiIsento;
    private Double valorIpiOutros;
    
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
    public Integer getAno() {
        return ano;
    }
    public void setAno(Integer ano) {
        this.ano = ano;
    }
    public Integer getMes() {
        return mes;
    }
    public void setMes(Integer mes) {
        this.mes = mes;
    }
    public Short getPeriodoApuracao() {
        return periodoApuracao;
    }
    public void setPeriodoApuracao(Short periodoApuracao) {
        this.periodoApuracao = periodoApuracao;
    }
    public String getCfop() {
        return cfop;
    }
    public void setCfop(String cfop) {
        this.cfop = cfop;
    }
    public Double getBaseCalculo() {
        return baseCalculo;
    }
    public void setBaseCalculo(Double baseCalculo) {
        this.baseCalculo = baseCalculo;
    }
    public Double getValorIpiCreditado() {
        return valorIpiCreditado;
    }
    public void setValorIpiCreditado(Double valorIpiCreditado) {
        this.valorIpiCreditado = valorIpiCreditado;
    }
    public Double getValorIpiIsento() {
        return valorIpiIsento;
    }
    public void setValorIpiIsento(Double valorIpiIsento) {
        this.valorIpiIsento = valorIpiIsento;
    }
    public Double getValorIpiOutros() {
        return valorIpiOutros;
    }
    public void setValorIpiOutros(Double valorIpiOutros) {
        this.valorIpiOutros = valorIpiOutros;
    }
}
