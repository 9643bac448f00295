/*
 * Holds one import entry under a document header: codDocImp and numeroDocImp as Integer, the PIS
 * and COFINS amounts as Double, and nrAtoConcessorio as a String. Every field is a boxed type or a
 * String, so each reads null until its setter runs, and unboxing an unset number throws.
 */
package selverio.service.impl.spedpiscofins.versao.model.blococ;

public class RegC120 {

	private Integer codDocImp;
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
