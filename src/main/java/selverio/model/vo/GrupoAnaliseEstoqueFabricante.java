/*
 * Maps one row of GRUPO_ANALI_ESTOQUE_FABRIC as a JPA/Hibernate entity whose only business
 * reference is a lazily loaded Fabricante. The GEN_GRUPO_ANALI_ESTOQUE_FABRIC sequence supplies
 * the id on persist. dataAtualizacao acts as the optimistic-lock version, and equality, hashing
 * and toString are driven by the id.
 */
package selverio.model.vo;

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

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Grupo Analise Estoque Fabricante.
 */
@Entity
@Table(name = "GRUPO_ANALI_ESTOQUE_FABRIC")
@QueryClassFinder(name = "Grupo Analise Estoque Fabricante")
@DinamycReportClass(name = "Grupo Analise Estoque Fabricante")
public class GrupoAnaliseEstoqueFabricante implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private Fabricante fabricante;

	/**
	 * Null on new instances; the provider assigns it from the named sequence when the entity is
	 * persisted.
	 */
	@Id
	@Column(name = "ID_GRUPO_ANALI_ESTOQUE_FABRIC", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GRUPO_ANALI_ESTOQUE_FABRIC")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Optimistic-lock version: the provider stamps it on every update and rejects an update whose
	 * loaded timestamp no longer matches the row.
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
	 * Fetched lazily, so touching the Fabricante's data outside an open session fails to load it.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Fabricante.class)
	@JoinColumn(name = "ID_FABRICANTE")
	@ForeignKey(name = "FK_GRUPO_ANALI_ESTOQ_FABR_FABR")
	@DinamycReportMethods(name = "Fabricante")
	public Fabricante getFabricante() {
		return fabricante;
	}

	public void setFabricante(Fabricante fabricante) {
		this.fabricante = fabricante;
	}

	@Override
	public String toString() {
		// An id of 3 prints "Grupo Analise Estoque Fabricante: 3"; without an id the default
		// Object text is used.
		return identificador == null ? super.toString() : "Grupo Analise Estoque Fabricante: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof GrupoAnaliseEstoqueFabricante)) {
			return false;
		}
		GrupoAnaliseEstoqueFabricante castOther = (GrupoAnaliseEstoqueFabricante) other;
		// Uses the getters so proxies compare by their real id.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Depends on the id only, so an instance's hash changes when it is saved; keep unsaved
		// instances out of hash-based collections.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
