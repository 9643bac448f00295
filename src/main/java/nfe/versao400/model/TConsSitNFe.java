/*
 * Binds the consSitNFe root element for JAXB, with tpAmb, xServ and chNFe as text children in that
 * order and versao as an unqualified attribute. Nothing checks the content, so a chNFe of the
 * wrong length or with non-digit characters is written out unchanged.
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
 * propOrder puts tpAmb before xServ before chNFe. Changing it changes the XML sequence that a
 * schema validator will check.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TConsSitNFe", namespace = NS, propOrder = {"tpAmb", "xServ", "chNFe"})
@XmlRootElement(name = "consSitNFe", namespace = NS)
public class TConsSitNFe {

    @XmlElement(name = "tpAmb", namespace = NS)
    protected String tpAmb;
    @XmlElement(name = "xServ", namespace = NS)
    protected String xServ;
    @XmlElement(name = "chNFe", namespace = NS)
    protected String chNFe;
    @XmlAttribute(name = "versao")
    protected String versao;

    public String getTpAmb() {
        return tpAmb;
    }

    public void setTpAmb(String value) {
        this.tpAmb = value;
    }

    public String getXServ() {
        return xServ;
    }

    public void setXServ(String value) {
        this.xServ = value;
    }

    public String getChNFe() {
        return chNFe;
    }

    public void setChNFe(String value) {
        this.chNFe = value;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String value) {
        this.versao = value;
    }
}
