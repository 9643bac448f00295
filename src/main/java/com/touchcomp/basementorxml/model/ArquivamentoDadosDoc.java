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
 * Content of an archived document file (the identifier of the archive item in the main database).
 */
@Entity
@Table(name = "arquivamento_dados_doc")
public class ArquivamentoDadosDoc implements Serializable {

    private Long identificador;
    private Long idArquivamentoDoc;
    private String conteudoArquivo;

    @Id
    @Column(name = "ID_arquivamento_dados_doc")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(sequenceName = "GEN_ARQUIVAMENTO_DADOS_DOC", name = "sequence")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "ID_ARQUIVAMENTO_DOC")
    public Long getIdArquivamentoDoc() {
        return idArquivamentoDoc;
    }

    public void setIdArquivamentoDoc(Long idArquivamentoDoc) {
        this.idArquivamentoDoc = idArquivamentoDoc;
    }

    @Column(name = "CONTEUDO_ARQUIVO", columnDefinition = "BLOB SUB_TYPE TEXT")
    public String getConteudoArquivo() {
        return conteudoArquivo;
    }

    public void setConteudoArquivo(String conteudoArquivo) {
        this.conteudoArquivo = conteudoArquivo;
    }
}
