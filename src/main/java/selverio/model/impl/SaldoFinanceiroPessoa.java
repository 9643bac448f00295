package selverio.model.impl;

/**
 * Open (or overdue) balance of the titles of one person, as summed by DAOSaldoTitulo.
 */
public class SaldoFinanceiroPessoa {

	private Long idPessoa;
	/**
	 * Starts at 0.0 so an unset balance reads as zero rather than null.
	 */
	private Double valorSaldo = 0.0;

	public Long getIdPessoa() {
		return idPessoa;
	}

	public void setIdPessoa(Long idPessoa) {
		this.idPessoa = idPessoa;
	}

	public Double getValorSaldo() {
		return valorSaldo;
	}

	public void setValorSaldo(Double valorSaldo) {
		this.valorSaldo = valorSaldo;
	}

}
