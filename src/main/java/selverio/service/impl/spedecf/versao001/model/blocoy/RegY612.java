/*
 * Bean for one entry identified by cpfCnpj, nome and codQualificacao with three Double amounts; it
 * shares these names with RegY611 but has no country, person-type, lucros or juros fields, and
 * nothing links the two classes.
 */
package selverio.service.impl.spedecf.versao001.model.blocoy;

public class RegY612 {
	
	
	private String cpfCnpj;
	private String nome;
	private String codQualificacao;
	/**
	 * Amounts default to 0.00 while the three Strings default to null, so an untouched entry has
	 * zero totals but no identity.
	 */
	private Double valorRemuneracaoTrabalho = 0.00;
	private Double valorDemaisRendimentos = 0.00;
	private Double valorIRRF = 0.00;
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
