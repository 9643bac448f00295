/*
 * Maps one ItemNotaTerceiros invoice item to the ITEM_NOTA_TERCEIROS table through JPA and
 * Hibernate annotations placed on the getters, so the persistence provider reads and writes the
 * item's state through these accessors rather than through the fields. Each item must belong to a
 * NotaFiscalTerceiros, a ModeloFiscal and a NaturezaOperacao. It carries unit price, discount,
 * freight, insurance, accessory-expense and service amounts, plus Short flag columns and
 * references to fiscal lookup entities. Three child lists and two one-to-one children are mapped
 * from the child side and cascade every operation from the item. setGrade recomputes
 * quantidadeTotal from the grade entries, and equals and hashCode depend on the generated
 * identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.Hibernate;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;

@Entity
@Table(name = "ITEM_NOTA_TERCEIROS")
@QueryClassFinder(name = "Item Nota Fiscal Terceiros")
@DinamycReportClass(name = "Item Nota Fiscal Terceiros")
public class ItemNotaTerceiros implements Serializable {

	/**
	 * Primary key. It stays null until persisting draws a value from the GEN_ITEM_NOTA_TERCEIROS
	 * sequence, and equals and hashCode behave differently before and after that point.
	 */
	private Long identificador;
	/**
	 * The Double amounts and percentages start at 0.0, so a new item can be saved into the NOT
	 * NULL columns VALOR_UNITARIO, PERC_DESCONTO, VALOR_DESCONTO and VR_SERVICO without setting
	 * each one. A setter that passes null removes that protection.
	 */
	private Double valorUnitario = 0.0;
	private Double percDesconto = 0.0;
	private Double valorDesconto = 0.0;
	private Double percFrete = 0.0;
	private Double valorFrete = 0.0;
	private Double percSeguro = 0.0;
	private Double vrSeguro = 0.0;
	private Double percDespAcessoria = 0.0;
	private Double valorDespAcessoria = 0.0;
	private Double vrFreteCtrc = 0.0;
	private Double vrFreteAutonomo = 0.0;
	private Double vrProduto = 0.0;
	private Double abatimentoSuframa = 0.0;
	private Double vrServico = 0.0;
	/**
	 * Set to 0 by the constructor. NUMERO_ITEM is a NOT NULL column, so the item can be inserted
	 * before a real number is assigned.
	 */
	private Integer numeroItem;
	private Short indicadorTotal;
	/**
	 * Has no initializer. The constructor sets it to 4, and it is stored as-is in
	 * MODO_ARREDONDAMENTO.
	 */
	private Short modoArredondamento;
	private Short naoCalcularIpi;
	private Short naoCalcularIcms;
	private NaturezaBCCredito naturezaBCCredito;
	private Double percValorAgregado = 0.0;
	private Double valorAgregado = 0.0;
	private Short desativarMovimento;
	private ModeloFiscal modeloFiscal;
	private NaturezaOperacao naturezaOperacao;
	private IncidenciaIpi incidenciaIpi;
	private PlanoContaGerencial planoContaGerencial;
	private ModalidadeIcms modalidadeIcms;
	private ModalidadeIcmsSt modalidadeIcmsSt;
	/**
	 * Both posting lists start out empty and mutable from the constructor. The child entities hold
	 * the foreign key through their itemNotaTerceiros property.
	 */
	private List<LancCtoItemNota> lancCtoEntrada;
	private List<LancCtoSaidaItemNota> lancCtoGerSaida;
	private IncidenciaPisCofins incidenciaPisCofins;
	
	private ItemNotaImportacao itemNotaImportacao;
	private IncidenciaIcms incidenciaIcms;
	private ItemNotaLivroFiscal itemNotaLivroFiscal;
	private String naturezaRendimento;
	/**
	 * Typed as ItemNotaFiscalPropria and stored in column ID_ITEM_NOTA_TERCEIRO.
	 */
	private ItemNotaFiscalPropria itemNotaTerceiro;
	private Produto produto;
	private UnidadeMedida unidadeMedida;
	/**
	 * Kept in step with grade by setGrade, and it can also be set directly. The column is NOT
	 * NULL, hence the 0.0 start.
	 */
	private Double quantidadeTotal = 0.0;
	private NotaFiscalTerceiros notaFiscalTerceiros;
	/**
	 * Each entry's quantity adds into quantidadeTotal when the list is passed to setGrade.
	 * getMovimentacaoFisica reads its first element.
	 */
	private List<GradeItemNotaTerceiros> grade;
	private PlanoConta planoContaCred;
	private PlanoConta planoContaDeb;
	/**
	 * The constructor sets it to 1.0 because FATOR_CONVERSAO is a NOT NULL column.
	 */
	private Double fatorConversao;
	private EstoqueTerceiros estoqueTerceiros;
	
	/**
	 * Written only on insert, because its join column is not updatable.
	 */
	private CentroEstoque centroEstoque;
	
	private Short naoCalcularPisCofins;
	
	private RelacionamentoPessoa relacionamentoPessoa;
	
	/**
	 * Has no initializer. The constructor sets it to 0, like naoCalcularPisCofins, naoCalcularIpi,
	 * naoCalcularIcms, indicadorTotal and desativarMovimento, so none of these flag columns starts
	 * as null.
	 */
	private Short infVrCustoManual;
	/**
	 * These Short flags and type codes start at 0 through their initializers. Nothing in this
	 * class reads them.
	 */
	private Short informarValorAgregado = 0;
	private Short descontoItem = 0;
	private Short despAcessItem = 0;
	private Short freteItem = 0;
	private Short seguroItem = 0;
	private Short naoRatearFreteCtrc = 0;
	private Short tipoDesconto = 0;
	private Short tipoFrete = 0;
	private Short tipoSeguro = 0;
	private Short tipoDespAcessoria = 0;
	private Short gerarFinanceiro = 0;
	private Short issRetido = 0;
	private Cest cest;
	private Ncm ncm;
	private String codigoTributacaoDia;
	private String unidadeMedidaXML;
	private String descricaoComplementar;

	/**
	 * Field initializers have already run when this body starts. It fills only the fields they
	 * leave null. It creates empty ArrayLists, so callers can add children straight away without a
	 * null check. It also zeroes the flag fields, sets the item number to 0, the rounding mode to
	 * 4 and the conversion factor to 1.0.
	 */
	public ItemNotaTerceiros() {
		// Plain ArrayLists are created here. Once the item is loaded or persisted, Hibernate
		// replaces them with its own collection wrappers through the setters.
		lancCtoEntrada = new ArrayList<>();
		lancCtoGerSaida = new ArrayList<>();
		modoArredondamento = 4;
		grade = new ArrayList<>();
		naoCalcularPisCofins = 0;
		naoCalcularIpi = 0;
		naoCalcularIcms = 0;
		infVrCustoManual = 0;
		numeroItem = 0;
		indicadorTotal = 0;
		desativarMovimento = 0;
		
		fatorConversao = 1.0;
	}

	@Id
	@Column(name = "ID_ITEM_NOTA_TERCEIROS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_NOTA_TERCEIROS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * VALOR_UNITARIO is NOT NULL, and the field starts at 0.0 so unsaved items still satisfy it.
	 */
	@Column(name = "VALOR_UNITARIO", nullable = false, precision = 6, scale = 15)
	@DinamycReportMethods(name = "Valor Unitario")
	public Double getValorUnitario() {
		return valorUnitario;
	}

	public void setValorUnitario(Double valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	@Column(name = "PERC_DESCONTO", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Perc. Desconto")
	public Double getPercDesconto() {
		return percDesconto;
	}

	public void setPercDesconto(Double percDesconto) {
		this.percDesconto = percDesconto;
	}

	@Column(name = "VALOR_DESCONTO", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Desconto")
	public Double getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	@Column(name = "PERC_FRETE", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Perc. Frete")
	public Double getPercFrete() {
		return percFrete;
	}

	public void setPercFrete(Double percFrete) {
		this.percFrete = percFrete;
	}

	@Column(name = "VALOR_FRETE", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Frete")
	public Double getValorFrete() {
		return valorFrete;
	}

	public void setValorFrete(Double valorFrete) {
		this.valorFrete = valorFrete;
	}

	@Column(name = "PERC_SEGURO", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Perc. Seguro")
	public Double getPercSeguro() {
		return percSeguro;
	}

	public void setPercSeguro(Double percSeguro) {
		this.percSeguro = percSeguro;
	}

	@Column(name = "VR_SEGURO", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Seguro")
	public Double getVrSeguro() {
		return vrSeguro;
	}

	public void setVrSeguro(Double vrSeguro) {
		this.vrSeguro = vrSeguro;
	}

	@Column(name = "PERC_DESP_ACESSORIA", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Perc. Desp. Acessoria")
	public Double getPercDespAcessoria() {
		return percDespAcessoria;
	}

	public void setPercDespAcessoria(Double percDespAcessoria) {
		this.percDespAcessoria = percDespAcessoria;
	}

	@Column(name = "VALOR_DESP_ACESSORIA", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Desp. Acessoria")
	public Double getValorDespAcessoria() {
		return valorDespAcessoria;
	}

	public void setValorDespAcessoria(Double valorDespAcessoria) {
		this.valorDespAcessoria = valorDespAcessoria;
	}

	@Column(name = "VALOR_FRETE_CTRC", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Frete CTRC")
	public Double getVrFreteCtrc() {
		return vrFreteCtrc;
	}

	public void setVrFreteCtrc(Double vrFreteCtrc) {
		this.vrFreteCtrc = vrFreteCtrc;
	}

	@Column(name = "VALOR_FRETE_AUTONOMO", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Frete Autonomo")
	public Double getVrFreteAutonomo() {
		return vrFreteAutonomo;
	}

	public void setVrFreteAutonomo(Double vrFreteAutonomo) {
		this.vrFreteAutonomo = vrFreteAutonomo;
	}

	@Column(name = "VR_PRODUTO", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Produto")
	public Double getVrProduto() {
		return vrProduto;
	}

	public void setVrProduto(Double vrProduto) {
		this.vrProduto = vrProduto;
	}

	@Column(name = "ABATIMENTO_SUFRAMA", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Abatimento Suframa")
	public Double getAbatimentoSuframa() {
		return abatimentoSuframa;
	}

	public void setAbatimentoSuframa(Double abatimentoSuframa) {
		this.abatimentoSuframa = abatimentoSuframa;
	}

	@Column(name = "VR_SERVICO", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Servico")
	public Double getVrServico() {
		return vrServico;
	}

	public void setVrServico(Double vrServico) {
		this.vrServico = vrServico;
	}

	/**
	 * Mapped NOT NULL. The constructor's 0 covers items whose number has not been assigned yet.
	 */
	@Column(name = "NUMERO_ITEM", nullable = false)
	@DinamycReportMethods(name = "Numero Item")
	public Integer getNumeroItem() {
		return numeroItem;
	}

	public void setNumeroItem(Integer numeroItem) {
		this.numeroItem = numeroItem;
	}

	@Column(name = "INDICADOR_TOTAL")
	@DinamycReportMethods(name = "Indicador Total")
	public Short getIndicadorTotal() {
		return indicadorTotal;
	}

	public void setIndicadorTotal(Short indicadorTotal) {
		this.indicadorTotal = indicadorTotal;
	}

	@Column(name = "MODO_ARREDONDAMENTO")
	@DinamycReportMethods(name = "Modo Arredondamento")
	public Short getModoArredondamento() {
		return modoArredondamento;
	}

	public void setModoArredondamento(Short modoArredondamento) {
		this.modoArredondamento = modoArredondamento;
	}

	@Column(name = "NAO_CALCULAR_IPI")
	@DinamycReportMethods(name = "Nao Calcular IPI")
	public Short getNaoCalcularIpi() {
		return naoCalcularIpi;
	}

	public void setNaoCalcularIpi(Short naoCalcularIpi) {
		this.naoCalcularIpi = naoCalcularIpi;
	}

	@Column(name = "NAO_CALCULAR_ICMS")
	@DinamycReportMethods(name = "Nao Calcular ICMS")
	public Short getNaoCalcularIcms() {
		return naoCalcularIcms;
	}

	public void setNaoCalcularIcms(Short naoCalcularIcms) {
		this.naoCalcularIcms = naoCalcularIcms;
	}

	/**
	 * A lazy many-to-one. Until first access the getter may return an uninitialized proxy, and
	 * reading its properties needs an open session.
	 */
	@JoinColumn(name = "ID_NAT_BC_CREDITO")
	@ManyToOne(targetEntity = NaturezaBCCredito.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Natureza B. C. Credito")
	@ForeignKey(name = "FK_ITEM_NT_NATUREZA_BC_CREDITO")
	public NaturezaBCCredito getNaturezaBCCredito() {
		return naturezaBCCredito;
	}

	public void setNaturezaBCCredito(NaturezaBCCredito naturezaBCCredito) {
		this.naturezaBCCredito = naturezaBCCredito;
	}

	@Column(name = "PERC_VALOR_AGREGADO", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Perc. Valor Agregado")
	public Double getPercValorAgregado() {
		return percValorAgregado;
	}

	public void setPercValorAgregado(Double percValorAgregado) {
		this.percValorAgregado = percValorAgregado;
	}

	@Column(name = "VALOR_AGREGADO", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Valor Agregado")
	public Double getValorAgregado() {
		return valorAgregado;
	}

	public void setValorAgregado(Double valorAgregado) {
		this.valorAgregado = valorAgregado;
	}

	@Column(name = "DESATIVA_MOV_TERCEIROS")
	@DinamycReportMethods(name = "Desativa Mov. Terceiros")
	public Short getDesativarMovimento() {
		return desativarMovimento;
	}

	public void setDesativarMovimento(Short desativarMovimento) {
		this.desativarMovimento = desativarMovimento;
	}

	/**
	 * The only many-to-one here that explicitly asks for EAGER fetching, so the ModeloFiscal row
	 * loads along with the item. ID_MODELO_FISCAL is declared NOT NULL.
	 */
	@JoinColumn(name = "ID_MODELO_FISCAL", nullable = false)
	@ManyToOne(targetEntity = ModeloFiscal.class, fetch = FetchType.EAGER)
	@DinamycReportMethods(name = "Modelo Fiscal")
	@ForeignKey(name = "FK_ITEM_NT_MODELO_FISCAL")
	public ModeloFiscal getModeloFiscal() {
		return modeloFiscal;
	}

	public void setModeloFiscal(ModeloFiscal modeloFiscal) {
		this.modeloFiscal = modeloFiscal;
	}

	/**
	 * ID_NATUREZA_OPERACAO is NOT NULL, so an item needs its NaturezaOperacao before insert, even
	 * though the relation loads lazily.
	 */
	@JoinColumn(name = "ID_NATUREZA_OPERACAO", nullable = false)
	@ManyToOne(targetEntity = NaturezaOperacao.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Natureza Operacao")
	@ForeignKey(name = "FK_ITEM_NT_NATUREZA_OPERACAO")
	public NaturezaOperacao getNaturezaOperacao() {
		return naturezaOperacao;
	}

	public void setNaturezaOperacao(NaturezaOperacao naturezaOperacao) {
		this.naturezaOperacao = naturezaOperacao;
	}

	@JoinColumn(name = "ID_INCIDENCIA_IPI")
	@ManyToOne(targetEntity = IncidenciaIpi.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Incidencia IPI")
	@ForeignKey(name = "FK_ITEM_NT_INCIDENCIA_IPI")
	public IncidenciaIpi getIncidenciaIpi() {
		return incidenciaIpi;
	}

	public void setIncidenciaIpi(IncidenciaIpi incidenciaIpi) {
		this.incidenciaIpi = incidenciaIpi;
	}

	@JoinColumn(name = "ID_PLANO_CONTA_GERENCIAL")
	@ManyToOne(targetEntity = PlanoContaGerencial.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Plano Conta Gerencial")
	@ForeignKey(name = "FK_ITEM_NT_PLANO_CONTA_GERENC")
	public PlanoContaGerencial getPlanoContaGerencial() {
		return planoContaGerencial;
	}

	public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
		this.planoContaGerencial = planoContaGerencial;
	}

	@JoinColumn(name = "ID_MODALIDADE_ICMS")
	@ManyToOne(targetEntity = ModalidadeIcms.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Modalidade ICMS")
	@ForeignKey(name = "FK_ITEM_NT_MODALIDADE_ICMS")
	public ModalidadeIcms getModalidadeIcms() {
		return modalidadeIcms;
	}

	public void setModalidadeIcms(ModalidadeIcms modalidadeIcms) {
		this.modalidadeIcms = modalidadeIcms;
	}

	@JoinColumn(name = "ID_MODALIDADE_ICMS_ST")
	@ManyToOne(targetEntity = ModalidadeIcmsSt.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Modalidade ICMS ST")
	@ForeignKey(name = "FK_ITEM_NT_MODALIDADE_ICMS_ST")
	public ModalidadeIcmsSt getModalidadeIcmsSt() {
		return modalidadeIcmsSt;
	}

	public void setModalidadeIcmsSt(ModalidadeIcmsSt modalidadeIcmsSt) {
		this.modalidadeIcmsSt = modalidadeIcmsSt;
	}

	/**
	 * The inverse side of a one-to-many whose foreign key lives on
	 * LancCtoItemNota.itemNotaTerceiros. Adding an entry to this list is not enough to link it:
	 * the child's back-reference must point at this item. Because orphan removal is declared here
	 * through both the JPA flag and the Hibernate DELETE_ORPHAN option, an entry removed from the
	 * list is deleted at flush.
	 */
	@OneToMany(mappedBy = "itemNotaTerceiros", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Lancamentos Cto. Item Nota Terceiros")
	public List<LancCtoItemNota> getLancCtoEntrada() {
		return lancCtoEntrada;
	}

	/**
	 * With delete-orphan cascading, Hibernate expects the same collection instance it loaded. To
	 * change a loaded item's entries, modify the returned list in place rather than passing a new
	 * list here.
	 */
	public void setLancCtoEntrada(List<LancCtoItemNota> lancCtoEntrada) {
		this.lancCtoEntrada = lancCtoEntrada;
	}

	/**
	 * Mapped the same way as lancCtoEntrada, with the foreign key on
	 * LancCtoSaidaItemNota.itemNotaTerceiros and orphan removal on entries dropped from the list.
	 */
	@OneToMany(mappedBy = "itemNotaTerceiros", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Lancamentos Cto. Saida Item Nota Terceiros")
	public List<LancCtoSaidaItemNota> getLancCtoGerSaida() {
		return lancCtoGerSaida;
	}

	public void setLancCtoGerSaida(List<LancCtoSaidaItemNota> lancCtoGerSaida) {
		this.lancCtoGerSaida = lancCtoGerSaida;
	}
	
	@JoinColumn(name = "ID_INCIDENCIA_PIS_COFINS")
	@ManyToOne(targetEntity = IncidenciaPisCofins.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Incidencia PIS COFINS")
	@ForeignKey(name = "FK_ITEM_NT_INCID_PIS_COFINS")
	public IncidenciaPisCofins getIncidenciaPisCofins() {
		return incidenciaPisCofins;
	}

	public void setIncidenciaPisCofins(IncidenciaPisCofins incidenciaPisCofins) {
		this.incidenciaPisCofins = incidenciaPisCofins;
	}
	
	/**
	 * A lazy reference to an ItemNotaImportacao through ID_ITEM_NOTA_IMPORTACAO. It is optional,
	 * because the join column is not marked NOT NULL.
	 */
	@JoinColumn(name = "ID_ITEM_NOTA_IMPORTACAO")
	@ManyToOne(targetEntity = ItemNotaImportacao.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Item Nota Importacao")
	@ForeignKey(name = "FK_ITEM_NT_NOTA_IMPORTACAO")
	public ItemNotaImportacao getItemNotaImportacao() {
		return itemNotaImportacao;
	}

	public void setItemNotaImportacao(ItemNotaImportacao itemNotaImportacao) {
		this.itemNotaImportacao = itemNotaImportacao;
	}

	@JoinColumn(name = "ID_INCIDENCIA_ICMS")
	@ManyToOne(targetEntity = IncidenciaIcms.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Incidencia ICMS")
	@ForeignKey(name = "FK_ITEM_NT_INCIDENCIA_ICMS")
	public IncidenciaIcms getIncidenciaIcms() {
		return incidenciaIcms;
	}

	public void setIncidenciaIcms(IncidenciaIcms incidenciaIcms) {
		this.incidenciaIcms = incidenciaIcms;
	}

	/**
	 * An inverse one-to-one: the ItemNotaLivroFiscal side owns the join column through its
	 * itemNotaTerceiros property. Saving or deleting the item cascades to it. It carries no report
	 * annotation, unlike most properties here.
	 */
	@OneToOne(mappedBy = "itemNotaTerceiros", cascade = CascadeType.ALL)
	@LazyCollection(LazyCollectionOption.TRUE)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	public ItemNotaLivroFiscal getItemNotaLivroFiscal() {
		return itemNotaLivroFiscal;
	}

	public void setItemNotaLivroFiscal(ItemNotaLivroFiscal itemNotaLivroFiscal) {
		this.itemNotaLivroFiscal = itemNotaLivroFiscal;
	}

	@JoinColumn(name = "ID_ITEM_NOTA_TERCEIRO")
	@ManyToOne(targetEntity = ItemNotaFiscalPropria.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Item Nota Terceiro")
	@ForeignKey(name = "FK_ITEM_NT_ITEM_NP")
	public ItemNotaFiscalPropria getItemNotaTerceiro() {
		return itemNotaTerceiro;
	}

	public void setItemNotaTerceiro(ItemNotaFiscalPropria itemNotaTerceiro) {
		this.itemNotaTerceiro = itemNotaTerceiro;
	}

	/**
	 * Besides the lazy mapping, the query finder exposes two paths through this relation:
	 * produto.identificador and produto.nome.
	 */
	@JoinColumn(name = "ID_PRODUTO")
	@ManyToOne(targetEntity = Produto.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Produto")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "produto.identificador", name = "Id. Produto"), @QueryFieldFinder(field = "produto.nome", name = "Nome Produto") })
	@ForeignKey(name = "FK_ITEM_NT_PRODUTO")
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	@JoinColumn(name = "ID_UNIDADE_MEDIDA")
	@ManyToOne(targetEntity = UnidadeMedida.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Unidade Medida")
	@ForeignKey(name = "FK_ITEM_NT_UNIDADE_MEDIDA")
	public UnidadeMedida getUnidadeMedida() {
		return unidadeMedida;
	}

	public void setUnidadeMedida(UnidadeMedida unidadeMedida) {
		this.unidadeMedida = unidadeMedida;
	}

	@Column(name = "QUANTIDADE_TOTAL", nullable = false, scale = 15, precision = 4)
	@DinamycReportMethods(name = "Quantidade Total")
	public Double getQuantidadeTotal() {
		return quantidadeTotal;
	}

	public void setQuantidadeTotal(Double quantidadeTotal) {
		this.quantidadeTotal = quantidadeTotal;
	}

	/**
	 * The owning invoice, which is required because ID_NOTA_TERCEIROS is NOT NULL. The query
	 * finder paths declared here reach through the invoice to its series, number, entry date,
	 * total value and the supplier person's identifier, name and CNPJ.
	 */
	@JoinColumn(name = "ID_NOTA_TERCEIROS", nullable = false)
	@ManyToOne(targetEntity = NotaFiscalTerceiros.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Nota Fiscal Terceiros")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "notaFiscalTerceiros.identificador", name = "Identificador Nota Fiscal"),	@QueryFieldFinder(field = "notaFiscalTerceiros.serie", name = "Série", length = 18), @QueryFieldFinder(field = "notaFiscalTerceiros.numeroNota", name = "Numero Nota"), @QueryFieldFinder(field = "notaFiscalTerceiros.dataEntrada", name = "Data Entrada/Saida"), @QueryFieldFinder(field = "notaFiscalTerceiros.valoresNfTerceiros.valorTotal", name = "Vr Total Nota"), @QueryFieldFinder(field = "notaFiscalTerceiros.unidadeFatFornecedor.fornecedor.pessoa.identificador", name = "Identificador Fornecedor"), @QueryFieldFinder(field = "notaFiscalTerceiros.unidadeFatFornecedor.fornecedor.pessoa.nome", name = "Nome Fornecedor"), @QueryFieldFinder(field = "notaFiscalTerceiros.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj", name = "CNPJ/CPF Fornecedor", length = 18)})
	@ForeignKey(name = "FK_ITEM_NT_NOTA_TERCEIROS")
	public NotaFiscalTerceiros getNotaFiscalTerceiros() {
		return notaFiscalTerceiros;
	}

	public void setNotaFiscalTerceiros(NotaFiscalTerceiros notaFiscalTerceiros) {
		this.notaFiscalTerceiros = notaFiscalTerceiros;
	}

	/**
	 * Cascades everything to GradeItemNotaTerceiros, with the foreign key on the child's
	 * itemNotaTerceiros. Orphan deletion comes only from the Hibernate DELETE_ORPHAN option,
	 * because the JPA orphanRemoval flag is not set on this list.
	 */
	@OneToMany(mappedBy = "itemNotaTerceiros", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Grade Item N.F. Terceiros")
	public List<GradeItemNotaTerceiros> getGrade() {
		return grade;
	}

	/**
	 * Stores the list, then rewrites quantidadeTotal. Example: entries with quantities 2.0 and 3.5
	 * give 5.5, a null list gives 0.0, and an empty list also gives 0.0. Because property access
	 * makes Hibernate call this setter while loading, the list may be a lazy collection that has
	 * not been fetched yet.
	 */
	public void setGrade(List<GradeItemNotaTerceiros> grade) {
		this.grade = grade;

		if (grade != null) {
			Double qtdTotal = 0.0;
			// Hibernate.isInitialized is true for an ordinary list and false for a lazy collection
			// that has not been fetched. In that second case the loop is skipped, nothing is
			// loaded from the database, and the total is set to 0.0.
			if (Hibernate.isInitialized(grade)) {
				for (Object o : grade) {
					// The loop walks the list as Object and casts each element. Every element must
					// be a GradeItemNotaTerceiros with a non-null quantity, because the += unboxes
					// it.
					GradeItemNotaTerceiros g = (GradeItemNotaTerceiros) o;
					qtdTotal += g.getQuantidade();
				}
			}

			setQuantidadeTotal(qtdTotal);
		} else {
			setQuantidadeTotal(0.0);
		}

	}

	/**
	 * planoContaCred and planoContaDeb point to the same PlanoConta entity type through two
	 * separate columns, ID_PLANO_CONTA_CRED and ID_PLANO_CONTA_DEB.
	 */
	@JoinColumn(name = "ID_PLANO_CONTA_CRED")
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Plano Conta Cred.")
	@ForeignKey(name = "FK_ITEM_NT_PLANO_CONTA_CRED")
	public PlanoConta getPlanoContaCred() {
		return planoContaCred;
	}

	public void setPlanoContaCred(PlanoConta planoContaCred) {
		this.planoContaCred = planoContaCred;
	}

	@JoinColumn(name = "ID_PLANO_CONTA_DEB")
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Plano Conta Deb.")
	@ForeignKey(name = "FK_ITEM_NT_PLANO_CONTA_DEB")
	public PlanoConta getPlanoContaDeb() {
		return planoContaDeb;
	}

	public void setPlanoContaDeb(PlanoConta planoContaDeb) {
		this.planoContaDeb = planoContaDeb;
	}

	/**
	 * Mapped NOT NULL. Passing null here would break that constraint, which the constructor's
	 * default of 1.0 otherwise keeps.
	 */
	@Column(name = "FATOR_CONVERSAO", nullable = false, scale = 15, precision = 4)
	@DinamycReportMethods(name = "Fator Conversao")
	public Double getFatorConversao() {
		return fatorConversao;
	}

	public void setFatorConversao(Double fatorConversao) {
		this.fatorConversao = fatorConversao;
	}

	/**
	 * An inverse, lazily declared one-to-one whose join column is on
	 * EstoqueTerceiros.itemNotaTerceiros. All operations cascade to it.
	 */
	@OneToOne(mappedBy = "itemNotaTerceiros", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Estoque Terceiros")
	public EstoqueTerceiros getEstoqueTerceiros() {
		return estoqueTerceiros;
	}

	public void setEstoqueTerceiros(EstoqueTerceiros estoqueTerceiros) {
		this.estoqueTerceiros = estoqueTerceiros;
	}

	@Transient
	public Short getMovimentacaoFisica() {
		if (getGrade() != null && !getGrade().isEmpty()) {
			return getGrade().get(0).getMovimentacaoFisica();
		}
		return null;
	}

	/**
	 * Uses the identifier whenever both sides have one: two instances holding Long 7 are equal. If
	 * either identifier is still null, it falls back to Object identity. Two unsaved items are
	 * then equal only when they are the same instance, and so are a saved and an unsaved one.
	 * Reading through getters rather than fields also works when either side is a Hibernate proxy
	 * subclass.
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof ItemNotaTerceiros))
			return false;
		ItemNotaTerceiros castOther = (ItemNotaTerceiros) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null)
			return super.equals(other);
		else
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Built from the identifier with HashCodeBuilder's default seed 17 and multiplier 37. A null
	 * identifier gives 17 × 37 = 629. An identifier of 5 gives 629 + Long.hashCode(5) = 634. The
	 * value therefore changes when persisting assigns the identifier.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	/**
	 * Returns the product's identifier and name joined by " - ", for example 12 and "Parafuso"
	 * give "12 - Parafuso". Without a product it uses Object's class@hash form. Produto is lazy,
	 * so reading its name needs the product loaded or an open session.
	 */
	@Override
	public String toString() {
		if (this.getProduto() != null) {
			return this.getProduto().getIdentificador() + " - " + this.getProduto().getNome();
		}
		return super.toString();
	}
	
	/**
	 * No fetch type is given, so the JPA default EAGER applies to this many-to-one. With updatable
	 * = false, ID_CENTRO_ESTOQUE is written on insert only, and later calls to the setter are not
	 * persisted.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_CENTRO_ESTOQUE", updatable = false)
	@DinamycReportMethods(name = "Centro Estoque")
	@ForeignKey(name = "FK_ITEM_NOTA_TERCEIROS_CENT_EST")
	public CentroEstoque getCentroEstoque() {
		return centroEstoque;
	}

	/**
	 * The parameter's lower-case spelling does not matter, because the value is assigned directly
	 * to centroEstoque.
	 */
	public void setCentroEstoque(CentroEstoque centroestoque) {
		this.centroEstoque = centroestoque;
	}
	
	/**
	 * The constructor sets it to 0 so the column never starts as null.
	 */
	@Column(name = "NAO_CALCULAR_PIS_COFINS")
	@DinamycReportMethods(name = "Nao Calcular Pis/Cofins")
	public Short getNaoCalcularPisCofins() {
		return naoCalcularPisCofins;
	}

	public void setNaoCalcularPisCofins(Short naoCalcularPisCofins) {
		this.naoCalcularPisCofins = naoCalcularPisCofins;
	}
	
	/**
	 * Also eagerly fetched under the JPA default. Its join column is spelled in lower case, unlike
	 * the other columns.
	 */
	@ManyToOne
	@JoinColumn(name="id_relacionamento_pessoa")
	@DinamycReportMethods(name = "Relacionamento Pessoa")
	@ForeignKey(name = "FK_ITEM_NOTA_TERCEIROS_REL_PESS")
	public RelacionamentoPessoa getRelacionamentoPessoa() {
		return relacionamentoPessoa;
	}

	public void setRelacionamentoPessoa(RelacionamentoPessoa relacionamentoPessoa) {
		this.relacionamentoPessoa = relacionamentoPessoa;
	}
	
	/**
	 * Stored in the lower-case column inf_vr_custo_manual, and the constructor initializes it to
	 * 0.
	 */
	@Column(name = "inf_vr_custo_manual")
	@DinamycReportMethods(name = "Informar Valor Custo manual")
	public Short getInfVrCustoManual() {
		return infVrCustoManual;
	}

	public void setInfVrCustoManual(Short infVrCustoManual) {
		this.infVrCustoManual = infVrCustoManual;
	}

	@Column(name = "INFORMAR_VALOR_AGREGADO")
	@DinamycReportMethods(name = "Informar Valor Agregado")
	public Short getInformarValorAgregado() {
		return informarValorAgregado;
	}

	public void setInformarValorAgregado(Short informarValorAgregado) {
		this.informarValorAgregado = informarValorAgregado;
	}

	@Column(name = "DESCONTO_ITEM")
	@DinamycReportMethods(name = "Desconto Item")
	public Short getDescontoItem() {
		return descontoItem;
	}

	public void setDescontoItem(Short descontoItem) {
		this.descontoItem = descontoItem;
	}

	@Column(name = "DESP_ACESS_ITEM")
	@DinamycReportMethods(name = "Desp Acess Item")
	public Short getDespAcessItem() {
		return despAcessItem;
	}

	public void setDespAcessItem(Short despAcessItem) {
		this.despAcessItem = despAcessItem;
	}

	@Column(name = "FRETE_ITEM")
	@DinamycReportMethods(name = "Frete Item")
	public Short getFreteItem() {
		return freteItem;
	}

	public void setFreteItem(Short freteItem) {
		this.freteItem = freteItem;
	}

	@Column(name = "SEGURO_ITEM")
	@DinamycReportMethods(name = "Seguro Item")
	public Short getSeguroItem() {
		return seguroItem;
	}

	public void setSeguroItem(Short seguroItem) {
		this.seguroItem = seguroItem;
	}

	@Column(name = "NAO_RATEAR_FRETE_CTRC")
	@DinamycReportMethods(name = "Nao Ratear Frete Ctrc")
	public Short getNaoRatearFreteCtrc() {
		return naoRatearFreteCtrc;
	}

	public void setNaoRatearFreteCtrc(Short naoRatearFreteCtrc) {
		this.naoRatearFreteCtrc = naoRatearFreteCtrc;
	}

	@Column(name = "TIPO_DESCONTO")
	@DinamycReportMethods(name = "Tipo Desconto")
	public Short getTipoDesconto() {
		return tipoDesconto;
	}

	public void setTipoDesconto(Short tipoDesconto) {
		this.tipoDesconto = tipoDesconto;
	}

	@Column(name = "TIPO_FRETE")
	@DinamycReportMethods(name = "Tipo Frete")
	public Short getTipoFrete() {
		return tipoFrete;
	}

	public void setTipoFrete(Short tipoFrete) {
		this.tipoFrete = tipoFrete;
	}

	@Column(name = "TIPO_SEGURO")
	@DinamycReportMethods(name = "Tipo Seguro")
	public Short getTipoSeguro() {
		return tipoSeguro;
	}

	public void setTipoSeguro(Short tipoSeguro) {
		this.tipoSeguro = tipoSeguro;
	}

	@Column(name = "TIPO_DESP_ACESSORIA")
	@DinamycReportMethods(name = "Tipo Desp Acessoria")
	public Short getTipoDespAcessoria() {
		return tipoDespAcessoria;
	}

	public void setTipoDespAcessoria(Short tipoDespAcessoria) {
		this.tipoDespAcessoria = tipoDespAcessoria;
	}

	@Column(name = "GERAR_FINANCEIRO")
	@DinamycReportMethods(name = "Gerar Financeiro")
	public Short getGerarFinanceiro() {
		return gerarFinanceiro;
	}

	public void setGerarFinanceiro(Short gerarFinanceiro) {
		this.gerarFinanceiro = gerarFinanceiro;
	}

	@Column(name = "ISS_RETIDO")
	@DinamycReportMethods(name = "Iss Retido")
	public Short getIssRetido() {
		return issRetido;
	}

	public void setIssRetido(Short issRetido) {
		this.issRetido = issRetido;
	}

	/**
	 * cest and ncm are optional lazy references with their own foreign key names.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Cest.class)
	@JoinColumn(name = "ID_CEST")
	@ForeignKey(name = "FK_ITEM_NOTA_TERCEIROS_CEST")
	@DinamycReportMethods(name = "Cest")
	public Cest getCest() {
		return cest;
	}

	public void setCest(Cest cest) {
		this.cest = cest;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Ncm.class)
	@JoinColumn(name = "ID_NCM")
	@ForeignKey(name = "FK_ITEM_NOTA_TERCEIROS_NCM")
	@DinamycReportMethods(name = "Ncm")
	public Ncm getNcm() {
		return ncm;
	}

	public void setNcm(Ncm ncm) {
		this.ncm = ncm;
	}

	/**
	 * Column length 255. The query finder also exposes this value by its own field path.
	 */
	@Column(name = "CODIGO_TRIBUTACAO_DIA", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigoTributacaoDia", name = "Codigo Tributacao Dia") })
	@DinamycReportMethods(name = "Codigo Tributacao Dia")
	public String getCodigoTributacaoDia() {
		return codigoTributacaoDia;
	}

	public void setCodigoTributacaoDia(String codigoTributacaoDia) {
		this.codigoTributacaoDia = codigoTributacaoDia;
	}

	/**
	 * Limited to 10 characters in the mapping, and queryable by the finder.
	 */
	@Column(name = "UNIDADE_MEDIDA_XML", length = 10)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "unidadeMedidaXML", name = "Unidade Medida XML") })
	@DinamycReportMethods(name = "Unidade Medida XML")
	public String getUnidadeMedidaXML() {
		return unidadeMedidaXML;
	}

	public void setUnidadeMedidaXML(String unidadeMedidaXML) {
		this.unidadeMedidaXML = unidadeMedidaXML;
	}

	/**
	 * Allows up to 500 characters and is exposed to both the query finder and reports.
	 */
	@Column(name = "DESCRICAO_COMPLEMENTAR", length = 500)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricaoComplementar", name = "Descricao Complementar") })
	@DinamycReportMethods(name = "Descricao Complementar")
	public String getDescricaoComplementar() {
		return descricaoComplementar;
	}

	public void setDescricaoComplementar(String descricaoComplementar) {
		this.descricaoComplementar = descricaoComplementar;
	}

	/**
	 * Code of the nature of the income (EFD-Reinf table 01) that the withheld-tax titles and the
	 * Reinf events of the invoice carry.
	 */
	@Column(name = "NATUREZA_RENDIMENTO", length = 5)
	@DinamycReportMethods(name = "Natureza Rendimento")
	public String getNaturezaRendimento() {
		return naturezaRendimento;
	}

	/**
	 * The setter does not check length. The five-character limit on NATUREZA_RENDIMENTO is
	 * declared only in the column mapping.
	 */
	public void setNaturezaRendimento(String naturezaRendimento) {
		this.naturezaRendimento = naturezaRendimento;
	}

}
