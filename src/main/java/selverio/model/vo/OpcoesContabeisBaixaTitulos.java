/*
 * Maps one row of the OPCOES_CONTABEIS_BAIXA_TIT table to a JPA/Hibernate entity. PAG_REC,
 * FORMA_PAGAMENTO and the TipoDoc link together form a unique key. The other columns are lazily
 * loaded many-to-one links: one required Empresa and many optional HistoricoPadrao,
 * PlanoContaGerencial, CentroCusto and ClassificacaoClientes rows. All mapping annotations sit on
 * the getters, so Hibernate uses property access and moves state through each getter and setter
 * pair. The id comes from a database sequence, the update timestamp serves as the optimistic-lock
 * version, and equality and hashing rest on the id alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * The unique constraint allows one row per combination of PAG_REC, FORMA_PAGAMENTO and
 * ID_TIPO_DOC_FINANCEIRO. A second row with the same three values is rejected by the database when
 * the insert or update is flushed, not when a setter is called. Empresa and ClassificacaoClientes
 * are not columns of this key.
 */
@Entity
@Table(name = "OPCOES_CONTABEIS_BAIXA_TIT",
		uniqueConstraints = @UniqueConstraint(name = "UNQ1_OPCOES_CONTABEIS_BAIXA_TIT", columnNames = { "PAG_REC",
				"FORMA_PAGAMENTO", "ID_TIPO_DOC_FINANCEIRO" }))
@QueryClassFinder(name = "Opcoes Contabeis Baixa de Titulos")
@DinamycReportClass(name = "Opcoes Contabeis Baixa de Titulos")
public class OpcoesContabeisBaixaTitulos implements Serializable {

	// Null on a new instance and filled from the GEN_OPCOES_CONTABEIS_BAIXA_TIT sequence when the
	// entity is persisted. From then on it drives equals, hashCode and toString.
	private Long identificador;
	// Starts at 0 rather than null, so a new row that never sets it still stores 0 in PAG_REC, and
	// that 0 takes part in the unique key.
	private Short pagRec = 0;
	// Has the same default of 0 as pagRec, so two new rows left at the defaults with the same
	// non-null TipoDoc clash on the unique constraint.
	private Short formaPagamento = 0;
	// Third column of the unique key, stored as ID_TIPO_DOC_FINANCEIRO through the mapping on its
	// getter.
	private TipoDoc tipoDoc;
	// Each HistoricoPadrao field has its own foreign-key column, so one HistoricoPadrao row may be
	// referenced by several of them at once. The column and constraint names are set on the
	// getters, not on these fields.
	private HistoricoPadrao histFormaPagamento;
	private HistoricoPadrao histDevValorBaixa;
	private HistoricoPadrao histDevValorJuros;
	private HistoricoPadrao histDevValorDesconto;
	private HistoricoPadrao histDevValorDespBancaria;
	private HistoricoPadrao histDevValorMulta;
	private HistoricoPadrao histDevValorPis;
	private HistoricoPadrao histDevValorCofins;
	private HistoricoPadrao histDevValorAtMonetaria;
	private HistoricoPadrao histDevValorContrSocial;
	private HistoricoPadrao histDevValorDescEmb;
	private HistoricoPadrao histDevValorMultaEmb;
	private HistoricoPadrao histDevValorJurosEmb;
	private HistoricoPadrao histDevValorAbatimento;
	private HistoricoPadrao histDevValorIOF;
	// The Cred fields cover the same fourteen kinds as the Dev fields above: Baixa, Juros,
	// Desconto, DespBancaria, Multa, Pis, Cofins, AtMonetaria, ContrSocial, DescEmb, MultaEmb,
	// JurosEmb, Abatimento and IOF. Each Cred field has its own join column.
	private HistoricoPadrao histCredValorBaixa;
	private HistoricoPadrao histCredValorJuros;
	private HistoricoPadrao histCredValorDesconto;
	private HistoricoPadrao histCredValorAtMonetaria;
	private HistoricoPadrao histCredValorDespBancaria;
	private HistoricoPadrao histCredValorMulta;
	private HistoricoPadrao histCredValorPis;
	private HistoricoPadrao histCredValorCofins;
	private HistoricoPadrao histCredValorContrSocial;
	private HistoricoPadrao histCredValorMultaEmb;
	private HistoricoPadrao histCredValorJurosEmb;
	private HistoricoPadrao histCredValorDescEmb;
	private HistoricoPadrao histCredValorAbatimento;
	private HistoricoPadrao histCredValorIOF;
	private HistoricoPadrao histDespesaCartorio;
	private HistoricoPadrao histIR;
	// The only required association: its join column is mapped nullable = false, so every saved
	// row needs an Empresa set.
	private Empresa empresa;
	// Also required. It is stored with TemporalType.DATE, so only the calendar day is kept.
	private Date dataCadastro;
	// Holds the optimistic-lock version described on its getter; Hibernate writes it on every
	// insert and update.
	private Timestamp dataAtualizacao;
	// Declared last, but mapped like the other HistoricoPadrao links through its getter.
	private HistoricoPadrao histValorAdicional;

