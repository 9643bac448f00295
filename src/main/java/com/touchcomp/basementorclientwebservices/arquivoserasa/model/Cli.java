/*
 * JAXB turns each Cli into one element. The three fields become attributes, and the lists become
 * child elements in propOrder sequence: every EndCli first, then every TelCli, then every
 * EndEtnCli. Field access means JAXB reads and writes the fields directly and ignores the getters
 * and setters.
 */
package com.touchcomp.basementorclientwebservices.arquivoserasa.model;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A client of the registration file: name, CPF/CNPJ and type (1 CPF, 2 CNPJ, 3 other), with
 * its addresses, phones and e-mails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Cli", propOrder = {"endCli", "telCli", "endEtnCli"})
public class Cli {

    @XmlAttribute(name = "NmCli")
    private String nmCli;

    @XmlAttribute(name = "IdfcCli")
    private String idfcCli;

    @XmlAttribute(name = "TipCli")
    private String tipCli;

    // Each list starts empty. A client unmarshalled without addresses therefore gets an empty list
    // rather than null, and a client marshalled with an empty or null list writes no EndCli
    // elements.
    @XmlElement(name = "EndCli")
    private List<EndCli> endCli = new ArrayList<>();

    @XmlElement(name = "TelCli")
    private List<TelCli> telCli = new ArrayList<>();

    @XmlElement(name = "EndEtnCli")
    private List<EndEtnCli> endEtnCli = new ArrayList<>();

    public String getNmCli() {
        return nmCli;
    }

    public void setNmCli(String nmCli) {
        this.nmCli = nmCli;
    }

    public String getIdfcCli() {
        return idfcCli;
    }

    public void setIdfcCli(String idfcCli) {
        this.idfcCli = idfcCli;
    }

    public String getTipCli() {
        return tipCli;
    }

    public void setTipCli(String tipCli) {
        this.tipCli = tipCli;
    }

    public List<EndCli> getEndCli() {
        return endCli;
    }

    // The list passed in is kept itself, not copied, so later changes the caller makes to it
    // appear in the marshalled output.
    public void setEndCli(List<EndCli> endCli) {
        this.endCli = endCli;
    }

    public List<TelCli> getTelCli() {
        return telCli;
    }

    public void setTelCli(List<TelCli> telCli) {
        this.telCli = telCli;
    }

    public List<EndEtnCli> getEndEtnCli() {
        return endEtnCli;
    }

    public void setEndEtnCli(List<EndEtnCli> endEtnCli) {
        this.endEtnCli = endEtnCli;
    }
}
