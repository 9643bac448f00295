/*
 * Carries per-client balance figures with no serialization annotations, so any mapping uses the
 * default field or accessor names.
 */
package selverio.service.impl.mentormobilesinc.vo;

public class EstatisticasClienteLocal {
	
	private Long idCliente;
	private Double saldoDevedor;
	private Long dataConsulta;
	/**
	 * Both balances start at 0.0, this one by its initializer and saldoDevedor in the constructor,
	 * so a fresh instance reports zero rather than null, while idCliente and dataConsulta start
	 * null.
	 */
	private Double saldoAberto = 0.0;	
	
	public EstatisticasClienteLocal() {
		this.saldoDevedor = 0.0d;
	}

	public Long getDataConsulta() {
		return dataConsulta;
	}

	public void setDataConsulta(Long dataConsulta) {
		this.dataConsulta = dataConsulta;
	}
	
	public Double getSaldoDevedor() {
		return saldoDevedor;
	}

	public void setSaldoDevedor(Double saldoDevedor) {
		this.saldoDevedor = saldoDevedor;
	}

	public Long getIdCliente() {
		return idCliente;
	}

	public void setIdCliente(Long idCliente) {
		this.idCliente = idCliente;
	}

	public Double getSaldoAberto() {
		return saldoAberto;
	}

	public void setSaldoAberto(Double saldoAberto) {
		this.saldoAberto = saldoAberto;
	}
}
