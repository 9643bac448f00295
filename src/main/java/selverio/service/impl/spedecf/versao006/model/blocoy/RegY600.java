/*
 * Holds one Y600 record: two Dates, five Strings for identification and qualification, two
 * percentages and five Double amounts. Dates and Strings start as null, and every Double starts at
 * 0.0. The class has no behaviour beyond getters and setters. Any rule that ties fields together,
 * such as one between the two percentages, must be enforced by the code that fills it.
 */
package selverio.service.impl.spedecf.versao006.model.blocoy;

import java.util.Date;

public class RegY600 {

    /**
     * java.util.Date is mutable, and the setter stores the caller's object itself. Changing that
     * Date afterwards also changes this record, and the getter likewise hands out the stored
     * object.
     */
    private Date dataAlteracaoSoc;
    /**
     * Null until set. A record may leave it null, since nothing here requires a value.
     */
    private Date dataSaidaSoc;
    private String pais;
    private String indicadorQualificacaoSoc;
    /**
     * Stored as a plain String with no length or format check.
     */
    private String cpfCnpj;
    private String nome;
    private String codQualificacao;
    /**
     * The two percentages are independent, and their setters do not check range, so values like
     * 150.0 or -1.0 are stored unchanged. Whether a half share is held as 50.0 or 0.5 is up to the
     * caller.
     */
    private Double percCapitalTotal = 0.0;
    private Double percCapitalVotante = 0.0;
    private Double valorRemuneracaoTrabalho = 0.0;
    private Double valorLucrosDividendos = 0.0;
    private Double valorJurosCapital = 0.0;
    private Double valorDemaisRendimentos = 0.0;
    /**
     * Starts at 0.0, but the setter accepts null. After a null is stored, unboxing the getter's
     * result throws a NullPointerException.
     */
    private Double valorIRRF = 0.0;
    
    public Date getDataAlteracaoSoc() {
        return dataAlteracaoSoc;
    }

    /**
     * Stores the reference without copying it or comparing it with dataSaidaSoc.
     */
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

    public void setValorIRRF(Double valorIRRF) {
        this.valorIRRF = valorIRRF;
    }

}
