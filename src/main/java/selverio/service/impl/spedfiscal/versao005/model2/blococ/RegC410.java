/*
 * Holds two nullable Double amounts for PIS and COFINS, each with a get/set pair and no defaults.
 */
package selverio.service.impl.spedfiscal.versao005.model2.blococ;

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
