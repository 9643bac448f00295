/*
 * Holds three text fields that JAXB binds to competApur, vIBS and vCBS in NS. There is no root
 * element, so marshalling it on its own needs a JAXBElement wrapper; otherwise it appears nested
 * in another bound type.
 */
package nfe.versao400.model;

import static nfe.versao400.model.ObjectFactory.NS;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the output order as competApur, vIBS, vCBS, regardless of the order the fields
 * are declared in.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TAjusteCompet", namespace = NS, propOrder = {"competApur", "vIBS", "vCBS"})
public class TAjusteCompet {

    @XmlElement(name = "competApur", namespace = NS)
    protected String competApur;
    @XmlElement(name = "vIBS", namespace = NS)
    protected String vIBS;
    @XmlElement(name = "vCBS", namespace = NS)
    protected String vCBS;

    public String getCompetApur() {
        return competApur;
    }

    public void setCompetApur(String value) {
        this.competApur = value;
    }

    public String getVIBS() {
        return vIBS;
    }

    public void setVIBS(String value) {
        this.vIBS = value;
    }

    public String getVCBS() {
        return vCBS;
    }

    public void setVCBS(String value) {
        this.vCBS = value;
    }
}
