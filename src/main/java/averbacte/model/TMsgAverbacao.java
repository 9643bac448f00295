package averbacte.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Answer of the CT-e insurance registration (averbacao) service: AVERBADO when the document was
 * registered, ERRO when it was refused.
 */
@XmlRootElement(name = "Averbacao")
@XmlAccessorType(XmlAccessType.FIELD)
public class TMsgAverbacao {

    /**
     * AVERBADO and ERRO share one type. Which of the two is non-null tells whether the document
     * was registered or refused.
     */
    @XmlElement(name = "AVERBADO")
    private TDocAverbacao averbacaoCte;
    @XmlElement(name = "ERRO")
    private TDocAverbacao erroAverbacaoCte;

    public TDocAverbacao getAverbacaoCte() {
        return averbacaoCte;
    }

    public void setAverbacaoCte(TDocAverbacao averbacaoCte) {
        this.averbacaoCte = averbacaoCte;
    }

    public TDocAverbacao getErroAverbacaoCte() {
        return erroAverbacaoCte;
    }

    public void setErroAverbacaoCte(TDocAverbacao erroAverbacaoCte) {
        this.erroAverbacaoCte = erroAverbacaoCte;
    }
}
