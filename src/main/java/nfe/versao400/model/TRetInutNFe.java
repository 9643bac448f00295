/*
 * JAXB mapping of the answer to a number-voiding request: a retInutNFe root with a versao
 * attribute and one infInut child, whose nested type carries thirteen string elements and an Id
 * attribute. NFeInutilizacao unmarshals the reply into this class, and callers read the result
 * through the plain getters; the setters let a caller build the same document and marshal it.
 * Field access means JAXB reads and writes the annotated fields directly, so the getters and
 * setters take no part in binding.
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
 * propOrder lists field names, not element names, and each entry must match a field exactly or
 * creating the JAXBContext for this class fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TRetInutNFe", namespace = NS, propOrder = {"infInut"})
@XmlRootElement(name = "retInutNFe", namespace = NS)
public class TRetInutNFe {

    // Null when the answer has no infInut element; when marshalling, a null field writes no
    // element.
    @XmlElement(name = "infInut", namespace = NS)
    protected TRetInutNFe.InfInut infInut;
    // Declared without a namespace, so versao is an unqualified attribute even though the package
    // makes elements qualified.
    @XmlAttribute(name = "versao")
    protected String versao;

    public TRetInutNFe.InfInut getInfInut() {
        return infInut;
    }

    public void setInfInut(TRetInutNFe.InfInut value) {
        this.infInut = value;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String value) {
        this.versao = value;
    }

    // The empty type name makes this an anonymous type: it exists only as the content of infInut
    // and has no named type of its own.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", namespace = NS, propOrder = {"tpAmb", "verAplic", "cStat", "xMotivo", "cUF", "ano", "cNPJ", "mod", "serie", "nNFIni", "nNFFin", "dhRecbto", "nProt"})
    public static class InfInut {

        // Every element here stays a String, so values keep the exact text of the answer, leading
        // zeros included, and nothing is parsed or range-checked; a missing element leaves its
        // field null.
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
        @XmlElement(name = "ano", namespace = NS)
        protected String ano;
        // The XML element is CNPJ in capitals while the field is cNPJ; propOrder above uses the
        // field spelling.
        @XmlElement(name = "CNPJ", namespace = NS)
        protected String cNPJ;
        @XmlElement(name = "mod", namespace = NS)
        protected String mod;
        @XmlElement(name = "serie", namespace = NS)
        protected String serie;
        @XmlElement(name = "nNFIni", namespace = NS)
        protected String nNFIni;
        @XmlElement(name = "nNFFin", namespace = NS)
        protected String nNFFin;
        @XmlElement(name = "dhRecbto", namespace = NS)
        protected String dhRecbto;
        @XmlElement(name = "nProt", namespace = NS)
        protected String nProt;
        // Id is read and written as an attribute of infInut, not as a child element, and, like
        // versao, carries no namespace.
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

        public String getAno() {
            return ano;
        }

        public void setAno(String value) {
            this.ano = value;
        }

        public String getCNPJ() {
            return cNPJ;
        }

        public void setCNPJ(String value) {
            this.cNPJ = value;
        }

        public String getMod() {
            return mod;
        }

        public void setMod(String value) {
            this.mod = value;
        }

        public String getSerie() {
            return serie;
        }

        public void setSerie(String value) {
            this.serie = value;
        }

        public String getNNFIni() {
            return nNFIni;
        }

        public void setNNFIni(String value) {
            this.nNFIni = value;
        }

        public String getNNFFin() {
            return nNFFin;
        }

        public void setNNFFin(String value) {
            this.nNFFin = value;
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
