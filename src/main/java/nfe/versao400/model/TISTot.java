/*
 * Holds a single String amount, written as the vIS element in namespace NS when it is non-null and
 * left out when it is null.
 */
package nfe.versao400.model;

import static nfe.versao400.model.ObjectFactory.NS;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TISTot", namespace = NS, propOrder = {"vIS"})
public class TISTot {

    @XmlElement(name = "vIS", namespace = NS)
    protected String vIS;

    public String getVIS() {
        return vIS;
    }

    public void setVIS(String value) {
        this.vIS = value;
    }
}
