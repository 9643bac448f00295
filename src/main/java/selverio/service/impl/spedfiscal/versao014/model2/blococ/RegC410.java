/*
 * Holds two nullable Double amounts, vrPis and vrCofins, with no defaults, so each getter returns
 * null until its setter runs.
 */
package selverio.service.impl.spedfiscal.versao014.model2.blococ;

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
