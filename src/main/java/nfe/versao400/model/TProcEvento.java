/*
 * Binds the procEventoNFe root element, holding one evento and its retEvento reply in that fixed
 * order, plus a versao attribute. JAXB accesses the fields directly, so the accessors serve only
 * Java callers.
 */
package nfe.versao400.model;

import static nfe.versao400.model.ObjectFactory.NS;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TProcEvento", namespace = NS, propOrder = {"evento", "retEvento"})
@XmlRootElement(name = "procEventoNFe", namespace = NS)
public class TProcEvento {

    @XmlElement(name = "evento", namespace = NS)
    protected TEvento evento;
    @XmlElement(name = "retEvento", namespace = NS)
    protected TRetEvento retEvento;
    // Written as an attribute of the root element, not as a child. Left null, the attribute is
    // omitted on marshal.
    @XmlAttribute(name = "versao")
    protected String versao;

    public TEvento getEvento() {
        return evento;
    }

    public void setEvento(TEvento value) {
        this.evento = value;
    }

    public TRetEvento getRetEvento() {
        return retEvento;
    }

    public void setRetEvento(TRetEvento value) {
        this.retEvento = value;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String value) {
        this.versao = value;
    }
}
