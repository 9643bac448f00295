/*
 * Maps one location block to and from XML through JAXB. Because of field access, JAXB reads and
 * writes the protected fields directly. Each field becomes one child element qualified with NS,
 * written in the propOrder sequence, and a field left null is left out of the output. The getters
 * and setters only read or replace a field, so nothing here checks, trims or formats a value. In
 * this document TNFe.InfNFe holds this type in both its retirada and entrega fields.
 */
package nfe.versao400.model;

import static nfe.versao400.model.ObjectFactory.NS;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder names the Java fields, not the XML names, so "cNPJ" here is the field written as CNPJ.
 * Renaming a field without updating this list stops the JAXBContext from being built. The list
 * also fixes the output order: with cNPJ, xNome and cMun set, the XML reads CNPJ, xNome, cMun,
 * whatever order the setters were called in.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TLocal", namespace = NS, propOrder = {"cNPJ", "cPF", "xNome", "xLgr", "nro", "xCpl", "xBairro", "cMun", "xMun", "uF", "cEP", "cPais", "xPais", "fone", "email", "iE"})
public class TLocal {

    // cNPJ and cPF are separate fields with no link between them. Setting both writes both
    // elements, CNPJ first. To drop one, set it back to null.
    @XmlElement(name = "CNPJ", namespace = NS)
    protected String cNPJ;
    @XmlElement(name = "CPF", namespace = NS)
    protected String cPF;
    @XmlElement(name = "xNome", namespace = NS)
    protected String xNome;
    @XmlElement(name = "xLgr", namespace = NS)
    protected String xLgr;
    @XmlElement(name = "nro", namespace = NS)
    protected String nro;
    @XmlElement(name = "xCpl", namespace = NS)
    protected String xCpl;
    @XmlElement(name = "xBairro", namespace = NS)
    protected String xBairro;
    @XmlElement(name = "cMun", namespace = NS)
    protected String cMun;
    @XmlElement(name = "xMun", namespace = NS)
    protected String xMun;
    // uF is the only field typed TUf rather than String, so the text written for it comes from how
    // TUf itself is bound, not from a free string.
    @XmlElement(name = "UF", namespace = NS)
    protected TUf uF;
    @XmlElement(name = "CEP", namespace = NS)
    protected String cEP;
    @XmlElement(name = "cPais", namespace = NS)
    protected String cPais;
    @XmlElement(name = "xPais", namespace = NS)
    protected String xPais;
    @XmlElement(name = "fone", namespace = NS)
    protected String fone;
    @XmlElement(name = "email", namespace = NS)
    protected String email;
    @XmlElement(name = "IE", namespace = NS)
    protected String iE;

    // Accessor names take the capitals of the XML element, as in getCNPJ for field cNPJ and getIE
    // for iE. None of them checks length or pattern, so the caller passes text already in the form
    // the schema expects.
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

    public String getXNome() {
        return xNome;
    }

    public void setXNome(String value) {
        this.xNome = value;
    }

    public String getXLgr() {
        return xLgr;
    }

    public void setXLgr(String value) {
        this.xLgr = value;
    }

    public String getNro() {
        return nro;
    }

    public void setNro(String value) {
        this.nro = value;
    }

    public String getXCpl() {
        return xCpl;
    }

    public void setXCpl(String value) {
        this.xCpl = value;
    }

    public String getXBairro() {
        return xBairro;
    }

    public void setXBairro(String value) {
        this.xBairro = value;
    }

    public String getCMun() {
        return cMun;
    }

    public void setCMun(String value) {
        this.cMun = value;
    }

    public String getXMun() {
        return xMun;
    }

    public void setXMun(String value) {
        this.xMun = value;
    }

    public TUf getUF() {
        return uF;
    }

    public void setUF(TUf value) {
        this.uF = value;
    }

    public String getCEP() {
        return cEP;
    }

    public void setCEP(String value) {
        this.cEP = value;
    }

    public String getCPais() {
        return cPais;
    }

    public void setCPais(String value) {
        this.cPais = value;
    }

    public String getXPais() {
        return xPais;
    }

    public void setXPais(String value) {
        this.xPais = value;
    }

    public String getFone() {
        return fone;
    }

    public void setFone(String value) {
        this.fone = value;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    public String getIE() {
        return iE;
    }

    public void setIE(String value) {
        this.iE = value;
    }
}
