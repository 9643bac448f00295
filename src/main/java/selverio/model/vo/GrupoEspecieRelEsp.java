/*
 * Maps one link row in GRUPO_ESPECIE_REL_ESP that ties a single Especie to a GrupoEspecieRel.
 * These rows form the many side of that group's especies list. The id comes from the
 * GEN_GRUPO_ESPECIE_REL_ESP sequence on the first save, and equality depends only on that id.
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
@Table(name = "GRUPO_ESPECIE_REL_ESP")
@DinamycReportClass(name = "Grupo Especie Relatorio - Especies")
public class GrupoEspecieRelEsp implements Serializable {
	
	private Long identificador;
	private GrupoEspecieRel grupoEspeciesRel;
	private Especie especie;	
	
	@Id
	@Column(name="id_GRUPO_ESPECIE_REL_ESP")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_GRUPO_ESPECIE_REL_ESP", name = "sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * As in the group, equality uses identificador only. Two unsaved link rows compare equal while
	 * their ids are null, and the hash changes once an id is assigned.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof GrupoEspecieRelEsp))
			return false;
		GrupoEspecieRelEsp castOther = (GrupoEspecieRelEsp) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	/**
	 * This column owns the link, and the group's list is only the inverse side, so this setter
	 * decides which group the row is saved under. With LAZY fetch, the group may be a Hibernate
	 * proxy that loads on first use inside an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grupo_especie_rel")
	@DinamycReportMethods(name = "Grupo Especie Relatorio")
	@ForeignKey(name = "FK_GRUPO_ESPECES_GR_ESP_REL")
	public GrupoEspecieRel getGrupoEspeciesRel() {
		return grupoEspeciesRel;
	}

	public void setGrupoEspeciesRel(GrupoEspecieRel grupoEspeciesRel) {
		this.grupoEspeciesRel = grupoEspeciesRel;
	}

	/**
	 * Also lazy. FK_GRUPO_ESPECIE_ESP names the constraint that Hibernate creates when it
	 * generates the schema.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_especie")
	@DinamycReportMethods(name = "Especie")
	@ForeignKey(name ="FK_GRUPO_ESPECIE_ESP")
	public Especie getEspecie() {
		return especie;
	}

	public void setEspecie(Especie especie) {
		this.especie = especie;
	}	
	
	
	

}
