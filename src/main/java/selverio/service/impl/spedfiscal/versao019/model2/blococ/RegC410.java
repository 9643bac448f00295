/*
 * Holds two amounts that a RegC405 keeps in its pisCofins field; both start null, so unboxing them
 * before they are set throws NullPointerException.
 */
package selverio.service.impl.spedfiscal.versao019.model2.blococ;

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
