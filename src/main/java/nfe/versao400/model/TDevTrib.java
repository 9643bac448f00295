/*
 * Wraps a single vDevTrib text element for JAXB, used as a nested block inside the TCIBS groups. A
 * null value yields an empty element with no vDevTrib child.
 */
package nfe.versao400.model;

import static nfe.versao400.model.ObjectFactory.NS;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TDevTrib", namespace = NS, propOrder = {"vDevTrib"})
public class TDevTrib {

    @XmlElement(name = "vDevTrib", namespace = NS)
    protected String vDevTrib;

    public String getVDevTrib() {
        return vDevTrib;
    }

    public void setVDevTrib(String value) {
        this.vDevTrib = value;
    }
}
