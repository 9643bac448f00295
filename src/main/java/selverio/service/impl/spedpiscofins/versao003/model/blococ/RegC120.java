/*
 * Holds one entry of RegC100's operacoesImportacao: codDocImp, numeroDocImp, two Double amounts
 * and a nrAtoConcessorio string, all null until set.
 */
package selverio.service.impl.spedpiscofins.versao003.model.blococ;

public class RegC120 {

	private Integer codDocImp;
	/**
	 * An Integer drops leading zeros, so 00456 reads back as 456, and it holds nothing above
	 * 2147483647.
	 */
	private Integer numeroDocImp;
	private Double valorPisImp;
	private Double valorCofinsImp;
	private String nrAtoConcessorio;

	public Integer getCodDocImp() {
		return codDocImp;
	}

	public void setCodDocImp(Integer codDocImp) {
		this.codDocImp = codDocImp;
	}

	public Integer getNumeroDocImp() {
		return numeroDocImp;
	}

	public void setNumeroDocImp(Integer numeroDocImp) {
		this.numeroDocImp = numeroDocImp;
	}

	public Double getValorPisImp() {
		return valorPisImp;
	}

	public void setValorPisImp(Double valorPisImp) {
		this.valorPisImp = valorPisImp;
	}

	public Double getValorCofinsImp() {
		return valorCofinsImp;
	}

	public void setValorCofinsImp(Double valorCofinsImp) {
		this.valorCofinsImp = valorCofinsImp;
	}

	public String getNrAtoConcessorio() {
		return nrAtoConcessorio;
	}

	public void setNrAtoConcessorio(String nrAtoConcessorio) {
		this.nrAtoConcessorio = nrAtoConcessorio;
	}
}
