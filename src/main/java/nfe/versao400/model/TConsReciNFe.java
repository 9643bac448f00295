/*
 * Binds the consReciNFe request for JAXB as two text elements in NS, tpAmb then nRec, plus an
 * unqualified versao attribute. Because the class carries XmlRootElement, marshalling a filled
 * instance yields the whole request element.
 */
package nfe.versao400.model;

import static nfe.versao400.model.ObjectFactory.NS;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TConsReciNFe", namespace = NS, propOrder = {"tpAmb", "nRec"})
@XmlRootElement(name = "consReciNFe", namespace = NS)
public class TConsReciNFe {

    @XmlElement(name = "tpAmb", namespace = NS)
    protected String tpAmb;
    @XmlElement(name = "nRec", namespace = NS)
    protected String nRec;
    // If versao is not set, the attribute is simply omitted, because JAXB skips null attributes.
    @XmlAttribute(name = "versao")
    protected String versao;

    public String getTpAmb() {
        return tpAmb;
    }

    public void setTpAmb(String value) {
        this.tpAmb = value;
    }

    public String getNRec() {
        return nRec;
    }

    public void setNRec(String value) {
        this.nRec = value;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String value) {
        this.versao = value;
    }
}
