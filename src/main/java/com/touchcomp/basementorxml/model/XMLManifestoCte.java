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
 * XML documents of an MDF-e (the identifier of the ManifestoCteEletronico in the main database):
 * the manifest, its approval, and the cancellation and closing requests and answers.
 */
@Entity
@Table(name = "xml_manifesto_cte")
public class XMLManifestoCte implements Serializable {

    private Long identificador;
    private Long idManifestoCte;
    private String conteudoXML;
    private String conteudoAprovacao;
    private String conteudoPedCancelamento;
    private String conteudoCancelamento;
    private String conteudoPedEncerramento;
    private String conteudoEncerramento;

    @Id
    @Column(name = "ID_xml_manifesto_cte")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(sequenceName = "GEN_XML_MANIFESTO_CTE", name = "sequence")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "ID_MANIFESTO_CTE")
    public Long getIdManifestoCte() {
        return idManifestoCte;
    }

    public void setIdManifestoCte(Long idManifestoCte) {
        this.idManifestoCte = idManifestoCte;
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

    @Column(name = "CONTEUDO_PED_ENCERRAMENTO", columnDefinition = "BLOB SUB_TYPE TEXT")
    public String getConteudoPedEncerramento() {
        return conteudoPedEncerramento;
    }

    public void setConteudoPedEncerramento(String conteudoPedEncerramento) {
        this.conteudoPedEncerramento = conteudoPedEncerramento;
    }

    @Column(name = "CONTEUDO_ENCERRAMENTO", columnDefinition = "BLOB SUB_TYPE TEXT")
    public String getConteudoEncerramento() {
        return conteudoEncerramento;
    }

    public void setConteudoEncerramento(String conteudoEncerramento) {
        this.conteudoEncerramento = conteudoEncerramento;
    }
}
