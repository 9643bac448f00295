/*
 * Maps a join row that links one RemessaFolhaCnab to one FechamentoPeriodo, with a key taken from
 * the GEN_REMESSA_FOLHA_FECHAM_PERIOD sequence. RemessaFolhaCnab holds these rows in its
 * remessaFolhaFechamentoPeriodo list, mapped by the remessaFolhaCnab property here, so this class
 * is the side JPA reads to write the link column. Equality uses the identifier once both sides
 * have one.
 */
package selverio.model.vo;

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
@Table(name = "REMESSA_FOLHA_FECHAM_PERIODO")
@DinamycReportClass(name = "Remessa Folha Fechamento Periodo")
public class RemessaFolhaFechamentoPeriodo implements Serializable {

	private Long identificador;
	/**
	 * The ID_REMESSA_FOLHA_CNAB column is written from this field, not from the parent's list, so
	 * set it whenever a row is added to that list.
	 */
	private RemessaFolhaCnab remessaFolhaCnab;
	private FechamentoPeriodo fechamentoPeriodo;

	@Id
	@Column(name = "ID_REMESSA_FOLHA_FECHAM_PERIODO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_REMESSA_FOLHA_FECHAM_PERIOD")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(targetEntity = RemessaFolhaCnab.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_REMESSA_FOLHA_CNAB")
	@DinamycReportMethods(name = "Remessa Folha Cnab")
	@ForeignKey(name = "FK_REMESSA_FOLHA_FECHAM_PER_REM")
	public RemessaFolhaCnab getRemessaFolhaCnab() {
		return remessaFolhaCnab;
	}

	public void setRemessaFolhaCnab(RemessaFolhaCnab remessaFolhaCnab) {
		this.remessaFolhaCnab = remessaFolhaCnab;
	}

	/**
	 * Loaded lazily, so its fields are read through a proxy that needs the session that loaded
	 * this row.
	 */
	@ManyToOne(targetEntity = FechamentoPeriodo.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_FECHAMENTO_PERIODO")
	@DinamycReportMethods(name = "Fechamento Periodo")
	@ForeignKey(name = "FK_REMESSA_FOLHA_FECHAM_PER_FEC")
	public FechamentoPeriodo getFechamentoPeriodo() {
		return fechamentoPeriodo;
	}

	public void setFechamentoPeriodo(FechamentoPeriodo fechamentoPeriodo) {
		this.fechamentoPeriodo = fechamentoPeriodo;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof RemessaFolhaFechamentoPeriodo))
			return false;
		RemessaFolhaFechamentoPeriodo castOther = (RemessaFolhaFechamentoPeriodo) other;

		// Both identifiers must be set. An unsaved row has a null id and falls through to the else
		// branch.
		if ((castOther.getIdentificador() != null) && (this.getIdentificador() != null)) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			// The class extends only Object, so this is identity: two unsaved rows are equal only
			// if they are the same instance.
			return super.equals(other);
		}
	}

	@Override
	public int hashCode() {
		// A null id hashes differently from the id assigned on save, so the hash of an unsaved row
		// changes when it is persisted.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
