/*
 * Maps one row of the NECESSIDADE_DE_COMPRA table through JPA and Hibernate, with the mapping
 * annotations on getters, so the provider reads and writes state through each getter and setter
 * pair. Quantities, stock levels, short flags, texts and dates are plain columns. Users, company,
 * cost centre, quotation item, group, order, supplier unit, payment, freight, nature and situation
 * are lazy many-to-one links. Three one-to-many lists and one inverse one-to-one are owned by the
 * child tables through their necessidadeCompra property. Identity comes from a database sequence,
 * an update timestamp acts as the optimistic-lock version, and equality follows the identifier
 * once both sides have one.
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
import javax.persistence.OneToOne;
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
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "NECESSIDADE_DE_COMPRA")
@QueryClassFinder(name = "Necessidade de Compra")
@DinamycReportClass(name = "Necessidade de Compra")
public class NecessidadeCompra implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Date dataNecessidade;
	private Timestamp dataAtualizacao;
	/**
	 * Both type codes start at 0 at declaration, so new instances persist 0 rather than null
	 * unless a setter changes them. The search label on tipoNecessidade reads 0 as normal and 1 as
	 * urgent.
	 */
	private Short tipoGeracao = (short) 0;
	private Short tipoNecessidade = (short) 0;
	private Double quantidadeNecessidade;
	private Usuario usuarioSolicitante;
	private Usuario usuarioComprador;
	private Empresa empresa;
	private GradeCor gradeCor;
	private CentroCusto centroCusto;
	private ItemCotacaoCompra itemCotacaoCompraGerada;
	private List<AtendPedAlmoxItemGradeNecComp> atendPedAlmoxNecCompra;
	private Double estoqueMinimo;
	private Double estoqueRessuprimento;
	private Double estoqueMaximo;
	/**
	 * Only estoque is zeroed at declaration; the constructor zeroes the other three stock values,
	 * so all four start at 0.
	 */
	private Double estoque = 0D;
	private Double quantidadeComprada;
	private Double quantidadeAdicional;
	private Double quantidadeNecessidadeGerada;
	private String observacao;
	private Short desativarNecessidade;
	private String motivoDesativacao;
	private GrupoNecCompra grupoNecCompra;
	private LiberacaoNecCompraItem liberacaoNecCompraItem;
	private OrdemServico ordemServico;
	private Short aquisicaoPreferencial;
	private String motivoAquisicaoPreferencial;
	private UnidadeFatFornecedor unidadeFatFornecedor;
	private Double valor;
	private CondicoesPagamento condicoesPagamento;
	private String condicaoMutante;
	private TipoFrete tipoFrete;
	private Long prazoEntrega;
	private Date dataPrevFaturamento;
	private List<EmailGrupoNecCompra> emailGrupoNecCompra;

	/**
	 * Zeroes the quantities, stock limits, flags, valor and prazoEntrega, and creates empty child
	 * lists. A new instance therefore already satisfies the nullable = false quantity columns, and
	 * callers can add children without null checks. Dates, texts, ativo and every association stay
	 * null.
	 */
	public NecessidadeCompra() {
		estoqueMaximo = 0D;
		estoqueMinimo = 0D;
		estoqueRessuprimento = 0D;
		quantidadeNecessidade = 0D;
		quantidadeComprada = 0D;
		quantidadeNecessidadeGerada = 0D;
		quantidadeAdicional = 0D;
		atendPedAlmoxNecCompra = new ArrayList<AtendPedAlmoxItemGradeNecComp>();
		desativarNecessidade = 0;
		aquisicaoPreferencial = 0;
		valor = 0D;
		prazoEntrega = 0L;
		emailGrupoNecCompra = new ArrayList<EmailGrupoNecCompra>();
	}

	/**
	 * The identifier stays null until Hibernate assigns the next GEN_NECESSIDADE_COMPRA sequence
	 * value on save. equals, hashCode and toString all change their result at that moment.
	 */
	@Id
	@Column(name = "ID_NECESSIDADE_COMPRA")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_NECESSIDADE_COMPRA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date, so any time of day set here is lost after a
	 * round trip to the database. The same holds for dataNecessidade and dataPrevFaturamento.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return this.dataCadastro;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_NECESSIDADE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataNecessidade", name = "Data Necessidade") })
	@DinamycReportMethods(name = "Data Necessidade")
	public Date getDataNecessidade() {
		return this.dataNecessidade;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return this.dataAtualizacao;
	}

	@Column(name = "TIPO_GERACAO")
	@DinamycReportMethods(name = "Tipo de geracao")
	public Short getTipoGeracao() {
		return tipoGeracao;
	}

	@Column(name = "TIPO_NECESSIDADE")
	@DinamycReportMethods(name = "Tipo da Necessidade")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "tipoNecessidade", name = "Tipo de Necessidade(0-Normal/1-Urgente)") })
	public Short getTipoNecessidade() {
		return tipoNecessidade;
	}

	/**
	 * With nullable = false, schema generation declares the column NOT NULL. The constructor's 0
	 * keeps new rows valid, but a null set before saving is rejected by the column.
	 */
	@Column(name = "QUANTIDADE_NECESSIDADE", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Quantidade da Necessidade de Compra")
	public Double getQuantidadeNecessidade() {
		return quantidadeNecessidade;
	}

	/**
	 * Every many-to-one link here is lazy, so these getters can return an uninitialized Hibernate
	 * proxy. Reading its state after the session is closed raises LazyInitializationException.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_NECESSIDADE_DE_COMPRA_EMP")
	public Empresa getEmpresa() {
		return this.empresa;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GradeCor.class)
	@JoinColumn(name = "ID_GRADE_COR")
	@DinamycReportMethods(name = "Grade Cor")
	@ForeignKey(name = "FK_NECESSIDADE_DE_COMPRA_GC")
	public GradeCor getGradeCor() {
		return this.gradeCor;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ItemCotacaoCompra.class)
	@JoinColumn(name = "ID_ITEM_COTACAO_COMPRA")
	@DinamycReportMethods(name = "Item Cotacao Compra Gerada")
	@ForeignKey(name = "FK_NECESSIDADE_DE_COMPRA_ICC")
	public ItemCotacaoCompra getItemCotacaoCompraGerada() {
		return this.itemCotacaoCompraGerada;
	}

	/**
	 * Each QueryFieldFinder pairs a property path with a label. Here two nested paths expose the
	 * cost centre's identificador and nome rather than the whole object.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroCusto.class)
	@JoinColumn(name = "ID_CENTRO_CUSTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "centroCusto.identificador", name = "Id. Centro de Custo Destino"), @QueryFieldFinder(field = "centroCusto.nome", name = "Nome Centro de Custo Destino") })
	@DinamycReportMethods(name = "Centro de Custo Destino")
	@ForeignKey(name = "FK_NECESSIDADE_DE_COMPRA_CC")
	public CentroCusto getCentroCusto() {
		return this.centroCusto;
	}

	/**
	 * Solicitante and comprador both reference Usuario through separate join columns, so one
	 * Usuario may fill both roles on the same row.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Usuario.class)
	@JoinColumn(name = "ID_USUARIO_SOLICITANTE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "usuarioSolicitante", name = "Usuario Solicitante") })
	@DinamycReportMethods(name = "Usuario Solicitante")
	@ForeignKey(name = "FK_NECESSIDADE_DE_COMPRA_US")
	public Usuario getUsuarioSolicitante() {
		return this.usuarioSolicitante;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Usuario.class)
	@JoinColumn(name = "ID_USUARIO_COMPRADOR")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "usuarioComprador", name = "Usuario Comprador") })
	@DinamycReportMethods(name = "Usuario Comprador")
	@ForeignKey(name = "FK_NECESSIDADE_DE_COMPRA_UC")
	public Usuario getUsuarioComprador() {
		return this.usuarioComprador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setDataNecessidade(Date dataNecessidade) {
		this.dataNecessidade = dataNecessidade;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setTipoGeracao(Short tipoGeracao) {
		this.tipoGeracao = tipoGeracao;
	}

	public void setTipoNecessidade(Short tipoNecessidade) {
		this.tipoNecessidade = tipoNecessidade;
	}

	public void setQuantidadeNecessidade(Double quantidadeNecessidade) {
		this.quantidadeNecessidade = quantidadeNecessidade;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	public void setItemCotacaoCompraGerada(ItemCotacaoCompra itemCotacaoCompraGerada) {
		this.itemCotacaoCompraGerada = itemCotacaoCompraGerada;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

	public void setUsuarioSolicitante(Usuario usuarioSolicitante) {
		this.usuarioSolicitante = usuarioSolicitante;
	}

	public void setUsuarioComprador(Usuario usuarioComprador) {
		this.usuarioComprador = usuarioComprador;
	}

	@Override
	public String toString() {
		// An instance with id 42 prints as "Necessidade de compra numero: 42". Unsaved instances
		// fall back to Object.toString, which gives the class name and identity hash.
		if (this.identificador != null) {
			return "Necessidade de compra numero: " + this.identificador;
		} else {
			return super.toString();
		}
	}

	@Override
	public boolean equals(Object other) {
		// instanceof rejects null and accepts subclasses, so a Hibernate proxy of this entity can
		// compare equal to the loaded instance. Ids are read through the getter because the
		// proxy's own fields are not filled.
		if (!(other instanceof NecessidadeCompra))
			return false;
		NecessidadeCompra castOther = (NecessidadeCompra) other;

		// Equality follows the id only when both ids are set. If either is null the comparison
		// falls back to object identity, so an unsaved instance equals only itself and never a
		// saved row holding the same data.
		if ((this.getIdentificador() != null) && (castOther.getIdentificador() != null)) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	@Override
	public int hashCode() {
		 // HashCodeBuilder starts at 17 and multiplies by 37 for each appended value. A null id
		 // gives 17 * 37 = 629, and id 42 gives 629 + 42 = 671. The hash therefore changes when
		 // the sequence value is assigned, so an instance added to a hash-based collection before
		 // saving stays under its old hash afterwards. All unsaved instances share 629, which
		 // stays consistent with the identity-based equals.
		 return new HashCodeBuilder()
		.append(this.getIdentificador())
		.toHashCode();
	}

	/**
	 * mappedBy makes the child's necessidadeCompra property own the foreign key, so an element
	 * added here is written only if that child also points back at this instance. ALL cascades
	 * save, update and delete to the children, and DELETE_ORPHAN deletes a child's row on flush
	 * once it is removed from this list.
	 */
	@OneToMany(mappedBy = "necessidadeCompra", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Atendimento Pedido Almoxarifado")
	public List<AtendPedAlmoxItemGradeNecComp> getAtendPedAlmoxNecCompra() {
		return atendPedAlmoxNecCompra;
	}

	/**
	 * Hibernate tracks orphans on the collection instance it loaded. On a managed entity the list
	 * from the getter must be changed in place, because replacing it through this setter makes
	 * Hibernate report that the delete-orphan collection is no longer referenced.
	 */
	public void setAtendPedAlmoxNecCompra(List<AtendPedAlmoxItemGradeNecComp> atendPedAlmoxNecCompra) {
		this.atendPedAlmoxNecCompra = atendPedAlmoxNecCompra;
	}

	@Column(name = "estoque_minimo", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Estoque minimo")
	public Double getEstoqueMinimo() {
		return estoqueMinimo;
	}

	public void setEstoqueMinimo(Double estoqueMinimo) {
		this.estoqueMinimo = estoqueMinimo;
	}

	@Column(name = "estoque_ressuprimento", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Estoque ressuprimento")
	public Double getEstoqueRessuprimento() {
		return estoqueRessuprimento;
	}

	public void setEstoqueRessuprimento(Double estoqueRessuprimento) {
		this.estoqueRessuprimento = estoqueRessuprimento;
	}

	@Column(name = "estoque_maximo", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Estoque maximo")
	public Double getEstoqueMaximo() {
		return estoqueMaximo;
	}

	public void setEstoqueMaximo(Double estoqueMaximo) {
		this.estoqueMaximo = estoqueMaximo;
	}

	@Column(name = "estoque", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Estoque")
	public Double getEstoque() {
		return estoque;
	}

	public void setEstoque(Double estoque) {
		this.estoque = estoque;
	}

	@Column(name = "quantidade_comprada", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Quantidade Comprada")
	public Double getQuantidadeComprada() {
		return quantidadeComprada;
	}

	public void setQuantidadeComprada(Double quantidadeComprada) {
		this.quantidadeComprada = quantidadeComprada;
	}

	@Column(name = "quantidade_adicional", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Quantidade adicional")
	public Double getQuantidadeAdicional() {
		return quantidadeAdicional;
	}

	public void setQuantidadeAdicional(Double quantidadeAdicional) {
		this.quantidadeAdicional = quantidadeAdicional;
	}

	@Column(name = "qtd_necessaria_gerada", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Quantidade necessaria gerada")
	public Double getQuantidadeNecessidadeGerada() {
		return quantidadeNecessidadeGerada;
	}

	public void setQuantidadeNecessidadeGerada(Double quantidadeNecessidadeGerada) {
		this.quantidadeNecessidadeGerada = quantidadeNecessidadeGerada;
	}

	@Column(name = "observacao", length = 1000)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * desativarNecessidade and aquisicaoPreferencial are Short flags that the constructor sets to
	 * 0. The separate ativo column starts null.
	 */
	@Column(name = "desativar_necessidade")
	@DinamycReportMethods(name = "Desativar Necessidade")
	public Short getDesativarNecessidade() {
		return desativarNecessidade;
	}

	public void setDesativarNecessidade(Short desativarNecessidade) {
		this.desativarNecessidade = desativarNecessidade;
	}

	@Column(name = "motivo_desativacao", length = 200)
	@DinamycReportMethods(name = "Motivo desativacao")
	public String getMotivoDesativacao() {
		return motivoDesativacao;
	}

	public void setMotivoDesativacao(String motivoDesativacao) {
		this.motivoDesativacao = motivoDesativacao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grupo_nec_compra")
	@DinamycReportMethods(name = "Grupo Necessidade Compra")
	@ForeignKey(name = "FK_NECESSIDADE_DE_COMPRA_GR_NEC")
	public GrupoNecCompra getGrupoNecCompra() {
		return grupoNecCompra;
	}

	public void setGrupoNecCompra(GrupoNecCompra grupoNecCompra) {
		this.grupoNecCompra = grupoNecCompra;
	}

	/**
	 * This is the inverse side of a one-to-one owned by the necessidadeCompra property of
	 * LiberacaoNecCompraItem. Setting it here writes nothing to either table; the link exists only
	 * through the other entity's column.
	 */
	@OneToOne(fetch = FetchType.LAZY, mappedBy = "necessidadeCompra")
	@DinamycReportMethods(name = "Liberacao Necessidade Compra")
	public LiberacaoNecCompraItem getLiberacaoNecCompraItem() {
		return liberacaoNecCompraItem;
	}

	@ManyToOne(targetEntity = OrdemServico.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ORDEM_SERVICO")
	@DinamycReportMethods(name = "Ordem de servico")
	@ForeignKey(name = "FK_NECESSIDADE_DE_COMPRA_0S")
	public OrdemServico getOrdemServico() {
		return ordemServico;
	}

	public void setOrdemServico(OrdemServico ordemServico) {
		this.ordemServico = ordemServico;
	}

	public void setLiberacaoNecCompraItem(LiberacaoNecCompraItem liberacaoNecCompraItem) {
		this.liberacaoNecCompraItem = liberacaoNecCompraItem;
	}

	@Column(name = "AQUISICAO_PREFERENCIAL")
	@DinamycReportMethods(name = "Aquisicao Preferencial")
	public Short getAquisicaoPreferencial() {
		return aquisicaoPreferencial;
	}

	public void setAquisicaoPreferencial(Short aquisicaoPreferencial) {
		this.aquisicaoPreferencial = aquisicaoPreferencial;
	}

	/**
	 * MOTIVO_AQUISICAO_PREFERENCIAL (255 characters) and MOTIVO_AQUIS_PREF (500 characters) are
	 * separate columns behind separate properties, so writing one leaves the other unchanged.
	 */
	@Column(name = "MOTIVO_AQUISICAO_PREFERENCIAL", length = 255)
	@DinamycReportMethods(name = "Motivo Aquisicao Preferencial")
	public String getMotivoAquisicaoPreferencial() {
		return motivoAquisicaoPreferencial;
	}

	public void setMotivoAquisicaoPreferencial(String motivoAquisicaoPreferencial) {
		this.motivoAquisicaoPreferencial = motivoAquisicaoPreferencial;
	}

	@ManyToOne(targetEntity = UnidadeFatFornecedor.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_UNIDADE_FAT_FORNECEDOR")
	@DinamycReportMethods(name = "Unidade Fat. Fornecedor")
	@ForeignKey(name = "FK_NECESSIDADE_DE_COMPRA_UF")
	public UnidadeFatFornecedor getUnidadeFatFornecedor() {
		return unidadeFatFornecedor;
	}

	public void setUnidadeFatFornecedor(UnidadeFatFornecedor unidadeFatFornecedor) {
		this.unidadeFatFornecedor = unidadeFatFornecedor;
	}

	@Column(name = "VALOR", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	@ManyToOne(targetEntity = CondicoesPagamento.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CONDICOES_PAGAMENTO")
	@DinamycReportMethods(name = "Condicoes de Pagamento")
	@ForeignKey(name = "FK_NECESSIDADE_DE_COMPRA_CP")
	public CondicoesPagamento getCondicoesPagamento() {
		return condicoesPagamento;
	}

	public void setCondicoesPagamento(CondicoesPagamento condicoesPagamento) {
		this.condicoesPagamento = condicoesPagamento;
	}

	@Column(name = "CONDICAO_MUTANTE", length = 255)
	@DinamycReportMethods(name = "Condicao Mutante")
	public String getCondicaoMutante() {
		return condicaoMutante;
	}

	public void setCondicaoMutante(String condicaoMuntante) {
		this.condicaoMutante = condicaoMuntante;
	}

	@ManyToOne(targetEntity = TipoFrete.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_FRETE")
	@DinamycReportMethods(name = "Tipo de Frete")
	@ForeignKey(name = "FK_NECESSIDADE_DE_COMPRA_TF")
	public TipoFrete getTipoFrete() {
		return tipoFrete;
	}

	public void setTipoFrete(TipoFrete tipoFrete) {
		this.tipoFrete = tipoFrete;
	}

	/**
	 * prazoEntrega starts at 0 from the constructor rather than null, so an unset lead time
	 * persists as 0.
	 */
	@Column(name = "PRAZO_ENTREGA")
	@DinamycReportMethods(name = "Prazo de Entrega")
	public Long getPrazoEntrega() {
		return prazoEntrega;
	}

	public void setPrazoEntrega(Long prazoEntrega) {
		this.prazoEntrega = prazoEntrega;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_PREV_FATURAMENTO")
	@DinamycReportMethods(name = "Data Prev. Faturamento")
	public Date getDataPrevFaturamento() {
		return dataPrevFaturamento;
	}

	public void setDataPrevFaturamento(Date dataPrevFaturamento) {
		this.dataPrevFaturamento = dataPrevFaturamento;
	}

	/**
	 * FetchMode.SELECT loads this list with its own query on first access. JPA cascade ALL
	 * together with Hibernate ALL plus DELETE_ORPHAN saves, updates and deletes children with this
	 * row and deletes any child removed from the list. The in-place rule of
	 * setAtendPedAlmoxNecCompra applies to this list too.
	 */
	@Fetch(FetchMode.SELECT)
	@OneToMany(mappedBy = "necessidadeCompra", cascade = javax.persistence.CascadeType.ALL, fetch = FetchType.LAZY)
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Email Grupo Necessidade Compra")
	public List<EmailGrupoNecCompra> getEmailGrupoNecCompra() {
		return emailGrupoNecCompra;
	}

	public void setEmailGrupoNecCompra(List<EmailGrupoNecCompra> emailGrupoNecCompra) {
		this.emailGrupoNecCompra = emailGrupoNecCompra;
	}

	

	/**
	 * These later properties are mapped by their annotated getters just like the earlier ones;
	 * where they are declared has no effect on the mapping.
	 */
	private Short ativo;
	/**
	 * This list is initialized at declaration rather than in the constructor, but it is likewise
	 * an empty list on every new instance.
	 */
	private List<ItemNecCompraDetalhes> itemNecCompraDetalhes = new ArrayList<ItemNecCompraDetalhes>();
	private String motivoAquisPref;
	private NaturezaOperacao naturezaOperacao;

	@Column(name = "ATIVO")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	/**
	 * This list has no cascade, unlike the other two child lists. Each ItemNecCompraDetalhes must
	 * be saved and deleted on its own, and removing one from the list deletes no row.
	 */
	@OneToMany(mappedBy = "necessidadeCompra", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Item Nec Compra Detalhes")
	public List<ItemNecCompraDetalhes> getItemNecCompraDetalhes() {
		return itemNecCompraDetalhes;
	}

	public void setItemNecCompraDetalhes(List<ItemNecCompraDetalhes> itemNecCompraDetalhes) {
		this.itemNecCompraDetalhes = itemNecCompraDetalhes;
	}

	@Column(name = "MOTIVO_AQUIS_PREF", length = 500)
	@DinamycReportMethods(name = "Motivo Aquis Pref")
	public String getMotivoAquisPref() {
		return motivoAquisPref;
	}

	public void setMotivoAquisPref(String motivoAquisPref) {
		this.motivoAquisPref = motivoAquisPref;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NATUREZA_OPERACAO")
	@ForeignKey(name = "FK_NECES_DE_COM_NATURE_OPERAC")
	@DinamycReportMethods(name = "Natureza Operacao")
	public NaturezaOperacao getNaturezaOperacao() {
		return naturezaOperacao;
	}

	public void setNaturezaOperacao(NaturezaOperacao naturezaOperacao) {
		this.naturezaOperacao = naturezaOperacao;
	}

	private SituacaoNecessidadeCompra situacaoNecessidadeCompra;

	/**
	 * This is a lazy many-to-one like the other references and starts null, because neither the
	 * constructor nor a declaration sets it.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SITUACAO_NECESSIDADE_COMPRA")
	@ForeignKey(name = "FK_NECES_DE_COM_SIT_NECES_COM")
	@DinamycReportMethods(name = "Situacao Necessidade Compra")
	public SituacaoNecessidadeCompra getSituacaoNecessidadeCompra() {
		return situacaoNecessidadeCompra;
	}

	public void setSituacaoNecessidadeCompra(SituacaoNecessidadeCompra situacaoNecessidadeCompra) {
		this.situacaoNecessidadeCompra = situacaoNecessidadeCompra;
	}
}
