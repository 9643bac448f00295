/*
 * Holds one entry of lookup table esoc_agente_causador_cat: a code of up to 10 characters and a
 * description of up to 500, keyed by a value from sequence GEN_AGENTE_CAUSADOR. The id, code and
 * description each carry QueryFieldsFinder and DinamycReportMethods annotations on their getters,
 * which also puts the provider on property access. equals and hashCode depend only on the id, and
 * toString shows the description.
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
 * @hibernate.class table="esoc_agente_causador_cat"
 */
@Entity
@Table( name = "esoc_agente_causador_cat")
@QueryClassFinder(name = "Agente Causador CAT")
@DinamycReportClass(name = "Agente Causador CAT")
public class EsocAgenteCausadorCAT implements Serializable{
	
	/**
	 * Null until the first save assigns a sequence value.
	 */
	private Long identificador;
	private String codigo;
	private String descricao;
	
	/*
	 * @hibernate.id unsaved-value="null" generator-class="native"
	 * @hibernate.generator-param value="GEN_AGENTE_CAUSADOR" 
	 * @hibernate.column name="ID_AGENTE_CAUSADOR" not-null="true" unique="true"
	 */
	@Id
	@Column(name = "ID_AGENTE_CAUSADOR", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_AGENTE_CAUSADOR")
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
		if (!(other instanceof EsocAgenteCausadorCAT)) return false;
		EsocAgenteCausadorCAT castOther = (EsocAgenteCausadorCAT) other;

		// The same id means equal whatever the code or description. Two instances with null ids
		// are also equal, since EqualsBuilder treats two nulls as equal, so equals cannot tell
		// unsaved entries apart.
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		HashCodeBuilder hashCodeBuilder = new HashCodeBuilder().append(this
				.getIdentificador());
		// Derived from the id alone to agree with equals; it changes once a new entry is saved.
		return hashCodeBuilder.toHashCode();
	}

	public String toString() {
		// Returns null for an entry with no description.
		return descricao;
	}

}
