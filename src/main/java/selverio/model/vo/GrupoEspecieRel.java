/*
 * Maps a named group of species for reports to the GRUPO_ESPECIE_REL table. The group owns a list
 * of GrupoEspecieRelEsp link rows, and each of those rows points at one Especie. The JPA
 * annotations sit on the getters, so Hibernate reads and writes state through these accessors. The
 * link rows, not this class, hold the foreign key back to the group. equals and hashCode depend
 * only on identificador.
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

/**
 * The unique constraint on descricao makes the database reject a second group saved with the same
 * description.
 */
@Entity
@Table(name = "GRUPO_ESPECIE_REL", uniqueConstraints = { @UniqueConstraint(columnNames = { "descricao" }, name = "UNQ1_GRUPO_ESPECIE_REL") })
@QueryClassFinder(name = "Grupo Especies Relatorios")
@DinamycReportClass(name = "Grupo Especies Relatorios")
public class GrupoEspecieRel implements Serializable {
	
	private Long identificador;
	private String descricao;
	// Starts as an empty list, so callers can add link rows to a new group without a null check.
	private List<GrupoEspecieRelEsp> especies = new ArrayList<GrupoEspecieRelEsp>();
	
	@Id
	@Column(name="id_GRUPO_ESPECIE_REL")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_GRUPO_ESPECIE_REL", name = "sequence")	
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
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


	// Compares only identificador. A null argument or another type gives false, and two unsaved
	// groups whose ids are both null compare equal.
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof GrupoEspecieRel))
			return false;
		GrupoEspecieRel castOther = (GrupoEspecieRel) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	@Override
	public String toString() {
		return descricao;
	}	

	// Because of mappedBy, the link row's grupoEspeciesRel property holds the relation, so each
	// added GrupoEspecieRelEsp needs setGrupoEspeciesRel(this) to be saved under this group. With
	// DELETE_ORPHAN, removing an element from this list deletes that row on flush.
	@OneToMany(mappedBy = "grupoEspeciesRel")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Especies")
	public List<GrupoEspecieRelEsp> getEspecies() {
		return especies;
	}

	public void setEspecies(List<GrupoEspecieRelEsp> especies) {
		this.especies = especies;
	}	
	

}
