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
 * XML of a third-party NF-e (the identifier of the NotaFiscalTerceiros in the main database) and
 * its access key.
 */
@Entity
@Table(name = "xml_nfe_terceiros")
public class XMLNfeTerceiros implements Serializable {

    private Long identificador;
    private Long idNotaTerceiros;
    private String chaveNFe;
    private String conteudoXML;

    @Id
    @Column(name = "ID_xml_nfe_terceiros")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(sequenceName = "GEN_XML_NFE_TERCEIROS", name = "sequence")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "ID_NOTA_TERCEIROS")
    public Long getIdNotaTerceiros() {
        return idNotaTerceiros;
    }

    public void setIdNotaTerceiros(Long idNotaTerceiros) {
        this.idNotaTerceiros = idNotaTerceiros;
    }

    @Column(name = "CHAVE_NFE")
    public String getChaveNFe() {
        return chaveNFe;
    }

    public void setChaveNFe(String chaveNFe) {
        this.chaveNFe = chaveNFe;
    }

    @Column(name = "CONTEUDO_XML", columnDefinition = "BLOB SUB_TYPE TEXT")
    public String getConteudoXML() {
        return conteudoXML;
    }

    public void setConteudoXML(String conteudoXML) {
        this.conteudoXML = conteudoXML;
    }
}
