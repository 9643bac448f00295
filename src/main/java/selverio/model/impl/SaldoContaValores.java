/*
 * Holds one account's balance on a date as a mutable bean, with the account kept as a ContaValores
 * entity.
 */
package selverio.model.impl;

import java.util.Date;
import selverio.model.vo.ContaValores;

/**
 * Balance of a cash/bank account (ContaValores) on a date.
 */
public class SaldoContaValores {

	private ContaValores conta;
	private Date dataSaldo;
	/**
	 * Starts at 0.0, not null, until set.
	 */
	private Double valor = 0.0;

	public ContaValores getConta() {
		return conta;
	}

	public void setConta(ContaValores conta) {
		this.conta = conta;
	}

	public Date getDataSaldo() {
		return dataSaldo;
	}

	public void setDataSaldo(Date dataSaldo) {
		this.dataSaldo = dataSaldo;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

}
