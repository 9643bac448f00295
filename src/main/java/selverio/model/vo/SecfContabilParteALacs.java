/*
 * Maps each row of secf_contabil_parte_a_lacs to a JPA entity holding a chart-of-accounts
 * reference, an amount and a debit/credit indicator. Each row hangs off one SecfLancParteALacs
 * through the same join column name that SecfContaParteBLacs uses. The PlanoConta link loads with
 * the row, while the entry link loads on demand. Equality and hashing follow the id as in the
 * sibling entities.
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
@Table(name = "secf_contabil_parte_a_lacs")
@QueryClassFinder(name = "Secf Conta Contabil Parte A Lacs")
@DinamycReportClass(name = "Secf Conta Contabil Parte A Lacs")
public class SecfContabilParteALacs implements Serializable {

	private Long identificador;
	private PlanoConta planoConta;
	/**
	 * Initialised to zero because the valor column is declared not null.
	 */
	private Double valor = new Double(0);
	/**
	 * Defaults to 0 on new instances; the column itself allows null.
	 */
	private Short indicadorDebitoCredito = new Short("0");
	private SecfLancParteALacs secfLancParteALacs;

	/**
	 * Null until the gen_secf_contabil_parte_a_lacs sequence supplies it on persist.
	 */
	@Id
	@Column(name = "id_secf_contabil_parte_a_lacs", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_secf_contabil_parte_a_lacs")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "valor", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return this.valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	@Override
	public String toString() {
		// Output is the class name plus the hex of the id-based hash code.
		return super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SecfContabilParteALacs))
			return false;
		// Only when both ids are present are they compared by value; otherwise the result is
		// reference identity.
		if ((this.getIdentificador() != null) && (((SecfContabilParteALacs) other).getIdentificador() != null)) {
			SecfContabilParteALacs castOther = (SecfContabilParteALacs) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else
			return super.equals(other);
	}

	@Override
	public int hashCode() {
		// Changes value when the id is first assigned, and is constant for all unsaved rows.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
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
	 * Lazy link: the SecfLancParteALacs loads on first use and needs an open session to do so.
	 */
	@ManyToOne(targetEntity = SecfLancParteALacs.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_secf_lanc_parte_a_lacs")
	@DinamycReportMethods(name = "Secf Lancamento Parte A Lacs")
	@ForeignKey(name = "FK_SECF_CONTABIL_PARTE_A_LACS")
	public SecfLancParteALacs getSecfLancParteALacs() {
		return this.secfLancParteALacs;
	}

	public void setSecfLancParteALacs(SecfLancParteALacs secfLancParteALacs) {
		this.secfLancParteALacs = secfLancParteALacs;
	}

	/**
	 * Without a fetch type this many-to-one is eager, so the PlanoConta is loaded together with
	 * each row.
	 */
	@ManyToOne
	@JoinColumn(name = "id_plano_conta")
	@DinamycReportMethods(name = "Plano Conta")
	@ForeignKey(name = "FK_SECF_CONTAB_PARTE_A_LACS_PC")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}
}
