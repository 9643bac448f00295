package selverio.service.impl.spedfiscal.versao017.model2.bloco1;

/**
 * Holds one nozzle's counter readings and any intervention for the period. It sits under a tank
 * record.
 */
public class Reg1320 {

    private String numeroBico;//Numero de Ordem do Bico. Campo obrigatorio
    private String numeroIntervencao;//Codigo do Intervencao. Campo obrigatorio
    private String motivoIntervencao;//Motivo da intervencao
    /**
     * The interventor fields describe the company and the technician. They only matter when an
     * intervention is filled in.
     */
    private String nomeInterventor;//Nome da empresa interventora
    private String cnpjInterventora;//CNPJ da interventora
    private String cpfTecnicoIntervencao;//CPF do responsavel tecnico
    /**
     * Example: opening 1000.0 and closing 1250.0 means the counter moved 250.0. No such difference
     * is computed here.
     */
    private Double valorFechamento;//Valor do contador do encerrante do bico, no fechamento do periodo de apuracao
    private Double valorAbertura;//Valor do contador do encerrante do bico, na abertura do periodo de apuracao
    private Double valorAfericao;//Valor do contador do encerrante do bico, na aferição volumetrica, se houver
    private Double volumeVendas;//Volume total das vendas no ultimo dia da movimentacao do tanque

    /**
     * Only the four numeric readings default to 0.0. Every text field, including the required
     * number and intervention code, stays null until set.
     */
    public Reg1320(){
        this.valorFechamento = 0.0;
        this.valorAbertura = 0.0;
        this.valorAfericao = 0.0;
        this.volumeVendas = 0.0;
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
