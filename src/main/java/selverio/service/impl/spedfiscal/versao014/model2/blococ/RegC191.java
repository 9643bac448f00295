/*
 * Holds valorFCP, valorFCPST and valorFCPSTRet, each starting at 0.0, so an unset amount reads as
 * zero rather than null. The setters store any value given, including null.
 */
package selverio.service.impl.spedfiscal.versao014.model2.blococ;

public class RegC191 {
	private Double valorFCP = 0.0;
	private Double valorFCPST = 0.0;
	private Double valorFCPSTRet = 0.0;
	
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
