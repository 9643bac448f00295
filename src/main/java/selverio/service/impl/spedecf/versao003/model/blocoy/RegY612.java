/*
 * Holds one entry with three String fields and three Double amounts starting at 0d. These are the
 * same field names as part of RegY600 in this package, with plain accessors and no logic.
 */
package selverio.service.impl.spedecf.versao003.model.blocoy;

public class RegY612 {
	
	/**
	 * The String fields start as null and are kept as given, without trimming or format checks.
	 */
	private String cpfCnpj;
	private String nome;
	private String codQualificacao;
	private Double valorRemuneracaoTrabalho = 0d;
	private Double valorDemaisRendimentos = 0d;
	/**
	 * valorIRRF is independent of the two income amounts; the class never sums or compares them.
	 */
	private Double valorIRRF = 0d;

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
