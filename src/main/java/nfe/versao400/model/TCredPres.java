/*
 * Carries three text values that JAXB binds to cCredPres, pCredPres and vCredPres, in that order,
 * inside whichever bound type nests it. It has no root element of its own.
 */
package nfe.versao400.model;

import static nfe.versao400.model.ObjectFactory.NS;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * pCredPres and vCredPres are strings, so no rounding or arithmetic happens here. The caller must
 * format them as the schema expects.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCredPres", namespace = NS, propOrder = {"cCredPres", "pCredPres", "vCredPres"})
public class TCredPres {

    @XmlElement(name = "cCredPres", namespace = NS)
    protected String cCredPres;
    @XmlElement(name = "pCredPres", namespace = NS)
    protected String pCredPres;
    @XmlElement(name = "vCredPres", namespace = NS)
    protected String vCredPres;

    public String getCCredPres() {
        return cCredPres;
    }

    public void setCCredPres(String value) {
        this.cCredPres = value;
    }

    public String getPCredPres() {
        return pCredPres;
    }

    public void setPCredPres(String value) {
        this.pCredPres = value;
    }

    public String getVCredPres() {
        return vCredPres;
    }

    public void setVCredPres(String value) {
        this.vCredPres = value;
    }
}
