/*
 * Lists the fixed codes a leave-cause XML element may carry and maps each one to and from its
 * text. For every constant the text and the constant name are identical.
 */
package selverio.service.impl.rh.homolognet;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "causaDoAfastamentoTipo")
@XmlEnum
public enum CausaDoAfastamentoTipo {

    @XmlEnumValue("SJ2")
    SJ2("SJ2"),
    @XmlEnumValue("JC2")
    JC2("JC2"),
    @XmlEnumValue("RA2")
    RA2("RA2"),
    @XmlEnumValue("FE2")
    FE2("FE2"),
    @XmlEnumValue("FE1")
    FE1("FE1"),
    @XmlEnumValue("RA1")
    RA1("RA1"),
    @XmlEnumValue("SJ1")
    SJ1("SJ1"),
    @XmlEnumValue("FT1")
    FT1("FT1"),
    @XmlEnumValue("PD0")
    PD0("PD0"),
    @XmlEnumValue("RI2")
    RI2("RI2"),
    @XmlEnumValue("CR0")
    CR0("CR0"),
    @XmlEnumValue("FM0")
    FM0("FM0");
    private final String value;

    CausaDoAfastamentoTipo(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Does a linear search over values(). Any text not listed, including null, throws
     * IllegalArgumentException carrying that text.
     */
    public static CausaDoAfastamentoTipo fromValue(String v) {
        for (CausaDoAfastamentoTipo c : CausaDoAfastamentoTipo.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
