/*
 * Defines a named group of subspecies for reports, with a unique description and a list of
 * GrupoSubespecieRelSub link rows. The list is the inverse side of that link, so each child's
 * grupoSubespecieRel property records membership. Saving or deleting the group cascades to its
 * children, and equality and hashing use only the generated identificador.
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
@Table(name = "GRUPO_SUBESPECIE_REL", uniqueConstraints = @UniqueConstraint(columnNames = {"descricao"}, name = "UNQ1_GRUPO_SUBESPECIE_REL") )
@QueryClassFinder(name = "Grupo Subespecie Relatorios")
@DinamycReportClass(name = "Grupo Subespecie Relatorios")
public class GrupoSubespecieRel implements Serializable {

	private Long identificador;
	private String descricao;
	private List<GrupoSubespecieRelSub> subespecies = new ArrayList<GrupoSubespecieRelSub>();	

	@Id
	@Column(name = "id_GRUPO_SUBESPECIE_REL")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_GRUPO_SUBESPECIE_REL", name = "sequence")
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
		if (!(other instanceof GrupoSubespecieRel)) {
			return false;
		}
		final GrupoSubespecieRel castOther = (GrupoSubespecieRel) other;
		// Two unsaved groups whose ids are both null compare equal, because EqualsBuilder matches
		// two nulls.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// With seed 17 and multiplier 37, id 4 hashes to 629 + 4 = 633 and a null id hashes to
		// 629.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Returns null for a group that has no description.
		return descricao;
	}

	/* Colecoes */
	@OneToMany(mappedBy = "grupoSubespecieRel")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Subespecies")
	public List<GrupoSubespecieRelSub> getSubespecies() {
		return subespecies;
	}

	public void setSubespecies(List<GrupoSubespecieRelSub> subespecies) {
		// Replacing the list on a managed group, instead of editing it in place, can make
		// Hibernate reject the flush of the delete-orphan collection.
		this.subespecies = subespecies;
	}

}
