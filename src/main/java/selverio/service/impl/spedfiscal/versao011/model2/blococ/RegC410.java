/*
 * A plain pair of boxed amounts, vrPis and vrCofins, each null until set; RegC405 holds one of
 * these as its pisCofins child.
 */
package selverio.service.impl.spedfiscal.versao011.model2.blococ;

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
