/*
 * Pairs a unit code, held as a String, with its conversion factor; both stay null until set.
 */
package selverio.service.impl.spedfiscal.versao012.model2;

public class Reg220 {

	private String unidadeMedida;
	private Double fatorConversao;

	public String getUnidadeMedida() {
		return unidadeMedida;
	}

	public void setUnidadeMedida(String unidadeMedida) {
		this.unidadeMedida = unidadeMedida;
	}

	public Double getFatorConversao() {
		return fatorConversao;
	}

	public void setFatorConversao(Double fatorConversao) {
		this.fatorConversao = fatorConversao;
	}

}
