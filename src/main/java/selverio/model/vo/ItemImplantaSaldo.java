/*
 * Persistent line of an ImplantacaoSaldos record, holding a product, unit of measure, stock
 * centre, unit value and a total quantity. The total is not entered on its own: setGradeItem sums
 * the quantities of the GradeItemImpSaldo rows it receives, so callers replace the row list and
 * the total follows. Those rows are saved and deleted together with this item. Mapping annotations
 * sit on the getters, so Hibernate uses property access and reads and writes every column through
 * these getters and setters.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.Hibernate;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_IMPLANTA_SALDO")
@DinamycReportClass(name = "Item Implanta Saldo")

public class ItemImplantaSaldo implements Serializable {

	private Long identificador;
	private Produto produto;
	private UnidadeMedida unidadeMedida;
	private ImplantacaoSaldos implantacaoSaldos;
	private Double quantidadeTotal;
	/**
	 * Starts as an empty list so getGradeItem on a new instance returns a list; setGradeItem may
	 * still replace it with null.
	 */
	private List<GradeItemImpSaldo> gradeItem = new ArrayList<GradeItemImpSaldo>();
	private CentroEstoque centroEstoque;
	private Double valorUnitario = 0.0;

	public ItemImplantaSaldo() {
		// A new item starts with a zero total, which keeps the not-null quantidade_total column
		// filled until setGradeItem recomputes it.
		this.quantidadeTotal = new Double(0);
	}

	@Id
	@Column(name = "ID_ITEM_IMPLANTA_SALDO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_implanta_Saldos")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {

		return identificador;
	}

	public void setIdentificador(Long identificador) {

		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Produto.class)
	@JoinColumn(name = "ID_PRODUTO")
	@DinamycReportMethods(name = "Produto")
	@ForeignKey(name = "FK_ITEM_IMPLANTA_SALDO_PROD")
	public Produto getProduto() {

		return produto;
	}

	public void setProduto(Produto produto) {

		this.produto = produto;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = UnidadeMedida.class)
	@JoinColumn(name = "ID_UNIDADE_MEDIDA")
	@DinamycReportMethods(name = "Unidade de Medida")
	@ForeignKey(name = "FK_ITEM_IMPLANTA_SALDO_UN")
	public UnidadeMedida getUnidadeMedida() {

		return unidadeMedida;
	}

	public void setUnidadeMedida(UnidadeMedida unidadeMedida) {

		this.unidadeMedida = unidadeMedida;
	}

	@Column(name = "quantidade_total", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Quantidade Total")
	public Double getQuantidadeTotal() {

		return quantidadeTotal;
	}

	public void setQuantidadeTotal(Double quantidadeTotal) {

		this.quantidadeTotal = quantidadeTotal;
	}

	@ManyToOne
	@JoinColumn(name = "id_implanta_saldos")
	@ForeignKey(name = "FK_ITEM_IMPLANTA_SALDO_IMPLANTA")
	public ImplantacaoSaldos getImplantacaoSaldos() {

		return implantacaoSaldos;
	}

	public void setImplantacaoSaldos(ImplantacaoSaldos implantacaoSaldos) {

		this.implantacaoSaldos = implantacaoSaldos;
	}

	@Override
	public String toString() {

		// Delegates to Object.toString, so the text is the class name and identity hash, not any
		// field values.
		return super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemImplantaSaldo)) {
			return false;
		}
		ItemImplantaSaldo castOther = (ItemImplantaSaldo) other;

		// When either side has no generated id yet, the comparison falls back to reference
		// identity, so two unsaved items are never equal even if they hold the same product.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		} else {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
	}

	@Override
	public int hashCode() {
		// Uses only the identifier, so the hash of an instance changes when it is first persisted
		// and its id is assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * The GradeItemImpSaldo side owns the foreign key through its itemImplantaSaldo property, so
	 * each row must point back to this item. With all cascades plus DELETE_ORPHAN, a row removed
	 * from the list is deleted on flush. The list is loaded eagerly with a separate select.
	 */
	@OneToMany(mappedBy = "itemImplantaSaldo", fetch = FetchType.EAGER, cascade = { CascadeType.ALL })
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Nota")
	public List<GradeItemImpSaldo> getGradeItem() {

		return this.gradeItem;
	}

	public void setGradeItem(List<GradeItemImpSaldo> Grade) {
		this.gradeItem = Grade;
		Double qtdTotal = 0.0;
		if (Grade != null) {
			// Iterating a lazy collection that has not been loaded would force a load. In that
			// case the loop is skipped and the total is set to 0.0, not to the real sum.
			if (Hibernate.isInitialized(this.gradeItem)) {
				for (Object element : Grade) {
					GradeItemImpSaldo g = (GradeItemImpSaldo) element;
					// Each quantity is unboxed here, so no row may hold a null quantity. For
					// example, rows of 2.5 and 4.0 give a total of 6.5.
					qtdTotal = qtdTotal + g.getQuantidade();
				}
			}
			this.setQuantidadeTotal(qtdTotal);
		} else {
			// A null list resets the total to zero instead of keeping the previous value.
			this.setQuantidadeTotal(0.0);
		}
	}

	/**
	 * updatable = false writes the stock centre only on insert. A later setCentroEstoque changes
	 * the object but not the stored row.
	 */
	@ManyToOne
	@JoinColumn(name ="ID_CENTRO_ESTOQUE", updatable = false)
	@DinamycReportMethods(name = "Centro Estoque")
	@ForeignKey(name = "FK_ITEM_IMPLANTA_SALDO_CENT_EST")
	public CentroEstoque getCentroEstoque() {
		return centroEstoque;
	}
	
	public void setCentroEstoque(CentroEstoque centroestoque) {
		this.centroEstoque = centroestoque;
	}

	/**
	 * Stored with two decimal places. A new item defaults to 0.0 rather than null.
	 */
	@Column(name = "VALOR_UNITARIO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Unitario")
	public Double getValorUnitario() {
		return valorUnitario;
	}

	public void setValorUnitario(Double valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

}
