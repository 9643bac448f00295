/*
 * Maps each row of secf_conta_parte_b_lacs to a JPA entity holding an account code, an amount and
 * a debit/credit indicator. Each row points at one SecfLancParteALacs through
 * id_secf_lanc_parte_a_lacs, so many rows can belong to a single entry. As in the other entities,
 * state is accessed through the getters. Equality uses the sequence id once both sides have one.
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
@Table(name = "secf_conta_parte_b_lacs")
@QueryClassFinder(name = "Secf Conta Parte B Lalur")
@DinamycReportClass(name = "Secf Conta Parte B Lalur")
public class SecfContaParteBLacs implements Serializable {

	private Long identificador;
	private String codigoConta;
	/**
	 * Defaults to zero so a freshly built row can be inserted into the not-null valor column.
	 */
	private Double valor = new Double(0);
	/**
	 * Defaults to 0; the column is nullable, so only this initialiser keeps it from being null on
	 * insert.
	 */
	private Short indicadorDebitoCredito = new Short("0");
	private SecfLancParteALacs secfLancParteALacs;

	/**
	 * The sequence fills this on persist; before that it is null and equality is by reference.
	 */
	@Id
	@Column(name = "id_secf_conta_parte_b_lacs", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_secf_conta_parte_b_lacs")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "valor", scale = 0, precision = 0, nullable = false)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return this.valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	/**
	 * Delegates to Object.toString, so the text carries the id-based hash rather than any field
	 * values.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SecfContaParteBLacs))
			return false;
		// Both ids must be non-null for a value comparison; a saved row and an unsaved one are
		// therefore never equal.
		if ((this.getIdentificador() != null) && (((SecfContaParteBLacs) other).getIdentificador() != null)) {
			SecfContaParteBLacs castOther = (SecfContaParteBLacs) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else
			return super.equals(other);
	}

	@Override
	public int hashCode() {
		// Unsaved rows all hash alike because a null id appends as a constant.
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
	 * length = 20 sizes the column in generated DDL; longer codes would exceed that column.
	 */
	@Column(name = "codigo_conta", length = 20)
	@DinamycReportMethods(name = "Codigo Conta")
	public String getCodigoConta() {
		return codigoConta;
	}

	public void setCodigoConta(String codigoConta) {
		this.codigoConta = codigoConta;
	}

	/**
	 * Lazy many-to-one: the parent entry is fetched only when this getter's result is first used
	 * inside a session.
	 */
	@ManyToOne(targetEntity = SecfLancParteALacs.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_secf_lanc_parte_a_lacs")
	@DinamycReportMethods(name = "Secf Lancamento Parte A Lacs")
	@ForeignKey(name = "FK_SECF_CONTA_PARTE_B_LACS")
	public SecfLancParteALacs getSecfLancParteALacs() {
		return this.secfLancParteALacs;
	}

	public void setSecfLancParteALacs(SecfLancParteALacs secfLancParteALacs) {
		this.secfLancParteALacs = secfLancParteALacs;
	}
}
