/*
 * Maps table LOTE_FAB_RECEPCAO_XML to an entity holding a lot number, a quantity, manufacture and
 * expiry dates, and a many-to-one link to one ItemRecepcaoMercadorias. The mappings are on the
 * getters, so the provider uses property access. A version timestamp guards concurrent updates,
 * and identity rests on the generated identifier alone.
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
 * Lote Fab Recepcao XML.
 */
@Entity
@Table(name = "LOTE_FAB_RECEPCAO_XML")
@QueryClassFinder(name = "Lote Fab Recepcao XML")
@DinamycReportClass(name = "Lote Fab Recepcao XML")
public class LoteFabRecepcaoXML implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private String numeroLote;
	/**
	 * Starts at 0.0, so a new instance reports zero rather than null until it is set; setting null
	 * afterwards is still allowed.
	 */
	private Double quantidade = 0.0;
	private Date dataFabricacao;
	private Date dataValidade;
	private ItemRecepcaoMercadorias itemRecepcaoMercadorias;

	@Id
	@Column(name = "ID_LOTE_FAB_RECEPCAO_XML", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LOTE_FAB_RECEPCAO_XML")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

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
	 * Holds up to 255 characters and is registered as a query-finder field, so lots can be
	 * searched by number.
	 */
	@Column(name = "NUMERO_LOTE", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "numeroLote", name = "Numero Lote") })
	@DinamycReportMethods(name = "Numero Lote")
	public String getNumeroLote() {
		return numeroLote;
	}

	public void setNumeroLote(String numeroLote) {
		this.numeroLote = numeroLote;
	}

	/**
	 * Precision 15 and scale 2 shape the generated column, allowing 13 integer digits and 2
	 * decimals, for example 1234.56; the Java side is a double.
	 */
	@Column(name = "QUANTIDADE", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	/**
	 * Stored as a date only, so any time-of-day part is dropped on save; the same holds for
	 * dataValidade.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_FABRICACAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFabricacao", name = "Data Fabricacao") })
	@DinamycReportMethods(name = "Data Fabricacao")
	public Date getDataFabricacao() {
		return dataFabricacao;
	}

	public void setDataFabricacao(Date dataFabricacao) {
		this.dataFabricacao = dataFabricacao;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_VALIDADE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataValidade", name = "Data Validade") })
	@DinamycReportMethods(name = "Data Validade")
	public Date getDataValidade() {
		return dataValidade;
	}

	public void setDataValidade(Date dataValidade) {
		this.dataValidade = dataValidade;
	}

	/**
	 * Because the fetch is lazy, the getter may return an uninitialised proxy, and reading its
	 * fields after the session closes raises Hibernate's LazyInitializationException. The foreign
	 * key name only affects schema generation.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ItemRecepcaoMercadorias.class)
	@JoinColumn(name = "ID_ITEM_RECEPCAO_MERCADORIAS")
	@ForeignKey(name = "FK_LOT_FAB_REC_XML_ITE_RECE_MER")
	@DinamycReportMethods(name = "Item Recepcao Mercadorias")
	public ItemRecepcaoMercadorias getItemRecepcaoMercadorias() {
		return itemRecepcaoMercadorias;
	}

	public void setItemRecepcaoMercadorias(ItemRecepcaoMercadorias itemRecepcaoMercadorias) {
		this.itemRecepcaoMercadorias = itemRecepcaoMercadorias;
	}

	@Override
	public String toString() {
		// Id 12 gives "Lote Fab Recepcao XML: 12"; unsaved instances use Object's default text.
		return identificador == null ? super.toString() : "Lote Fab Recepcao XML: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LoteFabRecepcaoXML)) {
			return false;
		}
		LoteFabRecepcaoXML castOther = (LoteFabRecepcaoXML) other;
		// Checking for null before EqualsBuilder keeps two distinct unsaved lots from comparing
		// equal, because EqualsBuilder treats two nulls as equal.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Built only from the id, matching equals, so changing numeroLote or quantidade leaves the
		// hash unchanged.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
