/*
 * Persistent JPA entity that assigns part of an ItemDuplicataTransporte to one NotaFiscalTerceiros
 * and holds the allocated amount in valorRateio. It mirrors ItemDupTransporteNotaPropria, except
 * that saving or merging this item cascades to the referenced NotaFiscalTerceiros, so a new
 * invoice is stored together with the item. Equality and hashing rest only on the generated
 * identifier.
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
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_dup_transp_nf_terceiros")
@DinamycReportClass(name="Item Dup. Tranportes Nota Terceiros")
public class ItemDupTransporteNotaTerceiros implements Serializable{

	private Long identificador;	
	private ItemDuplicataTransporte itemDuplicataTransporte;
	private NotaFiscalTerceiros notaFiscalTerceiros;
	/**
	 * Defaults to 0.0, so a freshly built item satisfies the non-null valor_rateio column before
	 * any allocation is set.
	 */
	private Double valorRateio =0.0;

	@Id
	@Column(name = "ID_item_dup_transp_nf_terceiros", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO , generator = "sequence")
	@SequenceGenerator(sequenceName = "GEN_item_dup_transp_nf_terc", name = "sequence")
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
	@ForeignKey(name="FK_ITEM_DUP_TR_NF_TERC_DUP_TRAN")
	public ItemDuplicataTransporte getItemDuplicataTransporte() {
		return itemDuplicataTransporte;
	}

	public void setItemDuplicataTransporte(
			final ItemDuplicataTransporte itemDuplicataTransporte) {
		this.itemDuplicataTransporte = itemDuplicataTransporte;
	}

	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name = "id_nota_terceiros")
	@DinamycReportMethods(name="Nota fiscal Terceiros")
	@ForeignKey(name="FK_ITEM_DUP_TR_NF_TERC_NF_TERCE")
	@Cascade(value = {CascadeType.MERGE, CascadeType.PERSIST,CascadeType.SAVE_UPDATE})
	public NotaFiscalTerceiros getNotaFiscalTerceiros() {
		return notaFiscalTerceiros;
	}

	public void setNotaFiscalTerceiros(
			final NotaFiscalTerceiros notaFiscalTerceiros) {
		this.notaFiscalTerceiros = notaFiscalTerceiros;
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
		if (!(other instanceof ItemDupTransporteNotaTerceiros))
			return false;
		ItemDupTransporteNotaTerceiros castOther = (ItemDupTransporteNotaTerceiros) other;
		if (castOther.getIdentificador() == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash uses only the identifier. Every item without one shares a single hash value,
		// which stays consistent with equals because such items equal only themselves.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
