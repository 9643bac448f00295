/*
 * Holds one ledger account's balance row as a mutable bean. The account is kept as its id, code,
 * description and nature code rather than as an entity. The four amounts are stored independently,
 * and nothing here derives one from another.
 */
package selverio.model.impl;

/**
 * Balance of a ledger account (PlanoConta) over a period: previous balance, debits, credits and
 * current balance, one row of the balance queries (DAOSaldoConta) mapped by column alias.
 */
public class SaldoContaContabil {

	/**
	 * The account's id, copied as a number; no PlanoConta entity is loaded.
	 */
	private Long idPlanoConta;
	private String codigoPlanoConta;
	private String descricaoPlanoConta;
	private String codigoNatPlanoConta;
	/**
	 * Nullable, and no check is applied to it here.
	 */
	private Integer marca;
	/**
	 * The four amounts start at 0.0, so getters return zero, not null, until a value is set. A
	 * setter can still store null.
	 */
	private Double valorDebito = 0.0;
	private Double valorCredito = 0.0;
	private Double saldoAnterior = 0.0;
	private Double saldoAtual = 0.0;

	public Long getIdPlanoConta() {
		return idPlanoConta;
	}

	public void setIdPlanoConta(Long idPlanoConta) {
		this.idPlanoConta = idPlanoConta;
	}

	public String getCodigoPlanoConta() {
		return codigoPlanoConta;
	}

	public void setCodigoPlanoConta(String codigoPlanoConta) {
		this.codigoPlanoConta = codigoPlanoConta;
	}

	public String getDescricaoPlanoConta() {
		return descricaoPlanoConta;
	}

	public void setDescricaoPlanoConta(String descricaoPlanoConta) {
		this.descricaoPlanoConta = descricaoPlanoConta;
	}

	public String getCodigoNatPlanoConta() {
		return codigoNatPlanoConta;
	}

	public void setCodigoNatPlanoConta(String codigoNatPlanoConta) {
		this.codigoNatPlanoConta = codigoNatPlanoConta;
	}

	public Integer getMarca() {
		return marca;
	}

	public void setMarca(Integer marca) {
		this.marca = marca;
	}

	public Double getValorDebito() {
		return valorDebito;
	}

	public void setValorDebito(Double valorDebito) {
		this.valorDebito = valorDebito;
	}

	public Double getValorCredito() {
		return valorCredito;
	}

	public void setValorCredito(Double valorCredito) {
		this.valorCredito = valorCredito;
	}

	public Double getSaldoAnterior() {
		return saldoAnterior;
	}

	public void setSaldoAnterior(Double saldoAnterior) {
		this.saldoAnterior = saldoAnterior;
	}

	public Double getSaldoAtual() {
		return saldoAtual;
	}

	/**
	 * Stored as given; it is not recomputed from saldoAnterior, valorDebito or valorCredito.
	 */
	public void setSaldoAtual(Double saldoAtual) {
		this.saldoAtual = saldoAtual;
	}

}
