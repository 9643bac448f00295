/*
 * Binds, by JAXB field access, the protocol of a registered document, with each named child
 * element filling the field below it as text.
 */
package averbacte.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Protocol of an accepted insurance registration: date (dd-MM-yyyy), time (HH:mm:ss, may carry
 * fractions) and number.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class TProtocoloAverbacao {

    /**
     * Date and time stay strings in the service's formats, so callers must parse them themselves.
     */
    @XmlElement(name = "Data")
    private String data;
    @XmlElement(name = "Hora")
    private String hora;
    /**
     * This Protocolo sits inside the parent's Protocolo element.
     */
    @XmlElement(name = "Protocolo")
    private String numeroProtocolo;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getNumeroProtocolo() {
        return numeroProtocolo;
    }

    public void setNumeroProtocolo(String numeroProtocolo) {
        this.numeroProtocolo = numeroProtocolo;
    }
}
