/*
 * Holds one e-mail entry: an active flag, a description and the address.
 */
package com.touchcomp.touchvomodel.vo.vo;

/**
 * E-mail of a person sent to the support web service.
 */
public class VOEmailPessoa {

    /**
     * Short flag with no range check here; it stays null unless set.
     */
    private Short ativo;
    private String descricao;
    private String email;

    public Short getAtivo() {
        return ativo;
    }

    public void setAtivo(Short ativo) {
        this.ativo = ativo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

}
