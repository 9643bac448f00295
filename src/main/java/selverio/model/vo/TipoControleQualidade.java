/*
 * Maps tipo_controle_qualidade as a JPA entity with a sequence-generated id, a short status and a
 * description of up to 150 characters. Property access follows from @Id on the getter. Equality
 * uses identificador when both instances have one and falls back to object identity otherwise,
 * while the hash always comes from identificador.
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

@Entity
@Table(name = "tipo_controle_qualidade")
@QueryClassFinder(name = "Tipo controle Qualidade")
@DinamycReportClass(name = "Tipo controle Qualidade") 
public class TipoControleQualidade implements Serializable {
	
	private Long identificador;
	/**
	 * Defaults to 0, so a new row stores status 0 unless set.
	 */
	private Short status = 0;
	private String descricao;
	
	/**
	 * Null until persisted, when the value is drawn from GEN_tipo_controle_qualidade.
	 */
	@Id
	@Column(name = "ID_tipo_controle_qualidade")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_tipo_controle_qualidade")
	@QueryFieldsFinder(
			fields={@QueryFieldFinder(
					field="identificador",
					name="Identificador")})
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "status")
	@DinamycReportMethods(name="Status")
	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	@Column(name = "descricao", length = 150)
	@DinamycReportMethods(name="Descricao")
	@QueryFieldsFinder(
			fields={@QueryFieldFinder(
					field="descricao",
					name="Descricao")})
	public String getDescricao() {
		return descricao;
	}
 
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TipoControleQualidade))
			return false;
		TipoControleQualidade castOther = (TipoControleQualidade) other;

		// Example: two instances with id 9 are equal; an unsaved instance equals only itself, even
		// against another unsaved one with the same description.
		if ((castOther.getIdentificador() != null) && (this.getIdentificador() != null))
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		else
			return super.equals(other);
	}

	@Override
	public int hashCode() {
		// A null id hashes to a fixed value and the hash changes once the id is assigned, so add
		// instances to hash-based collections after they are persisted.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	@Override
	public String toString() {
		// Returns the field directly, null when no description is set.
		return this.descricao;
	}
}
