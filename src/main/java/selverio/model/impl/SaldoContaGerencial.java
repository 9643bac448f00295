package selverio.model.impl;

/**
 * Balance of a management account (by its code) over a period, as summed by
 * DAOSaldoContaGerencial: saldoAtual without and saldoAtualProv with provisioned entries.
 */
public class SaldoContaGerencial {

	private String codigo;
	/**
	 * Both sums start at 0.0 so an unset code reads as zero, not null. A setter given null
	 * replaces that default.
	 */
	private Double saldoAtual = 0.0;
	private Double saldoAtualProv = 0.0;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Double getSaldoAtual() {
		return saldoAtual;
	}

	public void setSaldoAtual(Double saldoAtual) {
		this.saldoAtual = saldoAtual;
	}

	public Double getSaldoAtualProv() {
		return saldoAtualProv;
	}

	public void setSaldoAtualProv(Double saldoAtualProv) {
		this.saldoAtualProv = saldoAtualProv;
	}

}
