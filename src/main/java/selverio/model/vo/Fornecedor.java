/*
 * Maps a supplier to the FORNECEDOR table. It ties one Pessoa to company, chart-of-accounts,
 * category, classification and payment-term references, and it owns a list of billing units. The
 * Pessoa and category are fetched eagerly and most other references lazily. Saves cascade to the
 * Pessoa and the two account references, but deletes do not. The QueryFieldsFinder entries on
 * getPessoa expose nested person, address and document paths with labels and lengths. The version
 * timestamp drives optimistic locking. Equality uses the generated identifier, and toString reads
 * the person's name.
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
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "FORNECEDOR")
@QueryClassFinder(name = "Fornecedor")
@DinamycReportClass(name = "Fornecedor")
public class Fornecedor implements Serializable {

	private Empresa empresa;

	/**
	 * Short-coded flags start at 0 so a new supplier carries a value before any setter runs.
	 */
	private Short tipoEpp = (short) 0;

	private String observacao = "";

	private PlanoConta planoConta;

	private PlanoConta planoContaAntecip;

	private Date dataCadastro;

	private Long identificador;

	private Pessoa pessoa;

	/**
	 * Defaults to 0 because the tipo column is NOT NULL, so an insert never sends null here.
	 */
	private Short tipo = (short) 0;

	private CategoriaPessoa categoriaPessoa;

	private Timestamp dataAtualizacao;

	private List<UnidadeFatFornecedor> unidadesFatForn;
	
	private CondicoesPagamento condicaoPagamento;

	/**
	 * Group report links whose foreign key is on the link side; nothing cascades from here.
	 */
	private List<GrupoFornecedoresRelForn> fornecedores;
	/**
	 * Defaults to 0; the ATIVO column allows null if a caller sets it so.
	 */
	private Short ativo = 0;
	private ClassificacaoClientes classificacaoPessoa;
	
	public Fornecedor() {
		this.tipoEpp = 0;
		this.unidadesFatForn = new ArrayList<UnidadeFatFornecedor>();
		this.fornecedores = new ArrayList<GrupoFornecedoresRelForn>();
	}

	@Id
	@Column(name = "ID_FORNECEDOR", nullable = false, unique = true)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FORNECEDOR")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long idForn) {
		this.identificador = idForn;
	}

	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_FORNECEDOR_EMPRESA")
	public Empresa getEmpresa() {
		return this.empresa;
	}

	/**
	 * Saving or merging the supplier also saves a new or changed account. No DELETE cascade is
	 * listed, so deleting the supplier leaves the account row in place.
	 */
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@Cascade({CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.SAVE_UPDATE})
	@JoinColumn(name = "ID_PLANO_CONTA")
	@DinamycReportMethods(name = "Plano Conta")
	@ForeignKey(name = "FK_FORNECEDOR_PLANO_CONTA")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	/**
	 * A second, separate account reference in its own ID_PLANO_CONTA_ANTECIP column, with the same
	 * save-only cascade as the main account.
	 */
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@Cascade({CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.SAVE_UPDATE})
	@JoinColumn(name = "ID_PLANO_CONTA_ANTECIP")
	@DinamycReportMethods(name = "Plano Conta Antecip.")
	@ForeignKey(name = "FK_FORNECEDOR_PC_ANTECIP")
	public PlanoConta getPlanoContaAntecip() {
		return planoContaAntecip;
	}

	@Column(name = "tipo_epp")
	@DinamycReportMethods(name = "Tipo Epp")
	public Short getTipoEpp() {
		return tipoEpp;
	}
	
	@Column(name = "obs", length = 200)
	@DinamycReportMethods(name = "Observação")
	public String getObservacao() {
		return observacao;
	}
	
	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}


	@Column(name = "tipo", nullable = false)
	@DinamycReportMethods(name = "Tipo")
	public Short getTipo() {
		return tipo;
	}

	/**
	 * EAGER loads the category together with the supplier, so it stays readable after the session
	 * closes.
	 */
	@ManyToOne(targetEntity = CategoriaPessoa.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_CATEGORIA_PESSOA")
	@DinamycReportMethods(name = "Categoria Pessoa")
	@ForeignKey(name = "FK_FORNECEDOR_1")
	public CategoriaPessoa getCategoriaPessoa() {
		return categoriaPessoa;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}

	public void setPlanoContaAntecip(PlanoConta planoContaAntecip) {
		this.planoContaAntecip = planoContaAntecip;
	}

	public void setEmpresa(Empresa idEmp) {
		this.empresa = idEmp;
	}

	public void setTipoEpp(Short tipoEpp) {
		this.tipoEpp = tipoEpp;
	}
	
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	
	public void setTipo(Short tipo) {
		this.tipo = tipo;
	}

	public void setCategoriaPessoa(CategoriaPessoa categoriaPessoa) {
		this.categoriaPessoa = categoriaPessoa;
	}

	public String toString() {
		// Requires the pessoa to be set. A supplier without one throws NullPointerException here,
		// including wherever it is printed or shown as text.
		return this.pessoa.getNome();
	}

	/**
	 * Saved suppliers compare by identifier. An unsaved supplier, with a null identifier, equals
	 * only itself.
	 */
	public boolean equals(Object other) {
		// This self-check lets an unsaved instance, with a null identifier, still equal itself.
		if (this == other) {
			return true;
		}
		if (!(other instanceof Fornecedor) || this.getIdentificador() == null) {
			return false;
		}
		Fornecedor castOther = (Fornecedor) other;
		// A saved supplier compared with an unsaved one yields false, because a non-null
		// identifier never equals null. Identifiers 5 and 5 yield true.
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		// Unsaved suppliers all share one hash value, and an instance's hash changes once it is
		// saved.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Not mapped to any column; it returns the same value as getIdentificador under a primary-key
	 * name.
	 */
	@Transient
	public Long getChavePrimaria() {
		return this.getIdentificador();
	}

	/**
	 * The join column is unique and NOT NULL. Each person can back at most one supplier row, and a
	 * supplier cannot be saved without a person. Save cascades create or update the person with
	 * the supplier, but deleting the supplier leaves the person. EAGER fetching loads the person
	 * with the supplier, which is what toString reads.
	 */
	@ManyToOne(targetEntity = Pessoa.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_PESSOA", nullable = false, unique = true)
	@Cascade({CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.SAVE_UPDATE})
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "pessoa.identificador", name = "Identificador Pessoa"),
			@QueryFieldFinder(field = "pessoa.nome", name = "Nome do Fornecedor", length = 60),
			@QueryFieldFinder(field = "pessoa.endereco.logradouro", name = "Logradouro", length = 40),
			@QueryFieldFinder(field = "pessoa.endereco.cidade.descricao", name = "Cidade", length = 40),
			@QueryFieldFinder(field = "pessoa.endereco.cep", name = "Cep", length = 8),
			@QueryFieldFinder(field = "pessoa.endereco.bairro", name = "Bairro", length = 40),
			@QueryFieldFinder(field = "pessoa.endereco.cidade.uf.sigla", name = "UF", length = 2),
			@QueryFieldFinder(field = "pessoa.complemento.cnpj", name = "CNPJ/CPF", length = 18),
			@QueryFieldFinder(field = "pessoa.complemento.inscEst", name = "Insc. Estadual", length = 18)
	})
	@DinamycReportMethods(name = "Pessoa")
	@ForeignKey(name = "FK_FORNECEDOR_PESSOA")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	/**
	 * Maintained by the provider for optimistic locking. An update from a stale copy fails, and
	 * the NOT NULL column is filled on first save.
	 */
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * Billing units are owned: save, delete and removal from this list all reach the unit rows.
	 * Each unit must point back to this supplier. A loaded supplier should keep this collection
	 * instance.
	 */
	@OneToMany(mappedBy = "fornecedor", cascade = javax.persistence.CascadeType.ALL)
	@Cascade( { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Unidades Fat. Forn.")
	public List<UnidadeFatFornecedor> getUnidadesFatForn() {
		return unidadesFatForn;
	}

	public void setUnidadesFatForn(List<UnidadeFatFornecedor> unidadesFatForn) {
		this.unidadesFatForn = unidadesFatForn;
	}
	
	/**
	 * No fetch type is given, so the JPA default for many-to-one applies and the payment terms
	 * load eagerly. No cascade is declared, so the terms must already be saved.
	 */
	@ManyToOne(targetEntity = CondicoesPagamento.class)
	@JoinColumn(name = "ID_CONDICAO_PAGAMENTO")
	@DinamycReportMethods(name = "Condição de Pagamento")
	@ForeignKey(name = "FK_FORNECEDOR_COND_PAG")
	public CondicoesPagamento getCondicaoPagamento() {
		return this.condicaoPagamento;
	}

	public void setCondicaoPagamento(CondicoesPagamento idCondPg) {
		this.condicaoPagamento = idCondPg;
	}
	
	/**
	 * Without a cascade, adding or removing entries here does not save or delete link rows; they
	 * must be persisted on their own, with their fornecedor reference set.
	 */
	@OneToMany(mappedBy = "fornecedor")
	@DinamycReportMethods(name = "Fornecedor - Relatorios")
	public List<GrupoFornecedoresRelForn> getFornecedores() {
		return fornecedores;
	}
	
	public void setFornecedores(List<GrupoFornecedoresRelForn> fornecedores) {
		this.fornecedores = fornecedores;
	}

	@Column(name = "ATIVO")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	/**
	 * Loaded lazily, so reading it on a detached supplier needs the reference initialized while
	 * the session is open.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ClassificacaoClientes.class)
	@JoinColumn(name = "ID_CLASSIFICACAO_PESSOA")
	@ForeignKey(name = "FK_FORNECEDOR_CLASSIFICACAO_PES")
	@DinamycReportMethods(name = "Classificacao Pessoa")
	public ClassificacaoClientes getClassificacaoPessoa() {
		return classificacaoPessoa;
	}

	public void setClassificacaoPessoa(ClassificacaoClientes classificacaoPessoa) {
		this.classificacaoPessoa = classificacaoPessoa;
	}

}
