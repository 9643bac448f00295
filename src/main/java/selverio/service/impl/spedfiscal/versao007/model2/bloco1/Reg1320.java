/*
 * Holds one nozzle's meter readings and any intervention details. The four numeric readings start
 * at 0.0 and the six text fields start as null, and all ten are stored and returned unchanged. No
 * reading is derived from the others, so the sales volume is whatever the caller sets, not closing
 * minus opening.
 */
package selverio.service.impl.spedfiscal.versao007.model2.bloco1;

public class Reg1320 {

	private String numeroBico;
	/**
	 * The six intervention strings have no flag tying them together, so any subset of them may be
	 * filled.
	 */
	private String numeroIntervencao;
	private String motivoIntervencao;
	private String nomeInterventor;
	private String cnpjInterventora;
	private String cpfTecnicoIntervencao;
	/**
	 * Example: with closing 1500.0 and opening 1200.0 the meters differ by 300.0, but
	 * getVolumeVendas() still returns 0.0 until setVolumeVendas is called, because no value is
	 * computed.
	 */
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
