/*
 * Carries a postal address for JAXB, bound on its fields, with propOrder fixing the output order
 * from postal code to state. The getters and setters only read and replace fields.
 */
package selverio.service.impl.rh.homolognet;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder lists Java field names, not XML names. Renaming a field therefore means updating this
 * list as well, or JAXB rejects the class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "enderecoTipo", propOrder = {
    "nrCep",
    "edLogradouro",
    "nrEndereco",
    "dsComplemento",
    "noBairro",
    "noMunicipio",
    "sguf"
})
public class EnderecoTipo {

    // The postal code is kept as a String, so leading zeros and any separators in the text pass
    // through unchanged.
    @XmlElement(name = "NRCep")
    protected String nrCep;
    @XmlElement(name = "EDLogradouro")
    protected String edLogradouro;
    // The address number is a BigInteger, so an address number containing letters cannot be stored
    // here.
    @XmlElement(name = "NREndereco")
    protected BigInteger nrEndereco;
    @XmlElement(name = "DSComplemento")
    protected String dsComplemento;
    @XmlElement(name = "NOBairro")
    protected String noBairro;
    @XmlElement(name = "NOMunicipio")
    protected String noMunicipio;
    @XmlElement(name = "SGUF")
    protected UfTipo sguf;

    public String getNRCep() {
        return nrCep;
    }

    public void setNRCep(String value) {
        this.nrCep = value;
    }

    public String getEDLogradouro() {
        return edLogradouro;
    }

    public void setEDLogradouro(String value) {
        this.edLogradouro = value;
    }

    public BigInteger getNREndereco() {
        return nrEndereco;
    }

    public void setNREndereco(BigInteger value) {
        this.nrEndereco = value;
    }

    public String getDSComplemento() {
        return dsComplemento;
    }

    public void setDSComplemento(String value) {
        this.dsComplemento = value;
    }

    public String getNOBairro() {
        return noBairro;
    }

    public void setNOBairro(String value) {
        this.noBairro = value;
    }

    public String getNOMunicipio() {
        return noMunicipio;
    }

    public void setNOMunicipio(String value) {
        this.noMunicipio = value;
    }

    public UfTipo getSGUF() {
        return sguf;
    }

    // Stores the UfTipo constant; null leaves SGUF out of the output.
    public void setSGUF(UfTipo value) {
        this.sguf = value;
    }

}
