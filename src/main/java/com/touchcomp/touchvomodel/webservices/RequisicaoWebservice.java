package com.touchcomp.touchvomodel.webservices;

/**
 * Request to the support web service: the protocol version and the message (hex-encoded JSON).
 */
public class RequisicaoWebservice {

    private Integer versao;
    /**
     * Hex text doubles the size: a 100-byte JSON message becomes 200 characters.
     */
    private String mensagem;

    public Integer getVersao() {
        return versao;
    }

    public void setVersao(Integer versao) {
        this.versao = versao;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

}
