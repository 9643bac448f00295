/*
 * Holds a city as two strings, its full IBGE code and a description, with no checks.
 */
package com.touchcomp.touchvomodel.vo.vo;

/**
 * City sent to the support web service.
 */
public class VOCidade {

    /**
     * Kept as a String, so leading zeros and the format pass through exactly as given.
     */
    private String codIbgeCompleto;
    private String descricao;

    public String getCodIbgeCompleto() {
        return codIbgeCompleto;
    }

    public void setCodIbgeCompleto(String codIbgeCompleto) {
        this.codIbgeCompleto = codIbgeCompleto;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

}
