/*
 * Persists one SPED_FISCAL_OPER_DEB_CRED row tying a SpedFiscal parent to a Pessoa, with a credit
 * total and a debit total. Mapping annotations sit on the getters, so Hibernate accesses state
 * through them. Both references load lazily. The identifier, drawn from sequence
 * GEN_SPED_FISCAL_OPER_DEB_CRED at persist, is the only input to equals, hashCode and toString.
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table SPED_FISCAL_OPER_DEB_CRED.
 */
@Entity
@Table(name = "SPED_FISCAL_OPER_DEB_CRED")
@QueryClassFinder(name = "Sped Fiscal Operacao Deb. Cred.")
@DinamycReportClass(name = "Sped Fiscal Operacao Deb. Cred.")
public class SpedFiscalOperacaoDebCred implements Serializable {

	private Long identificador;
	private SpedFiscal spedFiscal;
	/**
	 * Lazy reference stored in ID_PESSOA_OPERADORA_DEB_CRED; reading its fields outside an open
	 * session fails unless it was already loaded.
	 */
	private Pessoa pessoaOperadoraDebCred;
	/**
	 * Both totals start at 0.0, so a new row stores zero rather than NULL. As Double they carry
	 * binary rounding, e.g. 0.1 + 0.2 gives 0.30000000000000004 before the two-decimal column
	 * receives it.
	 */
	private Double valorTotalCredito = 0.0;
	private Double valorTotalDebito = 0.0;

	@Id
	@Column(name = "ID_SPED_FISCAL_OPER_DEB_CRED")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SPED_FISCAL_OPER_DEB_CRED")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SPED_FISCAL")
	@ForeignKey(name = "FK_SPE_FIS_OPE_DEB_CRE_SPED_FIS")
	@DinamycReportMethods(name = "Sped Fiscal")
	public SpedFiscal getSpedFiscal() {
		return spedFiscal;
	}

	public void setSpedFiscal(SpedFiscal spedFiscal) {
		this.spedFiscal = spedFiscal;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA_OPERADORA_DEB_CRED")
	@ForeignKey(name = "FK_SPE_FIS_OPE_DEB_CRE_PES_OPE_")
	@DinamycReportMethods(name = "Pessoa Operadora Deb Cred")
	public Pessoa getPessoaOperadoraDebCred() {
		return pessoaOperadoraDebCred;
	}

	public void setPessoaOperadoraDebCred(Pessoa pessoaOperadoraDebCred) {
		this.pessoaOperadoraDebCred = pessoaOperadoraDebCred;
	}

	/**
	 * Precision 15 with scale 2 leaves 13 digits before the decimal point, so the declared column
	 * tops out at 9999999999999.99.
	 */
	@Column(name = "VALOR_TOTAL_CREDITO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Total Credito")
	public Double getValorTotalCredito() {
		return valorTotalCredito;
	}

	public void setValorTotalCredito(Double valorTotalCredito) {
		this.valorTotalCredito = valorTotalCredito;
	}

	@Column(name = "VALOR_TOTAL_DEBITO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Total Debito")
	public Double getValorTotalDebito() {
		return valorTotalDebito;
	}

	public void setValorTotalDebito(Double valorTotalDebito) {
		this.valorTotalDebito = valorTotalDebito;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// A Hibernate proxy of this class is a subclass and so passes instanceof; it is then
		// compared through its getter, not its field.
		if (!(other instanceof SpedFiscalOperacaoDebCred)) {
			return false;
		}
		SpedFiscalOperacaoDebCred castOther = (SpedFiscalOperacaoDebCred) other;
		// Only the argument's identifier is checked; a null identifier on this side falls through
		// to EqualsBuilder and compares false against a non-null one.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Example: identifier 100 hashes to 17 * 37 + 100 = 729, while an unsaved instance hashes to
	 * 629.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Gives "null" for an unsaved instance, otherwise the identifier's digits.
	 */
	@Override
	public String toString() {
		return String.valueOf(getIdentificador());
	}
}
