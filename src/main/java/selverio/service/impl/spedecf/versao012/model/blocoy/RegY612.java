/*
 * Holds a reduced row keyed by cpfCnpj, with a name, a code and three amounts, each exposed by a
 * plain getter and setter and never validated.
 */
package selverio.service.impl.spedecf.versao012.model.blocoy;

public class RegY612 {

	private String cpfCnpj;
	private String nome;
	private String codQualificacao;
	/**
	 * The three text fields above start null, but these amounts start at 0.0, so a record whose
	 * setters were never called still sums as zero instead of failing on unboxing.
	 */
	private Double valorRemuneracaoTrabalho = 0D;
	private Double valorDemaisRendimentos = 0D;
	private Double valorIRRF = 0D;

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
