package selverio.service.impl.spedfiscal.versao008.model2.blococ;

/**
 * Day totals of PIS and COFINS for one Z reduction. Both values are null until they are set.
 */
public class RegC410 {

	
//	C 410 PIS e do COFINS totalizados no Dia
//	VL_PIS N – – N – Valor acumulado do PIS do período
//	VL_COFINS N – – N – Valor acumulado do COFINS do período.
	
	private Double		vrPis;
	private Double		vrCofins;
	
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
