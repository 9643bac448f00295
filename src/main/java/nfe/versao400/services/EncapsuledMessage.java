package nfe.versao400.services;

/**
 * One exchange with an NF-e web service: the object sent and its XML (signed where the layout
 * asks), the address and state it goes to, the answer and its XML, and what the caller attaches
 * to it (the processed record, the text of the result, whether the batch went synchronously).
 */
public class EncapsuledMessage<S, R> {

    private S toSend;
    private R toReceive;
    private String xmlSend;
    /**
     * Set by send before the answer is unmarshalled, so it holds the text even when unmarshalling
     * fails.
     */
    private String xmlReceive;
    private String url;
    /**
     * 0 until prepare sets it. Neither prepare nor send reads it back.
     */
    private int cUF;
    /**
     * Typed Object, so whoever reads it casts to the type that was stored.
     */
    private Object auxiliar;
    /**
     * Backs both getMsgProcessada and getMsgProcesada. Setting through either pair changes what
     * both return.
     */
    private String msgProcessada;
    /**
     * Boolean, so it is null until a caller sets it.
     */
    private Boolean sincrono;

    public S getToSend() {
        return toSend;
    }

    public void setToSend(S toSend) {
        this.toSend = toSend;
    }

    public R getToReceive() {
        return toReceive;
    }

    public void setToReceive(R toReceive) {
        this.toReceive = toReceive;
    }

    public String getXmlSend() {
        return xmlSend;
    }

    public void setXmlSend(String xmlSend) {
        this.xmlSend = xmlSend;
    }

    public String getXmlReceive() {
        return xmlReceive;
    }

    public void setXmlReceive(String xmlReceive) {
        this.xmlReceive = xmlReceive;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCUF() {
        return cUF;
    }

    public void setCUF(int cUF) {
        this.cUF = cUF;
    }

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

    /**
     * Same text as getMsgProcessada (the spelling the batch and event callers use).
     */
    public String getMsgProcesada() {
        return msgProcessada;
    }

    public void setMsgProcesada(String msgProcessada) {
        this.msgProcessada = msgProcessada;
    }

    public Boolean getSincrono() {
        return sincrono;
    }

    public void setSincrono(Boolean sincrono) {
        this.sincrono = sincrono;
    }
}
