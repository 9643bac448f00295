/*
 * Maps a row of DIA_EXTRATO_COOPERADO holding a day number, a quantity and a calendar date for one
 * lazily loaded CooperadoExtratoLeite. Rows can be built empty for the provider or filled in one
 * step by the four-argument constructor. Either way, identificador and dataAtualizacao stay null
 * until the insert sets them. The provider accesses the state through the annotated getters, and
 * equality and hashing follow identificador.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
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
 * Dia Extrato Cooperado.
 */
@Entity
@Table(name = "DIA_EXTRATO_COOPERADO")
@QueryClassFinder(name = "Dia Extrato Cooperado")
@DinamycReportClass(name = "Dia Extrato Cooperado")
public class DiaExtratoCooperado implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private Long dia;
	/**
	 * Defaults to 0.0 only for the no-argument constructor; the four-argument constructor
	 * overwrites it with whatever it is given, null included.
	 */
	private Double quantidade = 0.0;
	private CooperadoExtratoLeite cooperadoExtratoLeite;
	private Date data;

	/**
	 * JPA needs a no-argument constructor to create instances when loading rows.
	 */
	public DiaExtratoCooperado() {
	}

	/**
	 * Copies the four values into the fields without checks; dia and data are stored independently
	 * of each other, and the statement link is kept as passed.
	 */
	public DiaExtratoCooperado(Long dia, Double quantidade, Date data, CooperadoExtratoLeite cooperadoExtratoLeite) {
		this.dia = dia;
		this.quantidade = quantidade;
		this.data = data;
		this.cooperadoExtratoLeite = cooperadoExtratoLeite;
	}

	/**
	 * identificador is null until the insert takes a value from GEN_DIA_EXTRATO_COOPERADO; rows
	 * built with the four-argument constructor are no exception.
	 */
	@Id
	@Column(name = "ID_DIA_EXTRATO_COOPERADO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_DIA_EXTRATO_COOPERADO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Version timestamp set by the provider on insert and refreshed on every update; an update
	 * from a stale copy is rejected.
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

	@Column(name = "DIA")
	@DinamycReportMethods(name = "Dia")
	public Long getDia() {
		return dia;
	}

	public void setDia(Long dia) {
		this.dia = dia;
	}

	@Column(name = "QUANTIDADE", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	/**
	 * Lazy link to the owning CooperadoExtratoLeite with no cascade, so that row must already be
	 * persisted when this one is flushed, and reading it needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CooperadoExtratoLeite.class)
	@JoinColumn(name = "ID_COOPERADO_EXTRATO_LEITE")
	@ForeignKey(name = "FK_DIA_EXT_COO_COO_EXTRA_LEITE")
	@DinamycReportMethods(name = "Cooperado Extrato Leite")
	public CooperadoExtratoLeite getCooperadoExtratoLeite() {
		return cooperadoExtratoLeite;
	}

	public void setCooperadoExtratoLeite(CooperadoExtratoLeite cooperadoExtratoLeite) {
		this.cooperadoExtratoLeite = cooperadoExtratoLeite;
	}

	/**
	 * Only the date part is kept: with TemporalType.DATE, a value of 14:30 on some day is written
	 * as that day and comes back at midnight.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "data", name = "Data") })
	@DinamycReportMethods(name = "Data")
	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return identificador == null ? super.toString() : "Dia Extrato Cooperado: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof DiaExtratoCooperado)) {
			return false;
		}
		DiaExtratoCooperado castOther = (DiaExtratoCooperado) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// A null id hashes to 629 and id 3 hashes to 632, so saving changes the value; add
		// instances to hash-based collections only after insert.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
