/*
 * Holds the calculation settings of one XML element, which JAXB binds straight to the fields. The
 * empty propOrder lets the child elements appear in any order. Plain-typed fields map to elements
 * that are present with a value, or absent when the field is null. The JAXBElement fields come
 * through element references in the declared namespace. With them, a null reference (element
 * absent) can be told apart from an element that is present but marked nil. Each getter and setter
 * only reads or replaces its field, with no check of the value.
 */
package selverio.service.impl.rh.homolognet;

import java.math.BigInteger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB read and write the fields directly. The getters and setters therefore
 * play no part in binding, and they can be renamed without changing the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dadosCalculoVerbasTipo", propOrder = {

})
public class DadosCalculoVerbasTipo {

    // This is a plain BigInteger, so null leaves the NRDuracaoAvisoPrevio element out of the
    // output.
    @XmlElement(name = "NRDuracaoAvisoPrevio")
    protected BigInteger nrDuracaoAvisoPrevio;
    // To send a value, build a JAXBElement carrying the element's qualified name. A wrapper with
    // nil set writes a nil element, and null writes nothing.
    @XmlElementRef(name = "TPCalculoMediasVariaveisDecimoTerceiro", namespace = "http://www.mte.gov.br/homolog-net_4_10", type = JAXBElement.class)
    protected JAXBElement<BigInteger> tpCalculoMediasVariaveisDecimoTerceiro;
    // TPDecimoTerceiro is not wrapped, so it cannot express a nil element.
    @XmlElement(name = "TPDecimoTerceiro")
    protected BigInteger tpDecimoTerceiro;
    @XmlElementRef(name = "NRDecimoTerceiroUltimosMesesQuantidade", namespace = "http://www.mte.gov.br/homolog-net_4_10", type = JAXBElement.class)
    protected JAXBElement<BigInteger> nrDecimoTerceiroUltimosMesesQuantidade;
    @XmlElementRef(name = "NRDecimoTerceiroUltimosMesesMaiores", namespace = "http://www.mte.gov.br/homolog-net_4_10", type = JAXBElement.class)
    protected JAXBElement<BigInteger> nrDecimoTerceiroUltimosMesesMaiores;
    @XmlElementRef(name = "TPCalculoMediasVariaveisFerias", namespace = "http://www.mte.gov.br/homolog-net_4_10", type = JAXBElement.class)
    protected JAXBElement<BigInteger> tpCalculoMediasVariaveisFerias;
    // TPFerias uses the wrapper while TPDecimoTerceiro does not, so code copying values between
    // them must unwrap with getValue.
    @XmlElementRef(name = "TPFerias", namespace = "http://www.mte.gov.br/homolog-net_4_10", type = JAXBElement.class)
    protected JAXBElement<BigInteger> tpFerias;
    @XmlElementRef(name = "NRFeriasUltimosMesesQuantidade", namespace = "http://www.mte.gov.br/homolog-net_4_10", type = JAXBElement.class)
    protected JAXBElement<BigInteger> nrFeriasUltimosMesesQuantidade;
    @XmlElementRef(name = "NRFeriasUltimosMesesMaiores", namespace = "http://www.mte.gov.br/homolog-net_4_10", type = JAXBElement.class)
    protected JAXBElement<BigInteger> nrFeriasUltimosMesesMaiores;
    @XmlElementRef(name = "TPCalculoMediasVariaveisAvisoPrevio", namespace = "http://www.mte.gov.br/homolog-net_4_10", type = JAXBElement.class)
    protected JAXBElement<BigInteger> tpCalculoMediasVariaveisAvisoPrevio;
    @XmlElementRef(name = "NRAvisoPrevioUltimosMesesQuantidade", namespace = "http://www.mte.gov.br/homolog-net_4_10", type = JAXBElement.class)
    protected JAXBElement<BigInteger> nrAvisoPrevioUltimosMesesQuantidade;
    @XmlElementRef(name = "NRAvisoPrevioUltimosMesesMaiores", namespace = "http://www.mte.gov.br/homolog-net_4_10", type = JAXBElement.class)
    protected JAXBElement<BigInteger> nrAvisoPrevioUltimosMesesMaiores;

