/*
 * Maps ITEM_APIPI_DOC to a JPA entity that attaches a two-decimal adjustment value to an
 * AjusteApuracaoIpi and to a document item, either an ItemNotaTerceiros or an
 * ItemNotaFiscalPropria. Neither join column is declared non-null, and nothing here checks which
 * of them is set. All three links load lazily, and a Timestamp version column guards concurrent
 * updates. Equality, hashing and toString derive only from the sequence-generated identificador,
 * and each getter also carries labels for the QueryFieldsFinder and DinamycReportMethods
 * annotations.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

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
 * Item APIpi Doc.
 */
@Entity
@Table(name = "ITEM_APIPI_DOC")
@QueryClassFinder(name = "Item APIpi Doc")
@DinamycReportClass(name = "Item APIpi Doc")
public class ItemAPIpiDoc implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	/**
	 * The provider manages this version value: it is set on insert and compared and advanced on
	 * every update, so an update made from a stale copy fails instead of overwriting.
	 */
	private Timestamp dataAtualizacao;
	/**
	 * Starts at 0.0 rather than null on new instances, though the setter still accepts null.
	 */
	private Double valorAjuste = 0.0;
	private ItemNotaTerceiros itemNotaTerceiros;
	private ItemNotaFiscalPropria itemNotaPropria;
	private AjusteApuracaoIpi ajusteApuracaoIpi;

	@Id
	@Column(name = "ID_ITEM_APIPI_DOC", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_APIPI_DOC")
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
	 * The column keeps 15 digits with 2 after the point, so a Double such as 12.345 is not stored
	 * with all its decimals.
	 */
	@Column(name = "VALOR_AJUSTE", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Ajuste")
	public Double getValorAjuste() {
		return valorAjuste;
	}

	public void setValorAjuste(Double valorAjuste) {
		this.valorAjuste = valorAjuste;
	}

	/**
	 * This link is lazy, so outside an open session its proxy cannot load its fields. The named
	 * foreign key only affects the generated schema.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ItemNotaTerceiros.class)
	@JoinColumn(name = "ID_ITEM_NOTA_TERCEIROS")
	@ForeignKey(name = "FK_ITEM_API_DOC_ITEM_NOTA_TERCE")
	@DinamycReportMethods(name = "Item Nota Terceiros")
	public ItemNotaTerceiros getItemNotaTerceiros() {
		return itemNotaTerceiros;
	}

	public void setItemNotaTerceiros(ItemNotaTerceiros itemNotaTerceiros) {
		this.itemNotaTerceiros = itemNotaTerceiros;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ItemNotaFiscalPropria.class)
	@JoinColumn(name = "ID_ITEM_NOTA_PROPRIA")
	@ForeignKey(name = "FK_ITEM_API_DOC_ITEM_NOTA_PROPR")
	@DinamycReportMethods(name = "Item Nota Propria")
	public ItemNotaFiscalPropria getItemNotaPropria() {
		return itemNotaPropria;
	}

	public void setItemNotaPropria(ItemNotaFiscalPropria itemNotaPropria) {
		this.itemNotaPropria = itemNotaPropria;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = AjusteApuracaoIpi.class)
	@JoinColumn(name = "ID_AJUSTE_APURACAO_IPI")
	@ForeignKey(name = "FK_ITEM_APIPI_DOC_AJUS_APUR_IPI")
	@DinamycReportMethods(name = "Ajuste Apuracao Ipi")
	public AjusteApuracaoIpi getAjusteApuracaoIpi() {
		return ajusteApuracaoIpi;
	}

	public void setAjusteApuracaoIpi(AjusteApuracaoIpi ajusteApuracaoIpi) {
		this.ajusteApuracaoIpi = ajusteApuracaoIpi;
	}

	@Override
	public String toString() {
		return identificador == null ? super.toString() : "Item APIpi Doc: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemAPIpiDoc)) {
			return false;
		}
		// castOther is read through its getter so that a lazy proxy subclass, which passes the
		// instanceof test, still yields its id.
		ItemAPIpiDoc castOther = (ItemAPIpiDoc) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash rests only on identificador: it is 17 * 37 = 629 while the id is null, and a
		// different value once the sequence assigns one.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
