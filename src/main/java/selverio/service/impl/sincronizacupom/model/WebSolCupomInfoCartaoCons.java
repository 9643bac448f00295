/*
 * Pairs a card number, kept as a String, with a nullable company id; both setters store values
 * without any validation.
 */
package selverio.service.impl.sincronizacupom.model;

public class WebSolCupomInfoCartaoCons {

	private String numeroCartao;

	private Long idEmpresa;

	public String getNumeroCartao() {
		return numeroCartao;
	}

	public void setNumeroCartao(String numeroCartao) {
		this.numeroCartao = numeroCartao;
	}

	public Long getIdEmpresa() {
		return idEmpresa;
	}

	public void setIdEmpresa(Long idEmpresa) {
		this.idEmpresa = idEmpresa;
	}

}