    // Returns null when the element was absent from the parsed XML.
    public BigInteger getNRDuracaoAvisoPrevio() {
        return nrDuracaoAvisoPrevio;
    }

    public void setNRDuracaoAvisoPrevio(BigInteger value) {
        this.nrDuracaoAvisoPrevio = value;
    }

    // Returns the wrapper itself. Callers read the number with getValue after checking for null
    // and isNil.
    public JAXBElement<BigInteger> getTPCalculoMediasVariaveisDecimoTerceiro() {
        return tpCalculoMediasVariaveisDecimoTerceiro;
    }

    public void setTPCalculoMediasVariaveisDecimoTerceiro(JAXBElement<BigInteger> value) {
        this.tpCalculoMediasVariaveisDecimoTerceiro = value;
    }

    public BigInteger getTPDecimoTerceiro() {
        return tpDecimoTerceiro;
    }

    public void setTPDecimoTerceiro(BigInteger value) {
        this.tpDecimoTerceiro = value;
    }

    public JAXBElement<BigInteger> getNRDecimoTerceiroUltimosMesesQuantidade() {
        return nrDecimoTerceiroUltimosMesesQuantidade;
    }

    public void setNRDecimoTerceiroUltimosMesesQuantidade(JAXBElement<BigInteger> value) {
        this.nrDecimoTerceiroUltimosMesesQuantidade = value;
    }

    public JAXBElement<BigInteger> getNRDecimoTerceiroUltimosMesesMaiores() {
        return nrDecimoTerceiroUltimosMesesMaiores;
    }

    public void setNRDecimoTerceiroUltimosMesesMaiores(JAXBElement<BigInteger> value) {
        this.nrDecimoTerceiroUltimosMesesMaiores = value;
    }

    public JAXBElement<BigInteger> getTPCalculoMediasVariaveisFerias() {
        return tpCalculoMediasVariaveisFerias;
    }

    public void setTPCalculoMediasVariaveisFerias(JAXBElement<BigInteger> value) {
        this.tpCalculoMediasVariaveisFerias = value;
    }

    public JAXBElement<BigInteger> getTPFerias() {
        return tpFerias;
    }

    public void setTPFerias(JAXBElement<BigInteger> value) {
        this.tpFerias = value;
    }

    public JAXBElement<BigInteger> getNRFeriasUltimosMesesQuantidade() {
        return nrFeriasUltimosMesesQuantidade;
    }

    public void setNRFeriasUltimosMesesQuantidade(JAXBElement<BigInteger> value) {
        this.nrFeriasUltimosMesesQuantidade = value;
    }

    public JAXBElement<BigInteger> getNRFeriasUltimosMesesMaiores() {
        return nrFeriasUltimosMesesMaiores;
    }

    public void setNRFeriasUltimosMesesMaiores(JAXBElement<BigInteger> value) {
        this.nrFeriasUltimosMesesMaiores = value;
    }

    public JAXBElement<BigInteger> getTPCalculoMediasVariaveisAvisoPrevio() {
        return tpCalculoMediasVariaveisAvisoPrevio;
    }

    public void setTPCalculoMediasVariaveisAvisoPrevio(JAXBElement<BigInteger> value) {
        this.tpCalculoMediasVariaveisAvisoPrevio = value;
    }

    public JAXBElement<BigInteger> getNRAvisoPrevioUltimosMesesQuantidade() {
        return nrAvisoPrevioUltimosMesesQuantidade;
    }

    public void setNRAvisoPrevioUltimosMesesQuantidade(JAXBElement<BigInteger> value) {
        this.nrAvisoPrevioUltimosMesesQuantidade = value;
    }

    public JAXBElement<BigInteger> getNRAvisoPrevioUltimosMesesMaiores() {
        return nrAvisoPrevioUltimosMesesMaiores;
    }

    // Stores the wrapper as given. With an element reference, JAXB writes the name held inside the
    // wrapper, so a wrapper built with another element name goes out under that name.
    public void setNRAvisoPrevioUltimosMesesMaiores(JAXBElement<BigInteger> value) {
        this.nrAvisoPrevioUltimosMesesMaiores = value;
    }

}
