/*
 * Binds the resNFe element for JAXB as a single record whose fields map one-to-one onto child
 * elements in NS, plus an unqualified versao attribute. Unmarshalling fills the fields straight
 * from the XML. Marshalling emits the non-null fields in propOrder sequence and omits the null
 * ones. Apart from digVal, every element is kept as unchecked text, so values such as vNF or dhEmi
 * pass through exactly as read or set.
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
 * Some field names in propOrder differ in case from their element names, such as iE for IE and
 * cNPJ for CNPJ. The list must track the Java names, or the JAXB context will refuse the class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResNFe", namespace = NS, propOrder = {"chNFe", "cNPJ", "cPF", "xNome", "iE", "dhEmi", "tpNF", "vNF", "digVal", "dhRecbto", "nProt", "cSitNFe"})
@XmlRootElement(name = "resNFe", namespace = NS)
public class ResNFe {

    @XmlElement(name = "chNFe", namespace = NS)
    protected String chNFe;
    @XmlElement(name = "CNPJ", namespace = NS)
    protected String cNPJ;
    @XmlElement(name = "CPF", namespace = NS)
    protected String cPF;
    @XmlElement(name = "xNome", namespace = NS)
    protected String xNome;
    @XmlElement(name = "IE", namespace = NS)
    protected String iE;
    @XmlElement(name = "dhEmi", namespace = NS)
    protected String dhEmi;
    @XmlElement(name = "tpNF", namespace = NS)
    protected String tpNF;
    @XmlElement(name = "vNF", namespace = NS)
    protected String vNF;
    // JAXB binds a byte[] element as base64Binary. The decoded bytes live here and are re-encoded
    // on marshalling, so callers never handle the base64 text themselves.
    @XmlElement(name = "digVal", namespace = NS)
    protected byte[] digVal;
    @XmlElement(name = "dhRecbto", namespace = NS)
    protected String dhRecbto;
    @XmlElement(name = "nProt", namespace = NS)
    protected String nProt;
    @XmlElement(name = "cSitNFe", namespace = NS)
    protected String cSitNFe;
    @XmlAttribute(name = "versao")
    protected String versao;

    public String getChNFe() {
        return chNFe;
    }

    public void setChNFe(String value) {
        this.chNFe = value;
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

    public String getXNome() {
        return xNome;
    }

    public void setXNome(String value) {
        this.xNome = value;
    }

    public String getIE() {
        return iE;
    }

    public void setIE(String value) {
        this.iE = value;
    }

    public String getDhEmi() {
        return dhEmi;
    }

    public void setDhEmi(String value) {
        this.dhEmi = value;
    }

    public String getTpNF() {
        return tpNF;
    }

    public void setTpNF(String value) {
        this.tpNF = value;
    }

    public String getVNF() {
        return vNF;
    }

    public void setVNF(String value) {
        this.vNF = value;
    }

    public byte[] getDigVal() {
        return digVal;
    }

    // The array is stored as given, not copied, so later changes to the caller's array show up in
    // the marshalled output.
    public void setDigVal(byte[] value) {
        this.digVal = value;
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

    public String getCSitNFe() {
        return cSitNFe;
    }

    public void setCSitNFe(String value) {
        this.cSitNFe = value;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String value) {
        this.versao = value;
    }
}
