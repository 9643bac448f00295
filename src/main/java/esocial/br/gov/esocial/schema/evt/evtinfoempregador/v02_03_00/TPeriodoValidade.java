/*
 * Holds a start and an optional end of validity as text elements in namespace NS, start first.
 */
package esocial.br.gov.esocial.schema.evt.evtinfoempregador.v02_03_00;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * T_periodoValidade: the new validity period of an alteration.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "T_periodoValidade", propOrder = {"iniValid", "fimValid"})
public class TPeriodoValidade {

    // The fields have no accessors here, so only code in this package or a subclass can set them.
    @XmlElement(namespace = ESocialS100.NS, required = true)
    protected String iniValid;
    @XmlElement(namespace = ESocialS100.NS)
    protected String fimValid;
}
