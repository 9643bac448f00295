/*
 * Defines a named group of sales representatives for reports, with a unique description and a list
 * of GrupoRepresentantesRelRep link rows. The list is the inverse side of the link, so each link's
 * grupoRepresentantesRel property decides which group the row belongs to. Persisting or deleting
 * the group cascades to its links.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

@Entity
@Table(name = "GRUPO_REPRESENTANTES_REL", uniqueConstraints = @UniqueConstraint(columnNames = {"descricao"}, name = "UNQ1_GRUPO_REPRESENTANTES_REL") )
@QueryClassFinder(name = "Grupo Representantes Relatorios")
@DinamycReportClass(name = "Grupo Representantes Relatorios")
public class GrupoRepresentantesRel implements Serializable {

	private Long identificador;
	private String descricao;
	private List<GrupoRepresentantesRelRep> representantes = new ArrayList<GrupoRepresentantesRelRep>();	

	@Id
	@Column(name = "ID_GRUPO_REPRESENTANTES_REL")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_GRUPO_REPRESENTANTES_REL", name = "sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}
	
	@DinamycReportMethods(name = "Descricao")
	@Column(name = "descricao", length = 255)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof GrupoRepresentantesRel)) {
			return false;
		}
		final GrupoRepresentantesRel castOther = (GrupoRepresentantesRel) other;
		// Equality uses only the id, so two unsaved groups whose ids are both null compare equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Returns the raw description, which is null for a group that has no description yet.
		return descricao;
	}

	/* Colecoes */
	@OneToMany(mappedBy = "grupoRepresentantesRel")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Representantes")
	public List<GrupoRepresentantesRelRep> getRepresentantes() {
		return representantes;
	}

	public void setRepresentantes(List<GrupoRepresentantesRelRep> representantes) {
		// On a managed group, Hibernate expects a delete-orphan collection to be changed in place,
		// so swapping in a new list instance can make the flush fail.
		this.representantes = representantes;
	}

	
}
