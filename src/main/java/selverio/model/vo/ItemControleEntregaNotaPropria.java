/*
 * Maps ITEM_CONTROLE_ENTREGA_NOTA_P. Each row records how much of one ItemNotaFiscalPropria was
 * delivered under a ControleEntregaNotaPropria. Both links are lazy many-to-one, and the delivered
 * quantity is a required column that defaults to 0.0. A stock balance is carried in memory only
 * and is never stored. Equality and hashing go by the generated id once it is assigned.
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
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_CONTROLE_ENTREGA_NOTA_P")
@DinamycReportClass(name = "Item Controle Entrega Nota Propria")
public class ItemControleEntregaNotaPropria implements Serializable {

	private Long identificador;
	private ControleEntregaNotaPropria controleEntregaNotaPropria;
	private ItemNotaFiscalPropria itemNotaFiscalPropria;
	/**
	 * Starts at 0.0, so the not-null QTDE_ENTREGUE column already has a value for new rows.
	 */
	private Double quantidadeEntregue = 0.0;

	private Double saldoEstoqueItem = 0.0;

	public ItemControleEntregaNotaPropria() {

	}

	/**
	 * Drawn from the sequence GEN_ITEM_CONTROLE_ENTREG_NOTA_P on first persist and null before
	 * that.
	 */
	@Id
	@Column(name = "ID_ITEM_CONTROLE_ENTREG_NOTA_P")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_CONTROLE_ENTREG_NOTA_P")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Both links are LAZY and may be proxies that need an open session to read.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CONTROLE_ENTREGA_NOTA_PROP")
	@DinamycReportMethods(name = "Controle Entrega Nota propria")
	@ForeignKey(name = "FK_ITEM_CONTR_ENT_NOTA_PROP")
	public ControleEntregaNotaPropria getControleEntregaNotaPropria() {
		return controleEntregaNotaPropria;
	}

	public void setControleEntregaNotaPropria(ControleEntregaNotaPropria controleEntregaNotaPropria) {
		this.controleEntregaNotaPropria = controleEntregaNotaPropria;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ITEM_NOTA_PROPRIA")
	@DinamycReportMethods(name = "Item Pedido Nota Propria")
	@ForeignKey(name = "FK_ITEM_CONTR_ENT_NOTA_ITEM")
	public ItemNotaFiscalPropria getItemNotaFiscalPropria() {
		return itemNotaFiscalPropria;
	}

	public void setItemNotaFiscalPropria(ItemNotaFiscalPropria itemNotaFiscalPropria) {
		this.itemNotaFiscalPropria = itemNotaFiscalPropria;
	}

	@Column(name = "QTDE_ENTREGUE", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Quantidade Entregue")
	public Double getQuantidadeEntregue() {
		return quantidadeEntregue;
	}

	public void setQuantidadeEntregue(Double quantidadeEntregue) {
		this.quantidadeEntregue = quantidadeEntregue;
	}

	@Transient
	public Double getSaldoEstoqueItem() {
		return saldoEstoqueItem;
	}

	public void setSaldoEstoqueItem(Double saldoEstoqueItem) {
		this.saldoEstoqueItem = saldoEstoqueItem;
	}

	@Override
	public String toString() {
		// Object.toString uses the overridden hashCode, so an unsaved instance prints the class
		// name plus @275, and id 7 prints @278.
		return super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemControleEntregaNotaPropria))
			return false;
		// Ids are compared only when both are non-null, so id 7 equals id 7 across separate loads;
		// otherwise only the same instance is equal.
		if ((this.getIdentificador() != null) && (((ItemControleEntregaNotaPropria) other).getIdentificador() != null)) {
			ItemControleEntregaNotaPropria castOther = (ItemControleEntregaNotaPropria) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder gives 17 × 37 = 629 for a null id and 629 + 7 = 636 for id 7.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
