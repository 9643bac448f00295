/*
 * Mutable holder for the two amounts vrPis and vrCofins, both null until set.
 */
package selverio.service.impl.spedfiscal.versao018.model2.blococ;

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
