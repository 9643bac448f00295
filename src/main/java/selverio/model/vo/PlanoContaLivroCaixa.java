/*
 * Maps one database row tying a PlanoConta to a key drawn from the GEN_PLANO_CONTA_LIVRO_CAIXA
 * sequence. Because @Id sits on a getter, JPA reads and writes every mapped value through the
 * accessors, not the fields. Equality, hashing and the text form all rest on the identifier, which
 * stays null until the first persist.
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
 * JPA entity for table PLANO_CONTA_LIVRO_CAIXA.
 */
@Entity
@Table(name = "PLANO_CONTA_LIVRO_CAIXA")
@QueryClassFinder(name = "Plano Conta Livro Caixa")
@DinamycReportClass(name = "Plano Conta Livro Caixa")
public class PlanoContaLivroCaixa implements Serializable {

	private Long identificador;
	private PlanoConta planoConta;

	@Id
	@Column(name = "ID_PLANO_CONTA_LIVRO_CAIXA")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PLANO_CONTA_LIVRO_CAIXA")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The PlanoConta is fetched lazily, on first use of the returned object, so reaching into it
	 * after the Hibernate session has closed fails.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA")
	@ForeignKey(name = "FK_PLA_CON_LIV_CAI_PLANO_CONTA")
	@DinamycReportMethods(name = "Plano Conta")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PlanoContaLivroCaixa)) {
			return false;
		}
		PlanoContaLivroCaixa castOther = (PlanoContaLivroCaixa) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// True needs both identifiers non-null and equal; a null identifier on this side against a
		// saved one compares unequal.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// With the default seeds 17 and 37, identifier 5 hashes to 17*37+5 = 634 and a null
		// identifier to 629.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Yields "null" before the first save and the bare number, such as "42", after it.
		return String.valueOf(getIdentificador());
	}
}
