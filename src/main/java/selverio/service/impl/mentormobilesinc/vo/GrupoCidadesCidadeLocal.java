/*
 * Links a city to a city group with an active marker, annotated for Jackson only.
 */
package selverio.service.impl.mentormobilesinc.vo;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * With no XStream alias on the class or its fields, XStream would write the fully qualified class
 * name as the element name.
 */
public class GrupoCidadesCidadeLocal {		
	
	@JsonProperty("identificador") 
	private Long identificador;

	@JsonProperty("idGrupoCidades") 
	private Long idGrupoCidades; 
	
	@JsonProperty("idCidade") 
	private Long idCidade; 
	
	/**
	 * The Short is stored as given; no value range is enforced here.
	 */
	@JsonProperty("ativo") 
	private Short ativo; 

	public Long getIdGrupoCidades() {
		return idGrupoCidades;
	}

	public void setIdGrupoCidades(Long idGrupoCidades) {
		this.idGrupoCidades = idGrupoCidades;
	}

	public Long getIdCidade() {
		return idCidade;
	}

	public void setIdCidade(Long idCidade) {
		this.idCidade = idCidade;
	}

	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
}
