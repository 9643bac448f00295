/*
 * Maps one link row that ties a GrupoRepresentantesRel report group to a single Representante. It
 * is the owning side of the group's representantes list: the id_grupo_rep_rel join column written
 * here is what places the row in a group. Identity for equals and hashCode rests only on the
 * generated identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "GRUPO_REPRESENTANTES_REL_REP")
@DinamycReportClass(name = "Grupo Representantes - Nat Operacao")
public class GrupoRepresentantesRelRep implements Serializable {

	private Long identificador;	
	private GrupoRepresentantesRel grupoRepresentantesRel;
	private Representante representante;

	/**
	 * Filled from the GEN_GRUPO_REPRESENTANTES_REL_RE sequence on first persist, and null until
	 * then.
	 */
	@Id
	@Column(name = "id_GRUPO_REPRESENTANTES_REL_REP")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_GRUPO_REPRESENTANTES_REL_RE", name = "sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof GrupoRepresentantesRelRep)) {
			return false;
		}
		final GrupoRepresentantesRelRep castOther = (GrupoRepresentantesRelRep) other;
		// Two unsaved links whose ids are both null compare equal, because EqualsBuilder matches
		// two nulls.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// With the builder's default seed 17 and multiplier 37, a null id hashes to 629 and id 12
		// hashes to 629 + 12 = 641.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Set this side when adding the link to a group's list, or the group reference stays empty in
	 * the database. Lazy loading means reading the group needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grupo_rep_rel")
	@DinamycReportMethods(name = "Grupo Representantes Relatorio")
	@ForeignKey(name="FK_GRUPO_REP_REL_GR_REP")
	public GrupoRepresentantesRel getGrupoRepresentantesRel() {
		return grupoRepresentantesRel;
	}

	public void setGrupoRepresentantesRel(
			GrupoRepresentantesRel grupoRepresentantesRel) {
		this.grupoRepresentantesRel = grupoRepresentantesRel;
	}

	/**
	 * Lazy like the group, so the representative is loaded on first access.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_REPRESENTANTE")
	@DinamycReportMethods(name = "Representante")
	@ForeignKey(name="FK_GRUPO_REP_REL_REP")
	public Representante getRepresentante() {
		return representante;
	}

	public void setRepresentante(Representante representante) {
		this.representante = representante;
	}

	
}
