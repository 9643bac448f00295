/*
 * Binds the consStatServ root element for JAXB, with tpAmb, cUF and xServ as text children in that
 * order and versao as an unqualified attribute. cUF is a plain String, so leading zeros are kept
 * exactly as given.
 */
package nfe.versao400.model;

import static nfe.versao400.model.ObjectFactory.NS;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Every field starts null and null fields are omitted on output. A freshly created instance
 * therefore marshals to an empty consStatServ element with no versao.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TConsStatServ", namespace = NS, propOrder = {"tpAmb", "cUF", "xServ"})
@XmlRootElement(name = "consStatServ", namespace = NS)
public class TConsStatServ {

    @XmlElement(name = "tpAmb", namespace = NS)
    protected String tpAmb;
    @XmlElement(name = "cUF", namespace = NS)
    protected String cUF;
    @XmlElement(name = "xServ", namespace = NS)
    protected String xServ;
    @XmlAttribute(name = "versao")
    protected String versao;

    public String getTpAmb() {
        return tpAmb;
    }

    public void setTpAmb(String value) {
        this.tpAmb = value;
    }

    public String getCUF() {
        return cUF;
    }

    public void setCUF(String value) {
        this.cUF = value;
    }

    public String getXServ() {
        return xServ;
    }

    public void setXServ(String value) {
        this.xServ = value;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String value) {
        this.versao = value;
    }
}
