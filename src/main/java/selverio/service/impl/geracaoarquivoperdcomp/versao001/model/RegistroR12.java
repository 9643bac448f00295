/*
 * Carries the data of one R12 record as a mutable bean whose private fields are reached only
 * through paired getters and setters, with no checks, defaults or computed values. Fields stay
 * null until their setter runs, and repeated setter calls simply overwrite them. Its fields and
 * types are the same as those of RegistroR11, yet neither class extends or converts to the other,
 * so a value of one cannot be passed where the other is expected.
 */
package selverio.service.impl.geracaoarquivoperdcomp.versao001.model;

public class RegistroR12 {

    private String cnpjDeclarante;
    private String cnpjSucedida;
    private String cnpjEstabDetentorCred;
    private Integer ano;
    private Integer mes;
    /**
     * periodoApuracao is a Short, so an int value must be cast before it is passed to the setter,
     * as in (short) 1, because an int literal does not box to Short.
     */
    private Short periodoApuracao;
    private String cfop;
    /**
     * No relation among these amounts is enforced, and the setters accept any double, including
     * negatives, NaN or null.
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
