/*
 * Models the enviNFe root element: a batch identifier, an indSinc value and a list of TNFe entries
 * written as repeated NFe elements, plus an unqualified versao attribute.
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
@XmlType(name = "TEnviNFe", namespace = NS, propOrder = {"idLote", "indSinc", "nFe"})
@XmlRootElement(name = "enviNFe", namespace = NS)
public class TEnviNFe {

    @XmlElement(name = "idLote", namespace = NS)
    protected String idLote;
    @XmlElement(name = "indSinc", namespace = NS)
    protected String indSinc;
    @XmlElement(name = "NFe", namespace = NS)
    protected List<TNFe> nFe;
    @XmlAttribute(name = "versao")
    protected String versao;

    public String getIdLote() {
        return idLote;
    }

    public void setIdLote(String value) {
        this.idLote = value;
    }

    public String getIndSinc() {
        return indSinc;
    }

    public void setIndSinc(String value) {
        this.indSinc = value;
    }

    // Lazily creates the backing list and hands out that same list. Because there is no setter,
    // this is the only way to add TNFe entries.
    public List<TNFe> getNFe() {
        if (nFe == null) {
            nFe = new ArrayList<TNFe>();
        }
        return nFe;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String value) {
        this.versao = value;
    }
}
