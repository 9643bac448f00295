/*
 * Each constant carries its own abbreviation as its XML value, and fromValue maps a file's text
 * back to the constant.
 */
package selverio.service.impl.rh.homolognet;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * The Brazilian states (UF abbreviations) allowed in the Homolognet file's SGUF fields.
 */
@XmlType(name = "ufTipo")
@XmlEnum
public enum UfTipo {

    AC("AC"),
    AL("AL"),
    AM("AM"),
    AP("AP"),
    BA("BA"),
    CE("CE"),
    DF("DF"),
    ES("ES"),
    GO("GO"),
    MA("MA"),
    MG("MG"),
    MS("MS"),
    MT("MT"),
    PA("PA"),
    PB("PB"),
    PE("PE"),
    PI("PI"),
    PR("PR"),
    RJ("RJ"),
    RN("RN"),
    RO("RO"),
    RR("RR"),
    RS("RS"),
    SC("SC"),
    SE("SE"),
    SP("SP"),
    TO("TO");
    /**
     * The XML value; for every constant here it equals the constant's name.
     */
    private final String value;

    UfTipo(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Compares every constant in declaration order, exactly and case-sensitively. A lowercase,
     * padded or null value matches none and raises IllegalArgumentException carrying that value.
     */
    public static UfTipo fromValue(String v) {
        for (UfTipo c : UfTipo.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
