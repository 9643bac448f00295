/*
 * Holds three amounts, each starting at zero instead of null, so a new instance reads 0.0 for all
 * three until set; RegC190 holds one through its regC191 field.
 */
package selverio.service.impl.spedfiscal.versao016.model2.blococ;

public class RegC191 {
	private Double valorFCP = 0d;
	private Double valorFCPST = 0d;
	private Double valorFCPSTRet = 0d;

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
