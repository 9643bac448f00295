/*
 * Plain mutable holder for a CFOP code, an IPI incidence code and three IPI-related amounts, read
 * and written only through its getters and setters.
 */
package selverio.service.impl.spedfiscal.versao017.model2.blocoe;

public class RegE510 {

	private String codCfop;
	private String codIncidenciaIpi;
	/**
	 * The three amounts start at 0.0 rather than null, so a caller can add to them without a null
	 * check until a setter stores null.
	 */
	private Double valorIpi = 0.0;
	private Double valorBCIpi = 0.0;
	private Double valorContabil = 0.0;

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
