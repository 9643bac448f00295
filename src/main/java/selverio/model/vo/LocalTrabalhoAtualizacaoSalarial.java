/*
 * Maps one row of LOCAL_TRAB_ATUALIZCAO_SALARIO, which pairs a LocalTrabalhoColaborador with an
 * AtualizacaoSalarial through the foreign-key columns id_local_trabalho_colaborador and
 * id_atualizacao_salarial, both as lazy many-to-one links. The mapping annotations sit on the
 * getters, so JPA reads and writes each property through its getter and setter pair. The
 * identifier is filled from the GEN_LOCAL_TRAB_AT_SALARIO sequence on save, and equality and
 * hashing rest on that identifier alone.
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
@Table(name = "LOCAL_TRAB_ATUALIZCAO_SALARIO")
@DinamycReportClass(name = "Local de Trabalho At. Salarial")
public class LocalTrabalhoAtualizacaoSalarial implements Serializable {

	private Long identificador;
	private LocalTrabalhoColaborador localTrabalho;
	private AtualizacaoSalarial atualizacaoSalarial;

	public LocalTrabalhoAtualizacaoSalarial() {

	}

	/**
	 * Sets only the work-place side; the identifier stays null until the row is saved, and
	 * atualizacaoSalarial stays null until setAtualizacaoSalarial is called.
	 */
	public LocalTrabalhoAtualizacaoSalarial(LocalTrabalhoColaborador localTrabalho) {
		this.localTrabalho = localTrabalho;
	}

	@Id
	@Column(name = "ID_LOCAL_TRAB_AT_SALARIO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LOCAL_TRAB_AT_SALARIO")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * With lazy fetch the returned object may be a Hibernate proxy whose state loads on first
	 * access, which needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = LocalTrabalhoColaborador.class)
	@JoinColumn(name = "id_local_trabalho_colaborador")
	@DinamycReportMethods(name = "Local Trabalho Colaborador")
	@ForeignKey(name = "FK_LOCAL_TRAB_COLABORADOR_AT_SA")
	public LocalTrabalhoColaborador getLocalTrabalho() {
		return localTrabalho;
	}

	public void setLocalTrabalho(LocalTrabalhoColaborador localTrabalho) {
		this.localTrabalho = localTrabalho;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = AtualizacaoSalarial.class)
	@JoinColumn(name = "id_atualizacao_salarial")
	@DinamycReportMethods(name = "Atualização Salarial")
	@ForeignKey(name = "fk_local_trab_at_salario")
	public AtualizacaoSalarial getAtualizacaoSalarial() {
		return atualizacaoSalarial;
	}

	public void setAtualizacaoSalarial(AtualizacaoSalarial atualizacaoSalarial) {
		this.atualizacaoSalarial = atualizacaoSalarial;
	}

	/**
	 * Two instances are equal only when they are the same object or carry the same non-null
	 * identifier; e.g. two new rows with null identifiers are unequal because of the null check
	 * below, while a saved row with identifier 7 equals any other instance holding 7.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof LocalTrabalhoAtualizacaoSalarial)) {
			return false;
		}

		LocalTrabalhoAtualizacaoSalarial castOther = (LocalTrabalhoAtualizacaoSalarial) other;

		if (castOther.getIdentificador() == null) {
			return false;
		}

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * The hash comes from the identifier alone, so it changes once the sequence assigns an
	 * identifier on save.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();

	}

}
