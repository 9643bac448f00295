/*
 * Three extra per-group amounts reached from a RegC190 through its regC191 field, each starting at
 * zero so an instance that is never filled in still reads 0.0 rather than null.
 */
package selverio.service.impl.spedfiscal.versao017.model2.blococ;

public class RegC191 {

	private Double valorFCP = 0D;
	private Double valorFCPST = 0D;
	private Double valorFCPSTRet = 0D;

	public Double getValorFCP() {
		return valorFCP;
	}

	public void setValorFCP(Double valorFCP) {
		this.valorFCP = valorFCP;
	}

	public Double getValorFCPST() {
		return valorFCPST;
	}

	public void setValorFCPST(Double valorFCPST) {
		this.valorFCPST = valorFCPST;
	}

	public Double getValorFCPSTRet() {
		return valorFCPSTRet;
	}

	public void setValorFCPSTRet(Double valorFCPSTRet) {
		this.valorFCPSTRet = valorFCPSTRet;
	}

}
