/*
 * Binds the TRed complex type, with two string elements written in the order pRedAliq then
 * pAliqEfet. It has no XmlRootElement, so it is only marshalled as a child of another bound type.
 */
package nfe.versao400.model;

import static nfe.versao400.model.ObjectFactory.NS;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TRed", namespace = NS, propOrder = {"pRedAliq", "pAliqEfet"})
public class TRed {

    // Stored as text, so the exact decimal formatting of the source XML is kept.
    @XmlElement(name = "pRedAliq", namespace = NS)
    protected String pRedAliq;
    @XmlElement(name = "pAliqEfet", namespace = NS)
    protected String pAliqEfet;

    public String getPRedAliq() {
        return pRedAliq;
    }

    public void setPRedAliq(String value) {
        this.pRedAliq = value;
    }

    public String getPAliqEfet() {
        return pAliqEfet;
    }

    public void setPAliqEfet(String value) {
        this.pAliqEfet = value;
    }
}
