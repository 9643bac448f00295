/*
 * Describes an address as text parts plus a nested VOCidade, with no validation or formatting.
 */
package com.touchcomp.touchvomodel.vo.vo;

/**
 * Address sent to the support web service.
 */
public class VOEndereco {

    private String logradouro;
    /**
     * cep and numero are Strings, so leading zeros and house numbers with letters pass through
     * unchanged.
     */
    private String cep;
    private String complemento;
    private String numero;
    private String bairro;
    /**
     * Null until set; the city is held by reference, so edits made to the VOCidade after setCidade
     * show through this address.
     */
    private VOCidade cidade;

    public String getLogradouro() {
        return logradouro;
    }

    public void setLogradouro(String logradouro) {
        this.logradouro = logradouro;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public VOCidade getCidade() {
        return cidade;
    }

    public void setCidade(VOCidade cidade) {
        this.cidade = cidade;
    }

}
