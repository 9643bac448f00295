/*
 * Binds one document entry of an Averbacao answer by JAXB field access: each child named in an
 * @XmlElement fills the field under it, and the accessors only expose those fields. TMsgAverbacao
 * uses this same type for both its AVERBADO and its ERRO entries.
 */
package averbacte.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.List;

/**
 * The document an answer is about (number, series, branch, line of the file) with the protocol when
 * it was registered or the reasons when it was refused.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class TDocAverbacao {

    @XmlElement(name = "Numero")
    private String numDoc;
    @XmlElement(name = "Serie")
    private String serieDoc;
    @XmlElement(name = "Filial")
    private String filialDoc;
    @XmlElement(name = "Linha")
    private String linhaArq;
    /**
     * A nested Protocolo element whose own Protocolo child carries the number; it stays null when
     * the element is absent.
     */
    @XmlElement(name = "Protocolo")
    private TProtocoloAverbacao protocoloAverbacao;
    /**
     * Each repeated Erro element adds one entry in document order; the initial empty list stays
     * empty, not null, when no Erro is present.
     */
    @XmlElement(name = "Erro")
    private List<TErroDetalheAverbacao> erroDetalheAverbacao = new ArrayList<>();

    public String getNumDoc() {
        return numDoc;
    }

    public void setNumDoc(String numDoc) {
        this.numDoc = numDoc;
    }

    public String getSerieDoc() {
        return serieDoc;
    }

    public void setSerieDoc(String serieDoc) {
        this.serieDoc = serieDoc;
    }

    public String getFilialDoc() {
        return filialDoc;
    }

    public void setFilialDoc(String filialDoc) {
        this.filialDoc = filialDoc;
    }

    public String getLinhaArq() {
        return linhaArq;
    }

    public void setLinhaArq(String linhaArq) {
        this.linhaArq = linhaArq;
    }

    public TProtocoloAverbacao getProtocoloAverbacao() {
        return protocoloAverbacao;
    }

    public void setProtocoloAverbacao(TProtocoloAverbacao protocoloAverbacao) {
        this.protocoloAverbacao = protocoloAverbacao;
    }

    public List<TErroDetalheAverbacao> getErroDetalheAverbacao() {
        return erroDetalheAverbacao;
    }

    /**
     * Replaces the list the field held, including the initial empty one.
     */
    public void setErroDetalheAverbacao(List<TErroDetalheAverbacao> erroDetalheAverbacao) {
        this.erroDetalheAverbacao = erroDetalheAverbacao;
    }
}
