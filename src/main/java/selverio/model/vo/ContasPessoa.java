/*
 * JPA entity for CONTAS_PESSOA linking three PlanoConta rows through separate nullable foreign key
 * columns, each with its own named constraint. All three associations are lazy, so reading them
 * may trigger loads and needs an open session. Only report annotations are present; no
 * QueryFieldsFinder labels are declared. Equality follows the sequence-generated identificador,
 * with plain reference identity while either side is unsaved.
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * Accounting accounts of a person (Pessoa.contasPessoa): the asset account (as a client) and the
 * liability account (as a supplier or other creditor) of the person, and the liability account of
 * advances, where the advance commission title of a representative is posted.
 */
@Entity
@Table(name = "CONTAS_PESSOA")
@DinamycReportClass(name = "Contas Pessoa")
public class ContasPessoa implements Serializable {

	private Long identificador;
	private PlanoConta planoContaAntecPassivo;
	private PlanoConta planoContaAtivo;
	private PlanoConta planoContaPassivo;

	/**
	 * Values come from GEN_CONTAS_PESSOA through the generator named "sequence"; the id is null
	 * until persist.
	 */
	@Id
	@Column(name = "ID_CONTAS_PESSOA")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONTAS_PESSOA")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy: the getter may return an uninitialized proxy whose fields load on first use. The
	 * ForeignKey annotation only names the constraint in a generated schema.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_ANTEC_PASSIVO")
	@ForeignKey(name = "FK_CONTAS_PESSOA_PC_ANTEC_PAS")
	@DinamycReportMethods(name = "Plano Conta Antecipacao Passivo")
	public PlanoConta getPlanoContaAntecPassivo() {
		return planoContaAntecPassivo;
	}

	public void setPlanoContaAntecPassivo(PlanoConta planoContaAntecPassivo) {
		this.planoContaAntecPassivo = planoContaAntecPassivo;
	}

	/**
	 * Stored in ID_PLANO_CONTA_ATIVO; may be null, since no non-null rule is declared.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_ATIVO")
	@ForeignKey(name = "FK_CONTAS_PESSOA_PC_ATIVO")
	@DinamycReportMethods(name = "Plano Conta Ativo")
	public PlanoConta getPlanoContaAtivo() {
		return planoContaAtivo;
	}

	public void setPlanoContaAtivo(PlanoConta planoContaAtivo) {
		this.planoContaAtivo = planoContaAtivo;
	}

	/**
	 * Stored in ID_PLANO_CONTA_PASSIVO, a column separate from the advance liability account
	 * above, so the two may point to different accounts.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_PASSIVO")
	@ForeignKey(name = "FK_CONTAS_PESSOA_PC_PASSIVO")
	@DinamycReportMethods(name = "Plano Conta Passivo")
	public PlanoConta getPlanoContaPassivo() {
		return planoContaPassivo;
	}

	public void setPlanoContaPassivo(PlanoConta planoContaPassivo) {
		this.planoContaPassivo = planoContaPassivo;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ContasPessoa)) {
			return false;
		}
		if (getIdentificador() == null || ((ContasPessoa) other).getIdentificador() == null) {
			// An unsaved instance equals only itself, which is the same result Object.equals would
			// give.
			return this == other;
		}
		// The three accounts play no part, so two saved rows with the same accounts but different
		// ids are not equal.
		return new EqualsBuilder().append(getIdentificador(), ((ContasPessoa) other).getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// A null id hashes to a fixed value shared by all unsaved instances.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
