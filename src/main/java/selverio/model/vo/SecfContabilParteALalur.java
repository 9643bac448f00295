/*
 * Maps one persisted row that ties a PlanoConta to a SecfLancParteALalur, with an amount and a
 * short debit/credit indicator. JPA reads the mapping from the annotated getters, so persistence
 * goes through these accessors rather than the fields. The identifier is drawn from the
 * gen_secf_contabil_parte_a_lalur sequence on insert. equals and hashCode compare that identifier
 * once it is set, and unsaved instances fall back to reference equality. The QueryClassFinder and
 * DinamycReport annotations expose the class and its getters under display names.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "secf_contabil_parte_a_lalur")
@QueryClassFinder(name = "Secf Conta Contabil Parte A Lalur")
@DinamycReportClass(name = "Secf Conta Contabil Parte A Lalur")
public class SecfContabilParteALalur implements Serializable {
	
	private Long identificador;
	private PlanoConta planoConta;
	/**
	 * Starts at 0.0, so a newly built instance already has a value for the non-nullable valor
	 * column.
	 */
	private Double valor = 0.0;
	/**
	 * Starts at 0 rather than null, so a new row stores 0 in ind_debito_credito unless a setter
	 * changes it.
	 */
	private Short indicadorDebitoCredito = 0;
	private SecfLancParteALalur secfLancParteALalur;
	
	public SecfContabilParteALalur() {
		super();
	}
	
	/**
	 * Stays null until the sequence assigns it on persist, and both equals and hashCode depend on
	 * it.
	 */
	@Id
	@Column(name = "id_secf_contabil_parte_a_lalur", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_secf_contabil_parte_a_lalur")
	@QueryFieldsFinder(fields={
	@QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	@Column(name = "valor", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	@Override
	public String toString() {
		// Delegates to Object.toString, which calls the overridden hashCode, so the hex part after
		// the @ follows the identifier once one is assigned.
		return super.toString();
	}

	@Override
	public boolean equals(Object other) {
		// Also returns false for null, since instanceof fails on null.
		if (!(other instanceof SecfContabilParteALalur))
			return false;

		// If either side has no identifier yet, this falls back to Object.equals, so two unsaved
		// copies with equal fields are still not equal.
		if (getIdentificador() == null || ((SecfContabilParteALalur) other).getIdentificador() == null) {
			return super.equals(other);
		}

		SecfContabilParteALalur castOther = (SecfContabilParteALalur) other;
		// With both identifiers set, ids 7 and 7 are equal whatever valor or the links hold, while
		// ids 7 and 8 are not.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Uses only the identifier, matching equals, so every instance without an identifier gets
		// the same hash, built from null.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	@Column(name = "ind_debito_credito")
	@DinamycReportMethods(name = "Indicador Debito/Credito")
	public Short getIndicadorDebitoCredito() {
		return indicadorDebitoCredito;
	}

	public void setIndicadorDebitoCredito(Short indicadorDebitoCredito) {
		this.indicadorDebitoCredito = indicadorDebitoCredito;
	}

	/**
	 * Lazy: the getter may return an uninitialized proxy that loads the lancamento on first
	 * access, and that load needs an open session.
	 */
	@ManyToOne(targetEntity = SecfLancParteALalur.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_secf_lanc_parte_a_lalur")
	@DinamycReportMethods(name = "Secf Lancamento Parte A Lalur")
	@ForeignKey(name = "FK_SECF_CONTAB_PARTE_A_LALUR_S")
	public SecfLancParteALalur getSecfLancParteALalur() {
		return secfLancParteALalur;
	}

	public void setSecfLancParteALalur(SecfLancParteALalur secfLancParteALalur) {
		this.secfLancParteALalur = secfLancParteALalur;
	}
	
	/**
	 * No fetch type is given, so JPA's ManyToOne default of eager loading applies and the
	 * PlanoConta is loaded with this row.
	 */
	@ManyToOne
	@JoinColumn(name = "id_plano_conta")
	@DinamycReportMethods(name = "Plano Conta")
	@ForeignKey(name = "FK_SECF_CONTAB_PARTE_A_LALUR_PC")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}
    
	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}

	
}
