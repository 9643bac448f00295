package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Value object sent to the mobile app for TipoFrete. Ids of related records travel as plain ids
 * and dates as epoch milliseconds.
 */
@XStreamAlias("tipoFrete")
public class TipoFreteLocal {

	@XStreamAlias("identificador")
	@JsonProperty("identificador")
	private Long identificador;

	@XStreamAlias("nome")
	@JsonProperty("nome")
	private String nome;

	/**
	 * Boxed Double, so a freight type without a percentage stays null rather than 0.0.
	 */
	@XStreamAlias("percFrete")
	@JsonProperty("percFrete")
	private Double percFrete;

	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Double getPercFrete() {
		return percFrete;
	}

	public void setPercFrete(Double percFrete) {
		this.percFrete = percFrete;
	}

}
