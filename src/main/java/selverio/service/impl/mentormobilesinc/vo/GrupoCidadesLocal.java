package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Value object sent to the mobile app for GrupoCidades. Ids of related records travel as plain ids
 * and dates as epoch milliseconds.
 */
@XStreamAlias("grupoCidades")
public class GrupoCidadesLocal {

	/**
	 * This is a boxed Long, so an unset id stays null instead of 0. RegiaoTabPrecoDinamicaLocal
	 * refers to this value through idGrupoCidades.
	 */
	@XStreamAlias("identificador")
	@JsonProperty("identificador")
	private Long identificador;

	@XStreamAlias("descricao")
	@JsonProperty("descricao")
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
