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
 * XML documents of an own NF-e (the identifier of the note in the main database): the authorized
 * note, its approval protocol, the cancellation request and answer and the EPEC answer.
 */
@Entity
@Table(name = "xml_nfe_propria")
public class XMLNfePropria implements Serializable {

    private Long identificador;
    private Long idNotaPropria;
    private String conteudoXML;
    private String conteudoAprovacao;
    private String conteudoPedCancelamento;
    private String conteudoCancelamento;
    private String xmlDpec;

    @Id
    @Column(name = "ID_xml_nfe_propria")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(sequenceName = "GEN_XML_NFE_PROPRIA", name = "sequence")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "ID_NOTA_PROPRIA")
    public Long getIdNotaPropria() {
        return idNotaPropria;
    }

    public void setIdNotaPropria(Long idNotaPropria) {
        this.idNotaPropria = idNotaPropria;
    }

    @Column(name = "CONTEUDO_XML", columnDefinition = "BLOB SUB_TYPE TEXT")
    public String getConteudoXML() {
        return conteudoXML;
    }

    public void setConteudoXML(String conteudoXML) {
        this.conteudoXML = conteudoXML;
    }

    @Column(name = "CONTEUDO_APROVACAO", columnDefinition = "BLOB SUB_TYPE TEXT")
    public String getConteudoAprovacao() {
        return conteudoAprovacao;
    }

    public void setConteudoAprovacao(String conteudoAprovacao) {
        this.conteudoAprovacao = conteudoAprovacao;
    }

    @Column(name = "CONTEUDO_PED_CANCELAMENTO", columnDefinition = "BLOB SUB_TYPE TEXT")
    public String getConteudoPedCancelamento() {
        return conteudoPedCancelamento;
    }

    public void setConteudoPedCancelamento(String conteudoPedCancelamento) {
        this.conteudoPedCancelamento = conteudoPedCancelamento;
    }

    @Column(name = "CONTEUDO_CANCELAMENTO", columnDefinition = "BLOB SUB_TYPE TEXT")
    public String getConteudoCancelamento() {
        return conteudoCancelamento;
    }

    public void setConteudoCancelamento(String conteudoCancelamento) {
        this.conteudoCancelamento = conteudoCancelamento;
    }

    @Column(name = "XML_DPEC", columnDefinition = "BLOB SUB_TYPE TEXT")
    public String getXmlDpec() {
        return xmlDpec;
    }

    public void setXmlDpec(String xmlDpec) {
        this.xmlDpec = xmlDpec;
    }
}
