/*
 * Holds one Y600 record as a mutable bean whose fields fall into three groups: two dates, five
 * text fields and seven Double values. Each field has its own getter and setter, and none of them
 * validates, rounds or links one field to another.
 */
package selverio.service.impl.spedecf.versao011.model.blocoy;

import java.util.Date;

public class RegY600 {

	/**
	 * Both dates stay null until set; the setter keeps the java.util.Date reference it is given
	 * and the getter returns that same object, so mutating the Date afterwards changes this
	 * record.
	 */
	private Date dataAlteracaoSoc;
	private Date dataSaidaSoc;
	/**
	 * The five text fields have no initializer and are null until set.
	 */
	private String pais;
	private String indicadorQualificacaoSoc;
	private String cpfCnpj;
	private String nome;
	private String codQualificacao;
	/**
	 * The two percentages are stored as passed, with no check that they fall in any range.
	 */
	private Double percCapitalTotal = 0.0;
	private Double percCapitalVotante = 0.0;
	/**
	 * These amounts, like the percentages, start at 0.0, so an unset value reads as 0.0; a setter
	 * can still store null, which throws NullPointerException if a caller unboxes it to double.
	 */
	private Double valorRemuneracaoTrabalho = 0.0;
	private Double valorLucrosDividendos = 0.0;
	private Double valorJurosCapital = 0.0;
	private Double valorDemaisRendimentos = 0.0;
	private Double valorIRRF = 0.0;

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
