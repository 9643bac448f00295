package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Value object sent to the mobile app for Pais. Ids of related records travel as plain ids
 * and dates as epoch milliseconds.
 */
@XStreamAlias("pais")
public class PaisLocal {

	@XStreamAlias("identificador")
	@JsonProperty("identificador")
	private Long identificador;

	/**
	 * The field shares the name pais with the root alias, so in XML a pais element sits inside a
	 * pais element.
	 */
	@XStreamAlias("pais")
	@JsonProperty("pais")
	private String pais;

	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public String getPais() {
		return pais;
	}

	public void setPais(String pais) {
		this.pais = pais;
	}

}
