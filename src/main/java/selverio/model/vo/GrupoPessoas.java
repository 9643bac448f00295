/*
 * JPA/Hibernate entity for a named group of people that belongs to one Empresa and carries the
 * group's credit settings (limits, release date, days in force, flags) plus a timestamp for
 * optimistic locking. Hibernate reads and writes it through the annotated getters, so every
 * mapping annotation sits on a getter and Hibernate fills a loaded instance through the matching
 * setter. A new instance starts with zeroed credit values, habilParaCompra 0, ativo 1 and an empty
 * people list, so a freshly built group can be inserted without null numeric columns. Equality and
 * hashing use the identifier once one exists and object identity before that.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "GRUPO_pessoas")
@QueryClassFinder(name = "Grupo de Pessoas")
@DinamycReportClass(name = "Grupo de Pessoas")
public class GrupoPessoas implements Serializable {

	// Fields

	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private List<Pessoa> pessoas;
	private Timestamp dataAtualizacao;
	private String nomeGrupo;
	private Short habilParaCompra = (short) 0;
	private Double limiteCredito;
	private Date dataLiberacaoCredito;
	private Integer diasVigorLimiteCred;
	private String observacao;
	private Short naoAvaliarFinanceiro;
	private Double limiteCreditoFinanceiro = 0.0;
	private Short ativo = (short) 1;

	// Constructors

	/** default constructor */
	public GrupoPessoas() {
		// The limiteCredito column is declared nullable = false, so starting it at 0.0 lets an
		// insert succeed when no limit was entered.
		this.naoAvaliarFinanceiro = (short) 0;
		this.limiteCredito = 0.0;
		diasVigorLimiteCred = 0;
		// Starting with an empty list means a new group never returns null from getPessoas, so
		// callers can add members at once. A loaded group gets its list from Hibernate through
		// setPessoas.
		this.pessoas = new ArrayList<Pessoa>();
	}

	// Property accessors
	@Id
	@Column(name = "ID_GRUPO_PESSOA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GRUPO_PESSOA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	public Date getDataCadastro() {
		return this.dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * No fetch attribute is given, so the JPA default for many-to-one applies and loading a group
	 * also loads its Empresa eagerly.
	 */
	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@ForeignKey(name = "FK_GRUPO_PESSOAS_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Pessoa owns the foreign key (mappedBy grupoPessoas), so adding a Pessoa to this list alone
	 * does not link it in the database; its grupoPessoas reference must also be set. Merging,
	 * persisting or saving the group cascades to the listed people. No remove cascade is declared,
	 * so deleting a group leaves its people rows in place.
	 */
	@OneToMany(mappedBy = "grupoPessoas", cascade = { CascadeType.MERGE, CascadeType.PERSIST })
	@Cascade({ org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	public List<Pessoa> getPessoas() {
		return pessoas;
	}

	public void setPessoas(List<Pessoa> pessoas) {
		this.pessoas = pessoas;
	}

	/**
	 * Hibernate uses this timestamp as the version for optimistic locking. Each update checks the
	 * stored value and writes a new one, so an update made from a stale copy fails instead of
	 * overwriting newer data. Setting it by hand changes which version the next update expects.
	 */
	@Version
	@Column(name = "data_atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "nome_grupo", length = 60)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nomeGrupo", name = "Nome Grupo") })
	public String getNomeGrupo() {
		return nomeGrupo;
	}

	public void setNomeGrupo(String nomeGrupo) {
		this.nomeGrupo = nomeGrupo;
	}

	@Override
	public String toString() {
		// Returns the name with no fallback, so it is null until nomeGrupo is set.
		return this.getNomeGrupo();
	}

	/**
	 * Two groups are equal when both have identifiers and those identifiers match. If either side
	 * has no identifier yet, the check falls back to Object identity, so two unsaved groups are
	 * equal only when they are the same instance. Null and non-GrupoPessoas arguments fail the
	 * instanceof check and give false.
	 */
	public boolean equals(Object other) {
		if ( (other instanceof GrupoPessoas) == false) {
			return false;
		}
		if (this.getIdentificador() == null || ((GrupoPessoas) other).getIdentificador() == null) {
			return super.equals(other);
		}
		GrupoPessoas castOther = (GrupoPessoas) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		// Mirrors equals. Without an identifier the identity hash is used; after an identifier is
		// assigned, the hash comes from the identifier alone. The same instance therefore hashes
		// differently before and after it is given an id.
		if (this.getIdentificador() == null) {
			return super.hashCode();
		}
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "habil_para_compra")
	@DinamycReportMethods(name = "Habil Para Compra")
	public Short getHabilParaCompra() {
		return habilParaCompra;
	}

	public void setHabilParaCompra(Short habilParaCompra) {
		this.habilParaCompra = habilParaCompra;
	}

	@Column(name = "limite_credito", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Limite de Credito.")
	public Double getLimiteCredito() {
		return limiteCredito;
	}

	public void setLimiteCredito(Double limiteCredito) {
		this.limiteCredito = limiteCredito;
	}

	@Column(name = "data_liberacao_credito")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Liberacao de Credito")
	public Date getDataLiberacaoCredito() {
		return dataLiberacaoCredito;
	}

	public void setDataLiberacaoCredito(Date dataLiberacaoCredito) {
		this.dataLiberacaoCredito = dataLiberacaoCredito;
	}

	@Column(name = "DIAS_VIGOR_LIMITE_CRED")
	@DinamycReportMethods(name = "Dias Vigor Lim. Credito.")
	public Integer getDiasVigorLimiteCred() {
		return diasVigorLimiteCred;
	}

	public void setDiasVigorLimiteCred(Integer diasVigorLimiteCred) {
		this.diasVigorLimiteCred = diasVigorLimiteCred;
	}

	@Column(name = "OBSERVACAO", length = 500)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@Column(name = "nao_avaliar_financeiro")
	@DinamycReportMethods(name = "Nao avaliar Financeiro")
	public Short getNaoAvaliarFinanceiro() {
		return naoAvaliarFinanceiro;
	}

	public void setNaoAvaliarFinanceiro(Short naoAvaliarFinanceiro) {
		this.naoAvaliarFinanceiro = naoAvaliarFinanceiro;
	}

	@Column(name = "ativo")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {

		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	/**
	 * Precision 15 with scale 2 gives up to 13 digits before the decimal point and 2 after in a
	 * generated schema, for example 1234567890123.45.
	 */
	@Column(name = "LIMITE_CREDITO_FINANCEIRO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Limite Credito Financeiro")
	public Double getLimiteCreditoFinanceiro() {
		return limiteCreditoFinanceiro;
	}

	public void setLimiteCreditoFinanceiro(Double limiteCreditoFinanceiro) {
		this.limiteCreditoFinanceiro = limiteCreditoFinanceiro;
	}

}
