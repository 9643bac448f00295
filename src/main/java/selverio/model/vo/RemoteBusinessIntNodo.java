/*
 * Persists a link row joining one Nodo to one RemoteBusinessInt under a sequence-generated id.
 * Both references are many-to-one with the default eager fetch, so loading a link also loads the
 * two records it joins. Equality follows the id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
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
@Table(name = "REMOTE_BUSINESS_INT_NODO")	
@QueryClassFinder(name = "Remote BI Nodo")
@DinamycReportClass(name = "Remote BI Nodo")
public class RemoteBusinessIntNodo implements Serializable {

	private Long identificador;

	private Nodo nodo;

	private RemoteBusinessInt remoteBusinessInt;

	/**
	 * The id comes from the GEN_REMOTE_BUSINESS_INT_NODO sequence and stays null until the first
	 * save.
	 */
	@Id
	@Column(name = "ID_REMOTE_BUSINESS_INT_NODO", unique = true, nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_REMOTE_BUSINESS_INT_NODO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * No fetch type is given, so JPA's eager default for many-to-one applies.
	 */
	@ManyToOne
	@JoinColumn(name = "id_nodo")
	@DinamycReportMethods(name = "Nodo")
	@ForeignKey(name = "FK_REMOTE_BUS_INT_NODO_NODO")
	public Nodo getNodo() {
		return nodo;
	}

	public void setNodo(Nodo nodo) {
		this.nodo = nodo;
	}

	@ManyToOne
	@JoinColumn(name = "id_remote_business_int")
	@DinamycReportMethods(name = "Business Remote")
	@ForeignKey(name = "FK_REMOTE_BUS_INT_NODO_BUSI")
	public RemoteBusinessInt getRemoteBusinessInt() {
		return remoteBusinessInt;
	}

	public void setRemoteBusinessInt(RemoteBusinessInt remoteBusinessInt) {
		this.remoteBusinessInt = remoteBusinessInt;
	}

	/**
	 * Compares ids, after an identity check. An unsaved instance, with a null id, is equal only
	 * to itself, so several new ones can be kept together in a Set.
	 */
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof RemoteBusinessIntNodo))
			return false;
		RemoteBusinessIntNodo castOther = (RemoteBusinessIntNodo) other;
		if (this.getIdentificador() == null)
			return false;
		// When only the other side's id is null, EqualsBuilder gets a value and a null, and the
		// result is false.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Uses the same id as equals, so records with equal ids share a hash. Unsaved records all hash
	 * to the null-id constant, which still agrees with equals.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
