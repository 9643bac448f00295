/*
 * Pairs pDif and vDif as JAXB text elements, pDif first, for nesting in the TCIBS groups. Both are
 * strings, so nothing here derives vDif from pDif; the caller supplies both values.
 */
package nfe.versao400.model;

import static nfe.versao400.model.ObjectFactory.NS;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TDif", namespace = NS, propOrder = {"pDif", "vDif"})
public class TDif {

    @XmlElement(name = "pDif", namespace = NS)
    protected String pDif;
    @XmlElement(name = "vDif", namespace = NS)
    protected String vDif;

    public String getPDif() {
        return pDif;
    }

    public void setPDif(String value) {
        this.pDif = value;
    }

    public String getVDif() {
        return vDif;
    }

    public void setVDif(String value) {
        this.vDif = value;
    }
}
