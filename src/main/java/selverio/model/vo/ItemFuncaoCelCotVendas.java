/*
 * Maps item_funcao_cel_cot_vendas as a Hibernate entity with annotations on the getters, tying one
 * ItemCelulaCotVendas to one Funcao with a quantity, a value and a unit value. The three amounts
 * start at 0. Equality and hashing follow the generated identifier once both sides have one;
 * otherwise an instance is equal only to itself.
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

@Entity
@Table(name = "item_funcao_cel_cot_vendas")
@DinamycReportClass(name = "Item Funcao Cel. Cot. Vendas")
public class ItemFuncaoCelCotVendas implements Serializable {

    private Long identificador;
    /**
     * The zero defaults matter for quantidade and valorUnitario, whose columns are not nullable;
     * valor allows null but also starts at 0.
     */
    private Double quantidade = 0d;
    private Double valor = 0d;
    private Double valorUnitario = 0d;
    private ItemCelulaCotVendas itemCelulaCotVendas;
    private Funcao funcao;

    /**
     * Generated on insert from GEN_item_func_cel_cot_vendas and null until then, which switches
     * equals to reference identity.
     */
    @Id
    @javax.persistence.Column(name = "ID_item_func_cel_cot_vendas", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_item_func_cel_cot_vendas")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @DinamycReportMethods(name = "Quantidade")
    @Column(name = "QUANTIDADE", scale = 15, precision = 6, nullable = false)
    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    @DinamycReportMethods(name = "Valor")
    @Column(name = "VALOR", scale = 15, precision = 2)
    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    /**
     * Eager by default, with a nullable join column, so a row may exist without a cell item.
     */
    @ManyToOne
    @JoinColumn(name = "id_item_celula_cot_vendas")
    @DinamycReportMethods(name = "Item Celula")
    @org.hibernate.annotations.ForeignKey(name = "FK_ITEM_F_CEL_COT_VENDAS_ITEM")
    public ItemCelulaCotVendas getItemCelulaCotVendas() {
        return itemCelulaCotVendas;
    }

    public void setItemCelulaCotVendas(ItemCelulaCotVendas itemCelulaCotVendas) {
        this.itemCelulaCotVendas = itemCelulaCotVendas;
    }

    @Override
    public String toString() {
        return this.getIdentificador() != null ? this.getIdentificador().toString() : super.toString();
    }

    /**
     * Both identifiers must be set to compare by value; otherwise only the same instance is equal.
     * The cast follows the instanceof check, so an object of another type returns false instead of
     * throwing.
     */
    public boolean equals(final Object other) {
        if (!(other instanceof ItemFuncaoCelCotVendas)) {
            return false;
        }
        if (this.getIdentificador() != null && ((ItemFuncaoCelCotVendas) other).getIdentificador() != null) {
            ItemFuncaoCelCotVendas castOther = (ItemFuncaoCelCotVendas) other;
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(other);
        }
    }

    /**
     * Based only on the identifier, so the hash of an unsaved instance changes when its id is
     * generated on the first save.
     */
    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    @Column(name = "valor_unitario", scale = 15, precision = 6, nullable = false)
    @DinamycReportMethods(name = "Valor Unit.")
    public Double getValorUnitario() {
        return valorUnitario;
    }

    public void setValorUnitario(Double valorUnitario) {
        this.valorUnitario = valorUnitario;
    }
    
    
    /**
     * Eager by default and nullable, like the cell item link.
     */
    @ManyToOne
    @JoinColumn(name = "id_funcao")
    @DinamycReportMethods(name = "Funcao")
    @org.hibernate.annotations.ForeignKey(name = "FK_ITEM_F_CEL_COT_VENDAS_FUNCAO")
    public Funcao getFuncao() {
        return funcao;
    }
    
    public void setFuncao(Funcao funcao) {
        this.funcao = funcao;
    }
}
