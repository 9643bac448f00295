/*
 * Bean for one entry identified by country, person-type indicator, cpfCnpj and nome, carrying five
 * Double amounts: work remuneration, lucros and dividendos, juros on capital, other income and
 * IRRF. Accessors only read and write single fields, so no total is kept across the amounts.
 */
package selverio.service.impl.spedecf.versao001.model.blocoy;

public class RegY611 {
	
	/**
	 * The String identifiers start null; the code enforces no link between
	 * indicadorPessoaFisicaJuridica and whether cpfCnpj holds a CPF or a CNPJ.
	 */
	private String pais;
	private String indicadorPessoaFisicaJuridica;
	private String cpfCnpj;
	private String nome;
	private String codQualificacao;
	/**
	 * Each amount starts at 0.00, so summing them on an untouched entry gives 0.0; once a setter
	 * stores null, unboxing that field in such a sum throws NullPointerException.
	 */
	private Double valorRemuneracaoTrabalho = 0.00;
	private Double valorLucrosDividendos = 0.00;
	private Double valorJurosCapital = 0.00;
	private Double valorDemaisRendimentos = 0.00;
	private Double valorIRRF = 0.00;
	public String getPais() {
		return pais;
	}
	public void setPais(String pais) {
		this.pais = pais;
	}
	public String getIndicadorPessoaFisicaJuridica() {
		return indicadorPessoaFisicaJuridica;
	}
	public void setIndicadorPessoaFisicaJuridica(
			String indicadorPessoaFisicaJuridica) {
		this.indicadorPessoaFisicaJuridica = indicadorPessoaFisicaJuridica;
	}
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
	public Double getValorLucrosDividendos() {
		return valorLucrosDividendos;
	}
	public void setValorLucrosDividendos(Double valorLucrosDividendos) {
		this.valorLucrosDividendos = valorLucrosDividendos;
	}
	public Double getValorJurosCapital() {
		return valorJurosCapital;
	}
	public void setValorJurosCapital(Double valorJurosCapital) {
		this.valorJurosCapital = valorJurosCapital;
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
