/*
 * Maps each row of ESOC_VALORES_INSS_COLAB to a JPA entity linking an EsocEvento and a
 * periodoApuracao to a totalInssEsocial amount. Mapping annotations on the getters select property
 * access, so the provider goes through each getter and setter pair. A @Version timestamp provides
 * optimistic locking, and the event reference is fetched lazily. Equality, hashing and toString
 * depend only on the sequence-generated identifier.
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
 * INSS bases and values returned by eSocial for a worker (totalizer S-5001) for one period.
 */
@Entity
@Table(name = "ESOC_VALORES_INSS_COLAB")
@QueryClassFinder(name = "Esoc Valores Inss Colaborador")
@DinamycReportClass(name = "Esoc Valores Inss Colaborador")
public class EsocValoresInssColaborador implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until the entity is persisted and GEN_ESOC_VALORES_INSS_COLAB supplies a value.
	 */
	private Long identificador;
	private Timestamp dataAtualizacao;
	private EsocEvento esocEvento;
	private Date periodoApuracao;
	/**
	 * Starts at 0.0, so a new instance reports zero rather than null until set; the setter still
	 * accepts null, which then reaches the column.
	 */
	private Double totalInssEsocial = 0.0;

	@Id
	@Column(name = "ID_ESOC_VALORES_INSS_COLAB", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ESOC_VALORES_INSS_COLAB")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Each update writes a fresh timestamp here, and an update carrying a stale one is rejected as
	 * a concurrent modification.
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
	 * Lazy many-to-one, so the event may be a reference loaded on first use, which requires an
	 * open persistence context.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocEvento.class)
	@JoinColumn(name = "ID_ESOC_EVENTO")
	@ForeignKey(name = "FK_ESOC_VAL_INSS_COL_ESOC_EVEN")
	@DinamycReportMethods(name = "Esoc Evento")
	public EsocEvento getEsocEvento() {
		return esocEvento;
	}

	public void setEsocEvento(EsocEvento esocEvento) {
		this.esocEvento = esocEvento;
	}

	/**
	 * Stored as a SQL DATE, so only the day survives; time-of-day parts are dropped when the value
	 * is saved.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "PERIODO_APURACAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "periodoApuracao", name = "Periodo Apuracao") })
	@DinamycReportMethods(name = "Periodo Apuracao")
	public Date getPeriodoApuracao() {
		return periodoApuracao;
	}

	public void setPeriodoApuracao(Date periodoApuracao) {
		this.periodoApuracao = periodoApuracao;
	}

	/**
	 * Declared with precision 15 and scale 2, giving up to 13 digits before the point and 2 after;
	 * the Double itself holds any binary fraction until it is written.
	 */
	@Column(name = "TOTAL_INSS_ESOCIAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Total Inss Esocial")
	public Double getTotalInssEsocial() {
		return totalInssEsocial;
	}

	public void setTotalInssEsocial(Double totalInssEsocial) {
		this.totalInssEsocial = totalInssEsocial;
	}

	@Override
	public String toString() {
		// Before the first save this is Object's class-and-hash text; with id 8 it reads "Esoc
		// Valores Inss Colaborador: 8".
		return identificador == null ? super.toString() : "Esoc Valores Inss Colaborador: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EsocValoresInssColaborador)) {
			return false;
		}
		EsocValoresInssColaborador castOther = (EsocValoresInssColaborador) other;
		// If either id is missing, identity decides, so an unsaved instance equals only itself
		// even when its fields match a saved row.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes only the id, so a null id gives a shared constant and the value changes when the
		// id is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
