/*
 * Maps one equipment row of table EQUIPAMENTO as a JPA/Hibernate entity. Its mapping sits on the
 * getters, so the provider reads and writes state through these getters and setters rather than
 * through the fields. The many-to-one links are lazy foreign keys. Fuel products and child
 * equipment go through join tables, while control-point types, the vehicle and the Bem are owned
 * from the other side by their equipamento property. Equality and hashing rest on identificador
 * alone, and a version timestamp guards concurrent updates.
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
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity()
@Table(name = "EQUIPAMENTO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_EQUIPAMENTO_CODIGO", columnNames = { "CODIGO" }) })
@QueryClassFinder(name = "Equipamento")
@DinamycReportClass(name = "Equipamento")
public class Equipamento implements Serializable {

	// Fields hold state only. A new mapped property needs its annotations on its getter, not here,
	// because the mapping uses property access.
	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private Short ativo;
	// Starts at 0.0 because QUANTIDADE_CONSUMO is NOT NULL, so an equipment saved without a
	// consumption value still inserts.
	private Double quantidadeConsumo = 0.0;
	private String nome;
	private String codigo;
	private String numeroChassis;
	private String modelo;
	private String especificao;

	private Date dataCompra;
	private Date dataVenda;

	private Pessoa empresaProprietaria;
	private Fornecedor fornecedor;
	private Fabricante fabricante;
	private Veiculo veiculo;
	private CentroCusto centroCusto;
	private PlanoConta contaContabil;
	private PlanoContaGerencial contaGerencial;
	private TipoEquipamento tipoEquipamento;
	private LocalizacaoAtivo localizacaoAtivo;
	private MedidaConsumoAtivo medidaConsumoAtivo;
	// Starts empty so callers can add to it on a fresh instance without a null check; ativos gets
	// its empty list in the constructor instead.
	private List<Produto> combustiveis = new ArrayList<>();
	private List<TipoPontoControleAtivo> tipoPontoControleAtivo = new ArrayList<TipoPontoControleAtivo>();
	private List<Equipamento> ativos;
	private Bem bem;

	// Sets ativo to 1 and an empty child list on each new instance. Hibernate also uses this
	// no-argument constructor when loading a row, then overwrites both values through the setters.
	public Equipamento() {
		this.ativo = 1;
		this.ativos = new ArrayList<Equipamento>();
	}

	// Stored as EQUIPAMENTO_PRODUTO rows pairing ID_EQUIPAMENTO with ID_PRODUTO, and loaded by a
	// separate select. Only MERGE cascades, so merging the equipment merges the listed products,
	// but persisting it does not persist a product that was never saved.
	@ManyToMany(targetEntity = Produto.class, cascade = CascadeType.MERGE)
	@Fetch(FetchMode.SELECT)
	@JoinTable(name = "EQUIPAMENTO_PRODUTO",
                    joinColumns = { @JoinColumn(name = "ID_EQUIPAMENTO") }, 
                    inverseJoinColumns = { @JoinColumn(name = "ID_PRODUTO") })
	@DinamycReportMethods(name = "Combustiveis")
	@ForeignKey(name="FK_EQUIPAMENTO_PROD_EQUIPAMENTO", inverseName="FK_EQUIPAMENTO_PROD_PRODUTO")
	public List<Produto> getCombustiveis() {
		return combustiveis;
	}

	public void setCombustiveis(List<Produto> combustiveis) {
		this.combustiveis = combustiveis;
	}

	// Filled from sequence GEN_EQUIPAMENTO on first persist, so it is null on a new instance until
	// then; equals and hashCode depend on it.
	@Id
	@Column(name = "ID_EQUIPAMENTO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_EQUIPAMENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// CODIGO is required, at most 20 characters and unique by UNQ1_EQUIPAMENTO_CODIGO. A second
	// equipment with the same code fails at the database when the insert or update is flushed.
	@Column(name = "CODIGO", nullable = false, length = 20)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "Codigo") })
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	// Like the other lazy many-to-one getters, this may return an uninitialized proxy that can
	// only be read while the session is open. The finder path tipoEquipamento.nome is plain text,
	// so the compiler does not check it after a rename.
	@ManyToOne(targetEntity = TipoEquipamento.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_EQUIPAMENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(size = 30, field = "tipoEquipamento.nome", name = "Tipo Equipamento") })
	@DinamycReportMethods(name = "Tipo Equipamento")
	@ForeignKey(name = "FK_EQUIPAMENTO_TIPO_EQUIPAMENTO")
	public TipoEquipamento getTipoEquipamento() {
		return tipoEquipamento;
	}

	public void setTipoEquipamento(TipoEquipamento tipoEquipamento) {
		this.tipoEquipamento = tipoEquipamento;
	}

	@Column(name = "NOME", nullable = false, length = 80)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nome", name = "Nome", length = 80, size = 30) })
	@DinamycReportMethods(name = "Nome")
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	// ID_EMPRESA is NOT NULL, so an empresa must be set before the first insert.
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_EQUIPAMENTO_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	// Required, and stored as a DATE, so any time of day on the Date is dropped on save.
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// Hibernate sets this on load and after each versioned update; a value set by hand becomes the
	// one the next update is checked against.
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// This timestamp is the optimistic-lock value. Each update checks that the row still holds the
	// loaded timestamp and writes a new one, so an update from a stale copy fails instead of
	// overwriting a newer change.
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	@Column(name = "NUMERO_CHASSIS", length = 50)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "numeroChassis", name = "Número Chassis/Série", length = 50, size = 30) })
	@DinamycReportMethods(name = "Núm. Chassis")
	public String getNumeroChassis() {
		return numeroChassis;
	}

	public void setNumeroChassis(String numeroChassis) {
		this.numeroChassis = numeroChassis;
	}

	@Column(name = "MODELO", length = 50)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "modelo", name = "Modelo", length = 50, size = 30) })
	@DinamycReportMethods(name = "Modelo")
	public String getModelo() {
		return modelo;
	}

	public void setModelo(String modelo) {
		this.modelo = modelo;
	}

	// The foreign key lives on Veiculo's equipamento property, so setting the vehicle here alone
	// writes nothing to the database.
	@OneToOne(mappedBy = "equipamento")
	@DinamycReportMethods(name = "Veiculo")
	public Veiculo getVeiculo() {
		return veiculo;
	}

	public void setVeiculo(Veiculo veiculo) {
		this.veiculo = veiculo;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroCusto.class)
	@JoinColumn(name = "ID_CENTRO_CUSTO")
	@DinamycReportMethods(name = "Centro Custo")
	@ForeignKey(name = "FK_EQUIPAMENTO_CENTRO_CUSTO")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

	// Owned by TipoPontoControleAtivo.equipamento, so a new item is linked only if that property
	// points at this equipment. ALL cascades saves and deletes to the items, and DELETE_ORPHAN
	// deletes an item removed from this list. Edit the loaded list in place rather than replacing
	// it through the setter, because Hibernate tracks orphans on the collection instance it
	// loaded.
	@OneToMany(mappedBy = "equipamento", fetch = FetchType.LAZY)
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Tipo Ponto Controle Ativo")
	public List<TipoPontoControleAtivo> getTipoPontoControleAtivo() {
		return tipoPontoControleAtivo;
	}

	public void setTipoPontoControleAtivo(List<TipoPontoControleAtivo> tipoPontoControleAtivo) {
		this.tipoPontoControleAtivo = tipoPontoControleAtivo;
	}

	// Links children through EQUIPAMENTO_EQUIPAMENTOS, with the parent in ID_EQUIPAMENTO_PAI and
	// the child in ID_EQUIPAMENTO_FILHO. Cascade ALL includes remove, so deleting a parent also
	// deletes its child equipment; saving or merging a parent saves or merges the children.
	@OneToMany(cascade = CascadeType.ALL)
	@Cascade(value = { org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	@JoinTable(name = "EQUIPAMENTO_EQUIPAMENTOS",
                    joinColumns = { @JoinColumn(name = "ID_EQUIPAMENTO_PAI") }, 
                    inverseJoinColumns = { @JoinColumn(name = "ID_EQUIPAMENTO_FILHO") })
	@DinamycReportMethods(name = "Composicao ativos")
	@ForeignKey(name="FK_EQUIPAMENTO_EQUIPAMENTOS_PAI", inverseName="FK_EQUIPAMENTO_EQUIPAMENTOS_FIL")
	public List<Equipamento> getAtivos() {
		return ativos;
	}

	public void setAtivos(List<Equipamento> ativos) {
		this.ativos = ativos;
	}

	@Column(name = "ativo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "ativo", name = "Ativo") })
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	@Column(name = "QUANTIDADE_CONSUMO", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Quantidade Consumo")
	public Double getQuantidadeConsumo() {
		return quantidadeConsumo;
	}

	public void setQuantidadeConsumo(Double quantidadeConsumo) {
		this.quantidadeConsumo = quantidadeConsumo;
	}

	// Points at a Pessoa, not an Empresa, through ID_EMPRESA_PROP; the finder exposes both its
	// identificador and its nome.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
	@JoinColumn(name = "ID_EMPRESA_PROP")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "empresaProprietaria.identificador", name = "Id. Empresa Proprietaria(Pessoa)"), @QueryFieldFinder(field = "empresaProprietaria.nome", name = "Nome Empresa Proprietaria(Pessoa)") })
	@DinamycReportMethods(name = "Empresa Proprietario")
	@ForeignKey(name = "FK_EQUIPAMENTO_PROPRIETARIO")
	public Pessoa getEmpresaProprietaria() {
		return empresaProprietaria;
	}

	public void setEmpresaProprietaria(Pessoa empresaProprietaria) {
		this.empresaProprietaria = empresaProprietaria;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "ID_CONTA_CONTABIL")
	@DinamycReportMethods(name = "Conta Contabil")
	@ForeignKey(name = "FK_EQUIPAMENTO_CONTA_CONTABIL")
	public PlanoConta getContaContabil() {
		return contaContabil;
	}

	public void setContaContabil(PlanoConta contaContabil) {
		this.contaContabil = contaContabil;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "ID_CONTA_GERENCIAL")
	@DinamycReportMethods(name = "Conta Gerencial")
	@ForeignKey(name = "FK_EQUIPAMENTO_CONTA_GERENCIAL")
	public PlanoContaGerencial getContaGerencial() {
		return contaGerencial;
	}

	public void setContaGerencial(PlanoContaGerencial contaGerencial) {
		this.contaGerencial = contaGerencial;
	}

	@Column(name = "especificao", length = 250)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "especificao", name = "Especificacao") })
	@DinamycReportMethods(name = "Especificao")
	public String getEspecificao() {
		return especificao;
	}

	public void setEspecificao(String especificao) {
		this.especificao = especificao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Fornecedor.class)
	@JoinColumn(name = "ID_FORNECEDOR")
	@DinamycReportMethods(name = "Fornecedor")
	@ForeignKey(name = "FK_EQUIPAMENTO_FORNECEDOR")
	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Fabricante.class)
	@JoinColumn(name = "ID_FABRICANTE")
	@DinamycReportMethods(name = "Fabricante")
	@ForeignKey(name = "FK_EQUIPAMENTO_FABRICANTE")
	public Fabricante getFabricante() {
		return fabricante;
	}

	public void setFabricante(Fabricante fabricante) {
		this.fabricante = fabricante;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_LOCALIZACAO_ATIVO")
	@DinamycReportMethods(name = "Localizacao Ativo")
	@ForeignKey(name = "FK_EQUIPAMENTO_LOCALZ_ATIVO")
	public LocalizacaoAtivo getLocalizacaoAtivo() {
		return localizacaoAtivo;
	}

	public void setLocalizacaoAtivo(LocalizacaoAtivo localizacaoAtivo) {
		this.localizacaoAtivo = localizacaoAtivo;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MEDIDA_CONSUMO_ATIVO")
	@DinamycReportMethods(name = "Medida Consumo Ativo")
	@ForeignKey(name = "FK_EQUIPAMENTO_MEDIA_CON_ATIVO")
	public MedidaConsumoAtivo getMedidaConsumoAtivo() {
		return medidaConsumoAtivo;
	}

	public void setMedidaConsumoAtivo(MedidaConsumoAtivo medidaConsumoAtivo) {
		this.medidaConsumoAtivo = medidaConsumoAtivo;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_compra")
	@DinamycReportMethods(name = "Data Compra")
	public Date getDataCompra() {
		return dataCompra;
	}

	public void setDataCompra(Date dataCompra) {
		this.dataCompra = dataCompra;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_venda")
	@DinamycReportMethods(name = "Data Venda")
	public Date getDataVenda() {
		return dataVenda;
	}

	public void setDataVenda(Date dataVenda) {
		this.dataVenda = dataVenda;
	}

	// Builds the placa of the linked Veiculo, then " - ", then nome, or only nome when there is no
	// vehicle. For example, placa "X1" and nome "Trator" give "X1 - Trator". A null nome or placa
	// is appended as the text "null".
	@Override
	public String toString() {
		String st = "";
		if (getVeiculo() != null)
			st += getVeiculo().getPlaca() + " - ";
		st += getNome();
		return st;
	}

	// Compares identificador only, read through the getter so that lazy proxies, which are
	// subclasses and pass the instanceof test, return their id. Two instances whose identificador
	// is still null are equal, since EqualsBuilder treats two nulls as equal.
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Equipamento))
			return false;
		Equipamento castOther = (Equipamento) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// Uses HashCodeBuilder's defaults 17 and 37: a null id gives 17 * 37 = 629, and id 5 gives 629
	// + 5 = 634. The hash changes when persisting assigns the id, so an unsaved instance held in a
	// hash set or map is not found there after it is saved.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	// As with veiculo, the link is stored on Bem's equipamento property. MERGE and SAVE_UPDATE
	// make saving or merging this equipment save or merge the attached Bem too.
	@OneToOne(fetch = FetchType.LAZY, mappedBy = "equipamento")
	@Cascade(value = { org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	@DinamycReportMethods(name = "Bem")
	public Bem getBem() {
		return bem;
	}

	public void setBem(Bem bem) {
		this.bem = bem;
	}

}
