/*
 * Persists one reading of rental assets as a JPA entity with property access, so Hibernate reads
 * and writes every column through the annotated getters and their setters. A reading ties a
 * company, a rental contract, an origin stock centre and an asset stock centre to a movement date.
 * It also owns two item lists, entry and exit, whose rows hold the foreign key back to it. Saving
 * or deleting a reading cascades to both lists and to its linked requisition and stock-centre
 * transfer. Identity comes from a database sequence, and equality and hashing follow that
 * identifier once it exists.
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

@Entity
@Table(name = "LEITURA_PRODUTOS_ATIVOS")
@QueryClassFinder(name = "Leitura Produtos Ativos")
@DinamycReportClass(name = "Leitura Produtos Ativos")
public class LeituraProdutosAtivos implements Serializable {

	// Fields

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private Date dataMovimento;
	private ContratoLocacao contratoLocacao;
	private CentroEstoque centroEstoqueOrigem;
	private AtivoCentroEstoque ativoCentroEstoque;
	/**
	 * Starts as an empty list so a new reading can take items before it is saved; the item side
	 * owns the link, so each added item must also have its leituraProdutosAtivos set to this
	 * reading, or no foreign key to it is written.
	 */
	private List<LeituraProdutosAtivosItemEntrada> leituraProdutosAtivosItemEntrada = new ArrayList<LeituraProdutosAtivosItemEntrada>();
	private List<LeituraProdutosAtivosItemSaida> leituraProdutosAtivosItemSaida = new ArrayList<LeituraProdutosAtivosItemSaida>();
	private TransferenciaCentroEstoque transferenciaCentroEst;
	private Requisicao requisicao;
	private LeituraProdAtivos preLeituraAtivos;
	
	
	// Constructors

	/** default constructor */
	public LeituraProdutosAtivos() {
	}

	// Property accessors
	@Id
	@Column(name = "ID_LEITURA_PRODUTOS_ATIVOS", unique = false, nullable = false, insertable = true, updatable = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LEITURA_PRODUTOS_ATIVOS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Mapped as a date only, so a value carrying a time of day reads back as midnight of that day
	 * after a reload.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", unique = false, nullable = true, insertable = true, updatable = true)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return this.dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Also serves as the optimistic-lock version: Hibernate sets it on insert and checks and
	 * replaces it on each update, so an update made from a copy holding an older timestamp fails
	 * instead of overwriting newer data.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO", unique = false, nullable = true, insertable = true, updatable = true)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return this.dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}


	// Property accessors
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@org.hibernate.annotations.ForeignKey(name = "FK_LEIT_PROD_ATV_EMP")
	public Empresa getEmpresa() {
		return this.empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	

	// Property accessors
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DATA_MOVIMENTO", unique = false, nullable = true, insertable = true, updatable = true)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataMovimento", name = "Data Movimento") })
	@DinamycReportMethods(name = "Data Movimento")
	public Date getDataMovimento() {
		// Keeps the time of day as well as the date, unlike dataCadastro, because this column is
		// mapped as a timestamp.
		return this.dataMovimento;
	}

	public void setDataMovimento(Date dataMovimento) {
		this.dataMovimento = dataMovimento;
	}
	
	/**
	 * The finder paths below walk from this property into the contract's client and person; they
	 * are plain strings, so renaming any of those properties breaks them without a compile error.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CONTRATO_LOCACAO")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "contratoLocacao.identificador", name = "Id. Contrato Locação"),
			@QueryFieldFinder(field = "contratoLocacao.numeroContrato", name = "Numero Contrato Locação"),
			@QueryFieldFinder(field = "contratoLocacao.cliente.identificador", name = "Id. Cliente"),
			@QueryFieldFinder(field = "contratoLocacao.cliente.pessoa.nome", name = "Cliente"),
			@QueryFieldFinder(field = "contratoLocacao.dataInicialVigencia", name = "Data Inicial Vigencia") })
	@DinamycReportMethods(name = "Contrato Locacao")
	@org.hibernate.annotations.ForeignKey(name = "FK_LEIT_PROD_ATV_CONT_LOC")
	public ContratoLocacao getContratoLocacao() {
		return this.contratoLocacao;
	}

	public void setContratoLocacao(ContratoLocacao contratoLocacao) {
		this.contratoLocacao = contratoLocacao;
	}
	
	/**
	 * The column is ID_CENTRO_ESTOQUE, not a name derived from centroEstoqueOrigem; the entry item
	 * table uses a column of the same name for its own stock centre.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CENTRO_ESTOQUE")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "centroEstoqueOrigem.descricao", name = "Centro Estoque Origem") })
	@DinamycReportMethods(name = "Centro Estoque Origem")
	@org.hibernate.annotations.ForeignKey(name = "FK_LEIT_PROD_ATV_CENT_EST_ORG")
	public CentroEstoque getCentroEstoqueOrigem() {
		return centroEstoqueOrigem;
	}

	public void setCentroEstoqueOrigem(CentroEstoque centroEstoque) {
		this.centroEstoqueOrigem = centroEstoque;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ATIVO_CENTRO_ESTOQUE")
	@DinamycReportMethods(name = "Ativo Centro Estoque")
	@org.hibernate.annotations.ForeignKey(name = "FK_LEIT_PROD_ATV_CENT_EST")
	public AtivoCentroEstoque getAtivoCentroEstoque() {
		return ativoCentroEstoque;
	}

	public void setAtivoCentroEstoque(AtivoCentroEstoque ativoCentroEstoque) {
		this.ativoCentroEstoque = ativoCentroEstoque;
	}	
	

	/**
	 * Cascade ALL makes saving, updating or deleting the reading do the same to every entry item
	 * in this list; an item only removed from the list is not deleted, since no orphan removal is
	 * set here.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "leituraProdutosAtivos")
	@Cascade(CascadeType.ALL)
	@DinamycReportMethods(name = "Leitura Produtos Ativos Item Entrada")
	public List<LeituraProdutosAtivosItemEntrada> getLeituraProdutosAtivosItemEntrada() {
		return leituraProdutosAtivosItemEntrada;
	}

	public void setLeituraProdutosAtivosItemEntrada(
			List<LeituraProdutosAtivosItemEntrada> leituraProdutosAtivosItemEntrada) {
		this.leituraProdutosAtivosItemEntrada = leituraProdutosAtivosItemEntrada;
	}

	/**
	 * Same cascade rules as the entry list, applied to the exit items.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "leituraProdutosAtivos")
	@Cascade(CascadeType.ALL)
	@DinamycReportMethods(name = "Leitura Produtos Ativos Item Saida")
	public List<LeituraProdutosAtivosItemSaida> getLeituraProdutosAtivosItemSaida() {
		return leituraProdutosAtivosItemSaida;
	}

	public void setLeituraProdutosAtivosItemSaida(
			List<LeituraProdutosAtivosItemSaida> leituraProdutosAtivosItemSaida) {
		this.leituraProdutosAtivosItemSaida = leituraProdutosAtivosItemSaida;
	}

	public String toString() {
		// Prints "null" for identificador while it is still unset, which is the case before
		// the first flush. A lazy contratoLocacao is printed through its own toString, which may
		// load the proxy.
		return this.identificador + " - (" + this.contratoLocacao + ")";
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LeituraProdutosAtivos))
			return false;
		// Compares identifiers only when both sides have one; otherwise it falls back to reference
		// identity, so two unsaved readings are equal only when they are the same object. The
		// getter is used instead of the field so that a lazy Hibernate proxy, which passes the
		// instanceof check, still yields its identifier.
		LeituraProdutosAtivos castOther = (LeituraProdutosAtivos) other;
		if (this.getIdentificador() != null && castOther.getIdentificador() != null)
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		return super.equals(other);
	}

	/**
	 * HashCodeBuilder starts at 17 and multiplies by 37, so an unsaved reading hashes to 629 and
	 * one with identifier 5 to 629 + 5 = 634; because the hash changes when the identifier is
	 * assigned, a reading put in a hash-based set before saving cannot be found there afterwards.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * With ALL and DELETE_ORPHAN, saving this reading also saves a new requisition set here, and
	 * deleting the reading deletes the requisition with it.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_REQUISICAO")
	@DinamycReportMethods(name = "Requisicao")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@org.hibernate.annotations.ForeignKey(name = "FK_LEIT_PROD_ATV_REQ")
	public Requisicao getRequisicao() {
		return requisicao;
	}

	public void setRequisicao(Requisicao requisicao) {
		this.requisicao = requisicao;
	}

	
	/**
	 * Cascades like requisicao: the transfer is saved along with this reading and deleted when the
	 * reading is deleted.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TRANSF_CENTRO_ESRT")
	@DinamycReportMethods(name = "Trasnferencia Centro Estoque")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@org.hibernate.annotations.ForeignKey(name = "FK_LEIT_PROD_ATV_TRANSF_CT")
	public TransferenciaCentroEstoque getTransferenciaCentroEst() {
		return transferenciaCentroEst;
	}

	public void setTransferenciaCentroEst(
			TransferenciaCentroEstoque transferenciaCentroEst) {
		this.transferenciaCentroEst = transferenciaCentroEst;
	}

	/**
	 * The pre-reading sent from a mobile device that this reading took in; the link is kept on
	 * LeituraProdAtivos.leituraAtivos.
	 */
	@OneToOne(fetch = FetchType.LAZY, mappedBy = "leituraAtivos")
	@DinamycReportMethods(name = "Pre Leitura Ativos")
	public LeituraProdAtivos getPreLeituraAtivos() {
		return preLeituraAtivos;
	}

	public void setPreLeituraAtivos(LeituraProdAtivos preLeituraAtivos) {
		this.preLeituraAtivos = preLeituraAtivos;
	}
}
