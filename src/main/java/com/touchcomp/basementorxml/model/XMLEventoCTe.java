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
 * XML of a CT-e event (the identifier of the event in the main database, e.g.
 * EvtCTeCancelamento): the event sent and the tax authority's answer.
 */
@Entity
@Table(name = "xml_evento_cte")
public class XMLEventoCTe implements Serializable {

    private Long identificador;
    private Long idEvento;
    private String conteudoEnviado;
    private String conteudoRecebido;

    @Id
    @Column(name = "ID_xml_evento_cte")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(sequenceName = "GEN_XML_EVENTO_CTE", name = "sequence")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "ID_EVENTO")
    public Long getIdEvento() {
        return idEvento;
    }

    public void setIdEvento(Long idEvento) {
        this.idEvento = idEvento;
    }

    @Column(name = "CONTEUDO_ENVIADO", columnDefinition = "BLOB SUB_TYPE TEXT")
    public String getConteudoEnviado() {
        return conteudoEnviado;
    }

    public void setConteudoEnviado(String conteudoEnviado) {
        this.conteudoEnviado = conteudoEnviado;
    }

    @Column(name = "CONTEUDO_RECEBIDO", columnDefinition = "BLOB SUB_TYPE TEXT")
    public String getConteudoRecebido() {
        return conteudoRecebido;
    }

    public void setConteudoRecebido(String conteudoRecebido) {
        this.conteudoRecebido = conteudoRecebido;
    }
}
