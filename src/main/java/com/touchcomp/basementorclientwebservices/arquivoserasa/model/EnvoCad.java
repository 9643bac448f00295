/*
 * The root element of the file. JAXB reads the fields directly, writing the five header values as
 * attributes of EnvoCad and each client as a nested Cli element in list order. Every header value
 * is a String, so all formatting and zero padding are the caller's work.
 */
package com.touchcomp.basementorclientwebservices.arquivoserasa.model;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Registration data file sent to the credit bureau (ACPO107): the header of the remittance (date
 * ddMMyyyy, sequence, number, name and CNPJ of the sender) as attributes and the clients.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "EnvoCad")
@XmlType(name = "EnvoCad", propOrder = {"cli"})
public class EnvoCad {

    // No date conversion happens here; the caller must already have formatted the date as ddMMyyyy
    // text.
    @XmlAttribute(name = "DtRms")
    private String dtRms;

    // Sequence and number are Strings, so any leading zeros the caller adds are written unchanged.
    @XmlAttribute(name = "SeqlRms")
    private String seqlRms;

    @XmlAttribute(name = "NrRms")
    private String nrRms;

    @XmlAttribute(name = "NmOgm")
    private String nmOgm;

    @XmlAttribute(name = "CnpjOgm")
    private String cnpjOgm;

    // Starts as an empty list. With no clients, the marshalled root carries only its attributes.
    @XmlElement(name = "Cli")
    private List<Cli> cli = new ArrayList<>();

    public String getDtRms() {
        return dtRms;
    }

    public void setDtRms(String dtRms) {
        this.dtRms = dtRms;
    }

    public String getSeqlRms() {
        return seqlRms;
    }

    public void setSeqlRms(String seqlRms) {
        this.seqlRms = seqlRms;
    }

    public String getNrRms() {
        return nrRms;
    }

    public void setNrRms(String nrRms) {
        this.nrRms = nrRms;
    }

    public String getNmOgm() {
        return nmOgm;
    }

    public void setNmOgm(String nmOgm) {
        this.nmOgm = nmOgm;
    }

    public String getCnpjOgm() {
        return cnpjOgm;
    }

    public void setCnpjOgm(String cnpjOgm) {
        this.cnpjOgm = cnpjOgm;
    }

    public List<Cli> getCli() {
        return cli;
    }

    // Keeps the caller's list itself, so later additions to it still reach the marshalled file.
    public void setCli(List<Cli> cli) {
        this.cli = cli;
    }
}
