/*
 * Mutable holder for one numeroBico entry listed under Reg1310, pairing six String fields about an
 * intervention with four zero-defaulted Double readings. It has no behaviour beyond getters and
 * setters.
 */
package selverio.service.impl.spedfiscal.versao019.model2.bloco1;

public class Reg1320 {

    /**
     * All six String fields start as null, so an unset intervention field is null, not empty text.
     */
    private String numeroBico;
    private String numeroIntervencao;
    private String motivoIntervencao;
    private String nomeInterventor;
    /**
     * cnpjInterventora and cpfTecnicoIntervencao are Strings rather than numbers, so any leading
     * zeros and formatting characters are kept exactly as set.
     */
    private String cnpjInterventora;
    private String cpfTecnicoIntervencao;
    /**
     * The four Double readings default to 0d. Nothing here derives volumeVendas from valorAbertura
     * and valorFechamento, so it holds only what a setter stored. A null set in place of zero
     * would make unboxing throw.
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
