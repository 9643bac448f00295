/*
 * Stores, for one NFCeCaixa, an opening and a closing timestamp, two MovimentoBancario references,
 * a join-table list of LancamentoCtbGerencial entries and an owned list of
 * NFCeContCaixaTransfContaValor rows. The transfer rows are saved and deleted together with this
 * entity through cascade and orphan removal. The LancamentoCtbGerencial entries, by contrast, are
 * only linked and must already exist. The identifier comes from GEN_NFCE_CONTROLE_CAIXA and
 * decides equality, and DATA_ATUALIZACAO is the optimistic-lock version.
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table NFCE_CONTROLE_CAIXA.
 */
@Entity
@Table(name = "NFCE_CONTROLE_CAIXA")
@QueryClassFinder(name = "NFCe Controle Caixa")
@DinamycReportClass(name = "NFCe Controle Caixa")
public class NFCeControleCaixa implements Serializable {

	private Long identificador;
	private NFCeCaixa nfceCaixa;
	private Date dataAbertura;
	private Date dataFechamento;
	private MovimentoBancario movimentoBancario;
	private MovimentoBancario movimentoBancarioDiferenca;
	/**
	 * Both lists start empty so a new instance can be filled before it is persisted. On load,
	 * Hibernate puts its own lazy collection in place through the setter.
	 */
	private List<LancamentoCtbGerencial> lancamentosGerenciais = new ArrayList<LancamentoCtbGerencial>();
	private List<NFCeContCaixaTransfContaValor> transferencias = new ArrayList<NFCeContCaixaTransfContaValor>();
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_NFCE_CONTROLE_CAIXA")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_NFCE_CONTROLE_CAIXA")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NFCE_CAIXA")
	@ForeignKey(name = "FK_NFCE_CONTRO_CAIXA_NFCE_CAIXA")
	@DinamycReportMethods(name = "Nfce Caixa")
	public NFCeCaixa getNfceCaixa() {
		return nfceCaixa;
	}

	public void setNfceCaixa(NFCeCaixa nfceCaixa) {
		this.nfceCaixa = nfceCaixa;
	}

	/**
	 * TemporalType.TIMESTAMP keeps the time of day, unlike the DATE-only columns of NFCeItem.
	 */
	@Column(name = "DATA_ABERTURA")
	@Temporal(TemporalType.TIMESTAMP)
	@DinamycReportMethods(name = "Data Abertura")
	public Date getDataAbertura() {
		return dataAbertura;
	}

	public void setDataAbertura(Date dataAbertura) {
		this.dataAbertura = dataAbertura;
	}

	/**
	 * A new instance leaves this null, and no ordering against dataAbertura is enforced here.
	 */
	@Column(name = "DATA_FECHAMENTO")
	@Temporal(TemporalType.TIMESTAMP)
	@DinamycReportMethods(name = "Data Fechamento")
	public Date getDataFechamento() {
		return dataFechamento;
	}

	public void setDataFechamento(Date dataFechamento) {
		this.dataFechamento = dataFechamento;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MOVIMENTO_BANCARIO")
	@ForeignKey(name = "FK_NFCE_CON_CAIXA_MOVIM_BANCAR")
	@DinamycReportMethods(name = "Movimento Bancario")
	public MovimentoBancario getMovimentoBancario() {
		return movimentoBancario;
	}

	public void setMovimentoBancario(MovimentoBancario movimentoBancario) {
		this.movimentoBancario = movimentoBancario;
	}

	/**
	 * This is a separate column, ID_MOVIMENTO_BANCARIO_DIF. It may reference a different
	 * MovimentoBancario than movimentoBancario, or be null independently of it.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MOVIMENTO_BANCARIO_DIF")
	@ForeignKey(name = "FK_NFCE_CON_CAI_MOVIM_BAN_DIFER")
	@DinamycReportMethods(name = "Movimento Bancario Diferenca")
	public MovimentoBancario getMovimentoBancarioDiferenca() {
		return movimentoBancarioDiferenca;
	}

	public void setMovimentoBancarioDiferenca(MovimentoBancario movimentoBancarioDiferenca) {
		this.movimentoBancarioDiferenca = movimentoBancarioDiferenca;
	}

	/**
	 * This side owns the link rows in NFCE_CONTROLE_CAIXA_LANC_GER, and Hibernate rewrites them
	 * from the list on flush. No cascade is set, so each LancamentoCtbGerencial must already be
	 * persisted, or the flush throws TransientObjectException.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "NFCE_CONTROLE_CAIXA_LANC_GER", joinColumns = {@JoinColumn(name = "ID_NFCE_CONTROLE_CAIXA")}, inverseJoinColumns = {@JoinColumn(name = "ID_LANCAMENTO_CTB_GERENCIAL")})
	@ForeignKey(name = "FK_NFCE_CONTRO_CAIXA_LANC_GER_1", inverseName = "FK_NFCE_CONTRO_CAIXA_LANC_GER_2")
	@DinamycReportMethods(name = "Lancamentos Gerenciais")
	public List<LancamentoCtbGerencial> getLancamentosGerenciais() {
		return lancamentosGerenciais;
	}

	public void setLancamentosGerenciais(List<LancamentoCtbGerencial> lancamentosGerenciais) {
		this.lancamentosGerenciais = lancamentosGerenciais;
	}

	/**
	 * Saving or deleting the controle does the same to its transfers, and removing an element from
	 * this list deletes its row. The foreign key comes from each element's nfceControleCaixa, so
	 * set that before adding the element.
	 */
	@OneToMany(mappedBy = "nfceControleCaixa", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@DinamycReportMethods(name = "Transferencias")
	public List<NFCeContCaixaTransfContaValor> getTransferencias() {
		return transferencias;
	}

	/**
	 * On a managed instance, change the contents of the current list rather than passing a new
	 * one. Hibernate rejects an orphan-removal collection that its owner no longer references.
	 */
	public void setTransferencias(List<NFCeContCaixaTransfContaValor> transferencias) {
		this.transferencias = transferencias;
	}

	/**
	 * Hibernate checks and advances this value on each update, and a stale value makes the update
	 * fail.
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
		if (!(other instanceof NFCeControleCaixa)) {
			return false;
		}
		NFCeControleCaixa castOther = (NFCeControleCaixa) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// Identifiers are compared by value through getters, so this works for Hibernate proxies
		// too.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Yields 629 while unsaved and 629 plus the identifier's hash afterwards, for example 642
		// for identifier 13.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		return String.valueOf(getIdentificador());
	}
}
