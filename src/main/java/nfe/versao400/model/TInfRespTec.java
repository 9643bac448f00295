/*
 * Carries five text values and one byte array for JAXB binding under namespace NS, written in the
 * propOrder sequence from CNPJ to hashCSRT. Unset fields are omitted.
 */
package nfe.versao400.model;

import static nfe.versao400.model.ObjectFactory.NS;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TInfRespTec", namespace = NS, propOrder = {"cNPJ", "xContato", "email", "fone", "idCSRT", "hashCSRT"})
public class TInfRespTec {

    @XmlElement(name = "CNPJ", namespace = NS)
    protected String cNPJ;
    @XmlElement(name = "xContato", namespace = NS)
    protected String xContato;
    @XmlElement(name = "email", namespace = NS)
    protected String email;
    @XmlElement(name = "fone", namespace = NS)
    protected String fone;
    @XmlElement(name = "idCSRT", namespace = NS)
    protected String idCSRT;
    // JAXB marshals a byte[] field as base64 text by default, so callers set the raw bytes, not an
    // encoded string. The setter stores the given array reference without copying it.
    @XmlElement(name = "hashCSRT", namespace = NS)
    protected byte[] hashCSRT;

    public String getCNPJ() {
        return cNPJ;
    }

    public void setCNPJ(String value) {
        this.cNPJ = value;
    }

    public String getXContato() {
        return xContato;
    }

    public void setXContato(String value) {
        this.xContato = value;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    public String getFone() {
        return fone;
    }

    public void setFone(String value) {
        this.fone = value;
    }

    public String getIdCSRT() {
        return idCSRT;
    }

    public void setIdCSRT(String value) {
        this.idCSRT = value;
    }

    // Returns the stored array itself, so changing its contents after the call changes what is
    // later marshalled.
    public byte[] getHashCSRT() {
        return hashCSRT;
    }

    public void setHashCSRT(byte[] value) {
        this.hashCSRT = value;
    }
}
