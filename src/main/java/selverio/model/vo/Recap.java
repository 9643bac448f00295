/*
 * Maps table RECAP to an entity with a generated id, a recap date and a timestamp version.
 * Equality and hashing use only the identifier, and an argument without an id never matches.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table RECAP.
 */
@Entity
@Table(name = "RECAP")
@QueryClassFinder(name = "Recap")
@DinamycReportClass(name = "Recap")
public class Recap implements Serializable {

	private Long identificador;
	/**
	 * Mapped with TemporalType.DATE, so only the calendar day survives a save and reload, and the
	 * time of day is not kept.
	 */
	private Date dataRecap;
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_RECAP")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_RECAP")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "DATA_RECAP")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Recap")
	public Date getDataRecap() {
		return dataRecap;
	}

	public void setDataRecap(Date dataRecap) {
		this.dataRecap = dataRecap;
	}

	/**
	 * Optimistic-lock version: the provider sets it on each update and rejects a flush that
	 * carries an older value.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Recap)) {
			return false;
		}
		Recap castOther = (Recap) other;
		// Only the argument's id is checked here. If this id is null and the other is set,
		// EqualsBuilder compares null with a value and returns false.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash is derived from the id, so it changes when the id is first assigned; put
		// instances in hash-based collections after saving.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Renders the id, or null before the entity is saved.
		return String.valueOf(getIdentificador());
	}
}
