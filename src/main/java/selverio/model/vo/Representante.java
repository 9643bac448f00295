/*
 * Maps a sales representative to the REPRESENTANTE table, with the JPA and Hibernate annotations
 * on getters, so persistence reads and writes state through these accessors. Each representative
 * needs one Pessoa, and that Pessoa can belong to no other representative. It also needs an
 * Empresa. It may point to accounts, a stock centre, a classification and another representative
 * as supervisor. It owns its region items and company links, which are saved and deleted with it.
 * Equality rests only on the generated identificador, and a Timestamp version column guards
 * concurrent updates.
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
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "REPRESENTANTE", uniqueConstraints = @UniqueConstraint(name = "UNQ1_REPRESENTANTE", columnNames = "ID_PESSOA"))
@QueryClassFinder(name = "Representante")
@DinamycReportClass(name = "Representante")
public class Representante implements Serializable {

	private PlanoConta planoConta;
	private String titular;
	private String banco;
	private String agencia;
	private String contaCorrente;
	private Double comissaoFaturamento;
	private Double comissaoVencimento;
	private Double comissaoPagamento;
	private Date dataCadastro;
	private Empresa empresa;
	private Long identificador;
	private Pessoa pessoa;
	private Representante supervisor;
	private PlanoContaGerencial planoContaGer;
	private Timestamp dataAtualizacao;	
	private ClassificacaoRepresentantes classificacaoRepresentantes;
	private List classificacoes;
	/**
	 * The getter and setter, not this field, define the mapped property, because every mapping
	 * sits on an accessor.
	 */
	private List<ItemRepresentanteRegiao> ItemRepresentanteRegiao;
	private Double percentualComissao;
	private CentroEstoque centroEstoque;	
	private List<RepresentanteEmpresa> representanteEmpresa;
	private List<GrupoRepresentantesRelRep> grupoRepresentantesRel;
			
	/**
	 * Starts each commission value at zero and each collection empty, so callers can add items
	 * without null checks. The zero in percentualComissao also satisfies its non-null column.
	 */
	public Representante(){
		this.comissaoFaturamento = 0D;
		this.comissaoVencimento = 0D;
		this.comissaoPagamento = 0D;
		this.percentualComissao = 0D;
		this.ItemRepresentanteRegiao = new ArrayList<ItemRepresentanteRegiao>();
		this.classificacoes = new ArrayList();
		this.representanteEmpresa = new ArrayList<RepresentanteEmpresa>();
		this.grupoRepresentantesRel = new ArrayList<GrupoRepresentantesRelRep>();
	}
	
	/**
	 * Sets the id, the Pessoa, zero commissions and an empty region list. It leaves
	 * classificacoes, representanteEmpresa and grupoRepresentantesRel null until their setters are
	 * called. percIrrf still starts at 0.0 from its field initializer.
	 */
	public Representante(Long identificador, Pessoa pessoa) {
		super();
		this.identificador = identificador;
		this.pessoa = pessoa;
		this.comissaoFaturamento = 0D;
		this.comissaoVencimento = 0D;
		this.comissaoPagamento = 0D;
		this.percentualComissao = 0D;
		this.ItemRepresentanteRegiao = new ArrayList<ItemRepresentanteRegiao>();
	}

	@Id
	@Column(name = "ID_REPRESENTANTE", nullable = false, unique = true)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_REPRESENTANTE")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Id. Representante")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The inverse side: each item writes the key itself, so set its representante to this
	 * instance. With ALL and DELETE_ORPHAN, items removed from the list are deleted on flush. On a
	 * managed entity, change the list's contents rather than passing a new list to the setter,
	 * because Hibernate tracks this same collection instance.
	 */
	@OneToMany(mappedBy = "representante", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@org.hibernate.annotations.Cascade(value = {	org.hibernate.annotations.CascadeType.DELETE_ORPHAN, 
			org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Item Representante Regiao")
	public List<ItemRepresentanteRegiao> getItemRepresentanteRegiao() {
		return ItemRepresentanteRegiao;
	}

	public void setItemRepresentanteRegiao(List<ItemRepresentanteRegiao> ItemRepresentanteRegiao) {
		this.ItemRepresentanteRegiao = ItemRepresentanteRegiao;
	}
	
	/**
	 * The join column is not nullable, so a representative cannot be saved without a company.
	 */
	@ManyToOne(targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_REPRESENTANTE_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	@Column(name = "COMISSAO_FATURAMENTO", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Comissao Faturamento")
	public Double getComissaoFaturamento() {
		return comissaoFaturamento;
	}

	@Column(name = "COMISSAO_VENCIMENTO", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vencimento")
	public Double getComissaoVencimento() {
		return comissaoVencimento;
	}

	@Column(name = "COMISSAO_PAGAMENTO", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Comissao Pagamento")
	public Double getComissaoPagamento() {
		return comissaoPagamento;
	}

	/**
	 * The column is not nullable and mapped as DATE, so it keeps only the day. Nothing here fills
	 * it in.
	 */
	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	@Column(name = "CONTA_CORRENTE", length = 15)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "contaCorrente", name = "Conta Corrente")})
	@DinamycReportMethods(name = "Conta Corrente")
	public String getContaCorrente() {
		return contaCorrente;
	}

	@Column(name = "TITULAR", length = 40)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "titular", name = "Titular")})
	@DinamycReportMethods(name = "Titular")
	public String getTitular() {
		return titular;
	}

	@Column(name = "BANCO", length = 40)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "banco", name = "Banco")})
	@DinamycReportMethods(name = "Banco")
	public String getBanco() {
		return banco;
	}
	
	/**
	 * Saving or merging the representative also saves or merges a new or detached PlanoConta. No
	 * delete cascades to the account.
	 */
	@ManyToOne(targetEntity = PlanoConta.class,fetch = FetchType.LAZY,cascade={CascadeType.MERGE,CascadeType.PERSIST,CascadeType.REFRESH})
	@org.hibernate.annotations.Cascade( value = { org.hibernate.annotations.CascadeType.MERGE,
			org.hibernate.annotations.CascadeType.PERSIST,
			org.hibernate.annotations.CascadeType.REFRESH,
			org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	@JoinColumn(name = "ID_PLANO_CONTA")
	@DinamycReportMethods(name = "Plano Conta")
	@ForeignKey(name = "FK_REPRESENTANTE_PLANO_CONTA")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	@Column(name = "AGENCIA", length = 40)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "agencia", name = "Agência")})
	@DinamycReportMethods(name = "Agencia")
	public String getAgencia() {
		return agencia;
	}

	public void setComissaoFaturamento(Double comissaoFaturamento) {
		this.comissaoFaturamento = comissaoFaturamento;
	}

	public void setComissaoVencimento(Double comissaoVencimento) {
		this.comissaoVencimento = comissaoVencimento;
	}

	public void setComissaoPagamento(Double comissaoPagamento) {
		this.comissaoPagamento = comissaoPagamento;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setEmpresa(Empresa idEmp) {
		this.empresa = idEmp;
	}

	public void setBanco(String banco) {
		this.banco = banco;
	}

	public void setContaCorrente(String contaCorrente) {
		this.contaCorrente = contaCorrente;
	}

	public void setTitular(String titular) {
		this.titular = titular;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}

	public void setAgencia(String agencia) {
		this.agencia = agencia;
	}

	/**
	 * Compares only identificador, read through getters so a lazy proxy also works. Two instances
	 * whose ids are both null compare equal, because EqualsBuilder treats two nulls as equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof Representante)) { return false; }
		Representante castOther = (Representante) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes the same single value that equals compares, so the two stay consistent. The hash
	 * changes when the id is assigned on save.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Shows the Pessoa name, or the default Object text when no Pessoa is set. Because pessoa is
	 * lazy, this may load it.
	 */
	public String toString() {
		return pessoa != null ? pessoa.getNome() : super.toString();
	}

	/**
	 * Not mapped. It returns the identificador value under a primary-key name.
	 */
	@Transient
	public Long getChavePrimaria() {
		return getIdentificador();
	}

	/**
	 * Hibernate writes a new timestamp on each update and checks the old one in the update
	 * condition. A save based on stale data therefore fails instead of overwriting.
	 */
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Writes through to the linked Pessoa, because this entity maps no active column of its own.
	 * pessoa must already be set, or this throws NullPointerException.
	 */
	public void setAtivo(Short ativo) {
		this.pessoa.setAtivo(ativo);
	}

	/**
	 * The representative who supervises this one (sales listings filter by it).
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SUPERVISOR")
	@ForeignKey(name = "FK_REPRESENTANTE_SUPERVISOR")
	@DinamycReportMethods(name = "Supervisor")
	public Representante getSupervisor() {
		return supervisor;
	}

	public void setSupervisor(Representante supervisor) {
		this.supervisor = supervisor;
	}

	/**
	 * The join column and the table constraint both allow only one representative per Pessoa. Each
	 * finder path starts at this property.
	 */
	@ManyToOne(targetEntity = Pessoa.class, fetch = FetchType.LAZY)	
	@JoinColumn(name = "ID_PESSOA", nullable = false, unique = true)	
	@DinamycReportMethods(name = "Pessoa")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "pessoa.identificador", name = "Identificador Pessoa"),
			@QueryFieldFinder(field = "pessoa.pessoaContato", name = "Pessoa Contato", length = 60),
			@QueryFieldFinder(field = "pessoa.nome", name = "Nome", length = 60),
			@QueryFieldFinder(field = "pessoa.nomeFantasia", name = "Nome Fantasia", length = 60),
			@QueryFieldFinder(field = "pessoa.endereco.logradouro", name = "Logradouro", length = 40),
			@QueryFieldFinder(field = "pessoa.endereco.cidade.descricao",name = "Cidade", length = 40),
			@QueryFieldFinder(field = "pessoa.endereco.cep", name = "Cep", length = 8), 
			@QueryFieldFinder(field = "pessoa.endereco.bairro", name = "Bairro", length = 40),
			@QueryFieldFinder(field = "pessoa.endereco.cidade.uf.sigla",  name = "UF", length = 2),	
			@QueryFieldFinder(field = "pessoa.endereco.complemento", name = "Complemento", length = 40),
			@QueryFieldFinder(field = "pessoa.complemento.cnpj", name = "CNPJ/CPF", length = 18),
			@QueryFieldFinder(field = "pessoa.complemento.inscEst", name = "Insc. Estadual", length = 18),
			@QueryFieldFinder(field = "pessoa.complemento.site", name = "Site", length = 80)}) 
	@ForeignKey(name = "FK_REPRESENTANTE_PESSOA")
	public Pessoa getPessoa() {
		return pessoa;
	}
	
	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
	
	/**
	 * No cascade, so the PlanoContaGerencial must already be persisted when the representative is
	 * saved.
	 */
	@ManyToOne
	@JoinColumn(name="id_plano_conta_ger")
	@DinamycReportMethods(name = "Plano Conta Gerencial")
	@ForeignKey(name = "FK_REPRESENTANTE_PLANO_CONTA_GE")
	public PlanoContaGerencial getPlanoContaGer() {
		return planoContaGer;
	}

	public void setPlanoContaGer(PlanoContaGerencial planoContaGer) {
		this.planoContaGer = planoContaGer;
	}
	
	/**
	 * Unidirectional list whose links live in class_prod_repre and are written from this side. The
	 * products themselves are never cascaded.
	 */
	@OneToMany(targetEntity = ClassificacaoProdutos.class)
	@JoinTable(name = "class_prod_repre", joinColumns = @JoinColumn(name = "id_representante"), 
					inverseJoinColumns = @JoinColumn(name = "id_classificacao_produtos"))
	@DinamycReportMethods(name = "Classificacoes")
	@ForeignKey(name = "FK_class_prod_repre_rep", inverseName ="FK_class_prod_repre_class" )
	public List getClassificacoes() {
		return classificacoes;
	}
	
	public void setClassificacoes(List classificacoes) {
		this.classificacoes = classificacoes;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_classificacao_representantes")
	@DinamycReportMethods(name = "Classificacao Representantes")
	@ForeignKey(name = "FK_REPRESENTANTE_CLASS_REPRESEN")
	public ClassificacaoRepresentantes getClassificacaoRepresentantes() {
		return classificacaoRepresentantes;
	}
	
	public void setClassificacaoRepresentantes(ClassificacaoRepresentantes classificacaoRepresentantes) {
		this.classificacaoRepresentantes = classificacaoRepresentantes;
	}
	
	/**
	 * Non-null column, covered by the zero default. A null from the setter makes the next write
	 * fail.
	 */
	@Column(name = "PERC_COMISSAO_CUPOM_FISCAL", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Percentual Comissao Cupom Fiscal")
	public Double getPercentualComissao() {
		return percentualComissao;
	}
	
	public void setPercentualComissao(Double percentualComissao) {
		this.percentualComissao = percentualComissao;
	}
	
	
	@ManyToOne
	@JoinColumn(name = "id_centro_estoque")
	@DinamycReportMethods(name = "Centro de Estoque")
	@ForeignKey(name = "FK_REPRESENTANTE_CENTRO_ESTOQUE")
	public CentroEstoque getCentroEstoque() {
		return centroEstoque;
	}

	public void setCentroEstoque(CentroEstoque centroEstoque) {
		this.centroEstoque = centroEstoque;
	}
	
	/**
	 * Follows the same ownership and cascade rules as the region items: each RepresentanteEmpresa
	 * must point back to this instance.
	 */
	@OneToMany(mappedBy = "representante", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@org.hibernate.annotations.Cascade(value = {	org.hibernate.annotations.CascadeType.DELETE_ORPHAN, 
			org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Representante Empresa")
	public List<RepresentanteEmpresa> getRepresentanteEmpresa() {
		return representanteEmpresa;
	}

	public void setRepresentanteEmpresa(List<RepresentanteEmpresa> representanteEmpresa) {
		this.representanteEmpresa = representanteEmpresa;
	}
	
	/**
	 * Inverse side with no cascade, so adding to this list alone stores nothing.
	 */
	@OneToMany(mappedBy = "representante")
	@DinamycReportMethods(name = "Grupo Representante - Relatorios")	
	public List<GrupoRepresentantesRelRep> getGrupoRepresentantesRel() {
		return grupoRepresentantesRel;
	}

	public void setGrupoRepresentantesRel(List<GrupoRepresentantesRelRep> grupoRepresentantesRel) {
		this.grupoRepresentantesRel = grupoRepresentantesRel;
	}	

	/**
	 * Declared after the accessors, but initialized before either constructor body runs, so it
	 * starts at 0.0 in both.
	 */
	private Double percIrrf = 0.0;

	@Column(name = "PERC_IRRF", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Perc Irrf")
	public Double getPercIrrf() {
		return percIrrf;
	}

	public void setPercIrrf(Double percIrrf) {
		this.percIrrf = percIrrf;
	}
}
