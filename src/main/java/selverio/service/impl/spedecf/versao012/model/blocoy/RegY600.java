/*
 * Holds one row keyed by cpfCnpj with two dates, five text fields and seven Double values, each
 * with a direct getter and setter. The class performs no checks, so a percentage above 100 or a
 * dataSaidaSoc earlier than dataAlteracaoSoc is kept exactly as given.
 */
package selverio.service.impl.spedecf.versao012.model.blocoy;

import java.util.Date;

public class RegY600 {

	/**
	 * Both dates start null. java.util.Date is mutable and the getters hand back the stored object
	 * itself, so calling setTime on a returned date also changes this record.
	 */
	private Date dataAlteracaoSoc;
	private Date dataSaidaSoc;
	/**
	 * The five text fields start null and are stored exactly as passed, with no trimming or format
	 * check on cpfCnpj.
	 */
	private String pais;
	private String indicadorQualificacaoSoc;
	private String cpfCnpj;
	private String nome;
	private String codQualificacao;
	/**
	 * The two percentages and five amounts start at 0.0. Nothing here keeps the percentages within
	 * a range, so a value such as 150.0 is stored unchanged.
	 */
	private Double percCapitalTotal = 0D;
	private Double percCapitalVotante = 0D;
	private Double valorRemuneracaoTrabalho = 0D;
	private Double valorLucrosDividendos = 0D;
	private Double valorJurosCapital = 0D;
	private Double valorDemaisRendimentos = 0D;
	private Double valorIRRF = 0D;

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
