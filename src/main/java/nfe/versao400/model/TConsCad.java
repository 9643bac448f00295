/*
 * Builds the ConsCad request for JAXB: a root object holding the versao attribute and one InfCons
 * block. The InfCons fields are written as xServ, UF, IE, CNPJ and CPF, in that order. UF uses the
 * TUfCons type, so its values come from that type's mapping rather than free text, while the rest
 * stay as strings.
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
@XmlType(name = "TConsCad", namespace = NS, propOrder = {"infCons"})
@XmlRootElement(name = "ConsCad", namespace = NS)
public class TConsCad {

    // If this is left null, marshalling writes ConsCad without any infCons child.
    @XmlElement(name = "infCons", namespace = NS)
    protected TConsCad.InfCons infCons;
    @XmlAttribute(name = "versao")
    protected String versao;

    public TConsCad.InfCons getInfCons() {
        return infCons;
    }

    public void setInfCons(TConsCad.InfCons value) {
        this.infCons = value;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String value) {
        this.versao = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", namespace = NS, propOrder = {"xServ", "uF", "iE", "cNPJ", "cPF"})
    public static class InfCons {

        @XmlElement(name = "xServ", namespace = NS)
        protected String xServ;
        // Typed as TUfCons, so JAXB converts between the Java value and the element text through
        // that type's own mapping.
        @XmlElement(name = "UF", namespace = NS)
        protected TUfCons uF;
        @XmlElement(name = "IE", namespace = NS)
        protected String iE;
        // IE, CNPJ and CPF are independent fields, and each non-null one is written. The caller
        // sets only the identifier it means to send.
        @XmlElement(name = "CNPJ", namespace = NS)
        protected String cNPJ;
        @XmlElement(name = "CPF", namespace = NS)
        protected String cPF;

        public String getXServ() {
            return xServ;
        }

        public void setXServ(String value) {
            this.xServ = value;
        }

        public TUfCons getUF() {
            return uF;
        }

        public void setUF(TUfCons value) {
            this.uF = value;
        }

        public String getIE() {
            return iE;
        }

        public void setIE(String value) {
            this.iE = value;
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
    }
}
