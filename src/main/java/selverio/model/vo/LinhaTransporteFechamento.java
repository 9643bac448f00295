/*
 * Persists one row of linha_transporte_fechamento that joins an ItemLinhaTransporteColaborador to
 * a FechamentoColaboradorVT, each through its own lazy many-to-one, and carries a quantity and a
 * total as Doubles. Unlike the neighbouring entities it declares no version column, no
 * serialVersionUID and no toString override. Equality is by identificador, and an instance without
 * an id equals only itself.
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

/**
 * One transport line of an employee's transport voucher closing: the employee's line
 * (itemLinha), the closing it belongs to (fechamento), the quantity of fares and their total.
 * The operator's file (Transfácil, RRB) is written from these lines.
 */
@Entity
@Table(name = "linha_transporte_fechamento")
@DinamycReportClass(name = "Linha Transporte Fechamento")
public class LinhaTransporteFechamento implements Serializable {

	/**
	 * Filled by the provider from GEN_LINHA_TRANSPORTE_FECHAMENTO on persist; null before that.
	 */
	private Long identificador;
	private ItemLinhaTransporteColaborador itemLinha;
	private FechamentoColaboradorVT fechamento;
	/**
	 * Both amounts start at 0.0, so a new line inserts zeros rather than nulls.
	 */
	private Double quantidade = 0.0;
	private Double valorTotal = 0.0;

	@Id
	@Column(name = "id_linha_transporte_fechamento", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LINHA_TRANSPORTE_FECHAMENTO")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy: the item is loaded on first access, which needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ItemLinhaTransporteColaborador.class)
	@JoinColumn(name = "id_item_linha_transporte")
	@ForeignKey(name = "fk_linha_transp_fech_item_linha")
	@DinamycReportMethods(name = "Linha Transporte Colaborador")
	public ItemLinhaTransporteColaborador getItemLinha() {
		return itemLinha;
	}

	public void setItemLinha(ItemLinhaTransporteColaborador itemLinha) {
		this.itemLinha = itemLinha;
	}

	/**
	 * Also lazy; the closing's own fields can only be read while the persistence session is open.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = FechamentoColaboradorVT.class)
	@JoinColumn(name = "id_fechamento_colaborador_vt")
	@ForeignKey(name = "fk_linha_transp_fech_fech_colab")
	@DinamycReportMethods(name = "Fechamento Colaborador VT")
	public FechamentoColaboradorVT getFechamento() {
		return fechamento;
	}

	public void setFechamento(FechamentoColaboradorVT fechamento) {
		this.fechamento = fechamento;
	}

	/**
	 * Precision and scale only describe the numeric column; in Java the value is a binary double,
	 * so a sum such as 0.1 + 0.2 holds 0.30000000000000004 until it reaches the database.
	 */
	@Column(name = "quantidade", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	@Column(name = "valor_total", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Total")
	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	@Override
	public boolean equals(Object obj) {
		// instanceof is false for null, so null never matches, while a lazy proxy subclass passes.
		if (!(obj instanceof LinhaTransporteFechamento)) {
			return false;
		}
		// Checked after the type test so the same unsaved object still equals itself.
		if (this == obj) {
			return true;
		}
		LinhaTransporteFechamento other = (LinhaTransporteFechamento) obj;
		// With a null id the result is false even against another unsaved instance; two instances
		// that both have id 7 compare equal.
		return getIdentificador() != null && new EqualsBuilder().append(getIdentificador(), other.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Depends only on identificador, so the hash changes when persisting assigns the id.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
