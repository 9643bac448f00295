/*
 * Phone element with the area code and the number as separate String attributes. Leading zeros set
 * by the caller are written unchanged, and a null part is omitted from the element.
 */
package com.touchcomp.basementorclientwebservices.arquivoserasa.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Phone of a client of the registration file: area code and number.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TelCli", propOrder = {})
public class TelCli {

    @XmlAttribute(name = "DddTelCli")
    private String dddTelCli;

    @XmlAttribute(name = "NrTelCli")
    private String nrTelCli;

    public String getDddTelCli() {
        return dddTelCli;
    }

    public void setDddTelCli(String dddTelCli) {
        this.dddTelCli = dddTelCli;
    }

    public String getNrTelCli() {
        return nrTelCli;
    }

    public void setNrTelCli(String nrTelCli) {
        this.nrTelCli = nrTelCli;
    }
}
