/*
 * Mutable holder for one nozzle's meter readings and sales volume, plus optional details of an
 * intervention on it. Numeric fields default to zero; every text field stays null until set.
 */
package selverio.service.impl.spedfiscal.versao014.model2.bloco1;

public class Reg1320 {

    /**
     * Nozzle number is held as text and not as a number, so any leading zeros are kept.
     */
    private String numeroBico;
    /**
     * The intervention fields have no default, so a nozzle without an intervention leaves them all
     * null.
     */
    private String numeroIntervencao;
    private String motivoIntervencao;
    private String nomeInterventor;
    /**
     * The company and technician identifiers are Strings, which keeps any leading zeros and
     * punctuation exactly as given.
     */
    private String cnpjInterventora;
    private String cpfTecnicoIntervencao;
    /**
     * The four Double figures start at 0d, so unset readings and volume read as zero, not null.
     */
    private Double valorFechamento = 0d;
    private Double valorAbertura = 0d;
    private Double valorAfericao = 0d;
    private Double volumeVendas = 0d;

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
