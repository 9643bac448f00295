/*
 * Holds one Y612 record with the same identifier, name and qualification Strings as RegY600 and
 * three of its Double amounts, but no dates, country or percentages. The Strings start as null and
 * the amounts as 0.0. It is a plain bean with no logic.
 */
package selverio.service.impl.spedecf.versao006.model.blocoy;

public class RegY612 {

    private String cpfCnpj;
    private String nome;
    private String codQualificacao;
    private Double valorRemuneracaoTrabalho = 0.0;
    private Double valorDemaisRendimentos = 0.0;
    private Double valorIRRF = 0.0;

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

    public Double getValorRemuneracaoTrabalho() {
        return valorRemuneracaoTrabalho;
    }

    public void setValorRemuneracaoTrabalho(Double valorRemuneracaoTrabalho) {
        this.valorRemuneracaoTrabalho = valorRemuneracaoTrabalho;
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
     * Stores the argument directly. A null here replaces the 0.0 default, and any later unboxing
     * of getValorIRRF() then throws a NullPointerException.
     */
    public void setValorIRRF(Double valorIRRF) {
        this.valorIRRF = valorIRRF;
    }
}
