/*
 * Holds two Double amounts for a RegC405. Both start as null, not zero, so they must be set before
 * unboxing.
 */
package selverio.service.impl.spedfiscal.versao020.model2.blococ;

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
