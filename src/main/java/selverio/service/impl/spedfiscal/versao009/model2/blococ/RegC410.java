/*
 * Holds two amounts, vrPis and vrCofins, both null until set; RegC405 keeps one of these.
 */
package selverio.service.impl.spedfiscal.versao009.model2.blococ;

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
