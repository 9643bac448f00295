/*
 * Holds one ListagemPreRps record as a mutable bean. It carries the RPS and NFse identifiers and
 * dates, the nota fields (number, date, value, key, quantity, indice), address and registration
 * text for a TomRem party and a Dest party, a list of ListagemPreRpsPlaca rows, and five monetary
 * totals. Callers fill it through the setters and read it back through the getters, and no method
 * computes or checks anything. The Double amounts start at 0.0, so an untouched record reads as
 * zero, while identifiers, dates, indice and text fields start as null.
 */
package selverio.service.impl.pagtotranspagregado.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so every instance begins with the field
 * defaults below and is populated one setter at a time.
 */
public class ListagemPreRps {

    private Long numeroRps;
    /**
     * Date values are stored and returned by reference, so mutating a Date after passing it to
     * setDataEmissao, or one obtained from getDataEmissao, changes this record too;
     * dataEmissaoNota behaves the same way.
     */
    private Date dataEmissao;
    private Long numeroNFse;
    private String tipoOperacao;
    /**
     * Defaulting to 0.0 lets callers unbox getQtdMerc() on an unset record without a
     * NullPointerException; calling setQtdMerc(null) removes that guarantee, and the same holds
     * for every Double amount initialised to 0.0.
     */
    private Double qtdMerc = 0.0;
    private Integer numeroNota;
    /**
     * Unlike the other Double fields, indice has no default, so getIndice() returns null until it
     * is set, and unboxing it before then throws NullPointerException.
     */
    private Double indice;
    private Date dataEmissaoNota;
    private Double vrNota = 0.0;
    private String chaveNota;
    /**
     * The TomRem block here and the Dest block below have the same nine text fields in the same
     * order, all plain Strings, so house number, CEP, CNPJ and state registration keep whatever
     * formatting the caller supplied.
     */
    private String nomeTomRem;
    private String enderecoTomRem;
    private String numeroTomRem;
    private String bairroTomRem;
    private String cidadeTomRem;
    private String ufTomRem;
    private String cepTomRem;
    private String cnpjTomRem;
    private String inscrEstTomRem;
    private String nomeDest;
    private String enderecoDest;
    private String numeroDest;
    private String bairroDest;
    private String cidadeDest;
    private String ufDest;
    private String cepDest;
    private String cnpjDest;
    private String inscrEstDest;
    /**
     * Starts as an empty ArrayList, so callers can add rows through
     * getListagemPreRpsPlaca().add(...) on a fresh instance without a null check.
     */
    private List<ListagemPreRpsPlaca> listagemPreRpsPlaca = new ArrayList<ListagemPreRpsPlaca>();
    /**
     * The five totals are independent fields; nothing here derives vrLiquido or vrEmitirPreRps
     * from vrBruto, vrDesconto or vrConsumo, so whoever fills the record has to keep them
     * consistent.
     */
    private Double vrBruto = 0.0;
    private Double vrDesconto = 0.0;
    private Double vrLiquido = 0.0;
    private Double vrConsumo = 0.0;
    private Double vrEmitirPreRps = 0.0;

    public Long getNumeroRps() {
        return numeroRps;
    }

    public void setNumeroRps(Long numeroRps) {
        this.numeroRps = numeroRps;
    }

    public Date getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    public Long getNumeroNFse() {
        return numeroNFse;
    }

    public void setNumeroNFse(Long numeroNFse) {
        this.numeroNFse = numeroNFse;
    }

    public String getTipoOperacao() {
        return tipoOperacao;
    }

    public void setTipoOperacao(String tipoOperacao) {
        this.tipoOperacao = tipoOperacao;
    }

    public Double getQtdMerc() {
        return qtdMerc;
    }

    public void setQtdMerc(Double qtdMerc) {
        this.qtdMerc = qtdMerc;
    }

    public Integer getNumeroNota() {
        return numeroNota;
    }

    public void setNumeroNota(Integer numeroNota) {
        this.numeroNota = numeroNota;
    }

    public Double getIndice() {
        return indice;
    }

    public void setIndice(Double indice) {
        this.indice = indice;
    }

    public Date getDataEmissaoNota() {
        return dataEmissaoNota;
    }

    public void setDataEmissaoNota(Date dataEmissaoNota) {
        this.dataEmissaoNota = dataEmissaoNota;
    }

    public Double getVrNota() {
        return vrNota;
    }

    public void setVrNota(Double vrNota) {
        this.vrNota = vrNota;
    }

    public String getChaveNota() {
        return chaveNota;
    }

    public void setChaveNota(String chaveNota) {
        this.chaveNota = chaveNota;
    }

    public String getNomeTomRem() {
        return nomeTomRem;
    }

