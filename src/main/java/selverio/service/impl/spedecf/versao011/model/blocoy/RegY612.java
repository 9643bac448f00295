/*
 * Holds one Y612 record as a mutable bean with three text fields and three Double amounts, each
 * behind a plain getter and setter.
 */
package selverio.service.impl.spedecf.versao011.model.blocoy;

public class RegY612 {

	/**
	 * The text fields start as null and stay so until set.
	 */
	private String cpfCnpj;
	private String nome;
	private String codQualificacao;
	/**
	 * The three amounts start at 0.0, so unset values read as 0.0 rather than null; the setters
	 * accept null without complaint.
	 */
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

	public void setValorIRRF(Double valorIRRF) {
		this.valorIRRF = valorIRRF;
	}

}
