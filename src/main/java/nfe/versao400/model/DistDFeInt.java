/*
 * Models the distDFeInt request as a JAXB root element in the NF-e namespace, taken from
 * ObjectFactory.NS. The requester is given by the state code, CNPJ or CPF. The query goes in one
 * of three nested blocks: distNSU carrying ultNSU, consNSU carrying NSU, or consChNFe carrying
 * chNFe. Fields left null are omitted, so filling one identifier and one block yields a request
 * with just those.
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
@XmlType(name = "DistDFeInt", namespace = NS, propOrder = {"tpAmb", "cUFAutor", "cNPJ", "cPF", "distNSU", "consNSU", "consChNFe"})
@XmlRootElement(name = "distDFeInt", namespace = NS)
public class DistDFeInt {

    // Every value is a String, so tpAmb and cUFAutor go out as the text given, with no range check
    // here.
    @XmlElement(name = "tpAmb", namespace = NS)
    protected String tpAmb;
    @XmlElement(name = "cUFAutor", namespace = NS)
    protected String cUFAutor;
    // The element names CNPJ, CPF and NSU are given explicitly. Without them JAXB would use the
    // field names cNPJ, cPF and nSU, which differ in case from those elements.
    @XmlElement(name = "CNPJ", namespace = NS)
    protected String cNPJ;
    @XmlElement(name = "CPF", namespace = NS)
    protected String cPF;
    @XmlElement(name = "distNSU", namespace = NS)
    protected DistDFeInt.DistNSU distNSU;
    @XmlElement(name = "consNSU", namespace = NS)
    protected DistDFeInt.ConsNSU consNSU;
    @XmlElement(name = "consChNFe", namespace = NS)
    protected DistDFeInt.ConsChNFe consChNFe;
    // versao is an attribute with no namespace on the root element, and it is absent when null.
    @XmlAttribute(name = "versao")
    protected String versao;

    public String getTpAmb() {
        return tpAmb;
    }

    public void setTpAmb(String value) {
        this.tpAmb = value;
    }

    public String getCUFAutor() {
        return cUFAutor;
    }

    public void setCUFAutor(String value) {
        this.cUFAutor = value;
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

    public DistDFeInt.DistNSU getDistNSU() {
        return distNSU;
    }

    public void setDistNSU(DistDFeInt.DistNSU value) {
        this.distNSU = value;
    }

    public DistDFeInt.ConsNSU getConsNSU() {
        return consNSU;
    }

    public void setConsNSU(DistDFeInt.ConsNSU value) {
        this.consNSU = value;
    }

    public DistDFeInt.ConsChNFe getConsChNFe() {
        return consChNFe;
    }

    public void setConsChNFe(DistDFeInt.ConsChNFe value) {
        this.consChNFe = value;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String value) {
        this.versao = value;
    }

    // Each nested block is an anonymous type in NS with one text child. For example, a DistNSU
    // whose ultNSU is set to the text u writes distNSU containing ultNSU with u.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", namespace = NS, propOrder = {"ultNSU"})
    public static class DistNSU {

        @XmlElement(name = "ultNSU", namespace = NS)
        protected String ultNSU;

        public String getUltNSU() {
            return ultNSU;
        }

        public void setUltNSU(String value) {
            this.ultNSU = value;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", namespace = NS, propOrder = {"nSU"})
    public static class ConsNSU {

        @XmlElement(name = "NSU", namespace = NS)
        protected String nSU;

        public String getNSU() {
            return nSU;
        }

        public void setNSU(String value) {
            this.nSU = value;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", namespace = NS, propOrder = {"chNFe"})
    public static class ConsChNFe {

        @XmlElement(name = "chNFe", namespace = NS)
        protected String chNFe;

        public String getChNFe() {
            return chNFe;
        }

        public void setChNFe(String value) {
            this.chNFe = value;
        }
    }
}
