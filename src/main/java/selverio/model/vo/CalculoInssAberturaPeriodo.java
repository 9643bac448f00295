/*
 * Links one CalculoInssEmpresa to one AberturaPeriodo in table CALCULO_INSS_ABERTU_PERIODO, each
 * through a lazy many-to-one. A calculation can be tied to several periods, and a period to
 * several calculations, through separate rows. The mapping does not stop two rows from holding the
 * same pair. Equality, hashing and toString use only the generated key.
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
 * Calculo Inss Abertura Periodo.
 */
@Entity
@Table(name = "CALCULO_INSS_ABERTU_PERIODO")
@QueryClassFinder(name = "Calculo Inss Abertura Periodo")
@DinamycReportClass(name = "Calculo Inss Abertura Periodo")
public class CalculoInssAberturaPeriodo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private CalculoInssEmpresa calculoInss;
	private AberturaPeriodo aberturaPeriodo;

	/**
	 * Taken from sequence GEN_CALCULO_INSS_ABERTU_PERIODO on the first persist, and null before
	 * then.
	 */
	@Id
	@Column(name = "ID_CALCULO_INSS_ABERTU_PERIODO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CALCULO_INSS_ABERTU_PERIODO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The property is calculoInss while the column is ID_CALCULO_INSS_EMPRESA. HQL and criteria
	 * queries must use the property name. The related entity loads lazily on first access inside
	 * an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CalculoInssEmpresa.class)
	@JoinColumn(name = "ID_CALCULO_INSS_EMPRESA")
	@ForeignKey(name = "FK_CALC_INSS_AB_PER_CALC_INSS")
	@DinamycReportMethods(name = "Calculo Inss")
	public CalculoInssEmpresa getCalculoInss() {
		return calculoInss;
	}

	public void setCalculoInss(CalculoInssEmpresa calculoInss) {
		this.calculoInss = calculoInss;
	}

	/**
	 * Also lazy, so reading the period outside a session on an unloaded proxy fails in Hibernate.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = AberturaPeriodo.class)
	@JoinColumn(name = "ID_ABERTURA_PERIODO")
	@ForeignKey(name = "FK_CALC_INSS_AB_PER_AB_PERIODO")
	@DinamycReportMethods(name = "Abertura Periodo")
	public AberturaPeriodo getAberturaPeriodo() {
		return aberturaPeriodo;
	}

	public void setAberturaPeriodo(AberturaPeriodo aberturaPeriodo) {
		this.aberturaPeriodo = aberturaPeriodo;
	}

	/**
	 * Id 2 prints "Calculo Inss Abertura Periodo: 2". The linked calculation and period are not
	 * shown, so no lazy proxy is touched.
	 */
	@Override
	public String toString() {
		return identificador == null ? super.toString() : "Calculo Inss Abertura Periodo: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CalculoInssAberturaPeriodo)) {
			return false;
		}
		CalculoInssAberturaPeriodo castOther = (CalculoInssAberturaPeriodo) other;
		// If either id is null, only identity counts. Two unsaved links to the same pair are
		// therefore not equal.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * The hash is built from the id only, never from the two links, so computing it does not
	 * initialise the lazy associations.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
