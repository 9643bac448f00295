/*
 * Holds two amounts reached through RegC405's pisCofins field; both start null, not zero as in
 * RegC191.
 */
package selverio.service.impl.spedfiscal.versao016.model2.blococ;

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