    public void setNomeTomRem(String nomeTomRem) {
        this.nomeTomRem = nomeTomRem;
    }

    public String getEnderecoTomRem() {
        return enderecoTomRem;
    }

    public void setEnderecoTomRem(String enderecoTomRem) {
        this.enderecoTomRem = enderecoTomRem;
    }

    public String getNumeroTomRem() {
        return numeroTomRem;
    }

    public void setNumeroTomRem(String numeroTomRem) {
        this.numeroTomRem = numeroTomRem;
    }

    public String getBairroTomRem() {
        return bairroTomRem;
    }

    public void setBairroTomRem(String bairroTomRem) {
        this.bairroTomRem = bairroTomRem;
    }

    public String getCidadeTomRem() {
        return cidadeTomRem;
    }

    public void setCidadeTomRem(String cidadeTomRem) {
        this.cidadeTomRem = cidadeTomRem;
    }

    public String getUfTomRem() {
        return ufTomRem;
    }

    public void setUfTomRem(String ufTomRem) {
        this.ufTomRem = ufTomRem;
    }

    public String getCepTomRem() {
        return cepTomRem;
    }

    public void setCepTomRem(String cepTomRem) {
        this.cepTomRem = cepTomRem;
    }

    public String getCnpjTomRem() {
        return cnpjTomRem;
    }

    public void setCnpjTomRem(String cnpjTomRem) {
        this.cnpjTomRem = cnpjTomRem;
    }

    public String getInscrEstTomRem() {
        return inscrEstTomRem;
    }

    public void setInscrEstTomRem(String inscrEstTomRem) {
        this.inscrEstTomRem = inscrEstTomRem;
    }

    public String getNomeDest() {
        return nomeDest;
    }

    public void setNomeDest(String nomeDest) {
        this.nomeDest = nomeDest;
    }

    public String getEnderecoDest() {
        return enderecoDest;
    }

    public void setEnderecoDest(String enderecoDest) {
        this.enderecoDest = enderecoDest;
    }

    public String getNumeroDest() {
        return numeroDest;
    }

    public void setNumeroDest(String numeroDest) {
        this.numeroDest = numeroDest;
    }

    public String getBairroDest() {
        return bairroDest;
    }

    public void setBairroDest(String bairroDest) {
        this.bairroDest = bairroDest;
    }

    public String getCidadeDest() {
        return cidadeDest;
    }

    public void setCidadeDest(String cidadeDest) {
        this.cidadeDest = cidadeDest;
    }

    public String getUfDest() {
        return ufDest;
    }

    public void setUfDest(String ufDest) {
        this.ufDest = ufDest;
    }

    public String getCepDest() {
        return cepDest;
    }

    public void setCepDest(String cepDest) {
        this.cepDest = cepDest;
    }

    public String getCnpjDest() {
        return cnpjDest;
    }

    public void setCnpjDest(String cnpjDest) {
        this.cnpjDest = cnpjDest;
    }

    public String getInscrEstDest() {
        return inscrEstDest;
    }

    public void setInscrEstDest(String inscrEstDest) {
        this.inscrEstDest = inscrEstDest;
    }

    /**
     * Returns the live list, not a copy, so additions or removals by the caller are visible in
     * this record.
     */
    public List<ListagemPreRpsPlaca> getListagemPreRpsPlaca() {
        return listagemPreRpsPlaca;
    }

    /**
     * Replaces the list reference outright; passing null makes later getListagemPreRpsPlaca()
     * calls return null instead of the empty default.
     */
    public void setListagemPreRpsPlaca(List<ListagemPreRpsPlaca> listagemPreRpsPlaca) {
        this.listagemPreRpsPlaca = listagemPreRpsPlaca;
    }

    public Double getVrBruto() {
        return vrBruto;
    }

    public void setVrBruto(Double vrBruto) {
        this.vrBruto = vrBruto;
    }

    public Double getVrDesconto() {
        return vrDesconto;
    }

    public void setVrDesconto(Double vrDesconto) {
        this.vrDesconto = vrDesconto;
    }

    public Double getVrLiquido() {
        return vrLiquido;
    }

    public void setVrLiquido(Double vrLiquido) {
        this.vrLiquido = vrLiquido;
    }

    public Double getVrConsumo() {
        return vrConsumo;
    }

    public void setVrConsumo(Double vrConsumo) {
        this.vrConsumo = vrConsumo;
    }

    public Double getVrEmitirPreRps() {
        return vrEmitirPreRps;
    }

    public void setVrEmitirPreRps(Double vrEmitirPreRps) {
        this.vrEmitirPreRps = vrEmitirPreRps;
    }

}
