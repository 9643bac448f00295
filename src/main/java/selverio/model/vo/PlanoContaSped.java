/*
 * Maps plano_conta_sped to a JPA entity with getter-based mapping: each row holds a code, a
 * description, a long qualificacao text, a marca flag, a validity date range and a link to an
 * EntResponsavelPCSped. It owns a list of PlanoContaContabilSped children that are saved, updated
 * and deleted along with it, while each child holds the foreign key. Equality and hashing use
 * codigo rather than the generated key, and dataAtualizacao acts as the optimistic-lock version.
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
import javax.persistence.FetchType;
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
import javax.persistence.Transient;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "plano_conta_sped")
@QueryClassFinder(name = "Plano Conta Sped")
@DinamycReportClass(name = "Plano Conta SPED")
public class PlanoContaSped implements Serializable {

	private Long identificador;
	private String codigo;
	private String descricao;
	private String qualificacao;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	/**
	 * Starts at 0 because the column is not nullable; the finder label reads 0 as Sintético and 1
	 * as Analítico.
	 */
	private Short marca = 0;
	private EntResponsavelPCSped entResponsavel;
	private Date dataInicioValidade;
	private Date dataFimValidade;
	/**
	 * Starts as an empty list so callers can add children to a new instance without a null check.
	 */
	private List<PlanoContaContabilSped> planoContaContabilSped = new ArrayList<PlanoContaContabilSped>();

	/**
	 * Drawn from the GEN_PLANO_CONTA_sped sequence on insert; stays null until the row is
	 * persisted.
	 */
	@Id
	@Column(name = "ID_PLANO_CONTA_sped")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PLANO_CONTA_sped")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Plano Conta SPED")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long aLong) {
		this.identificador = aLong;
	}

	/**
	 * Stored as DATE, so the time part is dropped; both validity dates are nullable, and nothing
	 * here checks that the start comes before the end.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_INICIO_VALIDADE")
	@DinamycReportMethods(name = "Data Cadastro")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicioValidade", name = "Data Inicial") })
	public Date getDataInicioValidade() {
		return dataInicioValidade;
	}

	public void setDataInicioValidade(Date dataInicioValidade) {
		this.dataInicioValidade = dataInicioValidade;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_FIM_VALIDADE")
	@DinamycReportMethods(name = "Data Cadastro")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFimValidade", name = "Data Final") })
	public Date getDataFimValidade() {
		return dataFimValidade;
	}

	public void setDataFimValidade(Date dataFinalValidade) {
		this.dataFimValidade = dataFinalValidade;
	}

	/**
	 * Not nullable and at most 13 characters; equals and hashCode depend on it, so changing codigo
	 * on an instance already held in a hash-based set leaves it filed under its old hash.
	 */
	@Column(name = "codigo", nullable = false, length = 13)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "Código") })
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(name = "descricao", nullable = false, length = 80)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@DinamycReportMethods(name = "Qualificacao")
	@Column(name = "QUALIFICACAO", length = 5000)
	public String getQualificacao() {
		return this.qualificacao;
	}

	public void setQualificacao(String qualificacao) {
		this.qualificacao = qualificacao;
	}

	/**
	 * Transient, so not mapped; returns the same value as getIdentificador.
	 */
	@Transient
	public Long getChavePrimaria() {
		return getIdentificador();
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return this.dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Optimistic-lock version: the provider stamps it on each update and fails an update whose
	 * stored timestamp differs from this one.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "marca", nullable = false)
	@DinamycReportMethods(name = "Marca")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "marca", name = "0-Sintético 1-Analítico") })
	public Short getMarca() {
		return this.marca;
	}

	public void setMarca(Short marca) {
		this.marca = marca;
	}
	
	/**
	 * Uses the JPA default eager fetch for a many-to-one, so the responsible entity loads with the
	 * row; the finder fields reach into its codigoResponsavel and descricao properties by path.
	 */
	@ManyToOne	@JoinColumn(name = "id_entidade_responsavel")
	@DinamycReportMethods(name = "Entidade Responsavel")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "entResponsavel.codigoResponsavel", name = "Cód. Ent. Responsável"),
			@QueryFieldFinder(field = "entResponsavel.descricao", name = "Descrição Ent. Responsável")})
	@ForeignKey(name = "FK_PLANO_CONTA_SPED_ENT_RESP")
	public EntResponsavelPCSped getEntResponsavel() {
		return entResponsavel;
	}

	public void setEntResponsavel(EntResponsavelPCSped entResponsavel) {
		this.entResponsavel = entResponsavel;
	}

	/**
	 * Equality is by codigo, not by id, so two rows with the same codigo compare equal; hashCode
	 * is also computed from codigo, so equal instances hash alike.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PlanoContaSped))
			return false;
		PlanoContaSped castOther = (PlanoContaSped) other;

		if (castOther == null)
			return false;

		return new EqualsBuilder().append(this.getCodigo(), castOther.getCodigo()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getCodigo()).toHashCode();
	}

	/**
	 * The child side holds the foreign key through mappedBy, so a child added here is stored with
	 * the link only if its planoContaSped is also set. All operations cascade, and delete-orphan
	 * removes from the database any child dropped from this list on flush, so mutate the managed
	 * list in place rather than passing a new list to the setter.
	 */
	@OneToMany(mappedBy = "planoContaSped", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade( { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Plano Conta Contabil Sped")
	public List<PlanoContaContabilSped> getPlanoContaContabilSped() {
		return planoContaContabilSped;
	}

	public void setPlanoContaContabilSped(List<PlanoContaContabilSped> planoContaContabilSped) {
		this.planoContaContabilSped = planoContaContabilSped;
	}
}
