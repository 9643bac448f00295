/*
 * Plain mutable holder for two nullable Double amounts, vrPis and vrCofins, read and written
 * through getters and setters with no checks.
 */
package selverio.service.impl.spedfiscal.versao006.model2.blococ;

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
