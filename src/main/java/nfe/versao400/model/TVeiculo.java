/*
 * JAXB type with the elements placa, UF and RNTC, written in that order. placa and RNTC are free
 * strings, while UF is bound to the TUf enum, so marshalling writes the constant name, e.g. TUf.SP
 * becomes SP.
 */
package nfe.versao400.model;

import static nfe.versao400.model.ObjectFactory.NS;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TVeiculo", namespace = NS, propOrder = {"placa", "uF", "rNTC"})
public class TVeiculo {

    @XmlElement(name = "placa", namespace = NS)
    protected String placa;
    // Element UF, field uF; a null value writes no UF element.
    @XmlElement(name = "UF", namespace = NS)
    protected TUf uF;
    @XmlElement(name = "RNTC", namespace = NS)
    protected String rNTC;

    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String value) {
        this.placa = value;
    }

    public TUf getUF() {
        return uF;
    }

    public void setUF(TUf value) {
        this.uF = value;
    }

    public String getRNTC() {
        return rNTC;
    }

    public void setRNTC(String value) {
        this.rNTC = value;
    }
}
