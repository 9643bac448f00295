/*
 * Plain data holder with one getter and setter per field and no logic or validation. Every field
 * stays null until it is set.
 */
package selverio.service.impl.sincronizacupom.model;

import java.util.Date;

/**
 * A pre-sale not yet turned into a coupon, as listed to the cash register.
 */
public class WebResCupomInfoPreVendasAbertas {

	private Long idPreVenda;

	/**
	 * Kept apart from idPreVenda and set on its own; nothing here ties the two values together.
	 */
	private Long numeroPreVenda;

	private String cnpj;

	private String nomeCliente;

	/**
	 * A boxed Double, so an unset total reads as null, not 0.
	 */
	private Double valorTotal;

	/**
	 * The Date is stored and returned as the same object, so a caller that later changes that
	 * object also changes this holder's value.
	 */
	private Date dataCadastro;

	public Long getIdPreVenda() {
		return idPreVenda;
	}

	public void setIdPreVenda(Long idPreVenda) {
		this.idPreVenda = idPreVenda;
	}

	public Long getNumeroPreVenda() {
		return numeroPreVenda;
	}

	public void setNumeroPreVenda(Long numeroPreVenda) {
		this.numeroPreVenda = numeroPreVenda;
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public String getNomeCliente() {
		return nomeCliente;
	}

	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}

	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

}
