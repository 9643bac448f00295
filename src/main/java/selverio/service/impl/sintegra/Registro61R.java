package selverio.service.impl.sintegra;

import java.util.Date;

/**
 * Plain holder for one product row of the period totals. Every field starts as null and no setter
 * checks its argument, so a caller reading a total that was never set gets null rather than zero.
 */
public class Registro61R {
	private Date periodo;
	private String codProduto;
	private Double quantidadeTotal;
	private Double valorTotal;
	private Double valorBCIcms;
	private Double valorIcms;
	/**
	 * Rate is stored apart from the base and the tax value; nothing here recomputes one from the
	 * others, so the three can disagree if set separately.
	 */
	private Double aliquotaIcms;

	/**
	 * @return the periodo
	 */
	public Date getPeriodo() {
		return periodo;
	}

	/**
	 * @param periodo the periodo to set
	 */
	public void setPeriodo(Date periodo) {
		this.periodo = periodo;
	}

	/**
	 * @return the codProduto
	 */
	public String getCodProduto() {
		return codProduto;
	}

	/**
	 * @param codProduto the codProduto to set
	 */
	public void setCodProduto(String codProduto) {
		this.codProduto = codProduto;
	}

	/**
	 * @return the quantidadeTotal
	 */
	public Double getQuantidadeTotal() {
		return quantidadeTotal;
	}

	/**
	 * @param quantidadeTotal the quantidadeTotal to set
	 */
	public void setQuantidadeTotal(Double quantidadeTotal) {
		this.quantidadeTotal = quantidadeTotal;
	}

	/**
	 * @return the valorTotal
	 */
	public Double getValorTotal() {
		return valorTotal;
	}

	/**
	 * @param valorTotal the valorTotal to set
	 */
	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	/**
	 * @return the valorBCIcms
	 */
	public Double getValorBCIcms() {
		return valorBCIcms;
	}

	/**
	 * @param valorBCIcms the valorBCIcms to set
	 */
	public void setValorBCIcms(Double valorBCIcms) {
		this.valorBCIcms = valorBCIcms;
	}

	/**
	 * @return the valorIcms
	 */
	public Double getValorIcms() {
		return valorIcms;
	}

	/**
	 * @param valorIcms the valorIcms to set
	 */
	public void setValorIcms(Double valorIcms) {
		this.valorIcms = valorIcms;
	}

	/**
	 * @return the aliquotaIcms
	 */
	public Double getAliquotaIcms() {
		return aliquotaIcms;
	}

	/**
	 * @param aliquotaIcms the aliquotaIcms to set
	 */
	public void setAliquotaIcms(Double aliquotaIcms) {
		this.aliquotaIcms = aliquotaIcms;
	}
	
}
