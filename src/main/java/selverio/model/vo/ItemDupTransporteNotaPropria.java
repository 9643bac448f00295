/*
 * Persistent JPA entity that assigns part of an ItemDuplicataTransporte to one NotaFiscalPropria
 * and records that share as valorRateio. Both references are lazy many-to-one links, so the
 * related rows are loaded only when their getters are first used on a managed instance. Equality
 * and hashing depend only on the generated identifier.
 */
package selverio.model.vo;

import java.io.Serializable;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_dup_transp_nf_propria")
@DinamycReportClass(name="Item Dup. Tranportes Nota Propria")
public class ItemDupTransporteNotaPropria implements Serializable{

	private Long identificador;
	private ItemDuplicataTransporte itemDuplicataTransporte;
	private NotaFiscalPropria notaFiscalPropria;
	/**
	 * Starts at 0.0, so a new item already has a value for the non-null valor_rateio column;
	 * passing null to the setter removes that guarantee.
	 */
	private Double valorRateio =0.0;

	/**
	 * The key comes from the GEN_item_dup_transp_nf_propria sequence through the generator named
	 * "sequence", and it stays null until persist.
	 */
	@Id
	@Column(name = "ID_item_dup_transp_nf_propria", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(sequenceName = "GEN_item_dup_transp_nf_propria", name = "sequence")
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name = "ID_ITEM_DUP_TRANSPORTE")
	@DinamycReportMethods(name="Item Duplicata Transporte")
	@ForeignKey(name="FK_ITEM_DUP_TRANSP_NF_PRO_IT")
	public ItemDuplicataTransporte getItemDuplicataTransporte() {
		return itemDuplicataTransporte;
	}

	public void setItemDuplicataTransporte(
			final ItemDuplicataTransporte itemDuplicataTransporte) {
		this.itemDuplicataTransporte = itemDuplicataTransporte;
	}
	
	/**
	 * No cascade is declared here, so the NotaFiscalPropria must already be persistent, or be
	 * saved separately, when this item is saved.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name = "id_nota_propria")
	@DinamycReportMethods(name="Nota fiscal Propria")
	@ForeignKey(name="FK_ITEM_DUP_TRANSP_NF_PRO_NP")
	public NotaFiscalPropria getNotaFiscalPropria() {
		return notaFiscalPropria;
	}

	public void setNotaFiscalPropria(final NotaFiscalPropria notaFiscalPropria) {
		this.notaFiscalPropria = notaFiscalPropria;
	}
	
	@Column(name = "valor_rateio",scale=15,precision=2,nullable=false)
	@DinamycReportMethods(name="Valor Rateio")
	public Double getValorRateio() {
		return valorRateio;
	}

	public void setValorRateio(final Double valorRateio) {
		this.valorRateio = valorRateio;
	}

	@Override
	public boolean equals(Object other) {
		// Items are equal only when both carry the same non-null identifier. An item without one
		// matches only itself.
		if (this == other)
			return true;
		if (!(other instanceof ItemDupTransporteNotaPropria))
			return false;
		ItemDupTransporteNotaPropria castOther = (ItemDupTransporteNotaPropria) other;
		if (castOther.getIdentificador() == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash uses only the identifier, so all unsaved items share one hash value. This stays
		// consistent with equals, because such items never equal one another.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
