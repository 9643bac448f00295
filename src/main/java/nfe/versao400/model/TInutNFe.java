/*
 * Binds the inutNFe root element, which holds one infInut block and an unqualified versao
 * attribute. InfInut is an anonymous nested type with ten String child elements and an Id
 * attribute, written in the propOrder sequence from tpAmb to xJust. The caller builds an InfInut,
 * fills it, and attaches it with setInfInut. If it is left null, the root is written with no
 * infInut child.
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
@XmlType(name = "TInutNFe", namespace = NS, propOrder = {"infInut"})
@XmlRootElement(name = "inutNFe", namespace = NS)
public class TInutNFe {

    @XmlElement(name = "infInut", namespace = NS)
    protected TInutNFe.InfInut infInut;
    @XmlAttribute(name = "versao")
    protected String versao;

    public TInutNFe.InfInut getInfInut() {
        return infInut;
    }

    public void setInfInut(TInutNFe.InfInut value) {
        this.infInut = value;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String value) {
        this.versao = value;
    }

    // name = "" keeps InfInut as a type local to infInut. propOrder must name each of its fields
    // exactly, or JAXB fails when building the context.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", namespace = NS, propOrder = {"tpAmb", "xServ", "cUF", "ano", "cNPJ", "mod", "serie", "nNFIni", "nNFFin", "xJust"})
    public static class InfInut {

        @XmlElement(name = "tpAmb", namespace = NS)
        protected String tpAmb;
        @XmlElement(name = "xServ", namespace = NS)
        protected String xServ;
        @XmlElement(name = "cUF", namespace = NS)
        protected String cUF;
        // ano is a String, so its width and leading zeros are kept exactly as the caller supplies
        // them.
        @XmlElement(name = "ano", namespace = NS)
        protected String ano;
        @XmlElement(name = "CNPJ", namespace = NS)
        protected String cNPJ;
        // mod and serie are text too, and no range or format check happens here.
        @XmlElement(name = "mod", namespace = NS)
        protected String mod;
        @XmlElement(name = "serie", namespace = NS)
        protected String serie;
        // nNFIni and nNFFin are separate Strings, and this class enforces no ordering between
        // them. Comparing them as text gives numeric order only when both have the same width; for
        // example, "9" sorts after "10".
        @XmlElement(name = "nNFIni", namespace = NS)
        protected String nNFIni;
        @XmlElement(name = "nNFFin", namespace = NS)
        protected String nNFFin;
        @XmlElement(name = "xJust", namespace = NS)
        protected String xJust;
        // Id is written as an attribute of infInut, and with no namespace given it is unqualified.
        @XmlAttribute(name = "Id")
        protected String id;

        public String getTpAmb() {
            return tpAmb;
        }

        public void setTpAmb(String value) {
            this.tpAmb = value;
        }

        public String getXServ() {
            return xServ;
        }

        public void setXServ(String value) {
            this.xServ = value;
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

        public String getXJust() {
            return xJust;
        }

        public void setXJust(String value) {
            this.xJust = value;
        }

        public String getId() {
            return id;
        }

        public void setId(String value) {
            this.id = value;
        }
    }
}
