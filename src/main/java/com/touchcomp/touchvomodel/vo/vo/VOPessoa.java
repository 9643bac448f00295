/*
 * Ties a person's two names to the VOComplemento contact data and the VOEndereco address, forming
 * the root of the nested person structure.
 */
package com.touchcomp.touchvomodel.vo.vo;

/**
 * Person sent to the support web service.
 */
public class VOPessoa {

    private String nome;
    private String nomeFantasia;
    /**
     * Both nested objects start null and are stored by reference, so callers must check or set
     * them before reading their fields.
     */
    private VOComplemento complemento;
    private VOEndereco endereco;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getNomeFantasia() {
        return nomeFantasia;
    }

    public void setNomeFantasia(String nomeFantasia) {
        this.nomeFantasia = nomeFantasia;
    }

    public VOComplemento getComplemento() {
        return complemento;
    }

    public void setComplemento(VOComplemento complemento) {
        this.complemento = complemento;
    }

    public VOEndereco getEndereco() {
        return endereco;
    }

    public void setEndereco(VOEndereco endereco) {
        this.endereco = endereco;
    }

}
