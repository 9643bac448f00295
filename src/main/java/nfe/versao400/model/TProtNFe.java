/*
 * Binds protNFe, a wrapper whose only child infProt carries the fields of one protocol reply, plus
 * a versao attribute on the wrapper itself. The class serves as a document root and also as a
 * nested element in TNfeProc, TRetConsReciNFe, TRetConsSitNFe and TRetEnviNFe. Callers reach the
 * data through getInfProt() and then the InfProt getters; each returns null when its element was
 * absent.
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
@XmlType(name = "TProtNFe", namespace = NS, propOrder = {"infProt"})
@XmlRootElement(name = "protNFe", namespace = NS)
public class TProtNFe {

    // Null until set or unmarshalled, so callers must check it before reaching any InfProt getter.
    @XmlElement(name = "infProt", namespace = NS)
    protected TProtNFe.InfProt infProt;
    @XmlAttribute(name = "versao")
    protected String versao;

    public TProtNFe.InfProt getInfProt() {
        return infProt;
    }

    public void setInfProt(TProtNFe.InfProt value) {
        this.infProt = value;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String value) {
        this.versao = value;
    }

    // Anonymous nested type whose eight elements are written in propOrder sequence. The Id
    // attribute sits on the infProt element itself.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", namespace = NS, propOrder = {"tpAmb", "verAplic", "chNFe", "dhRecbto", "nProt", "digVal", "cStat", "xMotivo"})
    public static class InfProt {

        @XmlElement(name = "tpAmb", namespace = NS)
        protected String tpAmb;
        @XmlElement(name = "verAplic", namespace = NS)
        protected String verAplic;
        @XmlElement(name = "chNFe", namespace = NS)
        protected String chNFe;
        // Kept as the raw text of the element. No date parsing happens here, so the string
        // round-trips unchanged.
        @XmlElement(name = "dhRecbto", namespace = NS)
        protected String dhRecbto;
        @XmlElement(name = "nProt", namespace = NS)
        protected String nProt;
        // Under JAXB's default mapping a byte array is base64 text in the XML. It is decoded to
        // raw bytes on unmarshal and encoded again on marshal.
        @XmlElement(name = "digVal", namespace = NS)
        protected byte[] digVal;
        @XmlElement(name = "cStat", namespace = NS)
        protected String cStat;
        @XmlElement(name = "xMotivo", namespace = NS)
        protected String xMotivo;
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

        // Returns the held array itself, so changes made by the caller alter what is later
        // marshalled.
        public byte[] getDigVal() {
            return digVal;
        }

        public void setDigVal(byte[] value) {
            this.digVal = value;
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

        public String getId() {
            return id;
        }

        public void setId(String value) {
            this.id = value;
        }
    }
}
