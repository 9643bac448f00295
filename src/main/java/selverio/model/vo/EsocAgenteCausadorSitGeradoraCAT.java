/*
 * Holds one entry of lookup table esoc_agente_causador_sit_gera, keyed by
 * ID_AGENTE_CAUSADOR_SIT_GERADORA from sequence GEN_AGENTE_CAUSADOR_SIT_GERADOR, with a code of up
 * to 10 characters and a description of up to 500. Each of the three getters carries finder and
 * report annotations, and because the mapping sits on the getters, the provider uses property
 * access. equals and hashCode rest on the id alone, and toString gives the description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * @hibernate.class table="esoc_agente_causador_sit_gera"
 */
@Entity
@Table( name = "esoc_agente_causador_sit_gera")
@QueryClassFinder(name = "Agente Causador CAT/ Situação Geradora")
@DinamycReportClass(name = "Agente Causador CAT/ Situação Geradora")
public class EsocAgenteCausadorSitGeradoraCAT implements Serializable{

	/**
	 * Stays null until the provider assigns the next sequence value on the first save.
	 */
	private Long identificador;
	private String codigo;
	private String descricao;
	
	/*
	 * @hibernate.id unsaved-value="null" generator-class="native"
	 * @hibernate.generator-param value="GEN_AGENTE_CAUSADOR_SIT_GERADOR" 
	 * @hibernate.column name="ID_AGENTE_CAUSADOR_SIT_GERADORA" not-null="true" unique="true"
	 */
	@Id
	@Column(name = "ID_AGENTE_CAUSADOR_SIT_GERADORA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_AGENTE_CAUSADOR_SIT_GERADOR")
	@QueryFieldsFinder (fields = {
			@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * 
	 * @hibernate.property column="codigo" length="10"
	 */
	@Column(name = "codigo", length = 10)
	@DinamycReportMethods(name="codigo")
	@QueryFieldsFinder (fields = {
			@QueryFieldFinder(field = "codigo", name = "codigo")})
	public String getCodigo() {
		// Column codigo holds at most 10 characters.
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * 
	 * @hibernate.property column="descricao" length="500"
	 */
	@Column(name = "descricao", length = 500)
	@DinamycReportMethods(name="Descrição")
	@QueryFieldsFinder (fields = {
			@QueryFieldFinder(field = "descricao", name = "Descrição")})
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	public boolean equals(Object other) {
		if (!(other instanceof EsocAgenteCausadorSitGeradoraCAT)){
			return false;
		}
		
		EsocAgenteCausadorSitGeradoraCAT castOther = (EsocAgenteCausadorSitGeradoraCAT) other;

		// Only the id is compared. Entries with id 12 are equal even when their codes differ, and
		// two entries with null ids also count as equal, because EqualsBuilder treats null against
		// null as a match.
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		HashCodeBuilder hashCodeBuilder = new HashCodeBuilder().append(this
				.getIdentificador());
		// Uses the same single field as equals, so equal entries hash alike; the hash of a new
		// entry changes when it is saved and gets its id.
		return hashCodeBuilder.toHashCode();
	}

	public String toString() {
		// Yields null when no description has been set.
		return descricao;
	}

}
