/*
 * Holds the two elements that identify the employer, written in namespace NS in the order tpInsc,
 * nrInsc.
 */
package esocial.br.gov.esocial.schema.evt.evtinfoempregador.v02_03_00;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * T_empregador: the employer's inscription (type and number).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "T_empregador", propOrder = {"tpInsc", "nrInsc"})
public class TEmpregador {

    // tpInsc is a primitive byte, so it is always written and holds 0 until the setter is called;
    // nrInsc is omitted when it is null.
    @XmlElement(namespace = ESocialS100.NS)
    protected byte tpInsc;
    @XmlElement(namespace = ESocialS100.NS, required = true)
    protected String nrInsc;

    public byte getTpInsc() {
        return tpInsc;
    }

    public void setTpInsc(byte value) {
        this.tpInsc = value;
    }

    public String getNrInsc() {
        return nrInsc;
    }

    public void setNrInsc(String value) {
        this.nrInsc = value;
    }
}
