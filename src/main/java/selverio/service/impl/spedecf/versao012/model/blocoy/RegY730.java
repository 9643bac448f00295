/*
 * Holds one Y730 row as plain mutable fields with getters and setters and no logic. Only
 * valorDeducao starts at zero, so an unfilled record still carries a number there, while every
 * other field stays null until its setter runs.
 */
package selverio.service.impl.spedecf.versao012.model.blocoy;

import java.util.Date;

/**
 * Y730, donations and deductions of real profit: deduction and donation codes, date, recipient kind
 * (PF or PJ) and identification, deducted value and a remark.
 */
public class RegY730 {

	private String codigoTipoDeducao;
	private String codigoTipoDoacao;
	/**
	 * The Date is stored by reference, not copied. Changing the Date passed to setDataDeducao, or
	 * the one returned by the getter, changes this record too.
	 */
	private Date dataDeducao;
	private String tipoDestinatario;
	private String identificacaoDestinatario;
	/**
	 * Starts at 0d rather than null, but setValorDeducao accepts null, and unboxing a null value
	 * afterwards throws NullPointerException.
	 */
	private Double valorDeducao = 0d;
	private String observacao;

	public String getCodigoTipoDeducao() {
		return codigoTipoDeducao;
	}

	public void setCodigoTipoDeducao(String codigoTipoDeducao) {
		this.codigoTipoDeducao = codigoTipoDeducao;
	}

	public String getCodigoTipoDoacao() {
		return codigoTipoDoacao;
	}

	public void setCodigoTipoDoacao(String codigoTipoDoacao) {
		this.codigoTipoDoacao = codigoTipoDoacao;
	}

	public Date getDataDeducao() {
		return dataDeducao;
	}

	public void setDataDeducao(Date dataDeducao) {
		this.dataDeducao = dataDeducao;
	}

	public String getTipoDestinatario() {
		return tipoDestinatario;
	}

	public void setTipoDestinatario(String tipoDestinatario) {
		this.tipoDestinatario = tipoDestinatario;
	}

	public String getIdentificacaoDestinatario() {
		return identificacaoDestinatario;
	}

	public void setIdentificacaoDestinatario(String identificacaoDestinatario) {
		this.identificacaoDestinatario = identificacaoDestinatario;
	}

	public Double getValorDeducao() {
		return valorDeducao;
	}

	public void setValorDeducao(Double valorDeducao) {
		this.valorDeducao = valorDeducao;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
}
