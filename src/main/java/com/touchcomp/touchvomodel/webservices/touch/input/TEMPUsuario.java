/*
 * Describes one user for the support service: a local id, an active flag, the companies' CNPJs in
 * a single String and the person data as a nested VOPessoa.
 */
package com.touchcomp.touchvomodel.webservices.touch.input;

import com.touchcomp.touchvomodel.vo.vo.VOPessoa;

/**
 * User registered on the support web service.
 */
public class TEMPUsuario {

    private Long idUsuarioLocal;
    private Short ativo;
    /**
     * All CNPJs share one String; this class sets no separator or format for them.
     */
    private String cnpjsEmpresas;
    /**
     * Null until set and held by reference, so later edits to the VOPessoa show through this user.
     */
    private VOPessoa pessoa;

    public Long getIdUsuarioLocal() {
        return idUsuarioLocal;
    }

    public void setIdUsuarioLocal(Long idUsuarioLocal) {
        this.idUsuarioLocal = idUsuarioLocal;
    }

    public Short getAtivo() {
        return ativo;
    }

    public void setAtivo(Short ativo) {
        this.ativo = ativo;
    }

    public String getCnpjsEmpresas() {
        return cnpjsEmpresas;
    }

    public void setCnpjsEmpresas(String cnpjsEmpresas) {
        this.cnpjsEmpresas = cnpjsEmpresas;
    }

    public VOPessoa getPessoa() {
        return pessoa;
    }

    public void setPessoa(VOPessoa pessoa) {
        this.pessoa = pessoa;
    }

}
