/*
 * Holds one Y600 record: two Date values, five text fields and seven Double figures, two of them
 * percentages by name, with getters and setters that store and return values unchanged. The
 * constructor zeroes only the numeric fields, so dates and text stay null until a setter runs.
 */
package selverio.service.impl.spedecf.versao010.model.blocoy;

import java.util.Date;

public class RegY600 {
    
    /**
     * The two Date fields hold references to mutable java.util.Date objects: the setters keep the
     * caller's object and the getters return it, so changing that object afterwards changes this
     * record too.
     */
    private Date dataAlteracaoSoc;
    private Date dataSaidaSoc;
    private String pais;
    private String indicadorQualificacaoSoc;
    private String cpfCnpj;
    private String nome;
    private String codQualificacao;
    private Double percCapitalTotal;
    private Double percCapitalVotante;
    private Double valorRemuneracaoTrabalho;
    private Double valorLucrosDividendos;
    private Double valorJurosCapital;
    private Double valorDemaisRendimentos;
    private Double valorIRRF;

    /**
     * All seven Double fields start at 0.0 so an unset amount or percentage reads as zero; nothing
     * here checks that percentages stay within 0 to 100 or that amounts are non-negative.
     */
    public RegY600() {
        percCapitalTotal         = 0.0;
        percCapitalVotante       = 0.0;
        valorRemuneracaoTrabalho = 0.0;
        valorLucrosDividendos    = 0.0;
        valorJurosCapital        = 0.0;
        valorDemaisRendimentos   = 0.0;
        valorIRRF                = 0.0;
    }
    
    

    public Date getDataAlteracaoSoc() {
        return dataAlteracaoSoc;
    }

    public void setDataAlteracaoSoc(Date dataAlteracaoSoc) {
        this.dataAlteracaoSoc = dataAlteracaoSoc;
    }

    public Date getDataSaidaSoc() {
        return dataSaidaSoc;
    }

    public void setDataSaidaSoc(Date dataSaidaSoc) {
        this.dataSaidaSoc = dataSaidaSoc;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public String getIndicadorQualificacaoSoc() {
        return indicadorQualificacaoSoc;
    }

    public void setIndicadorQualificacaoSoc(String indicadorQualificacaoSoc) {
        this.indicadorQualificacaoSoc = indicadorQualificacaoSoc;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getCodQualificacao() {
        return codQualificacao;
    }

    public void setCodQualificacao(String codQualificacao) {
        this.codQualificacao = codQualificacao;
    }

    public Double getPercCapitalTotal() {
        return percCapitalTotal;
    }

    /**
     * Stores the value as given, e.g. 12.5 stays 12.5; no scaling happens here, so whether it
     * means 12.5% or something else is up to the code that fills and reads it.
     */
    public void setPercCapitalTotal(Double percCapitalTotal) {
        this.percCapitalTotal = percCapitalTotal;
    }

    public Double getPercCapitalVotante() {
        return percCapitalVotante;
    }

    public void setPercCapitalVotante(Double percCapitalVotante) {
        this.percCapitalVotante = percCapitalVotante;
    }

    public Double getValorRemuneracaoTrabalho() {
        return valorRemuneracaoTrabalho;
    }

    public void setValorRemuneracaoTrabalho(Double valorRemuneracaoTrabalho) {
        this.valorRemuneracaoTrabalho = valorRemuneracaoTrabalho;
    }

    public Double getValorLucrosDividendos() {
        return valorLucrosDividendos;
    }

    public void setValorLucrosDividendos(Double valorLucrosDividendos) {
        this.valorLucrosDividendos = valorLucrosDividendos;
    }

    public Double getValorJurosCapital() {
        return valorJurosCapital;
    }

    public void setValorJurosCapital(Double valorJurosCapital) {
        this.valorJurosCapital = valorJurosCapital;
    }

    public Double getValorDemaisRendimentos() {
        return valorDemaisRendimentos;
    }

    public void setValorDemaisRendimentos(Double valorDemaisRendimentos) {
        this.valorDemaisRendimentos = valorDemaisRendimentos;
    }

    public Double getValorIRRF() {
        return valorIRRF;
    }

    /**
     * Passing null here, as in any numeric setter, drops the 0.0 default and makes the getter
     * return null.
     */
    public void setValorIRRF(Double valorIRRF) {
        this.valorIRRF = valorIRRF;
    }
}
