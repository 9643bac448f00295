/*
 * Maps rows of TROCA_HORARIO_COLABORADOR, each tying a Colaborador to a HorarioTrabalho through
 * lazily loaded many-to-one references and carrying a timestamp version for optimistic locking.
 * The provider goes through the getters and setters because the mappings are placed on the
 * getters. Identity for equals and hashCode is the generated identifier only.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.Version;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table TROCA_HORARIO_COLABORADOR.
 */
@Entity
@Table(name = "TROCA_HORARIO_COLABORADOR")
@QueryClassFinder(name = "Troca Horario Colaborador")
@DinamycReportClass(name = "Troca Horario Colaborador")
public class TrocaHorarioColaborador implements Serializable {

	private Long identificador;
	private Colaborador colaborador;
	private HorarioTrabalho horarioTrabalho;
	private Timestamp dataAtualizacao;

	/**
	 * Stays null until persist, when the GEN_TROCA_HORARIO_COLABORADOR sequence supplies it.
	 */
	@Id
	@Column(name = "ID_TROCA_HORARIO_COLABORADOR")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TROCA_HORARIO_COLABORADOR")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Returns what was set or, for a loaded row, possibly a Hibernate proxy that fetches the
	 * Colaborador on first access.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_COLABORADOR")
	@ForeignKey(name = "FK_TROCA_HORAR_COLABOR_COLABOR")
	@DinamycReportMethods(name = "Colaborador")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	/**
	 * Lazy as well; reading its state outside an open session can throw
	 * LazyInitializationException.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_HORARIO_TRABALHO")
	@ForeignKey(name = "FK_TROCA_HORAR_COLAB_HORAR_TRA")
	@DinamycReportMethods(name = "Horario Trabalho")
	public HorarioTrabalho getHorarioTrabalho() {
		return horarioTrabalho;
	}

	public void setHorarioTrabalho(HorarioTrabalho horarioTrabalho) {
		this.horarioTrabalho = horarioTrabalho;
	}

	/**
	 * Holds the version: on update the provider compares the stored timestamp with this one and
	 * rejects the write if the row changed since this copy was read.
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
		if (!(other instanceof TrocaHorarioColaborador)) {
			return false;
		}
		TrocaHorarioColaborador castOther = (TrocaHorarioColaborador) other;
		// An other with a null identifier is never equal, even when this instance's identifier is
		// null too.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Depends only on the identifier, so the hash moves from 629 to a new value when the
		// entity is first saved; an entity placed in a hash set before persisting must be re-added
		// afterwards.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		return String.valueOf(getIdentificador());
	}
}
