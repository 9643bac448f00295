package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Value object sent to the mobile app for OrigemCheckList. Ids of related records travel as plain ids
 * and dates as epoch milliseconds.
 */
@XStreamAlias("origemCheckList")
public class OrigemCheckListLocal {

	/**
	 * This record has no description of its own; it is tied to a place only through
	 * idLocalCheckinout.
	 */
	@XStreamAlias("identificador")
	@JsonProperty("identificador")
	private Long identificador;

	/**
	 * This matches LocalCheckinoutLocal's identificador. It is boxed, so a missing link is null
	 * instead of 0.
	 */
	@XStreamAlias("idLocalCheckinout")
	@JsonProperty("idLocalCheckinout")
	private Long idLocalCheckinout;

	@XStreamAlias("ativo")
	@JsonProperty("ativo")
	private Short ativo;

	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public Long getIdLocalCheckinout() {
		return idLocalCheckinout;
	}

	public void setIdLocalCheckinout(Long idLocalCheckinout) {
		this.idLocalCheckinout = idLocalCheckinout;
	}

	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

}
