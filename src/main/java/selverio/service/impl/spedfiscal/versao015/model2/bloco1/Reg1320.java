/*
 * Leaf of the Reg1300, Reg1310, Reg1320 tree: Reg1310 keeps these entries in a list, and this type
 * holds no list of its own. It stores six String fields and four Double values, with plain
 * accessors and no logic.
 */
package selverio.service.impl.spedfiscal.versao015.model2.bloco1;

public class Reg1320 {

    /**
     * The six String fields have no default and stay null until set, so code that formats them
     * must handle null itself.
     */
    private String numeroBico;
    private String numeroIntervencao;
    private String motivoIntervencao;
    private String nomeInterventor;
    private String cnpjInterventora;
    private String cpfTecnicoIntervencao;
    /**
     * The four Double values start at 0.0, so a caller can read or add them before any setter
     * runs. A null passed to a setter replaces that default, and unboxing it then throws
     * NullPointerException.
     */
    private Double valorFechamento = 0.0;
    private Double valorAbertura = 0.0;
    private Double valorAfericao = 0.0;
    private Double volumeVendas = 0.0;

    public Double getValorFechamento () {
        return valorFechamento;
    }

    public void setValorFechamento (Double valorFechamento) {
        this.valorFechamento = valorFechamento;
    }

    public Double getValorAbertura () {
        return valorAbertura;
    }

    public void setValorAbertura (Double valorAbertura) {
        this.valorAbertura = valorAbertura;
    }

    public Double getValorAfericao () {
        return valorAfericao;
    }

    public void setValorAfericao (Double valorAfericao) {
        this.valorAfericao = valorAfericao;
    }

    public Double getVolumeVendas () {
        return volumeVendas;
    }

    public void setVolumeVendas (Double volumeVendas) {
        this.volumeVendas = volumeVendas;
    }

    public String getNumeroBico () {
        return numeroBico;
    }

    public void setNumeroBico (String numeroBico) {
        this.numeroBico = numeroBico;
    }

    public String getNumeroIntervencao () {
        return numeroIntervencao;
    }

    public void setNumeroIntervencao (String numeroIntervencao) {
        this.numeroIntervencao = numeroIntervencao;
    }

    public String getMotivoIntervencao () {
        return motivoIntervencao;
    }

    public void setMotivoIntervencao (String motivoIntervencao) {
        this.motivoIntervencao = motivoIntervencao;
    }

    public String getNomeInterventor () {
        return nomeInterventor;
    }

    public void setNomeInterventor (String nomeInterventor) {
        this.nomeInterventor = nomeInterventor;
    }

    public String getCnpjInterventora () {
        return cnpjInterventora;
    }

    public void setCnpjInterventora (String cnpjInterventora) {
        this.cnpjInterventora = cnpjInterventora;
    }

    public String getCpfTecnicoIntervencao () {
        return cpfTecnicoIntervencao;
    }

    public void setCpfTecnicoIntervencao (String cpfTecnicoIntervencao) {
        this.cpfTecnicoIntervencao = cpfTecnicoIntervencao;
    }

}
