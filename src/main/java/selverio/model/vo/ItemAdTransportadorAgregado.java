/*
 * Persists one advance entry that belongs to an AdiantamentoTransportadorAgregado and carries its
 * own Titulo. The Titulo is fully owned through cascades, including orphan removal. The payment
 * link is mapped as the inverse side of the one-to-one owned by ItemAdPagtoTranspAgregado.
 * Equality and hashing follow the generated identifier, falling back to object identity while
 * unsaved.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_AD_TRANSP_AGREGADO")
@DinamycReportClass(name = "Item Ad. Transp. Agregado")
public class ItemAdTransportadorAgregado implements Serializable {

	private Long identificador;
	/**
	 * The join column is non-null, so this must be set before the entry is flushed.
	 */
	private AdiantamentoTransportadorAgregado adiantamentoTranspAgregado;
	private Titulo titulo;

	private ItemAdPagtoTranspAgregado itemAdPagtoTranspAgregado;

	@Id
	@Column(name = "ID_ITEM_AD_TRANSP_AGREGADO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_AD_TRANSP_AGREGADO")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(targetEntity = AdiantamentoTransportadorAgregado.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ADIANTAMENTO_TRANSP_AGREGADO", nullable = false)
	@DinamycReportMethods(name = "Adiant. Transp. Agregado")
	@ForeignKey(name = "FK_ITEM_AD_TRANSP_AGREGADO_A")
	public AdiantamentoTransportadorAgregado getAdiantamentoTranspAgregado() {
		return adiantamentoTranspAgregado;
	}

	public void setAdiantamentoTranspAgregado(AdiantamentoTransportadorAgregado adiantamentoTranspAgregado) {
		this.adiantamentoTranspAgregado = adiantamentoTranspAgregado;
	}

	/**
	 * Loaded eagerly with every cascade plus orphan deletion, so saving, merging or deleting this
	 * entry does the same to its Titulo, and replacing or clearing the Titulo can delete the
	 * previous one.
	 */
	@ManyToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@JoinColumn(name = "id_titulo")
	@DinamycReportMethods(name = "Titulo")
	@ForeignKey(name = "FK_ITEM_AD_TRANSP_AGREGADO_TIT")
	public Titulo getTitulo() {
		return titulo;
	}

	public void setTitulo(Titulo titulo) {
		this.titulo = titulo;
	}

	/**
	 * This is the inverse side, with the key stored in the other table, so setting only this field
	 * writes nothing; set ItemAdPagtoTranspAgregado.setItemAdTranspAgregado for the link to
	 * persist.
	 */
	@OneToOne(mappedBy = "itemAdTranspAgregado", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Pagamento Transp. Agregado")
	public ItemAdPagtoTranspAgregado getItemAdPagtoTranspAgregado() {
		return itemAdPagtoTranspAgregado;
	}

	public void setItemAdPagtoTranspAgregado(ItemAdPagtoTranspAgregado itemAdPagtoTranspAgregado) {
		this.itemAdPagtoTranspAgregado = itemAdPagtoTranspAgregado;
	}

	@Override
	public String toString() {
		return this.getIdentificador() != null ? this.getIdentificador().toString() : super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemAdTransportadorAgregado)) {
			return false;
		}
		// If either identifier is null, equality falls back to instance identity; otherwise the
		// ids are compared.
		if (this.getIdentificador() == null || ((ItemAdTransportadorAgregado) other).getIdentificador() == null) {
			return super.equals(other);
		}
		ItemAdTransportadorAgregado castOther = (ItemAdTransportadorAgregado) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash follows the identifier and so changes when save assigns the id.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
