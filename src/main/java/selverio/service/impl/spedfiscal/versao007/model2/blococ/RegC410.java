/*
 * Holds a PIS amount and a COFINS amount for a RegC405 record; both are null until their setters
 * run.
 */
package selverio.service.impl.spedfiscal.versao007.model2.blococ;

public class RegC410 {

	private Double vrPis;
	private Double vrCofins;
	
	public Double getVrPis() {
		return vrPis;
	}
	
	public void setVrPis(Double vrPis) {
		this.vrPis = vrPis;
	}
	
	public Double getVrCofins() {
		return vrCofins;
	}
	
	public void setVrCofins(Double vrCofins) {
		this.vrCofins = vrCofins;
	}
	
}
