/*
 * Carries two nullable Double amounts, PIS and COFINS, which RegC405 holds as its single pisCofins
 * child rather than as a list.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blococ;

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
