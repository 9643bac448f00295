/*
 * Maps BUSINESS_INTELLIGENCE_INF, a parent entity that owns a list of BusinessIntelligenceNodo
 * children through their businessIntelligenceInf reference, plus a grupos list that is never
 * persisted. Saving or deleting the parent cascades to its nodos, and a nodo taken out of the list
 * is deleted as an orphan. The id comes from GEN_BUSINESS_INTELLIGENCE_INF and alone drives
 * toString, equals and hashCode.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/**
 * Business Intelligence Inf.
 */
@Entity
@Table(name = "BUSINESS_INTELLIGENCE_INF")
@QueryClassFinder(name = "Business Intelligence Inf")
@DinamycReportClass(name = "Business Intelligence Inf")
public class BusinessIntelligenceInf implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	/**
	 * Starts as an empty ArrayList so a new parent can collect nodos without a null check; after
	 * loading, Hibernate supplies its own collection instance.
	 */
	private List<BusinessIntelligenceNodo> nodos = new ArrayList<BusinessIntelligenceNodo>();
	/**
	 * Null until set, unlike nodos.
	 */
	private List<Object> grupos;

	@Id
	@Column(name = "ID_BUSINESS_INTELLIGENCE_INF", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_BUSINESS_INTELLIGENCE_INF")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Inverse side: the foreign key is written from each nodo's businessIntelligenceInf, so a nodo
	 * added here without that field set is saved with no parent column.
	 */
	@OneToMany(mappedBy = "businessIntelligenceInf", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Nodos")
	public List<BusinessIntelligenceNodo> getNodos() {
		return nodos;
	}

	public void setNodos(List<BusinessIntelligenceNodo> nodos) {
		this.nodos = nodos;
	}

	/**
	 * Working value, not persisted.
	 */
	@Transient
	public List<Object> getGrupos() {
		return grupos;
	}

	public void setGrupos(List<Object> grupos) {
		this.grupos = grupos;
	}

	@Override
	public String toString() {
		// Object's default text until saved; id 15 gives "Business Intelligence Inf: 15".
		return identificador == null ? super.toString() : "Business Intelligence Inf: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof BusinessIntelligenceInf)) {
			return false;
		}
		BusinessIntelligenceInf castOther = (BusinessIntelligenceInf) other;
		// Either id missing means identity comparison, so unsaved parents match only themselves;
		// ids are read through the getter so proxies compare correctly.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hash is 17*37 plus the id's hash: id 1 gives 630, null gives 629, so it changes at the
		// first save and shifts the parent's place in any hash set.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
