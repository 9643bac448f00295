/*
 * Holds one entry with two dates, five String fields and seven Double amounts. Each has a plain
 * getter and setter, and no logic connects the fields. The amounts start at 0d, while the dates
 * and Strings start as null.
 */
package selverio.service.impl.spedecf.versao003.model.blocoy;

import java.util.Date;

public class RegY600 {

	/**
	 * Unlike the amounts, the Date fields have no default, so code reading an entry whose dates
	 * were never set gets null and must allow for it.
	 */
	private Date dataAlteracaoSoc;
	/**
	 * dataSaidaSoc is not checked against dataAlteracaoSoc, so the two dates may be stored in any
	 * order or be equal.
	 */
	private Date dataSaidaSoc;
	private String pais;
	private String indicadorQualificacaoSoc;
	/**
	 * cpfCnpj is one String with no check on length, digits or punctuation; the value is kept
	 * exactly as given.
	 */
	private String cpfCnpj;
	private String nome;
	private String codQualificacao;
	/**
	 * The two percentages are not range-checked, so values below 0 or above 100 are stored.
	 * Nothing relates percCapitalVotante to percCapitalTotal.
	 */
	private Double percCapitalTotal = 0d;
	private Double percCapitalVotante = 0d;
	private Double valorRemuneracaoTrabalho = 0d;
	private Double valorLucrosDividendos = 0d;
	private Double valorJurosCapital = 0d;
	private Double valorDemaisRendimentos = 0d;
	/**
	 * valorIRRF is stored on its own and is not computed from any of the income amounts above it.
	 */
	private Double valorIRRF = 0d;

	/**
	 * java.util.Date is mutable, and this getter returns the stored object itself. Calling setTime
	 * on the result changes this record, and the setter likewise keeps the caller's object rather
	 * than a copy.
	 */
	public Date getDataAlteracaoSoc() {
		return dataAlteracaoSoc;
	}

	public void setDataAlteracaoSoc(Date dataAlteracaoSoc) {
		this.dataAlteracaoSoc = dataAlteracaoSoc;
	}

	public Date getDataSaidaSoc() {
		return dataSaidaSoc;
	}

	public void setDataSaidaSoc(Date dataSaidaSoc) {
		this.dataSaidaSoc = dataSaidaSoc;
	}

	public String getPais() {
		return pais;
	}

	public void setPais(String pais) {
		this.pais = pais;
	}

	public String getIndicadorQualificacaoSoc() {
		return indicadorQualificacaoSoc;
	}

	public void setIndicadorQualificacaoSoc(String indicadorQualificacaoSoc) {
		this.indicadorQualificacaoSoc = indicadorQualificacaoSoc;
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

	public Double getPercCapitalTotal() {
		return percCapitalTotal;
	}

	public void setPercCapitalTotal(Double percCapitalTotal) {
		this.percCapitalTotal = percCapitalTotal;
	}

	public Double getPercCapitalVotante() {
		return percCapitalVotante;
	}

	public void setPercCapitalVotante(Double percCapitalVotante) {
		this.percCapitalVotante = percCapitalVotante;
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
