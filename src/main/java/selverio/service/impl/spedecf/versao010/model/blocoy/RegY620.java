/*
 * Holds one Y620 record: a Short type code, two Dates, eight text fields and five Double figures,
 * each with a plain getter and setter. Unlike the other record classes of this package it declares
 * no constructor, so every field, numeric ones included, starts as null.
 */
package selverio.service.impl.spedecf.versao010.model.blocoy;

import java.util.Date;

public class RegY620 {

    /**
     * tipoRelacionamento is a boxed Short: until set it is null, and unboxing it to a primitive
     * short, as in a switch or a comparison, throws NullPointerException.
     */
    private Short tipoRelacionamento;
    private Date dataEvento;
    private Date dataAquisicao;
    private String nomeEmpresa;
    private String cnpjEmpresa;
    private String codPais;
    /**
     * All five Double fields start null rather than 0.0, so code that sums or formats them must
     * handle null; e.g. getValorTotalReal() on a fresh object returns null.
     */
    private Double valorTotalReal;
    private Double valorTotalMoedaExt;
    private Double percCapitalTotal;
    private Double percCapitalVotante;
    private Double resultadoEquivalencia;
    /**
     * The cartorio and RFB groups each pair an indicator with a process number; nothing here ties
     * them together, so a number can be set while its indicator stays null.
     */
    private String indicadorProcessoCartorio;
    private String numeroProcessoCartorio;
    private String nomeCartorio;
    private String indicadorProcessoRFB;
    private String numeroProcessRFB;

    public Short getTipoRelacionamento() {
        return tipoRelacionamento;
    }

    public void setTipoRelacionamento(Short tipoRelacionamento) {
        this.tipoRelacionamento = tipoRelacionamento;
    }

    public Date getDataEvento() {
        return dataEvento;
    }

    public void setDataEvento(Date dataEvento) {
        this.dataEvento = dataEvento;
    }

    public Date getDataAquisicao() {
        return dataAquisicao;
    }

    /**
     * Stores the caller's Date object itself, so later changes to that object show through
     * getDataAquisicao.
     */
    public void setDataAquisicao(Date dataAquisicao) {
        this.dataAquisicao = dataAquisicao;
    }

    public String getNomeEmpresa() {
        return nomeEmpresa;
    }

    public void setNomeEmpresa(String nomeEmpresa) {
        this.nomeEmpresa = nomeEmpresa;
    }

    public String getCnpjEmpresa() {
        return cnpjEmpresa;
    }

    public void setCnpjEmpresa(String cnpjEmpresa) {
        this.cnpjEmpresa = cnpjEmpresa;
    }

    public String getCodPais() {
        return codPais;
    }

    public void setCodPais(String codPais) {
        this.codPais = codPais;
    }

    public Double getValorTotalReal() {
        return valorTotalReal;
    }

    public void setValorTotalReal(Double valorTotalReal) {
        this.valorTotalReal = valorTotalReal;
    }

    public Double getValorTotalMoedaExt() {
        return valorTotalMoedaExt;
    }

    public void setValorTotalMoedaExt(Double valorTotalMoedaExt) {
        this.valorTotalMoedaExt = valorTotalMoedaExt;
    }

    public Double getPercCapitalTotal() {
        return percCapitalTotal;
    }

    public void setPercCapitalTotal(Double percCapitalTotal) {
        this.percCapitalTotal = percCapitalTotal;
    }

    public Double getPercCapitalVotante() {
        return percCapitalVotante;
    }

    public void setPercCapitalVotante(Double percCapitalVotante) {
        this.percCapitalVotante = percCapitalVotante;
    }

    public Double getResultadoEquivalencia() {
        return resultadoEquivalencia;
    }

    public void setResultadoEquivalencia(Double resultadoEquivalencia) {
        this.resultadoEquivalencia = resultadoEquivalencia;
    }

    public String getIndicadorProcessoCartorio() {
        return indicadorProcessoCartorio;
    }

    public void setIndicadorProcessoCartorio(String indicadorProcessoCartorio) {
        this.indicadorProcessoCartorio = indicadorProcessoCartorio;
    }

    public String getNumeroProcessoCartorio() {
        return numeroProcessoCartorio;
    }

    public void setNumeroProcessoCartorio(String numeroProcessoCartorio) {
        this.numeroProcessoCartorio = numeroProcessoCartorio;
    }

    public String getNomeCartorio() {
        return nomeCartorio;
    }

    public void setNomeCartorio(String nomeCartorio) {
        this.nomeCartorio = nomeCartorio;
    }

    public String getIndicadorProcessoRFB() {
        return indicadorProcessoRFB;
    }

    public void setIndicadorProcessoRFB(String indicadorProcessoRFB) {
        this.indicadorProcessoRFB = indicadorProcessoRFB;
    }

    public String getNumeroProcessRFB() {
        return numeroProcessRFB;
    }

    /**
     * The getter and setter keep the field spelling numeroProcessRFB, so property-based access
     * must use that exact name.
     */
    public void setNumeroProcessRFB(String numeroProcessRFB) {
        this.numeroProcessRFB = numeroProcessRFB;
    }
   
}
