/*
 * Binds, by JAXB field access, one Erro element of a refused document: the five child elements
 * named in the @XmlElement annotations each fill the field below them as text.
 */
package averbacte.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * One reason of a refused insurance registration: code, value sent, value expected, limit (empty
 * when none) and full description.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class TErroDetalheAverbacao {

    /**
     * All five values are kept as strings, so numbers and amounts come back exactly as the service
     * wrote them, and any parsing is left to the caller.
     */
    @XmlElement(name = "Codigo")
    private String codigo;
    @XmlElement(name = "ValorEnviado")
    private String valorEnviado;
    @XmlElement(name = "ValorEsperado")
    private String valorEsperado;
    @XmlElement(name = "Limite")
    private String limite;
    /**
     * Read from the Descricao element, although the field has a different name.
     */
    @XmlElement(name = "Descricao")
    private String descCompleta;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getValorEnviado() {
        return valorEnviado;
    }

    public void setValorEnviado(String valorEnviado) {
        this.valorEnviado = valorEnviado;
    }

    public String getValorEsperado() {
        return valorEsperado;
    }

    public void setValorEsperado(String valorEsperado) {
        this.valorEsperado = valorEsperado;
    }

    public String getLimite() {
        return limite;
    }

    public void setLimite(String limite) {
        this.limite = limite;
    }

    public String getDescCompleta() {
        return descCompleta;
    }

    public void setDescCompleta(String descCompleta) {
        this.descCompleta = descCompleta;
    }
}
