/*
 * JAXB enum with 27 codes, lacking the EX of TUf and the SU of TUfCons; value() returns the name
 * and fromValue uses valueOf, so EX or any unknown code throws IllegalArgumentException.
 */
package nfe.versao400.model;

import static nfe.versao400.model.ObjectFactory.NS;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * UF codes of the layout (TUfEmi).
 */
@XmlType(name = "TUfEmi", namespace = NS)
@XmlEnum
public enum TUfEmi {

    AC,
    AL,
    AM,
    AP,
    BA,
    CE,
    DF,
    ES,
    GO,
    MA,
    MG,
    MS,
    MT,
    PA,
    PB,
    PE,
    PI,
    PR,
    RJ,
    RN,
    RO,
    RR,
    RS,
    SC,
    SE,
    SP,
    TO;

    public String value() {
        return name();
    }

    public static TUfEmi fromValue(String v) {
        return valueOf(v);
    }
}