	// JPA requires this no-argument constructor to build instances when loading rows. It leaves
	// every reference null and the two Short key fields at 0.
	public OpcoesContabeisBaixaTitulos() {
	}

	// GenerationType.AUTO is paired with the generator named "sequence", which points at
	// GEN_OPCOES_CONTABEIS_BAIXA_TIT. Hibernate therefore takes the key from that database
	// sequence during persist instead of from the caller.
	@Id
	@Column(name = "ID_OPCOES_CONTABEIS_BAIXA_TIT")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OPCOES_CONTABEIS_BAIXA_TIT")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Opcoes Contabeis Baixa de Titulos")
	public Long getIdentificador() {
		return identificador;
	}

	// Hibernate calls this when loading rows. Setting a value by hand on a new instance makes
	// Hibernate's persist reject it as a detached entity.
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// PAG_REC is nullable in the mapping, so a caller that passes null to the setter stores NULL
	// despite the field's default of 0.
	@Column(name = "PAG_REC")
	@DinamycReportMethods(name = "Pag. Rec.")
	public Short getPagRec() {
		return pagRec;
	}

	// On a managed row this edits part of the unique key. A clash with another row only surfaces
	// when the session flushes.
	public void setPagRec(Short pagRec) {
		this.pagRec = pagRec;
	}

	// FORMA_PAGAMENTO is the second column of the unique key and, like PAG_REC, is nullable in the
	// mapping.
	@Column(name = "FORMA_PAGAMENTO")
	@DinamycReportMethods(name = "Forma Pagamento")
	public Short getFormaPagamento() {
		return formaPagamento;
	}

	public void setFormaPagamento(Short formaPagamento) {
		this.formaPagamento = formaPagamento;
	}

	// With lazy fetching, a loaded entity may return an uninitialized Hibernate proxy here.
	// Reading its fields outside an open session throws LazyInitializationException. The same
	// applies to every other many-to-one getter in this class.
	@ManyToOne(targetEntity = TipoDoc.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_DOC_FINANCEIRO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "tipoDoc.nome", name = "Tipo Doc. Financeiro") })
	@DinamycReportMethods(name = "Tipo Documento")
	@ForeignKey(name = "FK_OPCOES_CONTABEIS_BT_TIP_DOC")
	public TipoDoc getTipoDoc() {
		return tipoDoc;
	}

	// Reassigning the TipoDoc moves the row to another unique-key combination, which the database
	// checks at flush.
	public void setTipoDoc(TipoDoc tipoDoc) {
		this.tipoDoc = tipoDoc;
	}

	@ManyToOne(targetEntity = HistoricoPadrao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_HIST_FORMA_PAGAMENTO")
	@DinamycReportMethods(name = "Historico Forma Pagamento")
	@ForeignKey(name = "FK_OPCOES_CONTABEIS_BT_HIST_FP")
	public HistoricoPadrao getHistFormaPagamento() {
		return histFormaPagamento;
	}

	public void setHistFormaPagamento(HistoricoPadrao histFormaPagamento) {
		this.histFormaPagamento = histFormaPagamento;
	}

	// Each Dev getter below follows one pattern: an optional lazy HistoricoPadrao link with its
	// own join column and named foreign key. Passing null to the setter clears that column on the
	// next flush.
	@ManyToOne(targetEntity = HistoricoPadrao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_HIST_DEV_VR_BAIXA")
	@DinamycReportMethods(name = "Historico Dev. Valor Baixa")
	@ForeignKey(name = "FK_OPCOES_CONTABEIS_BT_HST_VRB")
	public HistoricoPadrao getHistDevValorBaixa() {
		return histDevValorBaixa;
	}

	public void setHistDevValorBaixa(HistoricoPadrao histDevValorBaixa) {
		this.histDevValorBaixa = histDevValorBaixa;
	}

	@ManyToOne(targetEntity = HistoricoPadrao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_HIST_DEV_VR_jUROS")
	@DinamycReportMethods(name = "Historico Dev. Valor Juros")
	@ForeignKey(name = "FK_OPCOES_CONTABEIS_BT_HST_VRJ")
	public HistoricoPadrao getHistDevValorJuros() {
		return histDevValorJuros;
	}

	public void setHistDevValorJuros(HistoricoPadrao histDevValorJuros) {
		this.histDevValorJuros = histDevValorJuros;
	}

	@ManyToOne(targetEntity = HistoricoPadrao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_HIST_DEV_VR_DESCONTO")
	@DinamycReportMethods(name = "Historico Dev. Valor Desconto")
	@ForeignKey(name = "FK_OPCOES_CONTABEIS_BT_HST_VRD")
	public HistoricoPadrao getHistDevValorDesconto() {
		return histDevValorDesconto;
	}

	public void setHistDevValorDesconto(HistoricoPadrao histDevValorDesconto) {
		this.histDevValorDesconto = histDevValorDesconto;
	}

	@ManyToOne(targetEntity = HistoricoPadrao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_HIST_DEV_VR_AT_MONETARIA")
	@DinamycReportMethods(name = "Historico Dev. Valor At. Monetaria")
	@ForeignKey(name = "FK_OPCOES_CONTABEIS_BT_AT_MONE")
	public HistoricoPadrao getHistDevValorAtMonetaria() {
		return histDevValorAtMonetaria;
	}

	public void setHistDevValorAtMonetaria(HistoricoPadrao histDevValorAtMonetaria) {
		this.histDevValorAtMonetaria = histDevValorAtMonetaria;
	}

	@ManyToOne(targetEntity = HistoricoPadrao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_HIST_DEV_VR_DESP_BANCARIA")
	@DinamycReportMethods(name = "Historico Dev. Valor Desp. Bancaria")
	@ForeignKey(name = "FK_OPCOES_CONTABEIS_BT_DSPD_BAN")
	public HistoricoPadrao getHistDevValorDespBancaria() {
		return histDevValorDespBancaria;
	}

	public void setHistDevValorDespBancaria(HistoricoPadrao histDevValorDespBancaria) {
		this.histDevValorDespBancaria = histDevValorDespBancaria;
	}

	@ManyToOne(targetEntity = HistoricoPadrao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_HIST_DEV_VR_MULTA")
	@DinamycReportMethods(name = "Historico Dev. Valor Multa")
	@ForeignKey(name = "FK_OPCOES_CONTABEIS_BT_VR_MULTA")
	public HistoricoPadrao getHistDevValorMulta() {
		return histDevValorMulta;
	}

	public void setHistDevValorMulta(HistoricoPadrao histDevValorMulta) {
		this.histDevValorMulta = histDevValorMulta;
	}

	@ManyToOne(targetEntity = HistoricoPadrao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_HIST_DEV_VR_PIS")
	@DinamycReportMethods(name = "Historico Dev. Valor PIS")
	@ForeignKey(name = "FK_OPCOES_CONTABEIS_BT_VR_PIS")
	public HistoricoPadrao getHistDevValorPis() {
		return histDevValorPis;
	}

	public void setHistDevValorPis(HistoricoPadrao histDevValorPis) {
		this.histDevValorPis = histDevValorPis;
	}

	@ManyToOne(targetEntity = HistoricoPadrao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_HIST_DEV_VR_COFINS")
	@DinamycReportMethods(name = "Historico Dev. Valor COFINS")
	@ForeignKey(name = "FK_OPCOES_CONTABEIS_BT_VR_COFIN")
	public HistoricoPadrao getHistDevValorCofins() {
		return histDevValorCofins;
	}

	public void setHistDevValorCofins(HistoricoPadrao histDevValorCofins) {
		this.histDevValorCofins = histDevValorCofins;
	}

	@ManyToOne(targetEntity = HistoricoPadrao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_HIST_DEV_VR_CONT_SOCIAL")
	@DinamycReportMethods(name = "Historico Dev. Valor Contr. Social")
	@ForeignKey(name = "FK_OPCOES_CONTABEIS_BT_CONT_SOC")
	public HistoricoPadrao getHistDevValorContrSocial() {
		return histDevValorContrSocial;
	}

	public void setHistDevValorContrSocial(HistoricoPadrao histDevValorContrSocial) {
		this.histDevValorContrSocial = histDevValorContrSocial;
	}

	// The Cred getters repeat the Dev pattern on separate columns, so a Dev entry and its matching
	// Cred entry may point to the same or to different HistoricoPadrao rows.
	@ManyToOne(targetEntity = HistoricoPadrao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_HIST_CRED_VR_BAIXA")
	@DinamycReportMethods(name = "Historico Cred. Valor Baixa")
	@ForeignKey(name = "FK_OPCOES_CONTABEIS_BT_VR_BAIXA")
	public HistoricoPadrao getHistCredValorBaixa() {
		return histCredValorBaixa;
	}

	public void setHistCredValorBaixa(HistoricoPadrao histCredValorBaixa) {
		this.histCredValorBaixa = histCredValorBaixa;
	}

	@ManyToOne(targetEntity = HistoricoPadrao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_HIST_CRED_VR_JUROS")
	@DinamycReportMethods(name = "Historico Cred. Valor Juros")
	@ForeignKey(name = "FK_OPCOES_CONTABEIS_BT_VR_JUROS")
	public HistoricoPadrao getHistCredValorJuros() {
		return histCredValorJuros;
	}

	public void setHistCredValorJuros(HistoricoPadrao histCredValorJuros) {
		this.histCredValorJuros = histCredValorJuros;
	}

	@ManyToOne(targetEntity = HistoricoPadrao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_HIST_CRED_VR_DESCONTO")
	@DinamycReportMethods(name = "Historico Cred. Valor Desconto")
	@ForeignKey(name = "FK_OPCOES_CONTABEIS_BT_VR_DESC")
	public HistoricoPadrao getHistCredValorDesconto() {
		return histCredValorDesconto;
	}

	public void setHistCredValorDesconto(HistoricoPadrao histCredValorDesconto) {
		this.histCredValorDesconto = histCredValorDesconto;
	}

	@ManyToOne(targetEntity = HistoricoPadrao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_HIST_CRED_VR_AT_MONETARIA")
	@DinamycReportMethods(name = "Historico Cred. Valor At. Monetaria")
	@ForeignKey(name = "FK_OPCOES_CONTABEIS_BT_AT_MONET")
	public HistoricoPadrao getHistCredValorAtMonetaria() {
		return histCredValorAtMonetaria;
	}

	public void setHistCredValorAtMonetaria(HistoricoPadrao histCredValorAtMonetaria) {
		this.histCredValorAtMonetaria = histCredValorAtMonetaria;
	}

	@ManyToOne(targetEntity = HistoricoPadrao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_HIST_CRED_VR_DESP_BANCARIA")
	@DinamycReportMethods(name = "Historico Cred. Valor Desp. Bancaria")
	@ForeignKey(name = "FK_OPCOES_CONTABEIS_BT_DSPC_BAN")
	public HistoricoPadrao getHistCredValorDespBancaria() {
		return histCredValorDespBancaria;
	}

	public void setHistCredValorDespBancaria(HistoricoPadrao histCredValorDespBancaria) {
		this.histCredValorDespBancaria = histCredValorDespBancaria;
	}

	@ManyToOne(targetEntity = HistoricoPadrao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_HIST_CRED_VR_MULTA")
	@DinamycReportMethods(name = "Historico Cred. Valor Multa")
	@ForeignKey(name = "FK_OPCOES_CONTABEIS_BT_VR_MUL_C")
	public HistoricoPadrao getHistCredValorMulta() {
		return histCredValorMulta;
	}

	public void setHistCredValorMulta(HistoricoPadrao histCredValorMulta) {
		this.histCredValorMulta = histCredValorMulta;
	}

	@ManyToOne(targetEntity = HistoricoPadrao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_HIST_CRED_VR_PIS")
	@DinamycReportMethods(name = "Historico Cred. Valor PIS")
	@ForeignKey(name = "FK_OPCOES_CONTABEIS_BT_CR_VRPIS")
	public HistoricoPadrao getHistCredValorPis() {
		return histCredValorPis;
	}

	public void setHistCredValorPis(HistoricoPadrao histCredValorPis) {
		this.histCredValorPis = histCredValorPis;
	}

	@ManyToOne(targetEntity = HistoricoPadrao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_HIST_CRED_VR_COFINS")
	@DinamycReportMethods(name = "Historico Cred. Valor COFINS")
	@ForeignKey(name = "FK_OPCOES_CONTABEIS_BT_VR_COF_C")
	public HistoricoPadrao getHistCredValorCofins() {
		return histCredValorCofins;
	}

	public void setHistCredValorCofins(HistoricoPadrao histCredValorCofins) {
		this.histCredValorCofins = histCredValorCofins;
	}

	@ManyToOne(targetEntity = HistoricoPadrao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_HIST_CRED_VR_CONT_SOCIAL")
	@DinamycReportMethods(name = "Historico Cred. Valor Cont. Social")
	@ForeignKey(name = "FK_OPCOES_CONTABEIS_BT_CONT_S_C")
	public HistoricoPadrao getHistCredValorContrSocial() {
		return histCredValorContrSocial;
	}

	public void setHistCredValorContrSocial(HistoricoPadrao histCredValorContrSocial) {
		this.histCredValorContrSocial = histCredValorContrSocial;
	}

	// Unlike the HistoricoPadrao links, this join column is declared nullable = false, which makes
	// it the one required association in the class.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_OPCOES_CONTABEIS_BT_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	// Must receive a non-null Empresa before the row is flushed, because of the nullable = false
	// join column.
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	// TemporalType.DATE keeps only the day. For example, a Date set at 15:30 comes back at the
	// start of that day after a reload.
	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// @Version makes this timestamp the optimistic lock. Hibernate sets it on insert, refreshes it
	// on each update and adds it to the WHERE clause of the UPDATE. Saving a copy whose timestamp
	// is older than the stored one therefore fails with an optimistic-lock exception instead of
	// overwriting the newer row.
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	// Hibernate uses this when loading. Changing it on a managed entity alters the version that
	// the next update is checked against.
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Override
	public String toString() {
		// Returns the id as text, for example "42". With a null id the call throws
		// NullPointerException, so it needs a persisted instance.
		return getIdentificador().toString();
	}

	// Identity is by identificador alone, so an unsaved instance (null id) is equal only to
	// itself. A subclass or proxy of this entity still passes the instanceof check,
	// which the getter calls rely on when the other side is a lazy Hibernate proxy.
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof OpcoesContabeisBaixaTitulos)) {
			return false;
		}
		OpcoesContabeisBaixaTitulos castOther = (OpcoesContabeisBaixaTitulos) other;
		// Example: two loaded instances with identificador 7 are equal, while 7 and 8 are not. The
		// null check keeps equals from being called on a null id.
		return getIdentificador() != null && getIdentificador().equals(castOther.getIdentificador());
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder starts at 17 and multiplies by 37, so a null id gives 17 * 37 = 629, and
		// id 5 gives 629 + 5 = 634. The hash changes when persist assigns the id, so an instance
		// placed in a hash-based collection before saving is no longer found there afterwards.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	// The Emb entries come in matching Dev and Cred pairs (MultaEmb, JurosEmb and DescEmb), each
	// on its own join column.
	@ManyToOne(targetEntity = HistoricoPadrao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_HIST_DEV_VR_MULTA_EMB")
	@DinamycReportMethods(name = "Historico Dev. Valor Multa Emb.")
	@ForeignKey(name = "FK_OPCOES_CONTABEIS_BT_MULTA_EM")
	public HistoricoPadrao getHistDevValorMultaEmb() {
		return histDevValorMultaEmb;
	}

	public void setHistDevValorMultaEmb(HistoricoPadrao histDevValorMultaEmb) {
		this.histDevValorMultaEmb = histDevValorMultaEmb;
	}

	@ManyToOne(targetEntity = HistoricoPadrao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_HIST_DEV_VR_JUROS_EMB")
	@DinamycReportMethods(name = "Historico Dev. Valor Juros Emb.")
	@ForeignKey(name = "FK_OPCOES_CONTABEIS_BT_JUR_EMB")
	public HistoricoPadrao getHistDevValorJurosEmb() {
		return histDevValorJurosEmb;
	}

	public void setHistDevValorJurosEmb(HistoricoPadrao histDevValorJurosEmb) {
		this.histDevValorJurosEmb = histDevValorJurosEmb;
	}

	@ManyToOne(targetEntity = HistoricoPadrao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_HIST_CRED_VR_MULTA_EMB")
	@DinamycReportMethods(name = "Historico Cred. Valor Multa Emb.")
	@ForeignKey(name = "FK_OPCOES_CONTABEIS_BT_CRE_M_EM")
	public HistoricoPadrao getHistCredValorMultaEmb() {
		return histCredValorMultaEmb;
	}

	public void setHistCredValorMultaEmb(HistoricoPadrao histCredValorMultaEmb) {
		this.histCredValorMultaEmb = histCredValorMultaEmb;
	}

	@ManyToOne(targetEntity = HistoricoPadrao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_HIST_CRED_VR_JUROS_EMB")
	@DinamycReportMethods(name = "Historico Cred. Valor Juros Emb.")
	@ForeignKey(name = "FK_OPCOES_CONTABEIS_BT_CRE_J_EM")
	public HistoricoPadrao getHistCredValorJurosEmb() {
		return histCredValorJurosEmb;
	}

	public void setHistCredValorJurosEmb(HistoricoPadrao histCredValorJurosEmb) {
		this.histCredValorJurosEmb = histCredValorJurosEmb;
	}

	@ManyToOne(targetEntity = HistoricoPadrao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_HIST_CRED_VR_DESC_EMB")
	@DinamycReportMethods(name = "Historico Cred. Valor Desc. Emb.")
	@ForeignKey(name = "FK_OPCOES_CONTABEIS_BT_CRE_D_EM")
	public HistoricoPadrao getHistCredValorDescEmb() {
		return histCredValorDescEmb;
	}

	public void setHistCredValorDescEmb(HistoricoPadrao histCredValorDescEmb) {
		this.histCredValorDescEmb = histCredValorDescEmb;
	}

	@ManyToOne(targetEntity = HistoricoPadrao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_HIST_DEV_VR_DESC_EMB")
	@DinamycReportMethods(name = "Historico Dev. Valor Desc. Emb.")
	@ForeignKey(name = "FK_OPCOES_CONTABEIS_BT_DES_EMB")
	public HistoricoPadrao getHistDevValorDescEmb() {
		return histDevValorDescEmb;
	}

	public void setHistDevValorDescEmb(HistoricoPadrao histDevValorDescEmb) {
		this.histDevValorDescEmb = histDevValorDescEmb;
	}

	// Abatimento and IOF also come in Dev and Cred pairs, each with its own join column and
	// foreign-key name.
	@ManyToOne(targetEntity = HistoricoPadrao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_HIST_DEV_VR_ABATIMENTO")
	@DinamycReportMethods(name = "Historico Dev. Valor Abatimento")
	@ForeignKey(name = "FK_OPCOES_CONTABEIS_BT_VR_ABAT")
	public HistoricoPadrao getHistDevValorAbatimento() {
		return histDevValorAbatimento;
	}

	public void setHistDevValorAbatimento(HistoricoPadrao histDevValorAbatimento) {
		this.histDevValorAbatimento = histDevValorAbatimento;
	}

	@ManyToOne(targetEntity = HistoricoPadrao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_HIST_DEV_VR_IOF")
	@DinamycReportMethods(name = "Historico Dev. Valor IOF")
	@ForeignKey(name = "FK_OPCOES_CONTABEIS_BT_VR_IOF")
	public HistoricoPadrao getHistDevValorIOF() {
		return histDevValorIOF;
	}

	public void setHistDevValorIOF(HistoricoPadrao histDevValorIOF) {
		this.histDevValorIOF = histDevValorIOF;
	}

	@ManyToOne(targetEntity = HistoricoPadrao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_HIST_CRED_VR_ABATIMENTO")
	@DinamycReportMethods(name = "Historico Cred. Valor Abatimento")
	@ForeignKey(name = "FK_OPCOES_CONTABEIS_BT_CRE_VR_A")
	public HistoricoPadrao getHistCredValorAbatimento() {
		return histCredValorAbatimento;
	}

	public void setHistCredValorAbatimento(HistoricoPadrao histCredValorAbatimento) {
		this.histCredValorAbatimento = histCredValorAbatimento;
	}

	@ManyToOne(targetEntity = HistoricoPadrao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_HIST_CRED_VR_IOF")
	@DinamycReportMethods(name = "Historico Cred. Valor IOF")
	@ForeignKey(name = "FK_OPCOES_CONTABEIS_BT_CR_V_IOF")
	public HistoricoPadrao getHistCredValorIOF() {
		return histCredValorIOF;
	}

	public void setHistCredValorIOF(HistoricoPadrao histCredValorIOF) {
		this.histCredValorIOF = histCredValorIOF;
	}

	// There is no targetEntity here, so JPA takes HistoricoPadrao from the getter's return type.
	// This maps the same way as the explicit form used above.
	@JoinColumn(name = "id_historico_despesa_cartorio")
	@ManyToOne(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Historico Despesa Cartorio")
	@ForeignKey(name = "FK_OPCOES_BA_DESP_BANCARIO")
	public HistoricoPadrao getHistDespesaCartorio() {
		return histDespesaCartorio;
	}

	public void setHistDespesaCartorio(HistoricoPadrao histDespesaCartorio) {
		this.histDespesaCartorio = histDespesaCartorio;
	}

	// Annotation order has no effect on the mapping; this link is optional like the other
	// HistoricoPadrao links.
	@ManyToOne(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Historico Valor Adicional")
	@JoinColumn(name = "id_historico_valor_adicional")
	@ForeignKey(name = "fk_hist_valor_adicional")
	public HistoricoPadrao getHistValorAdicional() {
		return histValorAdicional;
	}

	public void setHistValorAdicional(HistoricoPadrao histValorAdicional) {
		this.histValorAdicional = histValorAdicional;
	}

	// Optional lazy link stored in id_historico_ir; its target type again comes from the return
	// type.
	@ManyToOne(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Historico IR")
	@JoinColumn(name = "id_historico_ir")
	@ForeignKey(name = "FK_OPCOES_CONT_BT_H_IR")
	public HistoricoPadrao getHistIR() {
		return histIR;
	}

	public void setHistIR(HistoricoPadrao histIR) {
		this.histIR = histIR;
	}

	// These fields are declared after methods, but with property access they are mapped only
	// through their getters further down. Each starts as null.
	private CentroCusto centroCustoLiquidacao;
	private PlanoContaGerencial planoContaDesc2Gerencial;
	private PlanoContaGerencial planoGerencialDescontoNaoDest;
	private PlanoContaGerencial planoGerencialDespAcessNaoDest;
	private PlanoContaGerencial planoGerencialDespBanEmbutidosRec;
	private PlanoContaGerencial planoGerencialFreteNaoDest;
	private PlanoContaGerencial planoGerencialJurosEmbutidosRec;
	private PlanoContaGerencial planoGerencialMultaEmbutidaRec;
	private PlanoContaGerencial planoGerencialSeguroNaoDest;

	// Optional CentroCusto link in ID_CENTRO_CUSTO_LIQUIDACAO; no other member of the class reads
	// it.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CENTRO_CUSTO_LIQUIDACAO")
	@ForeignKey(name = "FK_OPC_CON_BAI_TIT_CEN_CUS_LIQ")
	@DinamycReportMethods(name = "Centro Custo Liquidacao")
	public CentroCusto getCentroCustoLiquidacao() {
		return centroCustoLiquidacao;
	}

	public void setCentroCustoLiquidacao(CentroCusto centroCustoLiquidacao) {
		this.centroCustoLiquidacao = centroCustoLiquidacao;
	}

	// Declared beside its accessors instead of with the other fields; property access makes its
	// position irrelevant.
	private ClassificacaoClientes classificacaoPessoa;

	/**
	 * The client classification these options are for; options without one apply to every
	 * classification.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CLASSIFICACAO_CLIENTES")
	@ForeignKey(name = "FK_OPC_CON_BAI_TIT_CLASS_CLI")
	@DinamycReportMethods(name = "Classificacao Pessoa")
	public ClassificacaoClientes getClassificacaoPessoa() {
		return classificacaoPessoa;
	}

	public void setClassificacaoPessoa(ClassificacaoClientes classificacaoPessoa) {
		this.classificacaoPessoa = classificacaoPessoa;
	}

	// The PlanoContaGerencial getters from here to the end share one pattern: an optional lazy
	// link, its own join column, and a foreign-key name that begins with FK_OPC_CON_BAI_TIT_PLA_
	// and differs only in its ending.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_DESC2_GERENCIAL")
	@ForeignKey(name = "FK_OPC_CON_BAI_TIT_PLA_CON_DES_")
	@DinamycReportMethods(name = "Plano Conta Desc2 Gerencial")
	public PlanoContaGerencial getPlanoContaDesc2Gerencial() {
		return planoContaDesc2Gerencial;
	}

	public void setPlanoContaDesc2Gerencial(PlanoContaGerencial planoContaDesc2Gerencial) {
		this.planoContaDesc2Gerencial = planoContaDesc2Gerencial;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_GEREN_DESCON_NAO_DEST")
	@ForeignKey(name = "FK_OPC_CON_BAI_TIT_PLA_GER_DES_")
	@DinamycReportMethods(name = "Plano Gerencial Desconto Nao Dest")
	public PlanoContaGerencial getPlanoGerencialDescontoNaoDest() {
		return planoGerencialDescontoNaoDest;
	}

	public void setPlanoGerencialDescontoNaoDest(PlanoContaGerencial planoGerencialDescontoNaoDest) {
		this.planoGerencialDescontoNaoDest = planoGerencialDescontoNaoDest;
	}

	// The _DE_1 and _DE_2 endings keep these constraint names distinct from the _DES_ names above,
	// since foreign-key names must be unique within the schema.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLA_GER_DESP_ACESS_NAO_DEST")
	@ForeignKey(name = "FK_OPC_CON_BAI_TIT_PLA_GER_DE_1")
	@DinamycReportMethods(name = "Plano Gerencial Desp Acess Nao Dest")
	public PlanoContaGerencial getPlanoGerencialDespAcessNaoDest() {
		return planoGerencialDespAcessNaoDest;
	}

	public void setPlanoGerencialDespAcessNaoDest(PlanoContaGerencial planoGerencialDespAcessNaoDest) {
		this.planoGerencialDespAcessNaoDest = planoGerencialDespAcessNaoDest;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLA_GEREN_DESP_BAN_EMBUT_REC")
	@ForeignKey(name = "FK_OPC_CON_BAI_TIT_PLA_GER_DE_2")
	@DinamycReportMethods(name = "Plano Gerencial Desp Ban Embutidos Rec")
	public PlanoContaGerencial getPlanoGerencialDespBanEmbutidosRec() {
		return planoGerencialDespBanEmbutidosRec;
	}

	public void setPlanoGerencialDespBanEmbutidosRec(PlanoContaGerencial planoGerencialDespBanEmbutidosRec) {
		this.planoGerencialDespBanEmbutidosRec = planoGerencialDespBanEmbutidosRec;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_GERENCI_FRETE_NAO_DEST")
	@ForeignKey(name = "FK_OPC_CON_BAI_TIT_PLA_GER_FRE_")
	@DinamycReportMethods(name = "Plano Gerencial Frete Nao Dest")
	public PlanoContaGerencial getPlanoGerencialFreteNaoDest() {
		return planoGerencialFreteNaoDest;
	}

	public void setPlanoGerencialFreteNaoDest(PlanoContaGerencial planoGerencialFreteNaoDest) {
		this.planoGerencialFreteNaoDest = planoGerencialFreteNaoDest;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_GEREN_JUROS_EMBUT_REC")
	@ForeignKey(name = "FK_OPC_CON_BAI_TIT_PLA_GER_JUR_")
	@DinamycReportMethods(name = "Plano Gerencial Juros Embutidos Rec")
	public PlanoContaGerencial getPlanoGerencialJurosEmbutidosRec() {
		return planoGerencialJurosEmbutidosRec;
	}

	public void setPlanoGerencialJurosEmbutidosRec(PlanoContaGerencial planoGerencialJurosEmbutidosRec) {
		this.planoGerencialJurosEmbutidosRec = planoGerencialJurosEmbutidosRec;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_GEREN_MULTA_EMBUTI_REC")
	@ForeignKey(name = "FK_OPC_CON_BAI_TIT_PLA_GER_MUL_")
	@DinamycReportMethods(name = "Plano Gerencial Multa Embutida Rec")
	public PlanoContaGerencial getPlanoGerencialMultaEmbutidaRec() {
		return planoGerencialMultaEmbutidaRec;
	}

	public void setPlanoGerencialMultaEmbutidaRec(PlanoContaGerencial planoGerencialMultaEmbutidaRec) {
		this.planoGerencialMultaEmbutidaRec = planoGerencialMultaEmbutidaRec;
	}

	// Last of the PlanoContaGerencial links; as with the others, null leaves no plan set and the
	// column is written as NULL.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_GEREN_SEGURO_NAO_DEST")
	@ForeignKey(name = "FK_OPC_CON_BAI_TIT_PLA_GER_SEG_")
	@DinamycReportMethods(name = "Plano Gerencial Seguro Nao Dest")
	public PlanoContaGerencial getPlanoGerencialSeguroNaoDest() {
		return planoGerencialSeguroNaoDest;
	}

	public void setPlanoGerencialSeguroNaoDest(PlanoContaGerencial planoGerencialSeguroNaoDest) {
		this.planoGerencialSeguroNaoDest = planoGerencialSeguroNaoDest;
	}
}
