/*
 * Holds the service's answer as three values with no logic; this class neither checks codStatus
 * nor decodes detalhes.
 */
package com.touchcomp.touchvomodel.webservices;

/**
 * Answer of the support web service: status (0 failure), message and details (hex-encoded JSON).
 */
public class RespostaWebService {

    /**
     * Integer rather than int, so an answer without a status leaves this null instead of 0.
     */
    private Integer codStatus;
    private String mensagem;
    private String detalhes;

    public Integer getCodStatus() {
        return codStatus;
    }

    public void setCodStatus(Integer codStatus) {
        this.codStatus = codStatus;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public String getDetalhes() {
        return detalhes;
    }

    public void setDetalhes(String detalhes) {
        this.detalhes = detalhes;
    }

}
