package selverio.service.impl.spedecf.versao012.model.blocoy;

/**
 * Y520, payments and receipts from abroad or from non-residents: kind (P or R), country, form,
 * nature of the operation and value of the period.
 */
public class RegY520 {

	/**
	 * Held as a free string; nothing here restricts it to P or R.
	 */
	private String tipo;
	private String pais;
	private String forma;
	private String naturezaOperacao;
	/**
	 * Starts at zero, so a row without a value reads 0. The setter still accepts null.
	 */
	private Double valor = 0d;

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getPais() {
		return pais;
	}

	public void setPais(String pais) {
		this.pais = pais;
	}

	public String getForma() {
		return forma;
	}

	public void setForma(String forma) {
		this.forma = forma;
	}

	public String getNaturezaOperacao() {
		return naturezaOperacao;
	}

	public void setNaturezaOperacao(String naturezaOperacao) {
		this.naturezaOperacao = naturezaOperacao;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}
}
