/*
 * Holds four String values and two nested blocks, IPITrib and IPINT, for JAXB under namespace NS.
 * The two nested anonymous types are stored in separate fields, and each is written only when
 * non-null, IPITrib before IPINT; the class itself does not choose between them. IPITrib carries a
 * CST and five amounts as Strings, while IPINT carries only a CST.
 */
package nfe.versao400.model;

import static nfe.versao400.model.ObjectFactory.NS;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TIpi", namespace = NS, propOrder = {"cNPJProd", "cSelo", "qSelo", "cEnq", "iPITrib", "iPINT"})
public class TIpi {

    // The field cNPJProd maps to the element CNPJProd, and the propOrder list uses the field
    // spelling.
    @XmlElement(name = "CNPJProd", namespace = NS)
    protected String cNPJProd;
    @XmlElement(name = "cSelo", namespace = NS)
    protected String cSelo;
    @XmlElement(name = "qSelo", namespace = NS)
    protected String qSelo;
    @XmlElement(name = "cEnq", namespace = NS)
    protected String cEnq;
    // The element names IPITrib and IPINT differ in case from the fields iPITrib and iPINT, which
    // is why propOrder lists the lower-case forms.
    @XmlElement(name = "IPITrib", namespace = NS)
    protected TIpi.IPITrib iPITrib;
    @XmlElement(name = "IPINT", namespace = NS)
    protected TIpi.IPINT iPINT;

    public String getCNPJProd() {
        return cNPJProd;
    }

    public void setCNPJProd(String value) {
        this.cNPJProd = value;
    }

    public String getCSelo() {
        return cSelo;
    }

    public void setCSelo(String value) {
        this.cSelo = value;
    }

    public String getQSelo() {
        return qSelo;
    }

    public void setQSelo(String value) {
        this.qSelo = value;
    }

    public String getCEnq() {
        return cEnq;
    }

    public void setCEnq(String value) {
        this.cEnq = value;
    }

    public TIpi.IPITrib getIPITrib() {
        return iPITrib;
    }

    public void setIPITrib(TIpi.IPITrib value) {
        this.iPITrib = value;
    }

    public TIpi.IPINT getIPINT() {
        return iPINT;
    }

    public void setIPINT(TIpi.IPINT value) {
        this.iPINT = value;
    }

    // IPITrib writes CST, vBC, pIPI, qUnid, vUnid and vIPI in that order. vBC, pIPI, qUnid and
    // vUnid are independent fields, and nothing here computes vIPI from them.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", namespace = NS, propOrder = {"cST", "vBC", "pIPI", "qUnid", "vUnid", "vIPI"})
    public static class IPITrib {

        @XmlElement(name = "CST", namespace = NS)
        protected String cST;
        @XmlElement(name = "vBC", namespace = NS)
        protected String vBC;
        @XmlElement(name = "pIPI", namespace = NS)
        protected String pIPI;
        @XmlElement(name = "qUnid", namespace = NS)
        protected String qUnid;
        @XmlElement(name = "vUnid", namespace = NS)
        protected String vUnid;
        @XmlElement(name = "vIPI", namespace = NS)
        protected String vIPI;

        public String getCST() {
            return cST;
        }

        public void setCST(String value) {
            this.cST = value;
        }

        public String getVBC() {
            return vBC;
        }

        public void setVBC(String value) {
            this.vBC = value;
        }

        public String getPIPI() {
            return pIPI;
        }

        public void setPIPI(String value) {
            this.pIPI = value;
        }

        public String getQUnid() {
            return qUnid;
        }

        public void setQUnid(String value) {
            this.qUnid = value;
        }

        public String getVUnid() {
            return vUnid;
        }

        public void setVUnid(String value) {
            this.vUnid = value;
        }

        public String getVIPI() {
            return vIPI;
        }

        public void setVIPI(String value) {
            this.vIPI = value;
        }
    }

    // IPINT has one element, CST. Its field has the same name as the one in IPITrib but belongs to
    // a separate class.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", namespace = NS, propOrder = {"cST"})
    public static class IPINT {

        @XmlElement(name = "CST", namespace = NS)
        protected String cST;

        public String getCST() {
            return cST;
        }

        public void setCST(String value) {
            this.cST = value;
        }
    }
}
