/*
 * Carries a complete repository BI version as a plain bean with no behaviour of its own: text and
 * numeric identifiers, the classification, the file content as one String and a list of node ids.
 */
package com.touchcomp.touchvomodel.vo.importacaobi.repositorio;

import java.util.List;

/**
 * A published BI version of the repository, complete: its serial, numbers, classification, the
 * BI file (hex-encoded) and the nodes it belongs to.
 */
public class DTOVersaoBICompleto {

    /**
     * The serial is text, next to the numeric numeroBI; nothing here ties the two values together.
     */
    private String serialBI;
    private Long numeroBI;
    /**
     * numeroVersao and numeroVersaoRep are separate Long values, each null until set, and no rule
     * between them is kept here.
     */
    private Long numeroVersao;
    private Long numeroVersaoRep;
    private String numeroControle;
    private String tipoClassificacaoBI;
    /**
     * The whole file travels as one String, so its full content sits in memory with the object;
     * nothing here decodes or checks it.
     */
    private String arquivoBI;
    /**
     * Null unless set; the setter keeps the caller's list itself rather than a copy, so later
     * changes to that list show through getNodos.
     */
    private List<Long> nodos;

    public String getSerialBI() {
        return serialBI;
    }

    public void setSerialBI(String serialBI) {
        this.serialBI = serialBI;
    }

    public Long getNumeroBI() {
        return numeroBI;
    }

    public void setNumeroBI(Long numeroBI) {
        this.numeroBI = numeroBI;
    }

    public Long getNumeroVersao() {
        return numeroVersao;
    }

    public void setNumeroVersao(Long numeroVersao) {
        this.numeroVersao = numeroVersao;
    }

    public Long getNumeroVersaoRep() {
        return numeroVersaoRep;
    }

    public void setNumeroVersaoRep(Long numeroVersaoRep) {
        this.numeroVersaoRep = numeroVersaoRep;
    }

    public String getNumeroControle() {
        return numeroControle;
    }

    public void setNumeroControle(String numeroControle) {
        this.numeroControle = numeroControle;
    }

    public String getTipoClassificacaoBI() {
        return tipoClassificacaoBI;
    }

    public void setTipoClassificacaoBI(String tipoClassificacaoBI) {
        this.tipoClassificacaoBI = tipoClassificacaoBI;
    }

    public String getArquivoBI() {
        return arquivoBI;
    }

    public void setArquivoBI(String arquivoBI) {
        this.arquivoBI = arquivoBI;
    }

    public List<Long> getNodos() {
        return nodos;
    }

    public void setNodos(List<Long> nodos) {
        this.nodos = nodos;
    }

}
