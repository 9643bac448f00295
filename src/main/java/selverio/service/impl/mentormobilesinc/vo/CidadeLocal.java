/*
 * Holds one city as a Serializable bean, written by XStream under the element cidade and mapped by
 * Jackson with the same field names. The related UF record is referenced only through the idUF
 * number.
 */
package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

@XStreamAlias("cidade")
public class CidadeLocal implements Serializable {

	private static final long serialVersionUID = 6345777947140924394L;

	@XStreamAlias("identificador")
	@JsonProperty("identificador")
	private Long identificador;
	@XStreamAlias("descricao")
	@JsonProperty("descricao")
	private String descricao;
	@JsonProperty("idUF")
	@XStreamAlias("idUF")
	private Long idUF;
	/**
	 * Kept as a String, so the code round-trips exactly as received with no numeric conversion.
	 */
	@XStreamAlias("codIbge")
	@JsonProperty("codIbge")
	private String codIbge;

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

	public Long getIdUF() {
		return idUF;
	}

	public void setIdUF(Long idUF) {
		this.idUF = idUF;
	}

	public String getCodIbge() {
		return codIbge;
	}

	public void setCodIbge(String codIbge) {
		this.codIbge = codIbge;
	}

}
