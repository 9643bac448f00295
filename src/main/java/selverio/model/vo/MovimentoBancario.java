/*
 * Maps one bank movement row of MOVIMENTO_BANCARIO as a JPA/Hibernate entity, with every mapping
 * annotation placed on the getters, so the persistence layer reads and writes state through the
 * getter/setter pairs rather than the fields. A movement holds dates, a debit/credit flag, an
 * amount and history text, and links by many-to-one to the company, value account, cheques,
 * accounting lot, transfer and write-off groups. It owns a list of contra-entry rows that is saved
 * and deleted with it. Identity for equals and hashCode rests only on the generated identifier.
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "MOVIMENTO_BANCARIO")
@QueryClassFinder(name = "Movimento Bancário")
@DinamycReportClass(name = "Movimento Bancario")
public class MovimentoBancario implements Serializable {
	/**
	 * Fixed serial version, so serialized instances stay readable across builds as long as this
	 * value is not changed.
	 */
	private static final long serialVersionUID = 1L;
	private Long identificador;
	private Date dataLancamento;
	private Date dataCompensacao;
	/**
	 * Flag column deb_cred, declared non-null in the mapping; the no-arg constructor starts it at
	 * 0.
	 */
	private Short debCred;
	private HistoricoPadrao historicoPadrao;
	private Double valor;
	private String historico;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private List<ContraPartMovimentoBancario> contraPartMovimentoBancario;
	private Cheque cheque;
	private ModeloLancBancario modeloLancamentoBancario;
	private LoteContabil loteContabil;
	private Boolean marcaContabilizacao;
	private Short contabilizado;
	private ContaValores contaValor;
	private TransferenciaContaValor transferenciaValor;
	private ChequeTerceiros chequeTerceiros;
	private GrupoDeBaixa grupoDeBaixa;
	private BaixaChequeTerceiros baixaChequeTerceiros;
	private Short naoContabilizarMov;

	/**
	 * No-arg constructor used by JPA when loading rows; it fills deb_cred and VALOR, both non-null
	 * columns, with 0, sets both accounting flags to 0, and creates an empty contra-entry list so
	 * callers can add to it without a null check.
	 */
	public MovimentoBancario() {
		contraPartMovimentoBancario = new ArrayList<ContraPartMovimentoBancario>();
		naoContabilizarMov = 0;
		debCred = 0;
		valor = 0D;
		contabilizado = 0;
	}

	/**
	 * Sets only the given fields plus an empty contra-entry list; unlike the no-arg constructor,
	 * contabilizado and naoContabilizarMov stay null here.
	 */
	public MovimentoBancario(Long identificador, Date dataLancamento,
			Date dataCompensacao, ContaValores conta, Short debCred,
			Double valor) {
		this.identificador = identificador;
		this.dataLancamento = dataLancamento;
		this.dataCompensacao = dataCompensacao;
		this.contaValor = conta;
		this.debCred = debCred;
		this.valor = valor;
		contraPartMovimentoBancario = new ArrayList<ContraPartMovimentoBancario>();
	}

	/**
	 * Same as the constructor above but without a value account, so contaValor stays null.
	 */
	public MovimentoBancario(Long identificador, Date dataLancamento,
			Date dataCompensacao, Short debCred, Double valor) {
		this.identificador = identificador;
		this.dataLancamento = dataLancamento;
		this.dataCompensacao = dataCompensacao;
		this.debCred = debCred;
		this.valor = valor;
		contraPartMovimentoBancario = new ArrayList<ContraPartMovimentoBancario>();
	}

	@Id
	@Column(name = "id_movimento_bancario", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_movimento_bancario")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Movimento Bancario")
	public Long getIdentificador() {
		return this.identificador;
	}

	/**
	 * The foreign key ID_MOVIMENTO_BANCARIO lives in the contra-entry table; with cascade ALL plus
	 * DELETE_ORPHAN, saving or deleting the movement does the same to its entries, and removing an
	 * entry from this list deletes its row on flush. Entries load lazily with a separate select.
	 */
	@OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.LAZY, targetEntity = ContraPartMovimentoBancario.class)
	@JoinColumn(name = "ID_MOVIMENTO_BANCARIO")
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Contra Partidade Movimento bancario")
	@ForeignKey(name = "FK_CONTRA_PART_BC_MOV_BANC")
	public List<ContraPartMovimentoBancario> getContraPartMovimentoBancario() {
		return this.contraPartMovimentoBancario;
	}

	/**
	 * Optimistic-lock version: Hibernate writes a new timestamp on each update and rejects an
	 * update whose loaded timestamp no longer matches the row.
	 */
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return this.dataAtualizacao;
	}

	/**
	 * Stored as DATE, so any time of day in the value is dropped on save.
	 */
	@Column(name = "data_cadastro", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro") })
	public Date getDataCadastro() {
		return this.dataCadastro;
	}

	@Column(name = "data_compensacao")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCompensacao", name = "Data Compensação") })
	@DinamycReportMethods(name = "Data Compensacao")
	
	public Date getDataCompensacao() {
		return this.dataCompensacao;
	}

	/**
	 * Stored as TIMESTAMP, keeping the time of day, unlike data_cadastro and data_compensacao.
	 */
	@Column(name = "data_lancamento", nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataLancamento", name = "Data Lançamento") })
	@DinamycReportMethods(name = "Data Lancamento")
	public Date getDataLancamento() {
		return this.dataLancamento;
	}

	/**
	 * Returns the debCred.
	 * 
	 * @return Short
	 */
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "debCred", name = "Tipo Lançamento") })
	@Column(name = "deb_cred", nullable = false)
	@DinamycReportMethods(name = "Debito/Credito")
	public Short getDebCred() {
		return debCred;
	}

	/**
	 * No fetch type given, so the JPA default for many-to-one applies and the company loads
	 * eagerly; id_empresa is non-null.
	 */
	@ManyToOne(targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "empresa.pessoa.nome", name = "Empresa") })
	@ForeignKey(name = "FK_MOVIMENTO_BANCARIO_EMPRESA")
	public Empresa getEmpresa() {
		return this.empresa;
	}

	/**
	 * Non-null column of at most 500 characters.
	 */
	@Column(name = "historico", nullable = false, length = 500)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "historico", name = "Histórico") })
	@DinamycReportMethods(name = "Historico")
	public String getHistorico() {
		return this.historico;
	}

	@ManyToOne(targetEntity = HistoricoPadrao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_HISTORICO_PADRAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "historicoPadrao.descricao", name = "Histórico Padrão") })
	@DinamycReportMethods(name = "Historico Padrao")
	@ForeignKey(name = "FK_MOVIMENTO_BANCARIO_HIST_PAD")
	public HistoricoPadrao getHistoricoPadrao() {
		return this.historicoPadrao;
	}

	@ManyToOne(targetEntity = ModeloLancBancario.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MODELO_LANC_BANCARIO")
	@DinamycReportMethods(name = "Modelo Lancamento Bancario")
	@ForeignKey(name = "FK_MOVIMENTO_BANCARIO_LAN_BANC")
	public ModeloLancBancario getModeloLancamentoBancario() {
		return this.modeloLancamentoBancario;
	}

	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "valor", name = "Valor") })
	@DinamycReportMethods(name = "Valor")
	@Column(name = "VALOR", scale = 15, precision = 2, nullable = false)
	public Double getValor() {
		return this.valor;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Takes a raw List and assigns it unchecked; because the mapping uses DELETE_ORPHAN, Hibernate
	 * expects the list instance it loaded to be kept and changed in place, not swapped for a new
	 * one on a managed entity.
	 */
	public void setContraPartMovimentoBancario(
			List contraPartMovimentoBancario) {
		this.contraPartMovimentoBancario = contraPartMovimentoBancario;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setDataCompensacao(Date dataCompensacao) {
		this.dataCompensacao = dataCompensacao;
	}

	public void setDataLancamento(Date dataLancamento) {
		this.dataLancamento = dataLancamento;
	}

	/**
	 * Sets the debCred.
	 * 
	 * @param debCred
	 *            The debCred to set
	 */
	public void setDebCred(Short debCred) {
		this.debCred = debCred;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

	public void setHistoricoPadrao(HistoricoPadrao historicoPadrao) {
		this.historicoPadrao = historicoPadrao;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public void setModeloLancamentoBancario(
			ModeloLancBancario modeloLancamentoBancario) {
		this.modeloLancamentoBancario = modeloLancamentoBancario;
	}

	/**
	 * Returns 0 for an unsaved instance and the Long hash otherwise, e.g. id 42 gives 42; the
	 * value changes once an id is assigned, so an instance put into a hash set before persisting
	 * is not found there afterwards.
	 */
	@Override
	public int hashCode() {
		int hash = 0;
		hash += (this.identificador != null ? this.identificador.hashCode() : 0);
		return hash;
	}

	/**
	 * Compares only identifiers: two unsaved instances (both ids null) are equal, a null id never
	 * equals a non-null one, and instanceof lets subclasses compare equal to this class.
	 */
	@Override
	public boolean equals(Object object) {
		if (!(object instanceof MovimentoBancario)) {
			return false;
		}
		MovimentoBancario other = (MovimentoBancario) object;
		if ((this.identificador == null && other.identificador != null)
				|| (this.identificador != null && !this.identificador
						.equals(other.identificador))) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "MovimentoBancario " + identificador;
	}

	/**
	 * Transient alias for the identifier; it is not mapped and adds no column.
	 */
	@Transient
	public Long getChavePrimaria() {
		return this.identificador;
	}

	@ManyToOne(targetEntity = Cheque.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CHEQUE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "cheque.numero", name = "Nr. Cheque Proprio") })
	@DinamycReportMethods(name = "Cheque")
	@ForeignKey(name = "FK_MOVIMENTO_BANCARIO_CHEQUE")
	public Cheque getCheque() {
		return this.cheque;
	}

	public void setCheque(Cheque cheque) {
		this.cheque = cheque;
	}

	/**
	 * Cascade ALL plus DELETE_ORPHAN on a many-to-one means saving, merging or deleting this
	 * movement also saves, merges or deletes the linked accounting lot.
	 */
	@ManyToOne(targetEntity = LoteContabil.class, fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL,
			org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@JoinColumn(name = "ID_LOTE_CONTABIL")
	@DinamycReportMethods(name = "Lote Contabil")
	@ForeignKey(name = "FK_MOVIMENTO_BANCARIO_LOTE")
	public LoteContabil getLoteContabil() {
		return this.loteContabil;
	}

	public void setLoteContabil(LoteContabil loteContabil) {
		this.loteContabil = loteContabil;
	}

	/**
	 * @return Returns the marcaContabilizacao.
	 */
	@Transient
	@DinamycReportMethods(name = "Marca Contabilizacao")
	public Boolean getMarcaContabilizacao() {
		return marcaContabilizacao;
	}

	/**
	 * @param marcaContabilizacao
	 *            The marcaContabilizacao to set.
	 */
	public void setMarcaContabilizacao(Boolean marcaContabilizacao) {
		this.marcaContabilizacao = marcaContabilizacao;
	}

	@Column(name = "contabilizado")
	@DinamycReportMethods(name = "Contabilizado")
	public Short getContabilizado() {
		return this.contabilizado;
	}

	public void setContabilizado(Short contabilizado) {
		this.contabilizado = contabilizado;
	}

	/**
	 * <p>
	 * Conta Valores
	 * </p>
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ContaValores.class)
	@JoinColumn(name = "ID_CONTA_VALOR")
	@DinamycReportMethods(name = "Conta Valor")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "contaValor.agenciaValor.pessoa.nome", name = "Agencia/Instituição"),
			@QueryFieldFinder(field = "contaValor.nrConta", name = "Nr. Conta") })
	@ForeignKey(name = "FK_MOVIMENTO_BAN_CONTA")
	public ContaValores getContaValor() {
		return contaValor;
	}

	public void setContaValor(ContaValores contaValor) {
		this.contaValor = contaValor;
	}

	@ManyToOne
	@DinamycReportMethods(name = "Transferencia Valor")
	@JoinColumn(name = "id_transferencia_valor")
	@ForeignKey(name = "FK_MOVIMENTO_BANCARIO_TRANSF_VL")
	public TransferenciaContaValor getTransferenciaValor() {
		return transferenciaValor;
	}

	public void setTransferenciaValor(
			TransferenciaContaValor transferenciaValor) {
		this.transferenciaValor = transferenciaValor;
	}

	/**
	 * Also eager by default, unlike the lazily loaded own-cheque link above.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_CHEQUE_TERCEIROS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "chequeTerceiros.numero", name = "Nr. Cheque Terceiros") })
	@DinamycReportMethods(name = "Cheque Terceiros")
	@ForeignKey(name = "FK_MOVIMENTO_BANC_CHEQUE_TERC")
	public ChequeTerceiros getChequeTerceiros() {
		return chequeTerceiros;
	}

	public void setChequeTerceiros(ChequeTerceiros chequeTerceiros) {
		this.chequeTerceiros = chequeTerceiros;
	}

	/**
	 * @return Returns the grupoDeBaixa.
	 */
	@ManyToOne(targetEntity = GrupoDeBaixa.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Grupo de Baixa")
	@JoinColumn(name = "id_grupo_baixa")
	@ForeignKey(name = "FK_MOVIMENTO_BANCARIO_GR_BAIXA")
	public GrupoDeBaixa getGrupoDeBaixa() {
		return grupoDeBaixa;
	}

	/***
	 * @param grupoDeBaixa
	 *            The grupoDeBaixa to set.
	 */
	public void setGrupoDeBaixa(GrupoDeBaixa grupoDeBaixa) {
		this.grupoDeBaixa = grupoDeBaixa;
	}

	/**
	 * @return baixa de cheque terceiros
	 */
	@OneToOne(mappedBy = "movimentoFinanceiro")
	@DinamycReportMethods(name = "Baixa Cheque Terceiros")
	public BaixaChequeTerceiros getBaixaChequeTerceiros() {
		return baixaChequeTerceiros;
	}

	public void setBaixaChequeTerceiros(
			BaixaChequeTerceiros baixaChequeTerceiros) {
		this.baixaChequeTerceiros = baixaChequeTerceiros;
	}

	/**
	 * @return Returns the naoContabilizarMov.
	 */
	@Column(name = "nao_contabilizar_mov")
	@DinamycReportMethods(name = "Contabilizar Movimento")
	public Short getNaoContabilizarMov() {
		return naoContabilizarMov;
	}

	/**
	 * @param naoContabilizarMov
	 *            The naoContabilizarMov to set.
	 */
	public void setNaoContabilizarMov(Short naoContabilizarMov) {
		this.naoContabilizarMov = naoContabilizarMov;
	}

	/**
	 * Declared here beside its accessors; with property access its mapping comes from the getter
	 * below.
	 */
	private GrupoDeBaixaFormas grupoDeBaixaFormas;

	/**
	 * No targetEntity is given; the related type is taken from the getter's return type.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRUPO_BAIXA_FORMAS")
	@ForeignKey(name = "FK_MOVIM_BAN_GRUPO_DE_BAIXA_FOR")
	@DinamycReportMethods(name = "Grupo De Baixa Formas")
	public GrupoDeBaixaFormas getGrupoDeBaixaFormas() {
		return grupoDeBaixaFormas;
	}

	public void setGrupoDeBaixaFormas(GrupoDeBaixaFormas grupoDeBaixaFormas) {
		this.grupoDeBaixaFormas = grupoDeBaixaFormas;
	}
}
