/*
 * Maps BUSINESS_INTELLIGENCE_NODO, the child rows of BusinessIntelligenceInf, each also pointing
 * at one Nodo; both links are lazy many-to-one foreign keys. This entity owns the parent link, so
 * the ID_BUSINESS_INTELLIGENCE_INF column is written from businessIntelligenceInf here, not from
 * the parent's nodos list. A timestamp version guards updates, and the id from
 * GEN_BUSINESS_INTELLIGENCE_NODO drives toString, equals and hashCode.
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
 * Business Intelligence Nodo.
 */
@Entity
@Table(name = "BUSINESS_INTELLIGENCE_NODO")
@QueryClassFinder(name = "Business Intelligence Nodo")
@DinamycReportClass(name = "Business Intelligence Nodo")
public class BusinessIntelligenceNodo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	/**
	 * Timestamp version used for optimistic locking; Hibernate updates it on every write, and
	 * callers leave it alone.
	 */
	private Timestamp dataAtualizacao;
	/**
	 * Lazily loaded; the getter may return a proxy.
	 */
	private Nodo nodo;
	/**
	 * Owning side of the parent link: it must be set before saving, since adding this nodo to the
	 * parent's nodos list alone does not fill the foreign key.
	 */
	private BusinessIntelligenceInf businessIntelligenceInf;

	@Id
	@Column(name = "ID_BUSINESS_INTELLIGENCE_NODO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_BUSINESS_INTELLIGENCE_NODO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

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
	 * Lazy link through ID_NODO, with the constraint FK_BUSINESS_INTELLIG_NODO_NODO named for
	 * schema generation.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Nodo.class)
	@JoinColumn(name = "ID_NODO")
	@ForeignKey(name = "FK_BUSINESS_INTELLIG_NODO_NODO")
	@DinamycReportMethods(name = "Nodo")
	public Nodo getNodo() {
		return nodo;
	}

	public void setNodo(Nodo nodo) {
		this.nodo = nodo;
	}

	/**
	 * This join column is the one the parent's mappedBy = "businessIntelligenceInf" refers to;
	 * reading the parent's fields after the session closes needs it already initialised.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = BusinessIntelligenceInf.class)
	@JoinColumn(name = "ID_BUSINESS_INTELLIGENCE_INF")
	@ForeignKey(name = "FK_BUSI_INTE_NODO_BUSI_INTE_INF")
	@DinamycReportMethods(name = "Business Intelligence Inf")
	public BusinessIntelligenceInf getBusinessIntelligenceInf() {
		return businessIntelligenceInf;
	}

	public void setBusinessIntelligenceInf(BusinessIntelligenceInf businessIntelligenceInf) {
		this.businessIntelligenceInf = businessIntelligenceInf;
	}

	@Override
	public String toString() {
		// Unsaved instances print Object's default text; id 30 prints "Business Intelligence Nodo:
		// 30".
		return identificador == null ? super.toString() : "Business Intelligence Nodo: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof BusinessIntelligenceNodo)) {
			return false;
		}
		BusinessIntelligenceNodo castOther = (BusinessIntelligenceNodo) other;
		// A null id on either side leaves only identity, so two new nodos in one parent list stay
		// distinct; ids go through the getter so lazy proxies still compare by id.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hash from the id alone: id 10 gives 17*37+10 = 639, null gives 629, so a nodo's hash
		// changes when it is first saved, for example through the parent's cascade.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
