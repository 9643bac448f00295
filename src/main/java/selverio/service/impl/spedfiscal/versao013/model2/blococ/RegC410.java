/*
 * Carries two boxed amounts, each null until its setter is called, for use as the single child of
 * RegC405.
 */
package selverio.service.impl.spedfiscal.versao013.model2.blococ;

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
