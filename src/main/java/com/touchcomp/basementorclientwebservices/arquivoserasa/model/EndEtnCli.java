/*
 * An e-mail element whose only content is the EmaiCli attribute. When the field is null, JAXB
 * writes an empty EndEtnCli element.
 */
package com.touchcomp.basementorclientwebservices.arquivoserasa.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * E-mail of a client of the registration file.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EndEtnCli", propOrder = {})
public class EndEtnCli {

    @XmlAttribute(name = "EmaiCli")
    private String emaiCli;

    public String getEmaiCli() {
        return emaiCli;
    }

    public void setEmaiCli(String emaiCli) {
        this.emaiCli = emaiCli;
    }
}
