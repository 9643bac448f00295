/*
 * Stores one nozzle's figures and intervention details in a mutable object, used as an element of
 * Reg1310's child list. The four numeric fields start at 0.0. The six text fields, including the
 * CNPJ and CPF strings, start null and are stored exactly as passed, with no format or length
 * check.
 */
package selverio.service.impl.spedfiscal.versao016.model2.bloco1;

public class Reg1320 {

    /**
     * The nozzle number and the intervention fields stay null unless set, so the code that writes
     * this record must handle null text.
     */
    private String numeroBico;
    private String numeroIntervencao;
    private String motivoIntervencao;
    private String nomeInterventor;
    private String cnpjInterventora;
    private String cpfTecnicoIntervencao;

    /**
     * These four are independent values; nothing here derives volumeVendas from the opening,
     * closing or calibration figures.
     */
    private Double valorFechamento;
    private Double valorAbertura;
    private Double valorAfericao;
    private Double volumeVendas;

    /**
     * Defaults only the four Double fields, so arithmetic on a fresh instance never unboxes a
     * null.
     */
    public Reg1320() {
        valorFechamento = 0.0;
        valorAbertura = 0.0;
        valorAfericao = 0.0;
        volumeVendas = 0.0;

    }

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
