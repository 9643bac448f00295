/*
 * Holds values for one numeroBico, with four Double values defaulted to 0.0 and six strings left
 * null. Only the Double values get defaults in the constructor, so the string getters return null
 * until set. Nothing here computes volumeVendas from valorAbertura, valorFechamento or
 * valorAfericao, so callers set it themselves.
 */
package selverio.service.impl.spedfiscal.versao013.model2.bloco1;

public class Reg1320 {
    /**
     * numeroBico is stored as text, like numeroBico in Reg1370, so "01" and "1" are different
     * values.
     */
    private String numeroBico;
    private String numeroIntervencao;
    private String motivoIntervencao;
    private String nomeInterventor;
    /**
     * The CNPJ and CPF are kept as raw strings with no format or check-digit validation, so
     * formatting and checking are left to callers.
     */
    private String cnpjInterventora;
    private String cpfTecnicoIntervencao;
    private Double valorFechamento;
    private Double valorAbertura;
    private Double valorAfericao;
    private Double volumeVendas;

    /**
     * Only these four values get defaults, so on a fresh instance getValorAbertura returns 0.0
     * while getNumeroBico returns null.
     */
    public Reg1320() {
        this.valorFechamento = 0d;
        this.valorAbertura = 0d;
        this.valorAfericao = 0d;
        this.volumeVendas = 0d;
    }

    public Double getValorFechamento() {
        return valorFechamento;
    }

    public void setValorFechamento(final Double valorFechamento) {
        this.valorFechamento = valorFechamento;
    }

    public Double getValorAbertura() {
        return valorAbertura;
    }

    public void setValorAbertura(final Double valorAbertura) {
        this.valorAbertura = valorAbertura;
    }

    public Double getValorAfericao() {
        return valorAfericao;
    }

    public void setValorAfericao(final Double valorAfericao) {
        this.valorAfericao = valorAfericao;
    }

    public Double getVolumeVendas() {
        return volumeVendas;
    }

    public void setVolumeVendas(final Double volumeVendas) {
        this.volumeVendas = volumeVendas;
    }

    public String getNumeroBico() {
        return numeroBico;
    }

    public void setNumeroBico(final String numeroBico) {
        this.numeroBico = numeroBico;
    }

    public String getNumeroIntervencao() {
        return numeroIntervencao;
    }

    public void setNumeroIntervencao(final String numeroIntervencao) {
        this.numeroIntervencao = numeroIntervencao;
    }

    public String getMotivoIntervencao() {
        return motivoIntervencao;
    }

    public void setMotivoIntervencao(final String motivoIntervencao) {
        this.motivoIntervencao = motivoIntervencao;
    }

    public String getNomeInterventor() {
        return nomeInterventor;
    }

    public void setNomeInterventor(final String nomeInterventor) {
        this.nomeInterventor = nomeInterventor;
    }

    public String getCnpjInterventora() {
        return cnpjInterventora;
    }

    public void setCnpjInterventora(final String cnpjInterventora) {
        this.cnpjInterventora = cnpjInterventora;
    }

    public String getCpfTecnicoIntervencao() {
        return cpfTecnicoIntervencao;
    }

    public void setCpfTecnicoIntervencao(final String cpfTecnicoIntervencao) {
        this.cpfTecnicoIntervencao = cpfTecnicoIntervencao;
    }
}
