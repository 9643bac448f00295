/*
 * Holds the identification block of the event, written as tpAmb, procEmi and verProc in namespace
 * NS.
 */
package esocial.br.gov.esocial.schema.evt.evtinfoempregador.v02_03_00;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * T_ideCadastro: identification of a table event (environment, emission process, version).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "T_ideCadastro", propOrder = {"tpAmb", "procEmi", "verProc"})
public class TIdeCadastro {

    // tpAmb and procEmi are primitive bytes, so both are always written, and an unset value goes
    // out as 0 rather than being omitted.
    @XmlElement(namespace = ESocialS100.NS)
    protected byte tpAmb;
    @XmlElement(namespace = ESocialS100.NS)
    protected byte procEmi;
    // verProc, a String, is omitted when null even though it is marked required=true.
    @XmlElement(namespace = ESocialS100.NS, required = true)
    protected String verProc;

    public byte getTpAmb() {
        return tpAmb;
    }

    public void setTpAmb(byte value) {
        this.tpAmb = value;
    }

    public byte getProcEmi() {
        return procEmi;
    }

    public void setProcEmi(byte value) {
        this.procEmi = value;
    }

    public String getVerProc() {
        return verProc;
    }

    public void setVerProc(String value) {
        this.verProc = value;
    }
}
