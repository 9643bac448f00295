/*
 * Carries a person's points totals as three separately set numbers. saldo is not computed here
 * from pontosCredito and pontosDebito, so whoever fills it must keep the three in step.
 */
package selverio.model.impl;

/**
 * Points balance of a person in the sales points campaigns: credited, debited and the balance.
 */
public class SaldoPontoVendas {

	private Long idPessoa;
	/**
	 * Point totals start at 0.0 rather than null until set.
	 */
	private Double pontosCredito = 0.0;
	private Double pontosDebito = 0.0;
	private Double saldo = 0.0;

	public Long getIdPessoa() {
		return idPessoa;
	}

	public void setIdPessoa(Long idPessoa) {
		this.idPessoa = idPessoa;
	}

	public Double getPontosCredito() {
		return pontosCredito;
	}

	public void setPontosCredito(Double pontosCredito) {
		this.pontosCredito = pontosCredito;
	}

	public Double getPontosDebito() {
		return pontosDebito;
	}

	public void setPontosDebito(Double pontosDebito) {
		this.pontosDebito = pontosDebito;
	}

	public Double getSaldo() {
		return saldo;
	}

	public void setSaldo(Double saldo) {
		this.saldo = saldo;
	}

}
