/*
 * Binds the retConsReciNFe root element: a flat set of string fields followed by any number of
 * protNFe children, in the fixed propOrder sequence, plus a versao attribute. Each repeated
 * protNFe element becomes one TProtNFe in the list, in document order.
 */
package nfe.versao400.model;

import static nfe.versao400.model.ObjectFactory.NS;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TRetConsReciNFe", namespace = NS, propOrder = {"tpAmb", "verAplic", "nRec", "cStat", "xMotivo", "cUF", "dhRecbto", "protNFe"})
@XmlRootElement(name = "retConsReciNFe", namespace = NS)
public class TRetConsReciNFe {

    @XmlElement(name = "tpAmb", namespace = NS)
    protected String tpAmb;
    @XmlElement(name = "verAplic", namespace = NS)
    protected String verAplic;
    // Held as text, with no check on its length or digits.
    @XmlElement(name = "nRec", namespace = NS)
    protected String nRec;
    @XmlElement(name = "cStat", namespace = NS)
    protected String cStat;
    @XmlElement(name = "xMotivo", namespace = NS)
    protected String xMotivo;
    @XmlElement(name = "cUF", namespace = NS)
    protected String cUF;
    @XmlElement(name = "dhRecbto", namespace = NS)
    protected String dhRecbto;
    // Has no setter. JAXB assigns the list through the field, and Java callers add or remove
    // entries through the live list returned by getProtNFe.
    @XmlElement(name = "protNFe", namespace = NS)
    protected List<TProtNFe> protNFe;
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

    public String getNRec() {
        return nRec;
    }

    public void setNRec(String value) {
        this.nRec = value;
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

    // Creates an empty list on the first call when none exists, so the result is never null, and
    // an empty list marshals to no protNFe elements. The list returned is the field itself, so
    // changes to it show in the next marshal.
    public List<TProtNFe> getProtNFe() {
        if (protNFe == null) {
            protNFe = new ArrayList<TProtNFe>();
        }
        return protNFe;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String value) {
        this.versao = value;
    }
}
