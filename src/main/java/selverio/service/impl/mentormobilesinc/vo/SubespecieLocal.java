package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Value object sent to the mobile app for Subespecie. Ids of related records travel as plain ids
 * and dates as epoch milliseconds.
 */
@XStreamAlias("subespecie")
public class SubespecieLocal {

	/**
	 * The XStream alias and the JSON property carry the same name, so XML and JSON payloads use
	 * one field name; renaming one without the other makes the two formats disagree.
	 */
	@XStreamAlias("identificador")
	@JsonProperty("identificador")
	private Long identificador;

	@XStreamAlias("descricao")
	@JsonProperty("descricao")
	private String descricao;

	/**
	 * Only the id of the related Especie travels, not the record itself.
	 */
	@XStreamAlias("idEspecie")
	@JsonProperty("idEspecie")
	private Long idEspecie;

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

	public Long getIdEspecie() {
		return idEspecie;
	}

	public void setIdEspecie(Long idEspecie) {
		this.idEspecie = idEspecie;
	}

}
