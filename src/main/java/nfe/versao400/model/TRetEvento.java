/*
 * Binds the retEvento root element, whose single infEvento child holds the event reply fields as
 * strings; the versao attribute sits on the root. The same class is a list entry in TRetEnvEvento
 * and the retEvento child of TProcEvento. JAXB reads and writes the fields directly, in the
 * propOrder sequence of InfEvento, and a missing element leaves its field null. The accessors
 * perform no parsing, trimming or checks.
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
@XmlType(name = "TRetEvento", namespace = NS, propOrder = {"infEvento"})
@XmlRootElement(name = "retEvento", namespace = NS)
public class TRetEvento {

    // Null until an infEvento element is unmarshalled or a value is set, so each chained call
    // through getInfEvento needs a null check.
    @XmlElement(name = "infEvento", namespace = NS)
    protected TRetEvento.InfEvento infEvento;
    @XmlAttribute(name = "versao")
    protected String versao;

    public TRetEvento.InfEvento getInfEvento() {
        return infEvento;
    }

    public void setInfEvento(TRetEvento.InfEvento value) {
        this.infEvento = value;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String value) {
        this.versao = value;
    }

    // Fourteen elements are listed in propOrder and written in that order. The list uses Java
    // field names such as cNPJDest, not XML names such as CNPJDest, so renaming a field requires
    // updating the list, or JAXB rejects the class.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", namespace = NS, propOrder = {"tpAmb", "verAplic", "cOrgao", "cStat", "xMotivo", "chNFe", "tpEvento", "xEvento", "nSeqEvento", "cNPJDest", "cPFDest", "emailDest", "dhRegEvento", "nProt"})
    public static class InfEvento {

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
        @XmlElement(name = "chNFe", namespace = NS)
        protected String chNFe;
        @XmlElement(name = "tpEvento", namespace = NS)
        protected String tpEvento;
        @XmlElement(name = "xEvento", namespace = NS)
        protected String xEvento;
        // Kept as a string, so the text of this element, including any leading zeros, passes
        // through unchanged. A numeric comparison needs parsing by the caller.
        @XmlElement(name = "nSeqEvento", namespace = NS)
        protected String nSeqEvento;
        // The XML names CNPJDest and CPFDest begin with uppercase letters while the fields do not;
        // only the annotation decides the element name.
        @XmlElement(name = "CNPJDest", namespace = NS)
        protected String cNPJDest;
        @XmlElement(name = "CPFDest", namespace = NS)
        protected String cPFDest;
        // Plain string with no format check; null omits the element on marshal.
        @XmlElement(name = "emailDest", namespace = NS)
        protected String emailDest;
        // The date and time are kept as raw text; no time-zone handling or parsing happens here.
        @XmlElement(name = "dhRegEvento", namespace = NS)
        protected String dhRegEvento;
        @XmlElement(name = "nProt", namespace = NS)
        protected String nProt;
        // Maps the Id attribute on infEvento, not on retEvento. The field stays null when the
        // attribute is absent.
        @XmlAttribute(name = "Id")
        protected String id;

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

        public String getChNFe() {
            return chNFe;
        }

        public void setChNFe(String value) {
            this.chNFe = value;
        }

        public String getTpEvento() {
            return tpEvento;
        }

        public void setTpEvento(String value) {
            this.tpEvento = value;
        }

        public String getXEvento() {
            return xEvento;
        }

        public void setXEvento(String value) {
            this.xEvento = value;
        }

        public String getNSeqEvento() {
            return nSeqEvento;
        }

        public void setNSeqEvento(String value) {
            this.nSeqEvento = value;
        }

        public String getCNPJDest() {
            return cNPJDest;
        }

        public void setCNPJDest(String value) {
            this.cNPJDest = value;
        }

        public String getCPFDest() {
            return cPFDest;
        }

        public void setCPFDest(String value) {
            this.cPFDest = value;
        }

        public String getEmailDest() {
            return emailDest;
        }

        public void setEmailDest(String value) {
            this.emailDest = value;
        }

        public String getDhRegEvento() {
            return dhRegEvento;
        }

        public void setDhRegEvento(String value) {
            this.dhRegEvento = value;
        }

        public String getNProt() {
            return nProt;
        }

        public void setNProt(String value) {
            this.nProt = value;
        }

        public String getId() {
            return id;
        }

        public void setId(String value) {
            this.id = value;
        }
    }
}
