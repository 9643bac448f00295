/*
 * Describes one formula, with its text and a condition string for when it applies, exchanged as
 * JSON through Jackson. The strings are stored as given, and nothing here parses or checks them.
 */
package selverio.service.impl.mentormobilesinc.vo;

import org.codehaus.jackson.annotate.JsonProperty;

public class AvaliadorExpFormulasLocal {

	@JsonProperty("identificador")
	private Long identificador;
	@JsonProperty("descricao")
	private String descricao;
	@JsonProperty("condAplicacao")
	private String condAplicacao;
	@JsonProperty("formula")
	private String formula;
	@JsonProperty("idAvaliadorExpressoes")
	private Long idAvaliadorExpressoes;
	private Short ativo;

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

	public String getCondAplicacao() {
		return condAplicacao;
	}

	public void setCondAplicacao(String condAplicacao) {
		this.condAplicacao = condAplicacao;
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public Long getIdAvaliadorExpressoes() {
		return idAvaliadorExpressoes;
	}

	public void setIdAvaliadorExpressoes(Long idAvaliadorExpressoes) {
		this.idAvaliadorExpressoes = idAvaliadorExpressoes;
	}

	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

}
