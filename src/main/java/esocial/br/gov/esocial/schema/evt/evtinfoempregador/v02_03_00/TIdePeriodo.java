/*
 * Holds the validity period of the S-1000 inclusion as two text elements in namespace NS, with the
 * start written before the end.
 */
package esocial.br.gov.esocial.schema.evt.evtinfoempregador.v02_03_00;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * T_idePeriodo: start (and optional end) of validity, as yyyy-MM.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "T_idePeriodo", propOrder = {"iniValid", "fimValid"})
public class TIdePeriodo {

    // Both values are plain strings, so their format is not checked here. iniValid is marked
    // required, and when fimValid is null only the start is written.
    @XmlElement(namespace = ESocialS100.NS, required = true)
    protected String iniValid;
    @XmlElement(namespace = ESocialS100.NS)
    protected String fimValid;

    public String getIniValid() {
        return iniValid;
    }

    public void setIniValid(String value) {
        this.iniValid = value;
    }

    public String getFimValid() {
        return fimValid;
    }

    public void setFimValid(String value) {
        this.fimValid = value;
    }
}
