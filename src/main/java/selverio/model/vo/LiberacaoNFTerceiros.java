/*
 * JPA entity for LIBERACAO_NFTERCEIROS that links one NotaFiscalTerceiros to a
 * LiberacaoNFTerceirosFinanceiro, a LiberacaoNFTerceirosFiscal, a LiberacaoNFTerceirosQualidade
 * and a ConferenciaNFTerceiros. Each link is its own lazy, nullable foreign key. It also keeps a
 * conferidaTotalmente code and a DATA_CONFERENCIA_TOTAL date. Hibernate assigns the sequence id on
 * persist and maintains dataAtualizacao as an optimistic-lock version, and equals and hashCode key
 * on the id.
 */
package selverio.model.vo;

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
import javax.persistence.Version;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Liberacao NFTerceiros.
 */
@Entity
@Table(name = "LIBERACAO_NFTERCEIROS")
@QueryClassFinder(name = "Liberacao NFTerceiros")
@DinamycReportClass(name = "Liberacao NFTerceiros")
public class LiberacaoNFTerceiros implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private LiberacaoNFTerceirosFinanceiro liberacaoFinanceira;
	private LiberacaoNFTerceirosFiscal liberacaoFiscal;
	private LiberacaoNFTerceirosQualidade liberacaoQualidade;
	/**
	 * Starts at 0 so new rows store a code rather than NULL; setting it does not set
	 * dataConferenciaTotal, and setting the date does not set it.
	 */
	private Short conferidaTotalmente = 0;
	private Date dataConferenciaTotal;
	private NotaFiscalTerceiros notaTerceiros;
	private ConferenciaNFTerceiros liberacaoEstoque;

	/**
	 * Null until persist, when Hibernate takes it from GEN_LIBERACAO_NFTERCEIROS.
	 */
	@Id
	@Column(name = "ID_LIBERACAO_NFTERCEIROS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LIBERACAO_NFTERCEIROS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Hibernate sets this Timestamp on insert, refreshes it on every update and checks it in the
	 * update's WHERE clause, so saving a copy loaded before someone else's change fails with an
	 * optimistic locking exception.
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
	 * This and the other four references are lazy and independent of one another: any of them may
	 * be null, and a proxy returned here needs an open session before its fields can be read.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = LiberacaoNFTerceirosFinanceiro.class)
	@JoinColumn(name = "ID_LIBERACAO_FINANCEIRA")
	@ForeignKey(name = "FK_LIBER_NFTERCE_LIBERAC_FINANC")
	@DinamycReportMethods(name = "Liberacao Financeira")
	public LiberacaoNFTerceirosFinanceiro getLiberacaoFinanceira() {
		return liberacaoFinanceira;
	}

	public void setLiberacaoFinanceira(LiberacaoNFTerceirosFinanceiro liberacaoFinanceira) {
		this.liberacaoFinanceira = liberacaoFinanceira;
	}

	/**
	 * ID_LIBERACAO_FISCAL is written only from this field; setting the other references leaves it
	 * untouched.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = LiberacaoNFTerceirosFiscal.class)
	@JoinColumn(name = "ID_LIBERACAO_FISCAL")
	@ForeignKey(name = "FK_LIBER_NFTERCE_LIBERAC_FISCAL")
	@DinamycReportMethods(name = "Liberacao Fiscal")
	public LiberacaoNFTerceirosFiscal getLiberacaoFiscal() {
		return liberacaoFiscal;
	}

	public void setLiberacaoFiscal(LiberacaoNFTerceirosFiscal liberacaoFiscal) {
		this.liberacaoFiscal = liberacaoFiscal;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = LiberacaoNFTerceirosQualidade.class)
	@JoinColumn(name = "ID_LIBERACAO_QUALIDADE")
	@ForeignKey(name = "FK_LIBER_NFTER_LIBERAC_QUALIDA")
	@DinamycReportMethods(name = "Liberacao Qualidade")
	public LiberacaoNFTerceirosQualidade getLiberacaoQualidade() {
		return liberacaoQualidade;
	}

	public void setLiberacaoQualidade(LiberacaoNFTerceirosQualidade liberacaoQualidade) {
		this.liberacaoQualidade = liberacaoQualidade;
	}

	/**
	 * Stored as a plain Short in CONFERIDA_TOTALMENTE with no mapping of values to meanings in
	 * this class.
	 */
	@Column(name = "CONFERIDA_TOTALMENTE")
	@DinamycReportMethods(name = "Conferida Totalmente")
	public Short getConferidaTotalmente() {
		return conferidaTotalmente;
	}

	public void setConferidaTotalmente(Short conferidaTotalmente) {
		this.conferidaTotalmente = conferidaTotalmente;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CONFERENCIA_TOTAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataConferenciaTotal", name = "Data Conferencia Total") })
	@DinamycReportMethods(name = "Data Conferencia Total")
	public Date getDataConferenciaTotal() {
		return dataConferenciaTotal;
	}

	public void setDataConferenciaTotal(Date dataConferenciaTotal) {
		this.dataConferenciaTotal = dataConferenciaTotal;
	}

	/**
	 * As a many-to-one, the mapping does not stop two LiberacaoNFTerceiros rows from referencing
	 * the same nota.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = NotaFiscalTerceiros.class)
	@JoinColumn(name = "ID_NOTA_TERCEIROS")
	@ForeignKey(name = "FK_LIBERAC_NFTERCE_NOTA_TERCEIR")
	@DinamycReportMethods(name = "Nota Terceiros")
	public NotaFiscalTerceiros getNotaTerceiros() {
		return notaTerceiros;
	}

	public void setNotaTerceiros(NotaFiscalTerceiros notaTerceiros) {
		this.notaTerceiros = notaTerceiros;
	}

	/**
	 * Typed ConferenciaNFTerceiros though named liberacaoEstoque; it reads and writes the
	 * ID_LIBERACAO_ESTOQUE column.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ConferenciaNFTerceiros.class)
	@JoinColumn(name = "ID_LIBERACAO_ESTOQUE")
	@ForeignKey(name = "FK_LIBER_NFTER_LIBERAC_ESTOQUE")
	@DinamycReportMethods(name = "Liberacao Estoque")
	public ConferenciaNFTerceiros getLiberacaoEstoque() {
		return liberacaoEstoque;
	}

	public void setLiberacaoEstoque(ConferenciaNFTerceiros liberacaoEstoque) {
		this.liberacaoEstoque = liberacaoEstoque;
	}

	@Override
	public String toString() {
		// Id 20 gives "Liberacao NFTerceiros: 20"; a null id gives Object's default text.
		return identificador == null ? super.toString() : "Liberacao NFTerceiros: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LiberacaoNFTerceiros)) {
			return false;
		}
		LiberacaoNFTerceiros castOther = (LiberacaoNFTerceiros) other;
		// Ids are read through getters, so a lazy proxy compares by its real id; a null id on
		// either side leaves only reference equality.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash rests only on the id, so it changes when persist assigns one; re-add the
		// instance to hash-based collections after saving.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
