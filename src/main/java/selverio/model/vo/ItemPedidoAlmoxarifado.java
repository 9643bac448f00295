/*
 * Maps one line of a PedidoAlmoxarifado: a Produto with a total quantity, an optional observation
 * and CentroCusto, and its GradeItemPedidoAlmoxarifado rows. The item owns its grade list: saving
 * or deleting the item cascades to the grades, and grades dropped from the list are deleted as
 * orphans. The link to the atendimento record is mapped by the other side, so setting it here
 * writes no column. Equality follows identificador when the argument has one.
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

@Entity
@Table(name = "ITEM_PEDIDO_ALMOXARIFADO")
@DinamycReportClass(name = "Item Pedido Almox.")
public class ItemPedidoAlmoxarifado implements Serializable {

	private Long identificador;

	private Produto produto;

	/**
	 * This raw List starts empty so callers can add grades before the first save. Each grade must
	 * also point back to this item through its itemPedidoAlmoxarifado property, because that side
	 * owns the foreign key.
	 */
	private List gradesItensAlmoxarifado = new ArrayList<GradeItemPedidoAlmoxarifado>();

	private PedidoAlmoxarifado pedidoAlmoxarifado;

	/**
	 * The value starts at 0.0 because the column is declared nullable = false.
	 */
	private Double quantidadeTotal = 0.0;

	private AtendPedidoAlmoxItem atendPedidoAlmoxItem;
	private String observacao;
	private CentroCusto centroCusto;

	@OneToMany(mappedBy = "itemPedidoAlmoxarifado", cascade = { CascadeType.ALL }, fetch = FetchType.LAZY, targetEntity = GradeItemPedidoAlmoxarifado.class)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Grade Itens Pedido Almoxarifado")
	public List<GradeItemPedidoAlmoxarifado> getGradesItensAlmoxarifado() {
		return gradesItensAlmoxarifado;
	}

	public void setGradesItensAlmoxarifado(List gradesItensAlmoxarifado) {
		this.gradesItensAlmoxarifado = gradesItensAlmoxarifado;
	}

	@Id
	@Column(name = "ID_ITEM_PEDIDO_ALMOXARIFADO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_PEDIDO_ALMOXARIFADO")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(targetEntity = Produto.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_produto")
	@DinamycReportMethods(name = "Produto")
	@ForeignKey(name = "FK_ITEM_PEDIDO_ALMOX_PRODUTO")
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	/**
	 * This delegates to the product, so it throws NullPointerException when produto is null and
	 * may load the lazy product proxy.
	 */
	@Override
	public String toString() {
		return this.getProduto().toString();
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof ItemPedidoAlmoxarifado))
			return false;
		ItemPedidoAlmoxarifado castOther = (ItemPedidoAlmoxarifado) other;

		// When the argument has no id, this falls back to Object identity. When only this item
		// lacks an id, EqualsBuilder compares null with a value and returns false.
		if (castOther.getIdentificador() == null) {
			return super.equals(other);
		}

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * All unsaved items hash alike, and the hash changes once the sequence fills identificador.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * No fetch type is given, so the JPA default for many-to-one applies and the order is loaded
	 * eagerly with the item.
	 */
	@ManyToOne(targetEntity = PedidoAlmoxarifado.class)
	@JoinColumn(name = "ID_PEDIDO_ALMOXARIFADO")
	@DinamycReportMethods(name = "Pedido Almoxarifado")
	@ForeignKey(name = "FK_ITEM_PED_PEDIDO_ALMOX")
	public PedidoAlmoxarifado getPedidoAlmoxarifado() {
		return pedidoAlmoxarifado;
	}

	public void setPedidoAlmoxarifado(PedidoAlmoxarifado pedidoAlmoxarifado) {
		this.pedidoAlmoxarifado = pedidoAlmoxarifado;
	}

	@Column(name = "quantidade_total", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Quantidade Total")
	public Double getQuantidadeTotal() {
		return quantidadeTotal;
	}

	public void setQuantidadeTotal(Double quantidadeTotal) {
		this.quantidadeTotal = quantidadeTotal;
	}

	/**
	 * This is the inverse side: AtendPedidoAlmoxItem holds the join column, so this getter only
	 * reflects what was saved from that side.
	 */
	@OneToOne(mappedBy = "itemPedidoAlmoxarifado")
	@DinamycReportMethods(name = "Atendimento Pedido Almoxarifado Item")
	public AtendPedidoAlmoxItem getAtendPedidoAlmoxItem() {
		return atendPedidoAlmoxItem;
	}

	public void setAtendPedidoAlmoxItem(AtendPedidoAlmoxItem atendPedidoAlmoxItem) {
		this.atendPedidoAlmoxItem = atendPedidoAlmoxItem;
	}

	@Column(name = "OBSERVACAO", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "observacao", name = "Observacao") })
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * This lazy join is optional at the mapping level; no nullable constraint is declared on
	 * ID_CENTRO_CUSTO.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroCusto.class)
	@JoinColumn(name = "ID_CENTRO_CUSTO")
	@ForeignKey(name = "FK_ITEM_PEDIDO_ALMOXARIFADO_CEN")
	@DinamycReportMethods(name = "Centro Custo")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

}
