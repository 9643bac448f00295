/*
 * Describes one payment obligation: an obligation code, an amount, a revenue code, a due date, a
 * process number, indicator and description, a complementary description, and a period date. Only
 * valor has a default (0.0). Every other field starts null, and each is set on its own with no
 * checks between fields.
 */
package selverio.service.impl.spedfiscal.versao007.model2.bloco1;

import java.util.Date;

public class Reg1926 {

	private String codObrigacaoRecolher;
	private Double valor = 0.0;
	private String codigoReceita;
	/**
	 * Stored by reference like the other Date fields, so changing the caller's Date after
	 * setDataVencimento also changes this record.
	 */
	private Date dataVencimento;
	private String numeroProcesso;
	/**
	 * A Short, unlike the String indicator in Reg1922. Unboxing it while unset throws
	 * NullPointerException.
	 */
	private Short indicadorProcesso;
	private String descricaoProcesso;
	private String descricaoComplementar;
	/**
	 * Stored exactly as given, as a full java.util.Date. This class does not trim it to any part
	 * of the date.
	 */
	private Date periodo;

	public String getCodObrigacaoRecolher() {
		return codObrigacaoRecolher;
	}

	public void setCodObrigacaoRecolher(String codObrigacaoRecolher) {
		this.codObrigacaoRecolher = codObrigacaoRecolher;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public String getCodigoReceita() {
		return codigoReceita;
	}

	public void setCodigoReceita(String codigoReceita) {
		this.codigoReceita = codigoReceita;
	}

	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	public String getNumeroProcesso() {
		return numeroProcesso;
	}

	public void setNumeroProcesso(String numeroProcesso) {
		this.numeroProcesso = numeroProcesso;
	}

	public Short getIndicadorProcesso() {
		return indicadorProcesso;
	}

	public void setIndicadorProcesso(Short indicadorProcesso) {
		this.indicadorProcesso = indicadorProcesso;
	}

	public String getDescricaoProcesso() {
		return descricaoProcesso;
	}

	public void setDescricaoProcesso(String descricaoProcesso) {
		this.descricaoProcesso = descricaoProcesso;
	}

	public String getDescricaoComplementar() {
		return descricaoComplementar;
	}

	public void setDescricaoComplementar(String descricaoComplementar) {
		this.descricaoComplementar = descricaoComplementar;
	}

	public Date getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Date periodo) {
		this.periodo = periodo;
	}

}
