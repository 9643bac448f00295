/*
 * Holds one row of figures keyed by a CFOP code and an IPI incidence code, with three Double
 * totals. It is a plain mutable bean with getters and setters and no logic of its own.
 */
package selverio.service.impl.spedfiscal.versao010.model2.blocoe;

public class RegE510 {

	private String codCfop;
	private String codIncidenciaIpi;

	/**
	 * The three totals start at 0.0 rather than null, so callers can add to a new instance without
	 * a null check, unless a setter later stores null.
	 */
	private Double valorIpi = new Double(0);
	private Double valorBCIpi = new Double(0);
	private Double valorContabil = new Double(0);

	public String getCodCfop() {
		return codCfop;
	}
	public void setCodCfop(String codCfop) {
		this.codCfop = codCfop;
	}
	public String getCodIncidenciaIpi() {
		return codIncidenciaIpi;
	}
	public void setCodIncidenciaIpi(String codIncidenciaIpi) {
		this.codIncidenciaIpi = codIncidenciaIpi;
	}
	public Double getValorIpi() {
		return valorIpi;
	}
	public void setValorIpi(Double valorIpi) {
		this.valorIpi = valorIpi;
	}
	public Double getValorBCIpi() {
		return valorBCIpi;
	}
	public void setValorBCIpi(Double valorBCIpi) {
		this.valorBCIpi = valorBCIpi;
	}
	public Double getValorContabil() {
		return valorContabil;
	}
	public void setValorContabil(Double valorContabil) {
		this.valorContabil = valorContabil;
	}
	
	
	
}
