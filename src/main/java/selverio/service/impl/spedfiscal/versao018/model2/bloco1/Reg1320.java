/*
 * Mutable holder for one row nested under Reg1310, identified by numeroBico, with six text fields
 * and four zero-defaulted numeric readings. It computes nothing. volumeVendas is stored as given
 * and is not derived from valorAbertura, valorFechamento or valorAfericao, so a caller that needs
 * them to agree has to compute and set it itself.
 */
package selverio.service.impl.spedfiscal.versao018.model2.bloco1;

public class Reg1320 {

    private String numeroBico;
    /**
     * The six string fields have no default and stay null until set, while the four Double fields
     * start at 0.0. Code that writes them out must handle null text, but can count on numbers
     * being present unless a setter was given null.
     */
    private String numeroIntervencao;
    private String motivoIntervencao;
    private String nomeInterventor;
    /**
     * Stored as plain strings with no format or length check.
     */
    private String cnpjInterventora;
    private String cpfTecnicoIntervencao;
    private Double valorFechamento = 0.0;
    private Double valorAbertura = 0.0;
    private Double valorAfericao = 0.0;

    private Double volumeVendas = 0.0;

    public Double getValorFechamento() {
        return valorFechamento;
    }

    public void setValorFechamento(Double valorFechamento) {
        this.valorFechamento = valorFechamento;
    }

    public Double getValorAbertura() {
        return valorAbertura;
    }

    public void setValorAbertura(Double valorAbertura) {
        this.valorAbertura = valorAbertura;
    }

    public Double getValorAfericao() {
        return valorAfericao;
    }

    public void setValorAfericao(Double valorAfericao) {
        this.valorAfericao = valorAfericao;
    }

    public Double getVolumeVendas() {
        return volumeVendas;
    }

    public void setVolumeVendas(Double volumeVendas) {
        this.volumeVendas = volumeVendas;
    }

    public String getNumeroBico() {
        return numeroBico;
    }

    public void setNumeroBico(String numeroBico) {
        this.numeroBico = numeroBico;
    }

    public String getNumeroIntervencao() {
        return numeroIntervencao;
    }

    public void setNumeroIntervencao(String numeroIntervencao) {
        this.numeroIntervencao = numeroIntervencao;
    }

    public String getMotivoIntervencao() {
        return motivoIntervencao;
    }

    public void setMotivoIntervencao(String motivoIntervencao) {
        this.motivoIntervencao = motivoIntervencao;
    }

    public String getNomeInterventor() {
        return nomeInterventor;
    }

    public void setNomeInterventor(String nomeInterventor) {
        this.nomeInterventor = nomeInterventor;
    }

    public String getCnpjInterventora() {
        return cnpjInterventora;
    }

    public void setCnpjInterventora(String cnpjInterventora) {
        this.cnpjInterventora = cnpjInterventora;
    }

    public String getCpfTecnicoIntervencao() {
        return cpfTecnicoIntervencao;
    }

    public void setCpfTecnicoIntervencao(String cpfTecnicoIntervencao) {
        this.cpfTecnicoIntervencao = cpfTecnicoIntervencao;
    }
}
