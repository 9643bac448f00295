/*
 * Carries two amount values as Strings under the namespace NS, written in the order vIBSEstCred
 * then vCBSEstCred. Either one left null is omitted from the output.
 */
package nfe.versao400.model;

import static nfe.versao400.model.ObjectFactory.NS;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TEstornoCred", namespace = NS, propOrder = {"vIBSEstCred", "vCBSEstCred"})
public class TEstornoCred {

    @XmlElement(name = "vIBSEstCred", namespace = NS)
    protected String vIBSEstCred;
    @XmlElement(name = "vCBSEstCred", namespace = NS)
    protected String vCBSEstCred;

    public String getVIBSEstCred() {
        return vIBSEstCred;
    }

    public void setVIBSEstCred(String value) {
        this.vIBSEstCred = value;
    }

    public String getVCBSEstCred() {
        return vCBSEstCred;
    }

    public void setVCBSEstCred(String value) {
        this.vCBSEstCred = value;
    }
}
