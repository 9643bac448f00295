/*
 * Binds the retCancNFe root element: a versao attribute plus one infCanc child whose anonymous
 * type holds the reply fields as plain strings. TRetConsSitNFe also embeds this class as a child
 * element. JAXB fills and reads the fields directly, so the getters and setters serve only Java
 * code and add no checks. Any element missing from the input leaves its field null.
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
@XmlType(name = "TRetCancNFe", namespace = NS, propOrder = {"infCanc"})
@XmlRootElement(name = "retCancNFe", namespace = NS)
public class TRetCancNFe {

    // Null when the reply carried no infCanc, so reading any InfCanc field needs a null check
    // first.
    @XmlElement(name = "infCanc", namespace = NS)
    protected TRetCancNFe.InfCanc infCanc;
    @XmlAttribute(name = "versao")
    protected String versao;

    public TRetCancNFe.InfCanc getInfCanc() {
        return infCanc;
    }

    public void setInfCanc(TRetCancNFe.InfCanc value) {
        this.infCanc = value;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String value) {
        this.versao = value;
    }

    // Element order on marshal follows propOrder, which here puts cStat and xMotivo before cUF and
    // chNFe, unlike TProtNFe.InfProt. Reordering the fields in Java does not change the output
    // order; editing propOrder does.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", namespace = NS, propOrder = {"tpAmb", "verAplic", "cStat", "xMotivo", "cUF", "chNFe", "dhRecbto", "nProt"})
    public static class InfCanc {

        @XmlElement(name = "tpAmb", namespace = NS)
        protected String tpAmb;
        @XmlElement(name = "verAplic", namespace = NS)
        protected String verAplic;
        @XmlElement(name = "cStat", namespace = NS)
        protected String cStat;
        @XmlElement(name = "xMotivo", namespace = NS)
        protected String xMotivo;
        // A String rather than a number, so a leading zero in the element text is kept.
        @XmlElement(name = "cUF", namespace = NS)
        protected String cUF;
        @XmlElement(name = "chNFe", namespace = NS)
        protected String chNFe;
        @XmlElement(name = "dhRecbto", namespace = NS)
        protected String dhRecbto;
        @XmlElement(name = "nProt", namespace = NS)
        protected String nProt;
        // Maps the Id attribute of infCanc. The field name differs in case from the XML name, and
        // only the annotation decides the XML name.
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

        public String getChNFe() {
            return chNFe;
        }

        public void setChNFe(String value) {
            this.chNFe = value;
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

        public String getId() {
            return id;
        }

        public void setId(String value) {
            this.id = value;
        }
    }
}
