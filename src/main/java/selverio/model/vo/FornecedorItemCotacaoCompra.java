/*
 * Holds one supplier's offer for one quotation line in FORNECEDOR_ITEM_COTACAO_COMPRA: unit, cost,
 * freight, insurance, discount and ancillary-expense amounts and percentages, delivery term,
 * currency figures and cost references, plus links to accounts, fiscal model, payment condition,
 * brand and the supplier billing unit. Mapping sits on the getters, so the persistence provider
 * goes through these accessors. Short fields start at 0 and Double amounts at 0.0, so a fresh
 * instance already carries values for the NOT NULL money columns. Search screens reach it through
 * QueryFieldsFinder paths, reports through DinamycReportMethods labels, and equality rests on the
 * generated id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "FORNECEDOR_ITEM_COTACAO_COMPRA")
@QueryClassFinder(name = "Fornecedor Item Cotação de Compra")
@DinamycReportClass(name = "Fornecedor Item Cotacao de Compra")
public class FornecedorItemCotacaoCompra implements Serializable {

	private Long identificador;
	private Long prazoEntrega;
	private Date dataCadastro;
	/**
	 * Gets its starting 0 in the constructor rather than here; setSelecionado stores whatever it
	 * is given, null included.
	 */
	private Short selecionado;
	/**
	 * Each habilitar* field and aquisicaoPreferencial start at 0, so new rows write 0 rather than
	 * NULL unless a setter replaces the value.
	 */
	private Short habilitarPercentualDesconto = (short) 0;
	private Short habilitarPercentualFrete = (short) 0;
	private Short habilitarPercentualSeguro = (short) 0;
	private Short habilitarPercentualDespesasAcessorias = (short) 0;
	private Short aquisicaoPreferencial = (short) 0;
	/**
	 * Every percentage and amount starts at 0.0; VALOR_CUSTO, VALOR_UNITARIO and
	 * VALOR_DESPESAS_ACESSORIAS are declared nullable=false, and these defaults give them a value
	 * on insert even when a caller never sets them.
	 */
	private Double percentualFrete = 0.0;
	private Double percentualSeguro = 0.0;
	private Double percentualDesconto = 0.0;
	private Double percentualDespesasAcessorias = 0.0;
	private Double valorFrete = 0.0;
	private Double valorCusto = 0.0;
	private Double valorSeguro = 0.0;
	private Double valorDesconto = 0.0;
	private Double valorUnitario = 0.0;
	private Double valorDespesasAcessorias = 0.0;
	/**
	 * Its column declares no length, so the provider's default string length applies.
	 */
	private String condicaoPagamentoMutante;
	private String justficativaAquisicaoPreferencial;
	private TipoFrete tipoFrete;
	private PlanoConta planoConta;
	private ModeloFiscal modeloFiscal;
	private ItemCotacaoCompra itemCotacaoCompra;
	private CondicoesPagamento condicoesPagamento;
	private PlanoContaGerencial planoContaGerencial;
	private UnidadeFatFornecedor unidadeFaturamentoFornecedor;
	/**
	 * Reached through the only eager, cascaded reference in the class; see its getter.
	 */
	private FornecedorItemCotacaoCompraLivroFiscal fornecedorItemCotacaoCompraLivroFiscal;
	private String observacao;
	private Marca marca;
	private Date dataPrevFaturamento;
	private String motivoAquisPref;
	private String pessoaContato;
	/**
	 * Price in a foreign currency, kept beside valorUnitario together with the Moeda and
	 * CotacaoMoeda references below; this class does no conversion between the two prices.
	 */
	private Double valorUnitarioMoeda = 0.0;
	private CotacaoMoeda cotacaoMoeda;
	private Moeda moeda;
	/**
	 * Starts at 0 like the other Short fields.
	 */
	private Short validado = 0;
	/**
	 * The three cost figures start at 0.0 and map to two-decimal columns (precision 15, scale 2).
	 */
	private Double custoMedio = 0.0;
	private Double ultimoCusto = 0.0;
	private Double menorCusto = 0.0;


	/**
	 * Public no-arg constructor, which JPA also calls when building loaded rows; for those, the
	 * value read from the SELECIONADO column then replaces this 0.
	 */
	public FornecedorItemCotacaoCompra(){

		this.selecionado = 0;

	}


	/**
	 * Assigned from the GEN_FORN_ITEM_COTACAO_COMPRA sequence under the AUTO strategy; null until
	 * the row is persisted, which changes how equals behaves.
	 */
	@Id
	@Column(name = "ID_FORN_ITEM_COTACAO_COMPRA")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FORN_ITEM_COTACAO_COMPRA")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date, so any time of day in the Date is dropped on
	 * save.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	@Column(name = "SELECIONADO")
	@DinamycReportMethods(name = "Selecionado")
	public Short getSelecionado() {
		return selecionado;
	}

	@Column(name = "HABILITAR_PERCENTUAL_DESCONTO")
	@DinamycReportMethods(name = "Habilitar Percentual Desconto")
	public Short getHabilitarPercentualDesconto() {
		return habilitarPercentualDesconto;
	}

	@Column(name = "HABILITAR_PERCENTUAL_FRETE")
	@DinamycReportMethods(name = "Habilitar Percentual Frete")
	public Short getHabilitarPercentualFrete() {
		return habilitarPercentualFrete;
	}

	@Column(name = "HABILITAR_PERCENTUAL_SEGURO")
	@DinamycReportMethods(name = "Habilitar Percentual Seguro")
	public Short getHabilitarPercentualSeguro() {
		return habilitarPercentualSeguro;
	}

	@Column(name = "HABILITAR_PERCENTUAL_DESP_ACESS")
	@DinamycReportMethods(name = "Habilitar Percentual Despesas Acessorias")
	public Short getHabilitarPercentualDespesasAcessorias() {
		return habilitarPercentualDespesasAcessorias;
	}

	@Column(name = "AQUISICAO_PREFERENCIAL")
	@DinamycReportMethods(name = "Aquisicao Preferencial")
	public Short getAquisicaoPreferencial() {
		return aquisicaoPreferencial;
	}

	@Column(name = "PERCENTUAL_FRETE", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Percentual Frete")
	public Double getPercentualFrete() {
		return percentualFrete;
	}

	@Column(name = "PERCENTUAL_SEGURO", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Percentual Seguro")
	public Double getPercentualSeguro() {
		return percentualSeguro;
	}

	@Column(name = "PERCENTUAL_DESCONTO", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Percentual Desconto")
	public Double getPercentualDesconto() {
		return percentualDesconto;
	}

	@Column(name = "PERCENTUAL_DESPESAS_ACESSORIAS", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Percentual Despesas Acessorias")
	public Double getPercentualDespesasAcessorias() {
		return percentualDespesasAcessorias;
	}

	@Column(name = "VALOR_FRETE", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Valor Frete")
	public Double getValorFrete() {
		return valorFrete;
	}

	@Column(name = "VALOR_CUSTO", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Valor Custo")
	public Double getValorCusto() {
		return valorCusto;
	}

	@Column(name = "VALOR_SEGURO", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Valor Seguro")
	public Double getValorSeguro() {
		return valorSeguro;
	}

	@Column(name = "VALOR_DESCONTO", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Valor Desconto")
	public Double getValorDesconto() {
		return valorDesconto;
	}

	@Column(name = "VALOR_UNITARIO", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Valor Unitario")
	public Double getValorUnitario() {
		return valorUnitario;
	}

	@Column(name = "VALOR_DESPESAS_ACESSORIAS", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Valor Despesas Acessorias")
	public Double getValorDespesasAcessorias() {
		return valorDespesasAcessorias;
	}

	@Column(name = "CONDICAO_PAGAMENTO_MUTANTE")
	@DinamycReportMethods(name = "Condicao Pagamento Mutante")
	public String getCondicaoPagamentoMutante() {
		return condicaoPagamentoMutante;
	}

	@Column(name = "JUSTIFICATIVA_AQUISICAO_PREF")
	@DinamycReportMethods(name = "Justificativa Aquisicao Preferencial")
	public String getJustficativaAquisicaoPreferencial() {
		return justficativaAquisicaoPreferencial;
	}

	@Column(name = "PRAZO_ENTREGA")
	@DinamycReportMethods(name = "Prazo Entrega")
	public Long getPrazoEntrega() {
		return prazoEntrega;
	}

	/**
	 * Like the other lazy references, this returns a proxy until first accessed, and that first
	 * access needs an open session.
	 */
	@ManyToOne (fetch = FetchType.LAZY, targetEntity = TipoFrete.class)
	@JoinColumn(name = "ID_TIPO_FRETE")
	@DinamycReportMethods(name = "Tipo Frete")
	@ForeignKey(name = "FK_FORN_ITEM_COTACAO_COMPRA_TF")
	public TipoFrete getTipoFrete() {
		return tipoFrete;
	}

	@ManyToOne (fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "ID_PLANO_CONTA")
	@DinamycReportMethods(name = "Plano Conta")
	@ForeignKey(name = "FK_FORN_ITEM_COTACAO_COMPRA_PC")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	@ManyToOne (fetch = FetchType.LAZY, targetEntity = ModeloFiscal.class)
	@JoinColumn(name = "ID_MODELO_FISCAL")
	@DinamycReportMethods(name = "Modelo Fiscal")
	@ForeignKey(name = "FK_FORN_ITEM_COTACAO_COMPRA_MF")
	public ModeloFiscal getModeloFiscal() {
		return modeloFiscal;
	}

	/**
	 * The finder paths walk from this offer through itemCotacaoCompra to its cotacaoCompra,
	 * letting searches filter by quotation id, date and the fechada status, whose label reads 0 as
	 * open and 1 as closed.
	 */
	@ManyToOne (fetch = FetchType.LAZY, targetEntity = ItemCotacaoCompra.class)
	@JoinColumn(name = "ID_ITEM_COTACAO_COMPRA")
	@DinamycReportMethods(name = "Item Cotacao Compra")
	@QueryFieldsFinder (fields =
			{
					@QueryFieldFinder(field = "itemCotacaoCompra.cotacaoCompra.identificador", name = "Identificador Cotacao"),
					@QueryFieldFinder(field = "itemCotacaoCompra.cotacaoCompra.dataCotacaoCompra", name = "Data Cotacao"),
					@QueryFieldFinder(field = "itemCotacaoCompra.cotacaoCompra.fechada", name = "Status (0-Aberta 1-Fechada)")
			}
	)
	@ForeignKey(name = "FK_FORN_ITEM_COTACAO_COMPRA_ICC")
	public ItemCotacaoCompra getItemCotacaoCompra() {
		return itemCotacaoCompra;
	}

	@ManyToOne (fetch = FetchType.LAZY, targetEntity = CondicoesPagamento.class)
	@JoinColumn(name = "ID_CONDICOES_PAGAMENTO")
	@DinamycReportMethods(name = "Condicoes Pagamento")
	@ForeignKey(name = "FK_FORN_ITEM_COTACAO_COMPRA_CP")
	public CondicoesPagamento getCondicoesPagamento() {
		return condicoesPagamento;
	}

	@ManyToOne (fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "ID_PLANO_CONTA_GERENCIAL")
	@DinamycReportMethods(name = "Plano Conta Gerencial")
	@ForeignKey(name = "FK_FORN_ITEM_COTACAO_COMPRA_PCG")
	public PlanoContaGerencial getPlanoContaGerencial() {
		return planoContaGerencial;
	}

	/**
	 * The finder paths go from the billing unit to the supplier and its person record, exposing
	 * supplier id, name and CNPJ for searches; toString follows the same chain to get its text.
	 */
	@ManyToOne (fetch = FetchType.LAZY, targetEntity = UnidadeFatFornecedor.class)
	@JoinColumn(name = "ID_UNIDADE_FATURAMENTO_FORN")
	@DinamycReportMethods(name = "Unidade Faturamento Fornecedor")
	@QueryFieldsFinder (fields =
		{
				@QueryFieldFinder(field = "unidadeFaturamentoFornecedor.fornecedor.identificador", name = "Id Fornecedor"),
				@QueryFieldFinder(field = "unidadeFaturamentoFornecedor.fornecedor.pessoa.nome", name = "Fornecedor"),
				@QueryFieldFinder(field = "unidadeFaturamentoFornecedor.fornecedor.pessoa.complemento.cnpj", name="CNPJ Fornecedor"),
		}
	)
	@ForeignKey(name = "FK_FORN_ITEM_COTACAO_COMPRA_UFF")
	public UnidadeFatFornecedor getUnidadeFaturamentoFornecedor() {
		return unidadeFaturamentoFornecedor;
	}

	/**
	 * Loading this offer also loads its livro-fiscal row, since the fetch is EAGER, and
	 * Hibernate's CascadeType.ALL applies each save, update or delete of the offer to that row as
	 * well.
	 */
	@ManyToOne (fetch = FetchType.EAGER, targetEntity = FornecedorItemCotacaoCompraLivroFiscal.class)
	@JoinColumn(name = "ID_FORN_ITEM_COTACAO_LIVRO_FISC")
	@Cascade(value = { CascadeType.ALL })
	@DinamycReportMethods(name = "Item Cotacao Compra Livro Fiscal")
	@ForeignKey(name = "FK_FORN_ITEM_COTACAO_COMPRA_LF")
	public FornecedorItemCotacaoCompraLivroFiscal getFornecedorItemCotacaoCompraLivroFiscal() {
		return fornecedorItemCotacaoCompraLivroFiscal;
	}


	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setSelecionado(Short selecionado) {
		this.selecionado = selecionado;
	}

	public void setHabilitarPercentualDesconto(Short habilitarPercentualDesconto) {
		this.habilitarPercentualDesconto = habilitarPercentualDesconto;
	}

	public void setHabilitarPercentualFrete(Short habilitarPercentualFrete) {
		this.habilitarPercentualFrete = habilitarPercentualFrete;
	}

	public void setHabilitarPercentualSeguro(Short habilitarPercentualSeguro) {
		this.habilitarPercentualSeguro = habilitarPercentualSeguro;
	}

	public void setHabilitarPercentualDespesasAcessorias(Short habilitarPercentualDespesasAcessorias) {
		this.habilitarPercentualDespesasAcessorias = habilitarPercentualDespesasAcessorias;
	}

	public void setAquisicaoPreferencial(Short aquisicaoPreferencial) {
		this.aquisicaoPreferencial = aquisicaoPreferencial;
	}

	public void setPercentualFrete(Double percentualFrete) {
		this.percentualFrete = percentualFrete;
	}

	public void setPercentualSeguro(Double percentualSeguro) {
		this.percentualSeguro = percentualSeguro;
	}

	public void setPercentualDesconto(Double percentualDesconto) {
		this.percentualDesconto = percentualDesconto;
	}

	public void setPercentualDespesasAcessorias(Double percentualDespesasAcessorias) {
		this.percentualDespesasAcessorias = percentualDespesasAcessorias;
	}

	public void setValorFrete(Double valorFrete) {
		this.valorFrete = valorFrete;
	}

	public void setValorCusto(Double valorCusto) {
		this.valorCusto = valorCusto;
	}

	public void setValorSeguro(Double valorSeguro) {
		this.valorSeguro = valorSeguro;
	}

	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	public void setValorUnitario(Double valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	public void setValorDespesasAcessorias(Double valorDespesasAcessorias) {
		this.valorDespesasAcessorias = valorDespesasAcessorias;
	}

	public void setCondicaoPagamentoMutante(String condicaoPagamentoMutante) {
		this.condicaoPagamentoMutante = condicaoPagamentoMutante;
	}

	public void setJustficativaAquisicaoPreferencial(String justficativaAquisicaoPreferencial) {
		this.justficativaAquisicaoPreferencial = justficativaAquisicaoPreferencial;
	}

	public void setPrazoEntrega(Long prazoEntrega) {
		this.prazoEntrega = prazoEntrega;
	}

	public void setTipoFrete(TipoFrete tipoFrete) {
		this.tipoFrete = tipoFrete;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}

	public void setModeloFiscal(ModeloFiscal modeloFiscal) {
		this.modeloFiscal = modeloFiscal;
	}

	public void setItemCotacaoCompra(ItemCotacaoCompra itemCotacaoCompra) {
		this.itemCotacaoCompra = itemCotacaoCompra;
	}

	public void setCondicoesPagamento(CondicoesPagamento condicoesPagamento) {
		this.condicoesPagamento = condicoesPagamento;
	}

	public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
		this.planoContaGerencial = planoContaGerencial;
	}

	public void setUnidadeFaturamentoFornecedor(UnidadeFatFornecedor unidadeFaturamentoFornecedor) {
		this.unidadeFaturamentoFornecedor = unidadeFaturamentoFornecedor;
	}

	public void setFornecedorItemCotacaoCompraLivroFiscal(FornecedorItemCotacaoCompraLivroFiscal fornecedorItemCotacaoCompraLivroFiscal) {
		this.fornecedorItemCotacaoCompraLivroFiscal = fornecedorItemCotacaoCompraLivroFiscal;
	}

	@Override
	public String toString() {
		// Returns the supplier person's name only when billing unit, supplier and person are all
		// non-null, otherwise Object's class-and-hash text; touching the lazy billing unit here
		// may hit the database, or throw when no session is open.
		if(this.unidadeFaturamentoFornecedor != null && this.unidadeFaturamentoFornecedor.getFornecedor() != null && this.unidadeFaturamentoFornecedor.getFornecedor().getPessoa() != null){
			return this.unidadeFaturamentoFornecedor.getFornecedor().getPessoa().getNome();
		} else{
			return super.toString();
		}
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof FornecedorItemCotacaoCompra)) {
			return false;
		}
		FornecedorItemCotacaoCompra castOther = (FornecedorItemCotacaoCompra) other;
		// Rows that both have ids compare by id; if either id is null only the same instance is
		// equal, so two unsaved offers never match each other.
		if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	@Override
    public int hashCode() {
        // Uses the id alone, matching equals for saved rows; every instance with a null id gets
        // the same hash.
        return new HashCodeBuilder()
                .append(getIdentificador())
                .toHashCode();
    }

	/**
	 * Free text up to 1500 characters in the observacao column.
	 */
	@Column(name = "observacao", length = 1500)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@ManyToOne
	@JoinColumn(name = "id_marca")
	@DinamycReportMethods(name = "Marca")
	@ForeignKey(name = "FK_FORN_ITEM_COTACAO_COMP_MARCA")
	public Marca getMarca() {
		return marca;
	}

	public void setMarca(Marca marca) {
		this.marca = marca;
	}

	/**
	 * Stored as a date only, like dataCadastro, so time of day is not kept.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_PREV_FATURAMENTO")
	@DinamycReportMethods(name = "Data Prazo de Faturamento")
	public Date getDataPrevFaturamento() {
		return dataPrevFaturamento;
	}

	public void setDataPrevFaturamento(Date dataPrevFaturamento) {
		this.dataPrevFaturamento = dataPrevFaturamento;
	}

	/**
	 * Searchable under its own property name and limited to 255 characters; kept apart from
	 * justficativaAquisicaoPreferencial, which maps to a different column.
	 */
	@Column(name = "MOTIVO_AQUIS_PREF", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "motivoAquisPref", name = "Motivo Aquis Pref") })
	@DinamycReportMethods(name = "Motivo Aquis Pref")
	public String getMotivoAquisPref() {
		return motivoAquisPref;
	}

	public void setMotivoAquisPref(String motivoAquisPref) {
		this.motivoAquisPref = motivoAquisPref;
	}

	/**
	 * Searchable under its own property name; the column holds at most 100 characters.
	 */
	@Column(name = "PESSOA_CONTATO", length = 100)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "pessoaContato", name = "Pessoa Contato") })
	@DinamycReportMethods(name = "Pessoa Contato")
	public String getPessoaContato() {
		return pessoaContato;
	}

	public void setPessoaContato(String pessoaContato) {
		this.pessoaContato = pessoaContato;
	}

	/**
	 * Two-decimal column, so a value such as 12.345 is stored rounded to two places by the
	 * database.
	 */
	@Column(name = "VALOR_UNITARIO_MOEDA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Unitario Moeda")
	public Double getValorUnitarioMoeda() {
		return valorUnitarioMoeda;
	}

	public void setValorUnitarioMoeda(Double valorUnitarioMoeda) {
		this.valorUnitarioMoeda = valorUnitarioMoeda;
	}

	/**
	 * Lazy like the other references; the report label is the only exposure, with no finder path.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CotacaoMoeda.class)
	@JoinColumn(name = "ID_COTACAO_MOEDA")
	@ForeignKey(name = "FK_FORNECEDOR_ITEM_COTACAO_C_2")
	@DinamycReportMethods(name = "Cotacao Moeda")
	public CotacaoMoeda getCotacaoMoeda() {
		return cotacaoMoeda;
	}

	public void setCotacaoMoeda(CotacaoMoeda cotacaoMoeda) {
		this.cotacaoMoeda = cotacaoMoeda;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Moeda.class)
	@JoinColumn(name = "ID_MOEDA")
	@ForeignKey(name = "FK_FORNECEDOR_ITEM_COTACAO_COMP")
	@DinamycReportMethods(name = "Moeda")
	public Moeda getMoeda() {
		return moeda;
	}

	public void setMoeda(Moeda moeda) {
		this.moeda = moeda;
	}

	/**
	 * Not null on a fresh instance, since it starts at 0, but the column itself accepts NULL.
	 */
	@Column(name = "VALIDADO")
	@DinamycReportMethods(name = "Validado")
	public Short getValidado() {
		return validado;
	}

	public void setValidado(Short validado) {
		this.validado = validado;
	}

	/**
	 * Unlike the scale-2 unit price in foreign currency, these costs carry no finder annotation
	 * and appear only in reports.
	 */
	@Column(name = "CUSTO_MEDIO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Custo Medio")
	public Double getCustoMedio() {
		return custoMedio;
	}

	public void setCustoMedio(Double custoMedio) {
		this.custoMedio = custoMedio;
	}

	@Column(name = "ULTIMO_CUSTO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Ultimo Custo")
	public Double getUltimoCusto() {
		return ultimoCusto;
	}

	public void setUltimoCusto(Double ultimoCusto) {
		this.ultimoCusto = ultimoCusto;
	}

	@Column(name = "MENOR_CUSTO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Menor Custo")
	public Double getMenorCusto() {
		return menorCusto;
	}

	public void setMenorCusto(Double menorCusto) {
		this.menorCusto = menorCusto;
	}

}
