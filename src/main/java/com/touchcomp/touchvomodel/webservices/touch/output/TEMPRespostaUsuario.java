/*
 * Holds the service's reply for one user as three values with no logic.
 */
package com.touchcomp.touchvomodel.webservices.touch.output;

/**
 * Answer for one registered user: success flag (1), the registration code and the observations.
 */
public class TEMPRespostaUsuario {

    /**
     * Short flag with no check here; it stays null unless set, which is distinct from any numeric
     * value.
     */
    private Short inseridoAtSucesso;
    /**
     * Long code, null when not set; observacoes is free text next to it.
     */
    private Long registroUsuarioTouch;
    private String observacoes;

    public Short getInseridoAtSucesso() {
        return inseridoAtSucesso;
    }

    public void setInseridoAtSucesso(Short inseridoAtSucesso) {
        this.inseridoAtSucesso = inseridoAtSucesso;
    }

    public Long getRegistroUsuarioTouch() {
        return registroUsuarioTouch;
    }

    public void setRegistroUsuarioTouch(Long registroUsuarioTouch) {
        this.registroUsuarioTouch = registroUsuarioTouch;
    }

    public String getObservacoes() {
        return observacoes;
    }

    public void setObservacoes(String observacoes) {
        this.observacoes = observacoes;
    }

}
