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
 * Accounts generated for a person: the asset account of the advances of the person, which the
 * account generation of the chart of accounts (UtilGeraContaPessoa) looks up by the person's
 * document before it creates a new account.
 */
@Entity
@Table(name = "GERACAO_CONTA_PESSOA")
@DinamycReportClass(name = "Geracao Conta Pessoa")
public class GeracaoContaPessoa implements Serializable {

	private Long identificador;
	private Pessoa pessoa;
	private PlanoConta planoContaAntecAtivo;

	@Id
	@Column(name = "ID_GERACAO_CONTA_PESSOA")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GERACAO_CONTA_PESSOA")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * This is lazily loaded, so touching the person outside an open session fails.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA")
	@ForeignKey(name = "FK_GERACAO_CONTA_PESSOA_PESSOA")
	@DinamycReportMethods(name = "Pessoa")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	/**
	 * This is also lazy. It is the asset account of the person's advances, held as a link to
	 * PlanoConta.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PC_ANTEC_ATIVO")
	@ForeignKey(name = "FK_GERACAO_CONTA_PESSOA_PC_ANT")
	@DinamycReportMethods(name = "Plano Conta Antecipacao Ativo")
	public PlanoConta getPlanoContaAntecAtivo() {
		return planoContaAntecAtivo;
	}

	public void setPlanoContaAntecAtivo(PlanoConta planoContaAntecAtivo) {
		this.planoContaAntecAtivo = planoContaAntecAtivo;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof GeracaoContaPessoa)) {
			return false;
		}
		if (getIdentificador() == null || ((GeracaoContaPessoa) other).getIdentificador() == null) {
			// Without ids on both sides, only the same reference is equal.
			return this == other;
		}
		return new EqualsBuilder().append(getIdentificador(), ((GeracaoContaPessoa) other).getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// This hashes the id alone. A null id gives 629, so the hash shifts when the record is
		// saved.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
