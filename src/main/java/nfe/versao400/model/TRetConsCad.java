/*
 * Binds the retConsCad root element, whose single infCons child carries the reply fields as
 * strings; a versao attribute sits on the root. Reading goes through getInfCons() and then the
 * InfCons getters, each of which returns null when its element was absent. Nothing here checks the
 * content of any value.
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
@XmlType(name = "TRetConsCad", namespace = NS, propOrder = {"infCons"})
@XmlRootElement(name = "retConsCad", namespace = NS)
public class TRetConsCad {

    // Null until set or unmarshalled, so callers must test it before reading the nested fields.
    @XmlElement(name = "infCons", namespace = NS)
    protected TRetConsCad.InfCons infCons;
    @XmlAttribute(name = "versao")
    protected String versao;

    public TRetConsCad.InfCons getInfCons() {
        return infCons;
    }

    public void setInfCons(TRetConsCad.InfCons value) {
        this.infCons = value;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String value) {
        this.versao = value;
    }

    // The nine elements are written in propOrder order. The list uses Java field names, not XML
    // names, so renaming a field means changing the list too.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", namespace = NS, propOrder = {"verAplic", "cStat", "xMotivo", "uF", "iE", "cNPJ", "cPF", "dhCons", "cUF"})
    public static class InfCons {

        @XmlElement(name = "verAplic", namespace = NS)
        protected String verAplic;
        @XmlElement(name = "cStat", namespace = NS)
        protected String cStat;
        @XmlElement(name = "xMotivo", namespace = NS)
        protected String xMotivo;
        // The element name UF is uppercase while the field is uF. The annotation sets the XML
        // name, and the getter follows the JavaBeans form getUF.
        @XmlElement(name = "UF", namespace = NS)
        protected String uF;
        @XmlElement(name = "IE", namespace = NS)
        protected String iE;
        // CNPJ and CPF are kept as separate fields. Either, both or neither may be null after
        // unmarshalling, since no code here checks them.
        @XmlElement(name = "CNPJ", namespace = NS)
        protected String cNPJ;
        @XmlElement(name = "CPF", namespace = NS)
        protected String cPF;
        @XmlElement(name = "dhCons", namespace = NS)
        protected String dhCons;
        @XmlElement(name = "cUF", namespace = NS)
        protected String cUF;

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

        public String getUF() {
            return uF;
        }

        public void setUF(String value) {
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

        public String getDhCons() {
            return dhCons;
        }

        public void setDhCons(String value) {
            this.dhCons = value;
        }

        public String getCUF() {
            return cUF;
        }

        public void setCUF(String value) {
            this.cUF = value;
        }
    }
}
