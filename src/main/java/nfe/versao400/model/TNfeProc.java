/*
 * Binds the nfeProc root element, pairing an NFe element with the protNFe that follows it. JAXB
 * reads and writes the two fields directly, and since there are no setters, they are filled only
 * by unmarshalling or by subclasses.
 */
package nfe.versao400.model;

import static nfe.versao400.model.ObjectFactory.NS;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Tipo da NF-e processada (nfeProc): the signed NFe with its authorization protocol (protNFe).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TNfeProc", namespace = NS, propOrder = {"nFe", "protNFe"})
@XmlRootElement(name = "nfeProc", namespace = NS)
public class TNfeProc {

    @XmlElement(name = "NFe", namespace = NS)
    protected TNFe nFe;
    @XmlElement(name = "protNFe", namespace = NS)
    protected TProtNFe protNFe;

    // Returns null when the document had no NFe element.
    public TNFe getNFe() {
        return nFe;
    }

    public TProtNFe getProtNFe() {
        return protNFe;
    }
}
