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
 * XML of an own CT-e (the identifier of the Cte in the main database): the CT-e sent and
 * its approval (protCTe) from the tax authority.
 */
@Entity
@Table(name = "xml_cte")
public class XMLCTe implements Serializable {

    private Long identificador;
    private Long idCTe;
    private String conteudoXML;
    private String conteudoAprovacao;

    @Id
    @Column(name = "ID_xml_cte")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(sequenceName = "GEN_XML_CTE", name = "sequence")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "ID_CTE")
    public Long getIdCTe() {
        return idCTe;
    }

    public void setIdCTe(Long idCTe) {
        this.idCTe = idCTe;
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
}
