/*
 * Binds the retConsSitNFe root element. Its string fields come first, then an optional protNFe, an
 * optional retCancNFe and a list of procEventoNFe entries, reusing TProtNFe, TRetCancNFe and
 * TProcEvento for those children. The propOrder list fixes this sequence on marshal, and the
 * versao attribute sits on the root.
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
@XmlType(name = "TRetConsSitNFe", namespace = NS, propOrder = {"tpAmb", "verAplic", "cStat", "xMotivo", "cUF", "dhRecbto", "chNFe", "protNFe", "retCancNFe", "procEventoNFe"})
@XmlRootElement(name = "retConsSitNFe", namespace = NS)
public class TRetConsSitNFe {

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
    // Stored as given; no length or digit check happens here.
    @XmlElement(name = "chNFe", namespace = NS)
    protected String chNFe;
    // Holds one TProtNFe, not a list, and is null when the reply had none.
    @XmlElement(name = "protNFe", namespace = NS)
    protected TProtNFe protNFe;
    @XmlElement(name = "retCancNFe", namespace = NS)
    protected TRetCancNFe retCancNFe;
    // Repeated procEventoNFe elements collect here in document order. There is no setter, so
    // changes go through the list returned by getProcEventoNFe.
    @XmlElement(name = "procEventoNFe", namespace = NS)
    protected List<TProcEvento> procEventoNFe;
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

    public String getChNFe() {
        return chNFe;
    }

    public void setChNFe(String value) {
        this.chNFe = value;
    }

    public TProtNFe getProtNFe() {
        return protNFe;
    }

    public void setProtNFe(TProtNFe value) {
        this.protNFe = value;
    }

    // Null unless a retCancNFe element was present or a value was set.
    public TRetCancNFe getRetCancNFe() {
        return retCancNFe;
    }

    public void setRetCancNFe(TRetCancNFe value) {
        this.retCancNFe = value;
    }

    // Lazily creates an empty list, so callers never see null. The returned list is the live
    // field, and an empty one marshals to no procEventoNFe elements.
    public List<TProcEvento> getProcEventoNFe() {
        if (procEventoNFe == null) {
            procEventoNFe = new ArrayList<TProcEvento>();
        }
        return procEventoNFe;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String value) {
        this.versao = value;
    }
}
