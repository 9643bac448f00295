/*
 * Holds one Y612 record: three text fields and three Double amounts behind plain getters and
 * setters, each field also present under the same name and type in RegY600.
 */
package selverio.service.impl.spedecf.versao010.model.blocoy;

public class RegY612 {
    
    private String cpfCnpj;
    private String nome;
    private String codQualificacao;
    private Double valorRemuneracaoTrabalho;
    private Double valorDemaisRendimentos;
    private Double valorIRRF;

    /**
     * Only the three amounts are preset to 0.0; cpfCnpj, nome and codQualificacao remain null
     * until their setters are called, and any setter accepts null.
     */
    public RegY612() {
        valorRemuneracaoTrabalho = 0.0;
        valorDemaisRendimentos   = 0.0;
        valorIRRF                = 0.0;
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
     * valorIRRF has the same name and type as in RegY600, so a value can be moved between the two
     * classes with a direct get and set.
     */
    public void setValorIRRF(Double valorIRRF) {
        this.valorIRRF = valorIRRF;
    }
}
