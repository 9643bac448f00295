/*
 * JAXB type whose fields are two codes held as strings, followed by up to five optional groups,
 * each typed by another class of this package and written in the propOrder sequence. A group left
 * null is omitted from the output, so a caller fills only the groups that apply.
 */
package nfe.versao400.model;

import static nfe.versao400.model.ObjectFactory.NS;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Group of the IBS and CBS of an item (tax reform).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TTribNFe", namespace = NS, propOrder = {"cST", "cClassTrib", "gIBSCBS", "gTransfCred", "gAjusteCompet", "gEstornoCred", "gCredPresIBSZFM"})
public class TTribNFe {

    // The element CST in capitals maps to the field cST; propOrder refers to the field name, so
    // renaming the field means updating propOrder too.
    @XmlElement(name = "CST", namespace = NS)
    protected String cST;
    @XmlElement(name = "cClassTrib", namespace = NS)
    protected String cClassTrib;
    // The setters below store references as given, so a group object set on two items is the same
    // instance in both, and changing it changes both.
    @XmlElement(name = "gIBSCBS", namespace = NS)
    protected TCIBS gIBSCBS;
    @XmlElement(name = "gTransfCred", namespace = NS)
    protected TTransfCred gTransfCred;
    @XmlElement(name = "gAjusteCompet", namespace = NS)
    protected TAjusteCompet gAjusteCompet;
    @XmlElement(name = "gEstornoCred", namespace = NS)
    protected TEstornoCred gEstornoCred;
    @XmlElement(name = "gCredPresIBSZFM", namespace = NS)
    protected TCredPresIBSZFM gCredPresIBSZFM;

    public String getCST() {
        return cST;
    }

    public void setCST(String value) {
        this.cST = value;
    }

    public String getCClassTrib() {
        return cClassTrib;
    }

    public void setCClassTrib(String value) {
        this.cClassTrib = value;
    }

    public TCIBS getGIBSCBS() {
        return gIBSCBS;
    }

    public void setGIBSCBS(TCIBS value) {
        this.gIBSCBS = value;
    }

    public TTransfCred getGTransfCred() {
        return gTransfCred;
    }

    public void setGTransfCred(TTransfCred value) {
        this.gTransfCred = value;
    }

    public TAjusteCompet getGAjusteCompet() {
        return gAjusteCompet;
    }

    public void setGAjusteCompet(TAjusteCompet value) {
        this.gAjusteCompet = value;
    }

    public TEstornoCred getGEstornoCred() {
        return gEstornoCred;
    }

    public void setGEstornoCred(TEstornoCred value) {
        this.gEstornoCred = value;
    }

    public TCredPresIBSZFM getGCredPresIBSZFM() {
        return gCredPresIBSZFM;
    }

    public void setGCredPresIBSZFM(TCredPresIBSZFM value) {
        this.gCredPresIBSZFM = value;
    }
}
