/*
 * Binds the retEnvEvento root element: string fields for the batch reply, followed by any number
 * of retEvento children, plus a versao attribute. Each retEvento child is unmarshalled into a
 * TRetEvento in document order.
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
@XmlType(name = "TRetEnvEvento", namespace = NS, propOrder = {"idLote", "tpAmb", "verAplic", "cOrgao", "cStat", "xMotivo", "retEvento"})
@XmlRootElement(name = "retEnvEvento", namespace = NS)
public class TRetEnvEvento {

    // Text as received; nothing here checks its form.
    @XmlElement(name = "idLote", namespace = NS)
    protected String idLote;
    @XmlElement(name = "tpAmb", namespace = NS)
    protected String tpAmb;
    @XmlElement(name = "verAplic", namespace = NS)
    protected String verAplic;
    @XmlElement(name = "cOrgao", namespace = NS)
    protected String cOrgao;
    @XmlElement(name = "cStat", namespace = NS)
    protected String cStat;
    @XmlElement(name = "xMotivo", namespace = NS)
    protected String xMotivo;
    // No setter exists. JAXB fills the field directly, and Java code changes it through the live
    // list from getRetEvento.
    @XmlElement(name = "retEvento", namespace = NS)
    protected List<TRetEvento> retEvento;
    // Attribute of the root element; leaving it null leaves it out on marshal.
    @XmlAttribute(name = "versao")
    protected String versao;

    public String getIdLote() {
        return idLote;
    }

    public void setIdLote(String value) {
        this.idLote = value;
    }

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

    public String getCOrgao() {
        return cOrgao;
    }

    public void setCOrgao(String value) {
        this.cOrgao = value;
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

    // Creates and stores an empty ArrayList on first use, so the result is never null, and an
    // empty list produces no retEvento elements. The list is the field itself, so callers that add
    // TRetEvento objects change what is marshalled.
    public List<TRetEvento> getRetEvento() {
        if (retEvento == null) {
            retEvento = new ArrayList<TRetEvento>();
        }
        return retEvento;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String value) {
        this.versao = value;
    }
}
