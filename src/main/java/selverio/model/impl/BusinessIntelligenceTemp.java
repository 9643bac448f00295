package selverio.model.impl;

/**
 * A business intelligence report a user may run: its id and description, as listed by
 * DAOBusinessIntelligence for a user and company.
 */
public class BusinessIntelligenceTemp {

	/**
	 * Both fields start null. Two holders with the same identificador are still different objects,
	 * since equals is not overridden.
	 */
	private Long identificador;
	private String descricao;

	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

}
