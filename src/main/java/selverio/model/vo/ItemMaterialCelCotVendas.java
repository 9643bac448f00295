/*
 * Maps a row of item_material_cel_cot_vendas: a GradeCor with quantity, total value, unit value
 * and a note, attached to one ItemCelulaCotVendas. The two ManyToOne links carry no fetch setting,
 * so the JPA default eager fetch loads the GradeCor and cell item together with each row. Equality
 * uses identificador when both sides have one and falls back to object identity otherwise.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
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
@Table(name = "item_material_cel_cot_vendas")
@DinamycReportClass(name = "Item Material Cel. Cot. Vendas")
public class ItemMaterialCelCotVendas implements Serializable {

	private Long identificador;
	private GradeCor gradeCor;
	/**
	 * The numeric fields start at 0 so QUANTIDADE and valor_unitario, both mapped nullable =
	 * false, have a value on a new row.
	 */
	private Double quantidade = 0d;
	private Double valor = 0d;
	private Double valorUnitario = 0d;
	private ItemCelulaCotVendas itemCelulaCotVendas;
	private String observacao;

	@Id
	@Column(name = "ID_item_mat_cel_cot_vendas", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_item_mat_cel_cot_vendas")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {

		return identificador;
	}

	public void setIdentificador(Long identificador) {

		this.identificador = identificador;
	}

	/**
	 * Eager by the ManyToOne default, so reading the item also reads its GradeCor.
	 */
	@ManyToOne
	@JoinColumn(name = "id_grade_cor")
	@DinamycReportMethods(name = "Grade Cor")
	@ForeignKey(name = "FK_GRADE_COR")
	public GradeCor getGradeCor() {

		return this.gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {

		this.gradeCor = gradeCor;
	}

	@DinamycReportMethods(name = "Quantidade")
	@Column(name = "QUANTIDADE", scale = 15, precision = 2, nullable = false)
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	@DinamycReportMethods(name = "Valor")
	@Column(name = "VALOR", scale = 15, precision = 4)
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	@ManyToOne
	@JoinColumn(name = "id_item_celula_cot_vendas")
	@DinamycReportMethods(name = "Item Celula")
	@ForeignKey(name = "FK_ITEM_CELULA_COT_VENDAS")
	public ItemCelulaCotVendas getItemCelulaCotVendas() {

		return this.itemCelulaCotVendas;
	}

	public void setItemCelulaCotVendas(ItemCelulaCotVendas itemCelulaCotVendas) {

		this.itemCelulaCotVendas = itemCelulaCotVendas;
	}

	/**
	 * Returns the id as text once one is assigned, for example "42". Before that it uses Object's
	 * default class-and-hash form.
	 */
	public String toString() {
		return this.getIdentificador() != null ? this.getIdentificador().toString()
				: super.toString();
	}

	/**
	 * With ids on both sides, the ids decide: 5 and 5 are equal. If either id is null, Object
	 * identity decides, so an unsaved item equals only itself. A null argument fails instanceof
	 * and gives false.
	 */
	@Override
	public boolean equals(Object other) {

		if (!(other instanceof ItemMaterialCelCotVendas))
			return false;
		if (this.getIdentificador() == null
				|| ((ItemMaterialCelCotVendas) other).getIdentificador() == null)
			return super.equals(other);
		ItemMaterialCelCotVendas castOther = (ItemMaterialCelCotVendas) other;
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	/**
	 * Every instance with a null id gets the same hash. That stays consistent with equals, since
	 * identity-equal objects share it anyway.
	 */
	@Override
	public int hashCode() {

		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "valor_unitario", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Valor Unit.")
	public Double getValorUnitario() {
		return valorUnitario;
	}

	public void setValorUnitario(Double valorUnitario) {
		this.valorUnitario = valorUnitario;
	}
	@Column(name="observacao", length=80)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
}
