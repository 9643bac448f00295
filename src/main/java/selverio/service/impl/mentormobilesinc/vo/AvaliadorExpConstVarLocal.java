/*
 * Carries one named constant or variable for expression evaluation, moved as JSON through Jackson
 * only. Unlike the asset and city beans, it has no XStream annotations and is not Serializable.
 * Values are plain fields set and read through accessors with no checks, so any combination of
 * nulls is accepted.
 */
package selverio.service.impl.mentormobilesinc.vo;

import org.codehaus.jackson.annotate.JsonProperty;

public class AvaliadorExpConstVarLocal {

	@JsonProperty("identificador")
	private Long identificador;
	@JsonProperty("nome")
	private String nome;
	/**
	 * tipo is a Short code, and no allowed values are enforced here. valor below is a Double, so
	 * JSON integers and decimals both bind to it.
	 */
	@JsonProperty("tipo")
	private Short tipo;
	@JsonProperty("valor")
	private Double valor;
	@JsonProperty("clazz")
	private String clazz;
	@JsonProperty("descClazz")
	private String descClazz;
	@JsonProperty("field")
	private String field;
	@JsonProperty("descField")
	private String descField;
	/**
	 * Links to the related record by its identifier only, not by an object reference.
	 */
	@JsonProperty("idAvaliadorExpressoes")
	private Long idAvaliadorExpressoes;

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

	public Short getTipo() {
		return tipo;
	}

	public void setTipo(Short tipo) {
		this.tipo = tipo;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public String getClazz() {
		return clazz;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}

	public String getDescClazz() {
		return descClazz;
	}

	public void setDescClazz(String descClazz) {
		this.descClazz = descClazz;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getDescField() {
		return descField;
	}

	public void setDescField(String descField) {
		this.descField = descField;
	}

	public Long getIdAvaliadorExpressoes() {
		return idAvaliadorExpressoes;
	}

	public void setIdAvaliadorExpressoes(Long idAvaliadorExpressoes) {
		this.idAvaliadorExpressoes = idAvaliadorExpressoes;
	}

}
