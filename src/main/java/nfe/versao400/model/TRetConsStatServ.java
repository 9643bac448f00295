/*
 * Binds the retConsStatServ root element as a flat record of nine string elements and a versao
 * attribute, with no nested types or lists. JAXB reads and writes the fields directly in propOrder
 * order. The getters and setters serve only Java callers and perform no parsing or checks, so
 * every value, including dates and times, stays as the exact text of its element.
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
@XmlType(name = "TRetConsStatServ", namespace = NS, propOrder = {"tpAmb", "verAplic", "cStat", "xMotivo", "cUF", "dhRecbto", "tMed", "dhRetorno", "xObs"})
@XmlRootElement(name = "retConsStatServ", namespace = NS)
public class TRetConsStatServ {

    @XmlElement(name = "tpAmb", namespace = NS)
    protected String tpAmb;
    @XmlElement(name = "verAplic", namespace = NS)
    protected String verAplic;
    @XmlElement(name = "cStat", namespace = NS)
    protected String cStat;
    @XmlElement(name = "xMotivo", namespace = NS)
    protected String xMotivo;
    @XmlElement(name = "cUF", namespace = NS)
    protected String cUF;
    @XmlElement(name = "dhRecbto", namespace = NS)
    protected String dhRecbto;
    // Kept as a string. Callers that need a number must parse it and handle a null or non-numeric
    // value themselves.
    @XmlElement(name = "tMed", namespace = NS)
    protected String tMed;
    // Null when the element is absent. Marshalling then omits it, since JAXB skips null element
    // fields by default.
    @XmlElement(name = "dhRetorno", namespace = NS)
    protected String dhRetorno;
    @XmlElement(name = "xObs", namespace = NS)
    protected String xObs;
    // An XML attribute on the root rather than a child element, so it is not part of propOrder.
    @XmlAttribute(name = "versao")
    protected String versao;

    public String getTpAmb() {
        return tpAmb;
    }

    public void setTpAmb(String value) {
        this.tpAmb = value;
    }

    public String getVerAplic() {
        return verAplic;
    }

    public void setVerAplic(String value) {
        this.verAplic = value;
    }

    public String getCStat() {
        return cStat;
    }

    public void setCStat(String value) {
        this.cStat = value;
    }

    public String getXMotivo() {
        return xMotivo;
    }

    public void setXMotivo(String value) {
        this.xMotivo = value;
    }

    public String getCUF() {
        return cUF;
    }

    public void setCUF(String value) {
        this.cUF = value;
    }

    public String getDhRecbto() {
        return dhRecbto;
    }

    public void setDhRecbto(String value) {
        this.dhRecbto = value;
    }

    public String getTMed() {
        return tMed;
    }

    public void setTMed(String value) {
        this.tMed = value;
    }

    public String getDhRetorno() {
        return dhRetorno;
    }

    public void setDhRetorno(String value) {
        this.dhRetorno = value;
    }

    public String getXObs() {
        return xObs;
    }

    public void setXObs(String value) {
        this.xObs = value;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String value) {
        this.versao = value;
    }
}
