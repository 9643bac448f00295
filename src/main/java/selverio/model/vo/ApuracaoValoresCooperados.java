/*
 * Maps one cooperative-values assessment record to the table APURACAO_VALORES_COOPERADOS through
 * JPA/Hibernate. The record holds a date range, a cooperative type, a company, a child list of
 * ItemApuracaoValoresCooperados, two GrupoDeBaixa links, a settlement account and date, and four
 * parallel blocks of title settings (titulo, debito conta, somente titulo, credor). Each block
 * holds a due date, a TipoDoc, a MeioPagamento, a CarteiraCobranca and a PlanoContaGerencial. All
 * mapping annotations sit on the getters, so the persistence provider reads and writes state
 * through the getter/setter pairs rather than the fields. Identity comes from the generated
 * identifier, and the update timestamp serves as the optimistic-lock version.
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
@Table(name = "APURACAO_VALORES_COOPERADOS")
@QueryClassFinder(name = "apuração de Valores Cooperados")
@DinamycReportClass(name = "Apuração de Valores Cooperados")
public class ApuracaoValoresCooperados implements Serializable{

	/**
	 * Stays null until the entity is persisted, when the provider fills it from the sequence
	 * declared on getIdentificador; equals and hashCode depend on whether it is set yet.
	 */
	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	/**
	 * Starts as an empty list so a new assessment can take items before its first save; on load,
	 * Hibernate puts its own collection in place through the setter.
	 */
	private List<ItemApuracaoValoresCooperados> valoresCooperados = new ArrayList<ItemApuracaoValoresCooperados>();
	private TipoCooperado tipoCooperado;
	private GrupoDeBaixa grupoBaixaRecebimento;
	private GrupoDeBaixa grupoBaixaPagamento;
	private Date dataInicial;
	private Date dataFinal;
	private ContaValores contaBaixas;
	private Date dataBaixa;
	/**
	 * Defaults to 0 so a new row writes 0 instead of NULL when the caller never sets it; the same
	 * applies to gerarTituloDevedor and gerarTituloCredor.
	 */
	private Short formaPagamento = 0;
	private Short gerarTituloDevedor = 0;
	private Date dataVencimentoTitulo;
	private TipoDoc tipoDocTitulo;
	private MeioPagamento meioPagamentoTitulo;
	private CarteiraCobranca carteiraCobrancaTitulo;
	private PlanoContaGerencial planoGerencialTitulo;
	private String descricao;
	private Date dataEmissaoTitGerar;
	private Date dataVencimentoDebitoConta;
	private TipoDoc tipoDocDebitoConta;
	private MeioPagamento meioPagamentoDebitoConta;
	private CarteiraCobranca carteiraCobrancaDebitoConta;
	private PlanoContaGerencial planoGerencialDebitoConta;
	private Date dataVencimentoSomenteTitulo;
	private TipoDoc tipoDocSomenteTitulo;
	private MeioPagamento meioPagamentoSomenteTitulo;
	private CarteiraCobranca carteiraCobrancaSomenteTitulo;
	private PlanoContaGerencial planoGerencialSomenteTitulo;
	private Short gerarTituloCredor = 0;
	private Date dataVencimentoTituloCredor;
	private TipoDoc tipoDocTituloCredor;
	private MeioPagamento meioPagamentoTituloCredor;
	private CarteiraCobranca carteiraCobrancaTituloCredor;
	private PlanoContaGerencial planoGerencialTituloCredor;

	/**
	 * The named generator "sequence" points at the database sequence
	 * GEN_APURACAO_VALORES_COOPERADOS, and the provider draws the id from it on persist. The
	 * QueryFieldsFinder and DinamycReportMethods annotations attach display labels under which
	 * this property is listed.
	 */
	@Id
	@Column(name = "ID_APURACAO_VALORES_COOPERADOS", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_VALORES_COOPERADOS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
		public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * A lazy many-to-one, so the getter can return an uninitialized proxy. Reading anything but
	 * its id after the session is closed raises Hibernate's LazyInitializationException.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_APU_VAL_COOP_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * TemporalType.DATE stores only the calendar date, so any time of day on the Date passed in is
	 * dropped when the row is written.
	 */
	@Column(name="data_cadastro")
	@DinamycReportMethods(name="Data de Cadastro")
	@Temporal(TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * This timestamp is the optimistic-lock version. The provider sets it on each update and adds
	 * it to the UPDATE's WHERE clause. An instance holding an older value than the row fails to
	 * update with an optimistic lock exception instead of overwriting newer data.
	 */
	@Version
	@Column(name="data_atualizacao")
	@DinamycReportMethods(name="Data de Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * mappedBy makes each item's apuracaoValoresCooperado property own the foreign key, so an item
	 * added to this list is linked only if that back-reference also points here. Cascades carry
	 * persist, merge, refresh and delete to the items. DELETE_ORPHAN deletes an item at flush when
	 * it is removed from the list.
	 */
	@OneToMany( fetch = FetchType.LAZY , mappedBy="apuracaoValoresCooperado", cascade={CascadeType.MERGE,CascadeType.PERSIST,CascadeType.REFRESH,CascadeType.ALL})
	@Cascade({org.hibernate.annotations.CascadeType.MERGE,org.hibernate.annotations.CascadeType.SAVE_UPDATE,org.hibernate.annotations.CascadeType.REFRESH,org.hibernate.annotations.CascadeType.PERSIST,org.hibernate.annotations.CascadeType.DELETE_ORPHAN,org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Apuração Valores Cooperado")
	public List<ItemApuracaoValoresCooperados> getValoresCooperados() {
		return valoresCooperados;
	}



	/**
	 * With orphan deletion on, Hibernate tracks the collection instance it loaded. Handing a
	 * managed entity a different list object here makes Hibernate reject the dereferenced
	 * collection at flush, so managed instances are normally changed by editing the returned list.
	 */
	public void setValoresCooperados(
			List<ItemApuracaoValoresCooperados> valoresCooperados) {
		this.valoresCooperados = valoresCooperados;
	}

	/**
	 * Equality is by database identity once both sides are saved. For example, two instances with
	 * identificador 7 are equal even if loaded separately. If either id is null, the check falls
	 * back to Object identity, so two distinct unsaved instances are never equal.
	 */
	@Override
	public boolean equals(Object other) {
		if ((this == other)){
			return true;
		}
		if ((other == null)){
			return false;
		}
		// instanceof rather than a getClass comparison lets a Hibernate proxy subclass of this
		// entity compare equal to the real instance with the same id.
		if (!(other instanceof ApuracaoValoresCooperados)){
			return false;
		}

		// The id is read through the getter, not the field, so a lazy proxy answers with its own
		// identifier instead of an unset field.
		if (this.getIdentificador() == null || ((ApuracaoValoresCooperados) other).getIdentificador() == null){
			return super.equals(other);
		}
		ApuracaoValoresCooperados castOther = (ApuracaoValoresCooperados) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * The hash uses only the identifier, so every unsaved instance shares the hash of a null id,
	 * and the hash changes when the sequence assigns an id. An instance put into a HashSet before
	 * persisting sits in the old bucket afterward, and contains() then misses it.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * CascadeType.ALL on this many-to-one sends persist, merge, refresh and remove on the
	 * assessment through to the receipt settlement group. Deleting the assessment therefore
	 * deletes the linked GrupoDeBaixa row as well.
	 */
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=GrupoDeBaixa.class, cascade={CascadeType.ALL})
	@Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN,org.hibernate.annotations.CascadeType.ALL})
	@JoinColumn(name="id_grupo_baixa_recebimento")
	@DinamycReportMethods(name = "Grupo de Baixa Recebimento")
	@ForeignKey(name = "FK_APU_VAL_COOP_GR_BAIXA_REC")
	public GrupoDeBaixa getGrupoBaixaRecebimento() {
		return grupoBaixaRecebimento;
	}

	public void setGrupoBaixaRecebimento(GrupoDeBaixa grupoBaixaRecebimento) {
		this.grupoBaixaRecebimento = grupoBaixaRecebimento;
	}

	/**
	 * Cascades the same way as the receipt group. If both properties reference one GrupoDeBaixa,
	 * that single row receives both cascaded operations.
	 */
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=GrupoDeBaixa.class, cascade={CascadeType.ALL})
	@Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN,org.hibernate.annotations.CascadeType.ALL})
	@JoinColumn(name="id_grupo_baixa_pagamento")
	@DinamycReportMethods(name = "Grupo de Baixa de Pagamento")
	@ForeignKey(name = "FK_APU_VAL_COOP_GR_BAIXA_PAG")
	public GrupoDeBaixa getGrupoBaixaPagamento() {
		return grupoBaixaPagamento;
	}

	public void setGrupoBaixaPagamento(GrupoDeBaixa grupoBaixaPagamento) {
		this.grupoBaixaPagamento = grupoBaixaPagamento;
	}

	/**
	 * Lower bound of the assessed period, stored as a date only. No code here checks that it is on
	 * or before dataFinal, so callers that rely on an ordered range have to check it themselves.
	 */
	@Column(name = "data_inicial")
	@DinamycReportMethods(name = "Data Inicial")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	/**
	 * Upper bound of the assessed period, stored as a date only and listed under the "Data Final"
	 * query label.
	 */
	@Column(name = "data_final")
	@DinamycReportMethods(name = "Data Final")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@ManyToOne(fetch=FetchType.LAZY, targetEntity=TipoCooperado.class)
	@JoinColumn(name="id_tipo_cooperado")
	@DinamycReportMethods(name = "Tipo Cooperado")
	@ForeignKey(name = "FK_APU_VAL_COOP_TIPO_COOP")
	public TipoCooperado getTipoCooperado() {
		return tipoCooperado;
	}

	public void setTipoCooperado(TipoCooperado tipoCooperado) {
		this.tipoCooperado = tipoCooperado;
	}

	/**
	 * Lazy link to the ContaValores used for the settlements (baixas). Like the other lazy links,
	 * it is a proxy until it is first read inside a session.
	 */
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=ContaValores.class)
	@JoinColumn(name="id_conta_baixas")
	@DinamycReportMethods(name = "Contas Baixas")
	@ForeignKey(name = "FK_APU_VAL_COOP_CONT_BAIXA")
	public ContaValores getContaBaixas() {
		return contaBaixas;
	}

	public void setContaBaixas(ContaValores contaBaixas) {
		this.contaBaixas = contaBaixas;
	}

	/**
	 * Date-only settlement date, kept apart from the period bounds and listed under its own query
	 * label.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_BAIXA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataBaixa", name = "Data Baixa") })
	@DinamycReportMethods(name = "Data Baixa")
	public Date getDataBaixa() {
		return dataBaixa;
	}

	public void setDataBaixa(Date dataBaixa) {
		this.dataBaixa = dataBaixa;
	}

	/**
	 * Stored as a Short with no range check in this class; the meaning of each value is decided by
	 * the code that reads it.
	 */
	@Column(name = "FORMA_PAGAMENTO")
	@DinamycReportMethods(name = "Forma Pagamento")
	public Short getFormaPagamento() {
		return formaPagamento;
	}

	public void setFormaPagamento(Short formaPagamento) {
		this.formaPagamento = formaPagamento;
	}

	/**
	 * Default 0 from the field initializer. It sits beside the titulo block (dataVencimentoTitulo
	 * through planoGerencialTitulo), which holds the settings for that generated title.
	 */
	@Column(name = "GERAR_TITULO_DEVEDOR")
	@DinamycReportMethods(name = "Gerar Titulo Devedor")
	public Short getGerarTituloDevedor() {
		return gerarTituloDevedor;
	}

	public void setGerarTituloDevedor(Short gerarTituloDevedor) {
		this.gerarTituloDevedor = gerarTituloDevedor;
	}

	/**
	 * First member of the titulo block. Its date is stored date-only and can be queried; the
	 * TipoDoc, MeioPagamento, CarteiraCobranca and PlanoContaGerencial links below it are all
	 * lazy.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_VENCIMENTO_TITULO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataVencimentoTitulo", name = "Data Vencimento Titulo") })
	@DinamycReportMethods(name = "Data Vencimento Titulo")
	public Date getDataVencimentoTitulo() {
		return dataVencimentoTitulo;
	}

	public void setDataVencimentoTitulo(Date dataVencimentoTitulo) {
		this.dataVencimentoTitulo = dataVencimentoTitulo;
	}

	/**
	 * Each lazy link in the four title blocks has its own join column and named foreign-key
	 * constraint, so renaming a column here also means changing the schema's constraint or column.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoDoc.class)
	@JoinColumn(name = "ID_TIPO_DOC_TITULO")
	@ForeignKey(name = "FK_APUR_VAL_COOP_TP_DOC_TIT")
	@DinamycReportMethods(name = "Tipo Doc Titulo")
	public TipoDoc getTipoDocTitulo() {
		return tipoDocTitulo;
	}

	public void setTipoDocTitulo(TipoDoc tipoDocTitulo) {
		this.tipoDocTitulo = tipoDocTitulo;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = MeioPagamento.class)
	@JoinColumn(name = "ID_MEIO_PAG_TITULO")
	@ForeignKey(name = "FK_APURACAO_VALORES_COOPERAD_2")
	@DinamycReportMethods(name = "Meio Pagamento Titulo")
	public MeioPagamento getMeioPagamentoTitulo() {
		return meioPagamentoTitulo;
	}

	public void setMeioPagamentoTitulo(MeioPagamento meioPagamentoTitulo) {
		this.meioPagamentoTitulo = meioPagamentoTitulo;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CarteiraCobranca.class)
	@JoinColumn(name = "ID_CART_COBR_TITULO")
	@ForeignKey(name = "FK_APURACAO_VALORES_COOPERAD_3")
	@DinamycReportMethods(name = "Carteira Cobranca Titulo")
	public CarteiraCobranca getCarteiraCobrancaTitulo() {
		return carteiraCobrancaTitulo;
	}

	public void setCarteiraCobrancaTitulo(CarteiraCobranca carteiraCobrancaTitulo) {
		this.carteiraCobrancaTitulo = carteiraCobrancaTitulo;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "ID_PLANO_GER_TITULO")
	@ForeignKey(name = "FK_APURACAO_VALORES_COOPERAD_4")
	@DinamycReportMethods(name = "Plano Gerencial Titulo")
	public PlanoContaGerencial getPlanoGerencialTitulo() {
		return planoGerencialTitulo;
	}

	public void setPlanoGerencialTitulo(PlanoContaGerencial planoGerencialTitulo) {
		this.planoGerencialTitulo = planoGerencialTitulo;
	}

	/**
	 * length = 255 only shapes the generated DDL. The class does not truncate or validate, so a
	 * longer string passes through here and fails, or is cut, depending on the database column.
	 */
	@Column(name = "DESCRICAO", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Issue date used when titles are generated. It belongs to no single block and is stored
	 * date-only.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_EMISSAO_TIT_GERAR")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEmissaoTitGerar", name = "Data Emissao Tit Gerar") })
	@DinamycReportMethods(name = "Data Emissao Tit Gerar")
	public Date getDataEmissaoTitGerar() {
		return dataEmissaoTitGerar;
	}

	public void setDataEmissaoTitGerar(Date dataEmissaoTitGerar) {
		this.dataEmissaoTitGerar = dataEmissaoTitGerar;
	}

	/**
	 * Start of the debito conta block. It mirrors the titulo block field for field, with its own
	 * columns and constraints.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_VENCIMENTO_DEBITO_CONTA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataVencimentoDebitoConta", name = "Data Vencimento Debito Conta") })
	@DinamycReportMethods(name = "Data Vencimento Debito Conta")
	public Date getDataVencimentoDebitoConta() {
		return dataVencimentoDebitoConta;
	}

	public void setDataVencimentoDebitoConta(Date dataVencimentoDebitoConta) {
		this.dataVencimentoDebitoConta = dataVencimentoDebitoConta;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoDoc.class)
	@JoinColumn(name = "ID_TIPO_DOC_DEBITO_CONTA")
	@ForeignKey(name = "FK_APUR_VAL_COOP_TP_DOC_DEB")
	@DinamycReportMethods(name = "Tipo Doc Debito Conta")
	public TipoDoc getTipoDocDebitoConta() {
		return tipoDocDebitoConta;
	}

	public void setTipoDocDebitoConta(TipoDoc tipoDocDebitoConta) {
		this.tipoDocDebitoConta = tipoDocDebitoConta;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = MeioPagamento.class)
	@JoinColumn(name = "ID_MEIO_PAG_DEBITO_CONTA")
	@ForeignKey(name = "FK_APURACAO_VALORES_COOPERAD_5")
	@DinamycReportMethods(name = "Meio Pagamento Debito Conta")
	public MeioPagamento getMeioPagamentoDebitoConta() {
		return meioPagamentoDebitoConta;
	}

	public void setMeioPagamentoDebitoConta(MeioPagamento meioPagamentoDebitoConta) {
		this.meioPagamentoDebitoConta = meioPagamentoDebitoConta;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CarteiraCobranca.class)
	@JoinColumn(name = "ID_CART_COBR_DEBITO_CONTA")
	@ForeignKey(name = "FK_APURACAO_VALORES_COOPERAD_6")
	@DinamycReportMethods(name = "Carteira Cobranca Debito Conta")
	public CarteiraCobranca getCarteiraCobrancaDebitoConta() {
		return carteiraCobrancaDebitoConta;
	}

	public void setCarteiraCobrancaDebitoConta(CarteiraCobranca carteiraCobrancaDebitoConta) {
		this.carteiraCobrancaDebitoConta = carteiraCobrancaDebitoConta;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "ID_PLANO_GER_DEBITO_CONTA")
	@ForeignKey(name = "FK_APURACAO_VALORES_COOPERAD_7")
	@DinamycReportMethods(name = "Plano Gerencial Debito Conta")
	public PlanoContaGerencial getPlanoGerencialDebitoConta() {
		return planoGerencialDebitoConta;
	}

	public void setPlanoGerencialDebitoConta(PlanoContaGerencial planoGerencialDebitoConta) {
		this.planoGerencialDebitoConta = planoGerencialDebitoConta;
	}

	/**
	 * Start of the somente titulo block, a third copy of the same five settings with separate
	 * columns.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_VENCIMENTO_SOMENTE_TITULO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataVencimentoSomenteTitulo", name = "Data Vencimento Somente Titulo") })
	@DinamycReportMethods(name = "Data Vencimento Somente Titulo")
	public Date getDataVencimentoSomenteTitulo() {
		return dataVencimentoSomenteTitulo;
	}

	public void setDataVencimentoSomenteTitulo(Date dataVencimentoSomenteTitulo) {
		this.dataVencimentoSomenteTitulo = dataVencimentoSomenteTitulo;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoDoc.class)
	@JoinColumn(name = "ID_TIPO_DOC_SOMENTE_TITULO")
	@ForeignKey(name = "FK_APUR_VAL_COOP_TP_DOC_SOM")
	@DinamycReportMethods(name = "Tipo Doc Somente Titulo")
	public TipoDoc getTipoDocSomenteTitulo() {
		return tipoDocSomenteTitulo;
	}

	public void setTipoDocSomenteTitulo(TipoDoc tipoDocSomenteTitulo) {
		this.tipoDocSomenteTitulo = tipoDocSomenteTitulo;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = MeioPagamento.class)
	@JoinColumn(name = "ID_MEIO_PAG_SOMENTE_TITULO")
	@ForeignKey(name = "FK_APURACAO_VALORES_COOPERAD_8")
	@DinamycReportMethods(name = "Meio Pagamento Somente Titulo")
	public MeioPagamento getMeioPagamentoSomenteTitulo() {
		return meioPagamentoSomenteTitulo;
	}

	public void setMeioPagamentoSomenteTitulo(MeioPagamento meioPagamentoSomenteTitulo) {
		this.meioPagamentoSomenteTitulo = meioPagamentoSomenteTitulo;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CarteiraCobranca.class)
	@JoinColumn(name = "ID_CART_COBR_SOMENTE_TITULO")
	@ForeignKey(name = "FK_APURACAO_VALORES_COOPERAD_9")
	@DinamycReportMethods(name = "Carteira Cobranca Somente Titulo")
	public CarteiraCobranca getCarteiraCobrancaSomenteTitulo() {
		return carteiraCobrancaSomenteTitulo;
	}

	public void setCarteiraCobrancaSomenteTitulo(CarteiraCobranca carteiraCobrancaSomenteTitulo) {
		this.carteiraCobrancaSomenteTitulo = carteiraCobrancaSomenteTitulo;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "ID_PLANO_GER_SOMENTE_TITULO")
	@ForeignKey(name = "FK_APURACAO_VALORES_COOPERAD_10")
	@DinamycReportMethods(name = "Plano Gerencial Somente Titulo")
	public PlanoContaGerencial getPlanoGerencialSomenteTitulo() {
		return planoGerencialSomenteTitulo;
	}

	public void setPlanoGerencialSomenteTitulo(PlanoContaGerencial planoGerencialSomenteTitulo) {
		this.planoGerencialSomenteTitulo = planoGerencialSomenteTitulo;
	}

	/**
	 * Starts at 0 like gerarTituloDevedor and is paired with the credor block that follows. A
	 * caller may set it to null, and then NULL is written.
	 */
	@Column(name = "GERAR_TITULO_CREDOR")
	@DinamycReportMethods(name = "Gerar Titulo Credor")
	public Short getGerarTituloCredor() {
		return gerarTituloCredor;
	}

	public void setGerarTituloCredor(Short gerarTituloCredor) {
		this.gerarTituloCredor = gerarTituloCredor;
	}

	/**
	 * Start of the credor block, the fourth set of due date, document type, payment means, billing
	 * portfolio and management account.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_VENCIMENTO_TITULO_CREDOR")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataVencimentoTituloCredor", name = "Data Vencimento Titulo Credor") })
	@DinamycReportMethods(name = "Data Vencimento Titulo Credor")
	public Date getDataVencimentoTituloCredor() {
		return dataVencimentoTituloCredor;
	}

	public void setDataVencimentoTituloCredor(Date dataVencimentoTituloCredor) {
		this.dataVencimentoTituloCredor = dataVencimentoTituloCredor;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoDoc.class)
	@JoinColumn(name = "ID_TIPO_DOC_TITULO_CREDOR")
	@ForeignKey(name = "FK_APUR_VAL_COOP_TP_DOC_TIT_CRE")
	@DinamycReportMethods(name = "Tipo Doc Titulo Credor")
	public TipoDoc getTipoDocTituloCredor() {
		return tipoDocTituloCredor;
	}

	public void setTipoDocTituloCredor(TipoDoc tipoDocTituloCredor) {
		this.tipoDocTituloCredor = tipoDocTituloCredor;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = MeioPagamento.class)
	@JoinColumn(name = "ID_MEIO_PAG_TITULO_CREDOR")
	@ForeignKey(name = "FK_APURACAO_VALORES_COOPERAD_11")
	@DinamycReportMethods(name = "Meio Pagamento Titulo Credor")
	public MeioPagamento getMeioPagamentoTituloCredor() {
		return meioPagamentoTituloCredor;
	}

	public void setMeioPagamentoTituloCredor(MeioPagamento meioPagamentoTituloCredor) {
		this.meioPagamentoTituloCredor = meioPagamentoTituloCredor;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CarteiraCobranca.class)
	@JoinColumn(name = "ID_CART_COBR_TITULO_CREDOR")
	@ForeignKey(name = "FK_APURACAO_VALORES_COOPERAD_12")
	@DinamycReportMethods(name = "Carteira Cobranca Titulo Credor")
	public CarteiraCobranca getCarteiraCobrancaTituloCredor() {
		return carteiraCobrancaTituloCredor;
	}

	public void setCarteiraCobrancaTituloCredor(CarteiraCobranca carteiraCobrancaTituloCredor) {
		this.carteiraCobrancaTituloCredor = carteiraCobrancaTituloCredor;
	}

	/**
	 * Last link of the credor block. Its constraint name follows a different pattern from its
	 * siblings, which matters only when matching this mapping against the schema.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "ID_PLANO_GER_TITULO_CREDOR")
	@ForeignKey(name = "FK_APURACAO_VALORES_COOPERADOS")
	@DinamycReportMethods(name = "Plano Gerencial Titulo Credor")
	public PlanoContaGerencial getPlanoGerencialTituloCredor() {
		return planoGerencialTituloCredor;
	}

	public void setPlanoGerencialTituloCredor(PlanoContaGerencial planoGerencialTituloCredor) {
		this.planoGerencialTituloCredor = planoGerencialTituloCredor;
	}

}
