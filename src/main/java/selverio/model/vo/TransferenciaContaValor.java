/*
 * Persists a transfer of valor from one ContaValores to another in table
 * transferencia_conta_valor, with a free-text or standard history, an accounting LoteContabil,
 * bank movements and cheques. Hibernate uses property access because the mappings sit on the
 * getters. The bank movements own their foreign key through transferenciaValor and are fully
 * cascaded, including orphan removal. The cheques are linked through the cheques_transf_cont_valor
 * join table with merge, persist, refresh and save-update cascades but no delete. Equality rests
 * on the generated identifier alone.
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "transferencia_conta_valor")
@DinamycReportClass(name = "Transferencia Conta Valor")
@QueryClassFinder(name = "Transferencia Conta Valor")
public class TransferenciaContaValor implements Serializable {

	private Long identificador;
	private ContaValores contaOrigem;
	private ContaValores contaDestino;
	private HistoricoPadrao historicoPadrao;
	private String historico;
	/**
	 * Starts at 0 rather than null because the VALOR column is declared not nullable. A null
	 * passed to setValor would be rejected when the row is written.
	 */
	private Double valor = 0d;
	private LoteContabil loteContabil;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private Date dataTransferencia;
	
	/**
	 * Starts empty. The MovimentoBancario side owns the link, so each movement added here must
	 * also have its transferenciaValor set to this transfer, or its foreign key stays unset.
	 */
	private List<MovimentoBancario> movBanc = new ArrayList<MovimentoBancario>();
	
	/**
	 * Unlike movBanc, this side owns the link, so adding or removing a cheque here is what writes
	 * or deletes the join-table row.
	 */
	private List<Cheque> cheque = new ArrayList<Cheque>();

	/**
	 * JPA needs the no-argument constructor to create instances when loading rows.
	 */
	public TransferenciaContaValor() {
	}

	/**
	 * The identifier is drawn from the GEN_transferencia_conta_valor sequence and is null until
	 * the entity is persisted.
	 */
	@Id
	@Column(name = "ID_transf_conta_vlr")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_transferencia_conta_valor")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador", field = "identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ContaValores.class)
	@JoinColumn(name = "ID_CONTA_VALOR_origem")
	@DinamycReportMethods(name = "Conta Valor de Origem")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Agencia/Instituição Conta Origem", field = "contaOrigem.agenciaValor.pessoa.nome"), @QueryFieldFinder(name = "Nr. Conta Origem", field = "contaOrigem.nrConta")})
	@ForeignKey(name = "FK_TRANSF_CONTA_VALOR_CV_ORIGEM")
	public ContaValores getContaOrigem() {
		// The account is fetched lazily, so the returned value may be an uninitialised proxy.
		// Reading its fields after the session closes throws LazyInitializationException. The
		// finder paths walk contaOrigem.agenciaValor.pessoa.nome and contaOrigem.nrConta.
		return this.contaOrigem;
	}

	/**
	 * @return the movBanc
	 */
	@OneToMany(fetch = FetchType.LAZY ,mappedBy="transferenciaValor", cascade=CascadeType.ALL)
	@org.hibernate.annotations.Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Movimentos Bancarios")
	public List<MovimentoBancario> getMovBanc() {
		// Both the JPA and the Hibernate cascades apply, so movements are saved and deleted with
		// the transfer. A movement removed from the list is deleted at flush. FetchMode.SELECT
		// loads the list with its own select the first time it is touched.
		return this.movBanc;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ContaValores.class)
	@JoinColumn(name = "ID_CONTA_VALOR_destino")
	@DinamycReportMethods(name = "Conta Valor de Destino")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Agencia/Instituição Conta Destino", field = "contaDestino.agenciaValor.pessoa.nome"), @QueryFieldFinder(name = "Nr. Conta Destino", field = "contaDestino.nrConta")})
	@ForeignKey(name = "FK_TRANSF_CONTA_VALOR_CV_DESTIN")
	public ContaValores getContaDestino() {
		// Loaded lazily like the origin account. The same proxy and open-session rule applies, and
		// the finder paths use contaDestino.agenciaValor.pessoa.nome and contaDestino.nrConta.
		return this.contaDestino;
	}
	
	/**
	 * @return the cheque
	 */
	@OneToMany(fetch = FetchType.LAZY ,cascade= {CascadeType.MERGE,CascadeType.PERSIST,CascadeType.REFRESH})
	@org.hibernate.annotations.Cascade({ org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REFRESH , org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	@JoinTable(name="cheques_transf_cont_valor",joinColumns=@JoinColumn(name="ID_transf_conta_vlr"),inverseJoinColumns= @JoinColumn(name="id_cheque"))
	@DinamycReportMethods(name = "Cheques")
	@ForeignKey(name = "FK_ch_tf_cont_valor_tf_val",inverseName="FK_ch_tf_cont_valor_cheque")
	public  List<Cheque> getCheque() {
		// No remove or delete cascade is declared. Deleting a transfer drops its join-table rows
		// but keeps the cheque rows. Saving the transfer inserts or updates the cheques it
		// references.
		return this.cheque;
	}
	
	
	@ManyToOne
	@JoinColumn(name = "id_historico_padrao")
	@DinamycReportMethods(name = "Historico padronizado")
	@ForeignKey(name = "FK_TRANSF_CONTA_VALOR_HIST_PADR")
	public HistoricoPadrao getHistoricoPadrao() {
		// A @ManyToOne without a fetch setting defaults to eager, so the standard history is
		// loaded together with the transfer.
		return this.historicoPadrao;
	}

	@DinamycReportMethods(name = "Historico")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Historico", field = "historico") })
	@Column(name = "HISTORICO", length=500)
	public String getHistorico() {
		// The column allows at most 500 characters, so longer text is for the database to truncate
		// or reject.
		return this.historico;
	}

	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Valor", field = "valor") })
	@DinamycReportMethods(name = "Valor")
	@Column(name = "VALOR", scale = 15, precision = 2, nullable = false)
	public Double getValor() {
		return this.valor;
	}

	@DinamycReportMethods(name = "Lote Contábil")
	@ManyToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "id_lote_contabil")
	@ForeignKey(name = "FK_TRANSF_CONTA_VALOR_LT_CONT")
	public LoteContabil getLoteContabil() {
		// Cascade ALL on this many-to-one means persisting a transfer also persists a new
		// LoteContabil, and deleting the transfer also deletes the lot it references.
		return this.loteContabil;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de Cadastro")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Data Cadastro", field = "dataCadastro")})
	public Date getDataCadastro() {
		return this.dataCadastro;
	}

	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data de Cadastro")
	public Timestamp getDataAtualizacao() {
		// Hibernate maintains this version timestamp on each update and uses it for optimistic
		// locking. A stale copy fails on write instead of overwriting newer data.
		return this.dataAtualizacao;
	}

	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_TRANSF_CONTA_VALOR_EMP")
	public Empresa getEmpresa() {
		return this.empresa;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name = "data_transferencia")
	@DinamycReportMethods(name = "Data transferencia")
	public Date getDataTransferencia() {
		return dataTransferencia;
	}

	public void setDataTransferencia(Date dataTransferencia) {
		this.dataTransferencia = dataTransferencia;
	}

	public void setCheque(List<Cheque> cheque) {
		this.cheque = cheque;
	}

	public void setMovBanc(List<MovimentoBancario> movBanc) {
		this.movBanc = movBanc;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setContaOrigem(ContaValores contaOrigem) {
		this.contaOrigem = contaOrigem;
	}

	public void setLoteContabil(LoteContabil loteContabil) {
		this.loteContabil = loteContabil;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public void setHistoricoPadrao(HistoricoPadrao historicoPadrao) {
		this.historicoPadrao = historicoPadrao;
	}

	public void setContaDestino(ContaValores contaDestino) {
		this.contaDestino = contaDestino;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * A null or foreign-type argument fails the instanceof check and returns false. Otherwise only
	 * the identifiers decide: equal ids give true, and two unsaved instances with null ids also
	 * compare equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TransferenciaContaValor))
			return false;
		TransferenciaContaValor castOther = (TransferenciaContaValor) other;
		if ((castOther == null))
			return false;

		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash follows the identifier. It changes when persisting assigns the id, so the
		// instance should not sit in a hash-based collection across that step.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Declared after the methods, but placement does not matter under property access: the column
	 * is mapped through the getter below. Its Short values are stored as given, with no meaning
	 * applied in this class.
	 */
	private Short naoContabilizarTransf;

	@Column(name = "NAO_CONTABILIZAR_TRANSF")
	@DinamycReportMethods(name = "Nao Contabilizar Transf")
	public Short getNaoContabilizarTransf() {
		return naoContabilizarTransf;
	}

	public void setNaoContabilizarTransf(Short naoContabilizarTransf) {
		this.naoContabilizarTransf = naoContabilizarTransf;
	}
}
