/*
 * Wraps a batch identifier and a list of TEvento entries as the envEvento root element, with an
 * unqualified versao attribute. Because of the root annotation, the whole object can be marshalled
 * directly without a JAXBElement wrapper.
 */
package nfe.versao400.model;

import static nfe.versao400.model.ObjectFactory.NS;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TEnvEvento", namespace = NS, propOrder = {"idLote", "evento"})
@XmlRootElement(name = "envEvento", namespace = NS)
public class TEnvEvento {

    @XmlElement(name = "idLote", namespace = NS)
    protected String idLote;
    @XmlElement(name = "evento", namespace = NS)
    protected List<TEvento> evento;
    @XmlAttribute(name = "versao")
    protected String versao;

    public String getIdLote() {
        return idLote;
    }

    public void setIdLote(String value) {
        this.idLote = value;
    }

    // Creates the list on the first call and returns the same live instance afterwards, so adding
    // to the result changes what gets marshalled. An empty list produces no evento elements.
    public List<TEvento> getEvento() {
        if (evento == null) {
            evento = new ArrayList<TEvento>();
        }
        return evento;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String value) {
        this.versao = value;
    }
}
