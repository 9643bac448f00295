/*
 * Groups seven references to PlanoConta rows, each in its own join column, with a
 * sequence-generated key and a timestamp version. All seven are fetched lazily and mapped the same
 * way; only the getter names and report labels tell them apart. Nothing here requires the
 * references to differ, so one account may fill several slots, and any of them may be null.
 * Persistence goes through the annotated getters and setters, and equality rests on the
 * identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.Version;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table OPCOES_CONT_GER_CONTA_PESSOA.
 */
@Entity
@Table(name = "OPCOES_CONT_GER_CONTA_PESSOA")
@QueryClassFinder(name = "Opcoes Contabeis Ger. Conta Pessoa")
@DinamycReportClass(name = "Opcoes Contabeis Ger. Conta Pessoa")
public class OpcoesContabeisGerContaPessoa implements Serializable {

	/**
	 * This stays null until the provider assigns it from GEN_OPC_CONT_GER_CONTA_PESSOA on persist.
	 * equals, hashCode and toString all depend on it.
	 */
	private Long identificador;
	private PlanoConta planoContaCliente;
	private PlanoConta planoContaFornecedor;
	private PlanoConta planoContaRepresentante;
	private PlanoConta planoContaTransportador;
	private PlanoConta planoContaInstFinanceira;
	private PlanoConta planoAntecipCliente;
	private PlanoConta planoAntecipFornecedor;
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_OPCOES_CONT_GER_CONTA_PESSOA")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OPC_CONT_GER_CONTA_PESSOA")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Like the six references below, this one is loaded lazily, so after a load it may be a proxy
	 * whose fields can only be read while the session is open. Setting it to null clears
	 * ID_PLANO_CONTA_CLIENTE on the next flush.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_CLIENTE")
	@ForeignKey(name = "FK_OPC_CON_GER_CON_PES_PLA_CON_")
	@DinamycReportMethods(name = "Plano Conta Cliente")
	public PlanoConta getPlanoContaCliente() {
		return planoContaCliente;
	}

	public void setPlanoContaCliente(PlanoConta planoContaCliente) {
		this.planoContaCliente = planoContaCliente;
	}

	/**
	 * The numbered ForeignKey names, here and in the references below, only give each constraint a
	 * distinct name when Hibernate generates the schema. Queries do not use them.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_FORNECEDOR")
	@ForeignKey(name = "FK_OPC_CON_GER_CON_PES_PLA_CO_1")
	@DinamycReportMethods(name = "Plano Conta Fornecedor")
	public PlanoConta getPlanoContaFornecedor() {
		return planoContaFornecedor;
	}

	public void setPlanoContaFornecedor(PlanoConta planoContaFornecedor) {
		this.planoContaFornecedor = planoContaFornecedor;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_REPRESENTANTE")
	@ForeignKey(name = "FK_OPC_CON_GER_CON_PES_PLA_CO_2")
	@DinamycReportMethods(name = "Plano Conta Representante")
	public PlanoConta getPlanoContaRepresentante() {
		return planoContaRepresentante;
	}

	public void setPlanoContaRepresentante(PlanoConta planoContaRepresentante) {
		this.planoContaRepresentante = planoContaRepresentante;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_TRANSPORTADOR")
	@ForeignKey(name = "FK_OPC_CON_GER_CON_PES_PLA_CO_3")
	@DinamycReportMethods(name = "Plano Conta Transportador")
	public PlanoConta getPlanoContaTransportador() {
		return planoContaTransportador;
	}

	public void setPlanoContaTransportador(PlanoConta planoContaTransportador) {
		this.planoContaTransportador = planoContaTransportador;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_INST_FINANCEIRA")
	@ForeignKey(name = "FK_OPC_CON_GER_CON_PES_PLA_CO_4")
	@DinamycReportMethods(name = "Plano Conta Inst Financeira")
	public PlanoConta getPlanoContaInstFinanceira() {
		return planoContaInstFinanceira;
	}

	public void setPlanoContaInstFinanceira(PlanoConta planoContaInstFinanceira) {
		this.planoContaInstFinanceira = planoContaInstFinanceira;
	}

	/**
	 * The two PlanoAntecip references follow the same lazy pattern, with their own ForeignKey name
	 * series (PLA_ANT_ and PLA_AN_1).
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_ANTECIP_CLIENTE")
	@ForeignKey(name = "FK_OPC_CON_GER_CON_PES_PLA_ANT_")
	@DinamycReportMethods(name = "Plano Antecip Cliente")
	public PlanoConta getPlanoAntecipCliente() {
		return planoAntecipCliente;
	}

	public void setPlanoAntecipCliente(PlanoConta planoAntecipCliente) {
		this.planoAntecipCliente = planoAntecipCliente;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_ANTECIP_FORNECEDOR")
	@ForeignKey(name = "FK_OPC_CON_GER_CON_PES_PLA_AN_1")
	@DinamycReportMethods(name = "Plano Antecip Fornecedor")
	public PlanoConta getPlanoAntecipFornecedor() {
		return planoAntecipFornecedor;
	}

	public void setPlanoAntecipFornecedor(PlanoConta planoAntecipFornecedor) {
		this.planoAntecipFornecedor = planoAntecipFornecedor;
	}

	/**
	 * The provider sets this on each update and compares it in the UPDATE statement. Saving an
	 * instance that was loaded before another transaction's update therefore fails with an
	 * optimistic-lock error.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// Tracing the cases: an argument whose key is null gives false at once. Keys 7 and 7 give
		// true even as separate Long objects, because EqualsBuilder falls back to Long.equals,
		// while keys 7 and 8 give false. Because the argument's key is checked, an unsaved
		// instance does not equal even itself.
		if (!(other instanceof OpcoesContabeisGerContaPessoa)) {
			return false;
		}
		OpcoesContabeisGerContaPessoa castOther = (OpcoesContabeisGerContaPessoa) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * This agrees with equals, since equal keys give equal hashes; for example, key 7 gives 17 *
	 * 37 + 7 = 636.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Shows only the key, for example "7", or "null" before persist.
	 */
	@Override
	public String toString() {
		return String.valueOf(getIdentificador());
	}
}
