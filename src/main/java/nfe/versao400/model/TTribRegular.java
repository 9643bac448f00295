/*
 * JAXB type holding eight string elements: two codes and then three rate-and-value pairs for
 * IBSUF, IBSMun and CBS, written in the propOrder order. All are kept as raw text, so the class
 * neither parses amounts nor checks that a value agrees with its rate, and a field left null
 * produces no element.
 */
package nfe.versao400.model;

import static nfe.versao400.model.ObjectFactory.NS;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TTribRegular", namespace = NS, propOrder = {"cSTReg", "cClassTribReg", "pAliqEfetRegIBSUF", "vTribRegIBSUF", "pAliqEfetRegIBSMun", "vTribRegIBSMun", "pAliqEfetRegCBS", "vTribRegCBS"})
public class TTribRegular {

    // The element is CSTReg while the field is cSTReg; propOrder and the getter use the field
    // spelling.
    @XmlElement(name = "CSTReg", namespace = NS)
    protected String cSTReg;
    @XmlElement(name = "cClassTribReg", namespace = NS)
    protected String cClassTribReg;
    // Each p and v pair is independent: filling one member and leaving the other null writes only
    // the filled element, and any decimal text passes through unchanged.
    @XmlElement(name = "pAliqEfetRegIBSUF", namespace = NS)
    protected String pAliqEfetRegIBSUF;
    @XmlElement(name = "vTribRegIBSUF", namespace = NS)
    protected String vTribRegIBSUF;
    @XmlElement(name = "pAliqEfetRegIBSMun", namespace = NS)
    protected String pAliqEfetRegIBSMun;
    @XmlElement(name = "vTribRegIBSMun", namespace = NS)
    protected String vTribRegIBSMun;
    @XmlElement(name = "pAliqEfetRegCBS", namespace = NS)
    protected String pAliqEfetRegCBS;
    @XmlElement(name = "vTribRegCBS", namespace = NS)
    protected String vTribRegCBS;

    public String getCSTReg() {
        return cSTReg;
    }

    public void setCSTReg(String value) {
        this.cSTReg = value;
    }

    public String getCClassTribReg() {
        return cClassTribReg;
    }

    public void setCClassTribReg(String value) {
        this.cClassTribReg = value;
    }

    public String getPAliqEfetRegIBSUF() {
        return pAliqEfetRegIBSUF;
    }

    public void setPAliqEfetRegIBSUF(String value) {
        this.pAliqEfetRegIBSUF = value;
    }

    public String getVTribRegIBSUF() {
        return vTribRegIBSUF;
    }

    public void setVTribRegIBSUF(String value) {
        this.vTribRegIBSUF = value;
    }

    public String getPAliqEfetRegIBSMun() {
        return pAliqEfetRegIBSMun;
    }

    public void setPAliqEfetRegIBSMun(String value) {
        this.pAliqEfetRegIBSMun = value;
    }

    public String getVTribRegIBSMun() {
        return vTribRegIBSMun;
    }

    public void setVTribRegIBSMun(String value) {
        this.vTribRegIBSMun = value;
    }

    public String getPAliqEfetRegCBS() {
        return pAliqEfetRegCBS;
    }

    public void setPAliqEfetRegCBS(String value) {
        this.pAliqEfetRegCBS = value;
    }

    public String getVTribRegCBS() {
        return vTribRegCBS;
    }

    public void setVTribRegCBS(String value) {
        this.vTribRegCBS = value;
    }
}
