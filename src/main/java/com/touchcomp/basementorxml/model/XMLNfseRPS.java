/*
 * Maps one stored XML text to a row of table xml_nfse_rps, linked to its RPS only through the
 * plain numeric column ID_RPS, not through a JPA relation. The mapping annotations sit on the
 * getters, so JPA uses property access and the fields themselves carry no annotations.
 */
package com.touchcomp.basementorxml.model;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * XML of the service invoice (NFS-e) of an RPS (its identifier in the main database).
 */
@Entity
@Table(name = "xml_nfse_rps")
public class XMLNfseRPS implements Serializable {

    private Long identificador;
    private Long idRPS;
    private String conteudoXML;

    /**
     * The key is filled from the sequence GEN_XML_NFSE_RPS when a new row is persisted, so a newly
     * built object holds null here until then.
     */
    @Id
    @Column(name = "ID_xml_nfse_rps")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(sequenceName = "GEN_XML_NFSE_RPS", name = "sequence")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "ID_RPS")
    public Long getIdRPS() {
        return idRPS;
    }

    public void setIdRPS(Long idRPS) {
        this.idRPS = idRPS;
    }

    /**
     * The column definition asks for a text BLOB subtype, so the XML is kept as a String instead
     * of in a VARCHAR of fixed size.
     */
    @Column(name = "CONTEUDO_XML", columnDefinition = "BLOB SUB_TYPE TEXT")
    public String getConteudoXML() {
        return conteudoXML;
    }

    public void setConteudoXML(String conteudoXML) {
        this.conteudoXML = conteudoXML;
    }
}
