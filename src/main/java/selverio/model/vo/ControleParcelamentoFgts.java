/*
 * JPA entity for CONTROLE_PARCELAMENTO_FGTS pairing a company with one stored FGTS total. The
 * Empresa link is a lazy many-to-one through ID_EMPRESA under the named constraint
 * FK_CONTR_PARCEL_FGTS_EMPRESA. The total starts at 0.0 on new instances, so a row saved without
 * setting it stores zero rather than null. Identity, text form and hash follow the
 * sequence-generated identificador.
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

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Controle Parcelamento Fgts: the FGTS total of an installment control of the company.
 */
@Entity
@Table(name = "CONTROLE_PARCELAMENTO_FGTS")
@QueryClassFinder(name = "Controle Parcelamento Fgts")
@DinamycReportClass(name = "Controle Parcelamento Fgts")
public class ControleParcelamentoFgts implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Empresa empresa;
	/**
	 * Defaults to 0.0 only for instances built with new. A loaded row whose TOTAL_FGTS column is
	 * NULL sets null through the setter, so readers should allow for null.
	 */
	private Double totalFgts = 0.0;

	@Id
	@Column(name = "ID_CONTROLE_PARCELAMENTO_FGTS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONTROLE_PARCELAMENTO_FGTS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * targetEntity names Empresa explicitly; because loading is lazy, the getter may return a
	 * proxy that loads on first use within a session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_CONTR_PARCEL_FGTS_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * FGTS total found for the company's installment control.
	 */
	@Column(name = "TOTAL_FGTS")
	@DinamycReportMethods(name = "Total Fgts")
	public Double getTotalFgts() {
		return totalFgts;
	}

	public void setTotalFgts(Double totalFgts) {
		this.totalFgts = totalFgts;
	}

	@Override
	public String toString() {
		// For id 2 this yields "Controle Parcelamento Fgts: 2"; without an id it uses Object's
		// default text.
		return identificador == null ? super.toString() : "Controle Parcelamento Fgts: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ControleParcelamentoFgts)) {
			return false;
		}
		ControleParcelamentoFgts castOther = (ControleParcelamentoFgts) other;
		// If either side has no id, the result is reference identity; the company and total are
		// never compared.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Built from the id alone; every unsaved instance shares the same hash.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
