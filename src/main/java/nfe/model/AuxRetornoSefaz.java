package nfe.model;

/**
 * What a SEFAZ call hands back to the caller of the service: the processed record, the text of
 * the result, the status code of the answer and whether the batch was sent synchronously.
 */
public class AuxRetornoSefaz {

    /**
     * Typed as Object, so the caller casts it back to the record type it sent.
     */
    private Object auxiliar;
    private String msgProcessada;
    /**
     * The status is boxed and is null until the answer sets it.
     */
    private Short status;
    /**
     * Boxed, so it is null when the send mode was never recorded.
     */
    private Boolean sincrono;

    public Object getAuxiliar() {
        return auxiliar;
    }

    public void setAuxiliar(Object auxiliar) {
        this.auxiliar = auxiliar;
    }

    public String getMsgProcessada() {
        return msgProcessada;
    }

    public void setMsgProcessada(String msgProcessada) {
        this.msgProcessada = msgProcessada;
    }

    public Short getStatus() {
        return status;
    }

    public void setStatus(Short status) {
        this.status = status;
    }

    public Boolean getSincrono() {
        return sincrono;
    }

    public void setSincrono(Boolean sincrono) {
        this.sincrono = sincrono;
    }
}
