/*
 * Maps the resEvento XML element to and from a Java object through JAXB field access. An
 * Unmarshaller fills the protected fields directly from child elements in the NS namespace, and a
 * Marshaller writes them back in propOrder sequence along with the versao attribute. Every element
 * value stays as raw text, so no format, length or numeric check happens here, and callers must
 * supply text already in the form the schema expects.
 */
package nfe.versao400.model;

import static nfe.versao400.model.ObjectFactory.NS;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder lists Java field names, not XML names, so cNPJ here stands for the CNPJ element.
 * Renaming a field without updating this list makes JAXBContext creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResEvento", namespace = NS, propOrder = {"cOrgao", "cNPJ", "cPF", "chNFe", "dhEvento", "tpEvento", "nSeqEvento", "xEvento", "dhRecbto", "nProt"})
@XmlRootElement(name = "resEvento", namespace = NS)
public class ResEvento {

    @XmlElement(name = "cOrgao", namespace = NS)
    protected String cOrgao;
    // CNPJ and CPF are independent fields. JAXB writes each one that is non-null and skips a null
    // one, so the caller decides which of them appears.
    @XmlElement(name = "CNPJ", namespace = NS)
    protected String cNPJ;
    @XmlElement(name = "CPF", namespace = NS)
    protected String cPF;
    @XmlElement(name = "chNFe", namespace = NS)
    protected String chNFe;
    @XmlElement(name = "dhEvento", namespace = NS)
    protected String dhEvento;
    @XmlElement(name = "tpEvento", namespace = NS)
    protected String tpEvento;
    @XmlElement(name = "nSeqEvento", namespace = NS)
    protected String nSeqEvento;
    @XmlElement(name = "xEvento", namespace = NS)
    protected String xEvento;
    @XmlElement(name = "dhRecbto", namespace = NS)
    protected String dhRecbto;
    @XmlElement(name = "nProt", namespace = NS)
    protected String nProt;
    // No namespace is given, so versao is written as an unqualified attribute on resEvento rather
    // than in NS.
    @XmlAttribute(name = "versao")
    protected String versao;

    public String getCOrgao() {
        return cOrgao;
    }

    public void setCOrgao(String value) {
        this.cOrgao = value;
    }

    public String getCNPJ() {
        return cNPJ;
    }

    public void setCNPJ(String value) {
        this.cNPJ = value;
    }

    public String getCPF() {
        return cPF;
    }

    public void setCPF(String value) {
        this.cPF = value;
    }

    public String getChNFe() {
        return chNFe;
    }

    public void setChNFe(String value) {
        this.chNFe = value;
    }

    public String getDhEvento() {
        return dhEvento;
    }

    public void setDhEvento(String value) {
        this.dhEvento = value;
    }

    public String getTpEvento() {
        return tpEvento;
    }

    public void setTpEvento(String value) {
        this.tpEvento = value;
    }

    public String getNSeqEvento() {
        return nSeqEvento;
    }

    public void setNSeqEvento(String value) {
        this.nSeqEvento = value;
    }

    public String getXEvento() {
        return xEvento;
    }

    public void setXEvento(String value) {
        this.xEvento = value;
    }

    public String getDhRecbto() {
        return dhRecbto;
    }

    public void setDhRecbto(String value) {
        this.dhRecbto = value;
    }

    public String getNProt() {
        return nProt;
    }

    public void setNProt(String value) {
        this.nProt = value;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String value) {
        this.versao = value;
    }
}
