/*
 * Represents one NFCe document stored in NFCE and ties it to its company, lookup records and
 * cash-register records through lazy many-to-one links. It owns its transport data and totals
 * through cascaded one-to-one links. Its items and payments are cascaded one-to-many collections
 * whose foreign key sits on the child side. Fiscal book entries are linked through the
 * NFCE_LIVROS_FISCAIS join table without cascade. A timestamp version column guards concurrent
 * updates; equality and hashing use the identifier, and toString shows the document key.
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table NFCE.
 */
@Entity
@Table(name = "NFCE")
@QueryClassFinder(name = "NFCe")
@DinamycReportClass(name = "NFCe")
public class NFCe implements Serializable {

	/**
	 * Assigned from the GEN_NFCE sequence on first persist; null on a new document.
	 */
	private Long identificador;
	private Empresa empresa;
	/**
	 * Stored in a 44-character column and used as the display text in toString.
	 */
	private String chaveNFCe;
	private Long numero;
	private String serie;
	private Date dataEmissao;
	private Date dataPrevSaida;
	private NFCeDadosTransporte dadosTransporte;
	private NFCeTotalizadores totalizadores;
	/**
	 * New documents start with status 0, so a row saved without calling setStatus stores 0 rather
	 * than NULL.
	 */
	private Short status = 0;
	private SituacaoDocumento situacaoDocumento;
	private ModeloDocFiscal modeloDocFiscal;
	private NaturezaOperacao naturezaOperacao;
	private UnidadeFatCliente unidadeFatCliente;
	private ClassificacaoClientes classificacaoCliente;
	private CondicoesPagamento condicoesPagamento;
	private NFCeCaixa nfCeCaixa;
	private NFCeControleCaixa nfCeControleCaixa;
	/**
	 * The collections start as empty lists, so callers can add to them on a new instance without a
	 * null check; passing null to a collection setter removes that guarantee.
	 */
	private List<NFCeItem> itens = new ArrayList<NFCeItem>();
	private List<NFCePagamento> pagamentos = new ArrayList<NFCePagamento>();
	private List<LivroFiscal> livrosFiscais = new ArrayList<LivroFiscal>();
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_NFCE")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_NFCE")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy association: Hibernate returns a proxy and loads the Empresa on first access, which
	 * needs an open session; every many-to-one in this class works the same way.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_NFCE_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "CHAVE_NFCE", length = 44)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "chaveNFCe", name = "Chave NFCe")})
	@DinamycReportMethods(name = "Chave NFCe")
	public String getChaveNFCe() {
		return chaveNFCe;
	}

	public void setChaveNFCe(String chaveNFCe) {
		this.chaveNFCe = chaveNFCe;
	}

	@Column(name = "NUMERO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "numero", name = "Numero")})
	@DinamycReportMethods(name = "Numero")
	public Long getNumero() {
		return numero;
	}

	public void setNumero(Long numero) {
		this.numero = numero;
	}

	@Column(name = "SERIE", length = 5)
	@DinamycReportMethods(name = "Serie")
	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	/**
	 * Both dates are mapped with TemporalType.DATE, so only the day is stored; a time of day set
	 * here is gone after a reload.
	 */
	@Column(name = "DATA_EMISSAO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Emissao")
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	@Column(name = "DATA_PREV_SAIDA")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Prev Saida")
	public Date getDataPrevSaida() {
		return dataPrevSaida;
	}

	public void setDataPrevSaida(Date dataPrevSaida) {
		this.dataPrevSaida = dataPrevSaida;
	}

	/**
	 * Cascade ALL applies persist, merge and remove on the NFCe to its transport data, so the
	 * NFCeDadosTransporte need not be saved separately; the foreign key ID_NFCE_DADOS_TRANSPORTE
	 * lives in NFCE.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@JoinColumn(name = "ID_NFCE_DADOS_TRANSPORTE")
	@ForeignKey(name = "FK_NFCE_DADOS_TRANSPORTE")
	@DinamycReportMethods(name = "Dados Transporte")
	public NFCeDadosTransporte getDadosTransporte() {
		return dadosTransporte;
	}

	public void setDadosTransporte(NFCeDadosTransporte dadosTransporte) {
		this.dadosTransporte = dadosTransporte;
	}

	/**
	 * The totals follow the same cascade as the transport data and are saved, merged and deleted
	 * with the document through ID_NFCE_TOTALIZADORES.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@JoinColumn(name = "ID_NFCE_TOTALIZADORES")
	@ForeignKey(name = "FK_NFCE_TOTALIZADORES")
	@DinamycReportMethods(name = "Totalizadores")
	public NFCeTotalizadores getTotalizadores() {
		return totalizadores;
	}

	public void setTotalizadores(NFCeTotalizadores totalizadores) {
		this.totalizadores = totalizadores;
	}

	@Column(name = "STATUS")
	@DinamycReportMethods(name = "Status")
	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SITUACAO_DOCUMENTO")
	@ForeignKey(name = "FK_NFCE_SITUACAO_DOCUMENTO")
	@DinamycReportMethods(name = "Situacao Documento")
	public SituacaoDocumento getSituacaoDocumento() {
		return situacaoDocumento;
	}

	public void setSituacaoDocumento(SituacaoDocumento situacaoDocumento) {
		this.situacaoDocumento = situacaoDocumento;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MODELO_DOC_FISCAL")
	@ForeignKey(name = "FK_NFCE_MODELO_DOC_FISCAL")
	@DinamycReportMethods(name = "Modelo Doc Fiscal")
	public ModeloDocFiscal getModeloDocFiscal() {
		return modeloDocFiscal;
	}

	public void setModeloDocFiscal(ModeloDocFiscal modeloDocFiscal) {
		this.modeloDocFiscal = modeloDocFiscal;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NATUREZA_OPERACAO")
	@ForeignKey(name = "FK_NFCE_NATUREZA_OPERACAO")
	@DinamycReportMethods(name = "Natureza Operacao")
	public NaturezaOperacao getNaturezaOperacao() {
		return naturezaOperacao;
	}

	public void setNaturezaOperacao(NaturezaOperacao naturezaOperacao) {
		this.naturezaOperacao = naturezaOperacao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_UNIDADE_FAT_CLIENTE")
	@ForeignKey(name = "FK_NFCE_UNIDADE_FAT_CLIENTE")
	@DinamycReportMethods(name = "Unidade Fat Cliente")
	public UnidadeFatCliente getUnidadeFatCliente() {
		return unidadeFatCliente;
	}

	public void setUnidadeFatCliente(UnidadeFatCliente unidadeFatCliente) {
		this.unidadeFatCliente = unidadeFatCliente;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CLASSIFICACAO_CLIENTE")
	@ForeignKey(name = "FK_NFCE_CLASSIF_CLIENTE")
	@DinamycReportMethods(name = "Classificacao Cliente")
	public ClassificacaoClientes getClassificacaoCliente() {
		return classificacaoCliente;
	}

	public void setClassificacaoCliente(ClassificacaoClientes classificacaoCliente) {
		this.classificacaoCliente = classificacaoCliente;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CONDICOES_PAGAMENTO")
	@ForeignKey(name = "FK_NFCE_CONDICOES_PAGAMENTO")
	@DinamycReportMethods(name = "Condicoes Pagamento")
	public CondicoesPagamento getCondicoesPagamento() {
		return condicoesPagamento;
	}

	public void setCondicoesPagamento(CondicoesPagamento condicoesPagamento) {
		this.condicoesPagamento = condicoesPagamento;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NFCE_CAIXA")
	@ForeignKey(name = "FK_NFCE_NF_CE_CAIXA")
	@DinamycReportMethods(name = "Nf Ce Caixa")
	public NFCeCaixa getNfCeCaixa() {
		return nfCeCaixa;
	}

	public void setNfCeCaixa(NFCeCaixa nfCeCaixa) {
		this.nfCeCaixa = nfCeCaixa;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NFCE_CONTROLE_CAIXA")
	@ForeignKey(name = "FK_NFCE_NF_CE_CONTROLE_CAIXA")
	@DinamycReportMethods(name = "Nf Ce Controle Caixa")
	public NFCeControleCaixa getNfCeControleCaixa() {
		return nfCeControleCaixa;
	}

	public void setNfCeControleCaixa(NFCeControleCaixa nfCeControleCaixa) {
		this.nfCeControleCaixa = nfCeControleCaixa;
	}

	/**
	 * mappedBy makes the nfce property of NFCeItem the owner of the link, so each item added here
	 * must also have its nfce set or its foreign key is not written; orphanRemoval deletes an
	 * item's row once it leaves this list.
	 */
	@OneToMany(mappedBy = "nfce", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@DinamycReportMethods(name = "Itens")
	public List<NFCeItem> getItens() {
		return itens;
	}

	/**
	 * On a managed NFCe, Hibernate tracks the list it loaded; with orphan removal, change that
	 * list in place, because replacing it through this setter is rejected at flush.
	 */
	public void setItens(List<NFCeItem> itens) {
		this.itens = itens;
	}

	/**
	 * Payments follow the same rules as items: the nfce property of NFCePagamento owns the link,
	 * and removing a payment from the list deletes its row.
	 */
	@OneToMany(mappedBy = "nfce", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@DinamycReportMethods(name = "Pagamentos")
	public List<NFCePagamento> getPagamentos() {
		return pagamentos;
	}

	public void setPagamentos(List<NFCePagamento> pagamentos) {
		this.pagamentos = pagamentos;
	}

	/**
	 * Each link is a join-table row pairing ID_NFCE with ID_LIVRO_FISCAL. No cascade is set, so
	 * every LivroFiscal must be persisted on its own, and it stays in the database when removed
	 * from this list or when the NFCe is deleted; only the link rows go.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "NFCE_LIVROS_FISCAIS", joinColumns = {@JoinColumn(name = "ID_NFCE")}, inverseJoinColumns = {@JoinColumn(name = "ID_LIVRO_FISCAL")})
	@ForeignKey(name = "FK_NFCE_LIVROS_FISCAIS_1", inverseName = "FK_NFCE_LIVROS_FISCAIS_2")
	@DinamycReportMethods(name = "Livros Fiscais")
	public List<LivroFiscal> getLivrosFiscais() {
		return livrosFiscais;
	}

	public void setLivrosFiscais(List<LivroFiscal> livrosFiscais) {
		this.livrosFiscais = livrosFiscais;
	}

	/**
	 * Version timestamp: the provider updates it on every write and checks it on update, so a
	 * stale copy of the NFCe fails with an optimistic-lock error instead of overwriting newer
	 * data.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// The identity check comes first, so an unsaved NFCe still equals itself.
		if (this == other) {
			return true;
		}
		if (!(other instanceof NFCe)) {
			return false;
		}
		NFCe castOther = (NFCe) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// Compared with an unsaved NFCe this returns false; with a saved one, it is true only when
		// the identifiers match, e.g. 100 and 100.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash comes from the identifier only, so it changes when GEN_NFCE assigns one; keep
		// unsaved documents out of hash sets and out of map keys.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Shows the document key, or "null" when none is set; the identifier is never shown.
		return String.valueOf(getChaveNFCe());
	}
}
