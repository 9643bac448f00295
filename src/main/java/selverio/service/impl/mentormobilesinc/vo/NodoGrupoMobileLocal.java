/*
 * Holds one group node record with a description, a group id, path text, two Short markers and an
 * order number. Jackson 1.x maps it through JsonProperty names equal to the field names. It is
 * Serializable but has no XStream alias, and the accessors store and return values unchanged.
 */
package selverio.service.impl.mentormobilesinc.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class NodoGrupoMobileLocal implements Serializable {
	
	/**
	 * Java deserialization compares this value, so changing it rejects previously serialized
	 * instances.
	 */
	private static final long serialVersionUID = 6345777947140924394L;
	@JsonProperty("identificador")
	private Long identificador;
	@JsonProperty("descricao")
	private String descricao;
	@JsonProperty("identificadorGrupo")
	private Long identificadorGrupo;
	@JsonProperty("path")
	private String path;
	@JsonProperty("liberar")
	private Short liberar;
	@JsonProperty("fixo")
	private Short fixo;
	/**
	 * The order number is only stored; nothing here sorts nodes by it or checks for duplicates.
	 */
	@JsonProperty("nrOrdem")
	private Integer nrOrdem;
	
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
	public Long getIdentificadorGrupo() {
		return identificadorGrupo;
	}
	public void setIdentificadorGrupo(Long identificadorGrupo) {
		this.identificadorGrupo = identificadorGrupo;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public Short getLiberar() {
		return liberar;
	}
	public void setLiberar(Short liberar) {
		this.liberar = liberar;
	}
	public Short getFixo() {
		return fixo;
	}
	public void setFixo(Short fixo) {
		this.fixo = fixo;
	}
	public Integer getNrOrdem() {
		return nrOrdem;
	}
	public void setNrOrdem(Integer nrOrdem) {
		this.nrOrdem = nrOrdem;
	}
		
}
