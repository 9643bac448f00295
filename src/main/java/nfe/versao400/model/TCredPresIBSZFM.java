/*
 * Holds competApur, tpCredPresIBSZFM and vCredPresIBSZFM as text for JAXB, written in that order
 * when the object is nested in another bound type. There is no root element, so marshalling it on
 * its own needs a JAXBElement wrapper.
 */
package nfe.versao400.model;

import static nfe.versao400.model.ObjectFactory.NS;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Each field is omitted from output when null, so a partly filled instance produces a partial
 * element rather than an error.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TCredPresIBSZFM", namespace = NS, propOrder = {"competApur", "tpCredPresIBSZFM", "vCredPresIBSZFM"})
public class TCredPresIBSZFM {

    @XmlElement(name = "competApur", namespace = NS)
    protected String competApur;
    @XmlElement(name = "tpCredPresIBSZFM", namespace = NS)
    protected String tpCredPresIBSZFM;
    @XmlElement(name = "vCredPresIBSZFM", namespace = NS)
    protected String vCredPresIBSZFM;

    public String getCompetApur() {
        return competApur;
    }

    public void setCompetApur(String value) {
        this.competApur = value;
    }

    public String getTpCredPresIBSZFM() {
        return tpCredPresIBSZFM;
    }

    public void setTpCredPresIBSZFM(String value) {
        this.tpCredPresIBSZFM = value;
    }

    public String getVCredPresIBSZFM() {
        return vCredPresIBSZFM;
    }

    public void setVCredPresIBSZFM(String value) {
        this.vCredPresIBSZFM = value;
    }
}
