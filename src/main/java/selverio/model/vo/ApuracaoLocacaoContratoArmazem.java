/*
 * Persists a single valorTotal for an ApuracaoLocacaoContrato as a JPA entity on table
 * APURAC_LOCAC_CONTRA_ARMAZEM, reached from the parent through a lazy many-to-one. Unlike the
 * other entities in this package, it has no @Version property, so Hibernate makes no
 * optimistic-lock check and a later update simply overwrites an earlier one. The generated
 * identificador alone decides equals and hashCode.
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
 * Apuracao Locacao Contrato Armazem.
 */
@Entity
@Table(name = "APURAC_LOCAC_CONTRA_ARMAZEM")
@QueryClassFinder(name = "Apuracao Locacao Contrato Armazem")
@DinamycReportClass(name = "Apuracao Locacao Contrato Armazem")
public class ApuracaoLocacaoContratoArmazem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until persist draws a value from GEN_APURAC_LOCAC_CONTRA_ARMAZEM. Until then, equals
	 * compares by object identity.
	 */
	private Long identificador;
	/**
	 * Starts at 0.0, so a new row stores zero unless a caller sets a value, or sets null.
	 */
	private Double valorTotal = 0.0;
	private ApuracaoLocacaoContrato apuracaoLocacaoContrato;

	@Id
	@Column(name = "ID_APURAC_LOCAC_CONTRA_ARMAZEM", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURAC_LOCAC_CONTRA_ARMAZEM")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "VALOR_TOTAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Total")
	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	/**
	 * This side owns ID_APURACAO_LOCACAO_CONTRATO; setting the parent here is what links the row.
	 * The getter may return a lazy proxy, which cannot be read after its session closes.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ApuracaoLocacaoContrato.class)
	@JoinColumn(name = "ID_APURACAO_LOCACAO_CONTRATO")
	@ForeignKey(name = "FK_APU_LOC_CON_ARM_APU_LOC_CONT")
	@DinamycReportMethods(name = "Apuracao Locacao Contrato")
	public ApuracaoLocacaoContrato getApuracaoLocacaoContrato() {
		return apuracaoLocacaoContrato;
	}

	public void setApuracaoLocacaoContrato(ApuracaoLocacaoContrato apuracaoLocacaoContrato) {
		this.apuracaoLocacaoContrato = apuracaoLocacaoContrato;
	}

	@Override
	public String toString() {
		// For example, an instance with id 7 prints "Apuracao Locacao Contrato Armazem: 7". An
		// unsaved one prints Object's default text.
		return identificador == null ? super.toString() : "Apuracao Locacao Contrato Armazem: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ApuracaoLocacaoContratoArmazem)) {
			return false;
		}
		ApuracaoLocacaoContratoArmazem castOther = (ApuracaoLocacaoContratoArmazem) other;
		// The getters let a lazy proxy report its id. With a null id on either side, only the same
		// object compares equal.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Every unsaved instance hashes to 629 (17*37). Id 3 hashes to 632, so the value changes
		// when persist assigns the id.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
