/*
 * Maps one row of GRUPO_DE_SITUACOES_GRUPO, which ties a GrupoDeSituacoes to one SituacaoPedidos,
 * and both foreign keys are required. JPA reads and writes the entity through its annotated
 * getters and matching setters. The key comes from the GEN_GRUPO_DE_SITUACOES_GRUPO sequence on
 * insert, and equality and hashing rest on that key alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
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
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "GRUPO_DE_SITUACOES_GRUPO")
@QueryClassFinder(name = "Grupo de Situações Grupo")
@DinamycReportClass(name = "Grupo de Situações Grupo")
public class GrupoDeSituacoesGrupo implements Serializable {

	/**
	 * Stays null until the row is inserted and the sequence value is assigned.
	 */
	private Long identificador;
	private GrupoDeSituacoes grupoDeSituacoes;
	private SituacaoPedidos situacaoPedidos;

	@Id
	@Column(name = "ID_GRUPO_DE_SITUACOES_GRUPO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GRUPO_DE_SITUACOES_GRUPO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * Lazy, so a loaded row returns a Hibernate proxy that fetches its fields on first access and
	 * needs an open session to do so. The column is not null, so the row cannot be inserted
	 * without a group.
	 */
	@JoinColumn(name = "ID_GRUPO_DE_SITUACOES", nullable = false)
	@ManyToOne(targetEntity = GrupoDeSituacoes.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Grupo de Situações")
	@ForeignKey(name = "FK_GRUPO_DE_SITUACOES_GRUPO_2")
	public GrupoDeSituacoes getGrupoDeSituacoes() {
		return grupoDeSituacoes;
	}

	public void setGrupoDeSituacoes(GrupoDeSituacoes grupoDeSituacoes) {
		this.grupoDeSituacoes = grupoDeSituacoes;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@JoinColumn(name = "ID_SITUACAO_PEDIDOS", nullable = false)
	@ManyToOne(targetEntity = SituacaoPedidos.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Situação Pedidos")
	@ForeignKey(name = "FK_GRUPO_DE_SITUACOES_GRUPO_1")
	public SituacaoPedidos getSituacaoPedidos() {
		return situacaoPedidos;
	}

	public void setSituacaoPedidos(SituacaoPedidos situacaoPedidos) {
		this.situacaoPedidos = situacaoPedidos;
	}

	/**
	 * Not mapped to a column; it returns the same value as getIdentificador.
	 */
	@Transient
	public Long getChavePrimaria() {
		return this.getIdentificador();
	}

	/**
	 * Compares identifiers only, read through the getters so that a Hibernate proxy passed as
	 * other still yields its key. Two rows with identificador 7 are equal even if their situations
	 * differ, and two unsaved instances, both with a null key, are also equal.
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof GrupoDeSituacoesGrupo)) {
			return false;
		}
		GrupoDeSituacoesGrupo castOther = (GrupoDeSituacoesGrupo) other;
		if (castOther == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Built from the identifier alone to stay consistent with equals, so the hash changes when the
	 * key is assigned on insert.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
