/*
 * Maps each row of secf_conta_parte_b_lalur to a JPA entity holding an account code, an amount and
 * a debit/credit indicator. Each row is owned by one SecfLancParteALalur through
 * id_secf_lanc_parte_a_lalur, so one entry can collect many rows. The layout mirrors the Lacs
 * version with its own table, sequence and constraint names. Properties are read and written
 * through the annotated getters and setters.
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
@Table(name = "secf_conta_parte_b_lalur")
@QueryClassFinder(name = "Secf Conta Parte B Lalur")
@DinamycReportClass(name = "Secf Conta Parte B Lalur")
public class SecfContaParteBLalur implements Serializable {

	/**
	 * Assigned from gen_secf_conta_parte_b_lalur when the row is persisted; null beforehand.
	 */
	private Long identificador;
	private String codigoConta;
	/**
	 * Zero default matches the column's nullable = false, so a row with no amount set can still be
	 * inserted.
	 */
	private Double valor = new Double(0);
	/**
	 * Starts at 0 so the indicator is never null unless a caller sets it so.
	 */
	private Short indicadorDebitoCredito = new Short("0");
	private SecfLancParteALalur secfLancParteALalur;

	@Id
	@Column(name = "id_secf_conta_parte_b_lalur", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_secf_conta_parte_b_lalur")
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

	@Override
	public String toString() {
		// Object.toString output depends on hashCode(), so it shows the id-derived hash, not the
		// account or amount.
		return super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SecfContaParteBLalur))
			return false;
		// Falls back to Object.equals when either id is missing; a new row equals only itself
		// until both ids are set.
		if ((this.getIdentificador() != null) && (((SecfContaParteBLalur) other).getIdentificador() != null)) {
			SecfContaParteBLalur castOther = (SecfContaParteBLalur) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else
			return super.equals(other);
	}

	@Override
	public int hashCode() {
		// Example: every row with id 5 hashes alike; every row without an id shares a single
		// constant.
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
	 * Holds at most 20 characters in a generated schema.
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
	 * Fetched lazily: the entry is a proxy until accessed, and access outside a session cannot
	 * load it.
	 */
	@ManyToOne(targetEntity = SecfLancParteALalur.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_secf_lanc_parte_a_lalur")
	@DinamycReportMethods(name = "Secf Lancamento Parte A Lalur")
	@ForeignKey(name = "FK_SECF_CONTA_PARTE_B_LALUR")
	public SecfLancParteALalur getSecfLancParteALalur() {
		return this.secfLancParteALalur;
	}

	public void setSecfLancParteALalur(SecfLancParteALalur secfLancParteALalur) {
		this.secfLancParteALalur = secfLancParteALalur;
	}
}
