/*
 * One address element whose seven parts are all String XML attributes. It has no child elements,
 * which is why propOrder is empty. Values are written exactly as set, with no formatting, padding
 * or checking. An attribute whose field is null is left out of the element.
 */
package com.touchcomp.basementorclientwebservices.arquivoserasa.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Address of a client of the registration file.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EndCli", propOrder = {})
public class EndCli {

    // XML gives attributes no order, so the order of these fields does not affect the file. Only
    // presence and value matter.
    @XmlAttribute(name = "LgrEndCli")
    private String lgrEndCli;

    // The number is text, so values such as a number with letters are kept exactly as the caller
    // gives them.
    @XmlAttribute(name = "NrEndCli")
    private String nrEndCli;

    @XmlAttribute(name = "CmptEndCli")
    private String cmptEndCli;

    @XmlAttribute(name = "BaiEndCli")
    private String baiEndCli;

    @XmlAttribute(name = "MunEndCli")
    private String munEndCli;

    // The state code is written as given; no length or case is enforced here.
    @XmlAttribute(name = "UfEndCli")
    private String ufEndCli;

    // Kept as a String so leading zeros survive. Whether a hyphen appears depends only on what the
    // caller sets.
    @XmlAttribute(name = "CepEndCli")
    private String cepEndCli;

    public String getLgrEndCli() {
        return lgrEndCli;
    }

    public void setLgrEndCli(String lgrEndCli) {
        this.lgrEndCli = lgrEndCli;
    }

    public String getNrEndCli() {
        return nrEndCli;
    }

    public void setNrEndCli(String nrEndCli) {
        this.nrEndCli = nrEndCli;
    }

    public String getCmptEndCli() {
        return cmptEndCli;
    }

    public void setCmptEndCli(String cmptEndCli) {
        this.cmptEndCli = cmptEndCli;
    }

    public String getBaiEndCli() {
        return baiEndCli;
    }

    public void setBaiEndCli(String baiEndCli) {
        this.baiEndCli = baiEndCli;
    }

    public String getMunEndCli() {
        return munEndCli;
    }

    public void setMunEndCli(String munEndCli) {
        this.munEndCli = munEndCli;
    }

    public String getUfEndCli() {
        return ufEndCli;
    }

    public void setUfEndCli(String ufEndCli) {
        this.ufEndCli = ufEndCli;
    }

    public String getCepEndCli() {
        return cepEndCli;
    }

    public void setCepEndCli(String cepEndCli) {
        this.cepEndCli = cepEndCli;
    }
}
