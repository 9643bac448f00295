/*
 * JAXB binding of an address in which every element is optional text except UF, which is read into
 * the TUf type it shares with the NF-e 4.00 model.
 */
package cteapplication2.model;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import nfe.versao400.model.TUf;

/**
 * Address of the layout (TEndereco, and TEndeEmi of the emitter, which has the same elements).
 */
@XmlType(name = "TEndereco")
public class TEndereco {

    @XmlElement(name = "xLgr")
    protected String xLgr;
    @XmlElement(name = "nro")
    protected String nro;
    /**
     * Null when the address has no complement element.
     */
    @XmlElement(name = "xCpl")
    protected String xCpl;
    @XmlElement(name = "xBairro")
    protected String xBairro;
    @XmlElement(name = "xMun")
    protected String xMun;
    /**
     * CEP is kept as text, so leading zeros survive.
     */
    @XmlElement(name = "CEP")
    protected String cEP;
    @XmlElement(name = "UF")
    protected TUf uF;

    public String getXLgr() {
        return xLgr;
    }

    public String getNro() {
        return nro;
    }

    public String getXCpl() {
        return xCpl;
    }

    public String getXBairro() {
        return xBairro;
    }

    public String getXMun() {
        return xMun;
    }

    public String getCEP() {
        return cEP;
    }

    public TUf getUF() {
        return uF;
    }
}
