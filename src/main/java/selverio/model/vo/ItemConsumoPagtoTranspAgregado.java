/*
 * Maps ITEM_CONS_PAGTO_TRANSP_AGR, a link row that ties one ItemConsumoAtivo to a
 * PagtoTranspAgregado. This table holds both foreign keys, and ItemConsumoAtivo maps the item key
 * back through its inverse getItemConsumoTranspAgregado. Equality and hashing go by the generated
 * id once one is assigned.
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_CONS_PAGTO_TRANSP_AGR")
@DinamycReportClass(name = "Item Cons. Pagto Transp. Agr.")
public class ItemConsumoPagtoTranspAgregado implements Serializable {

    private Long identificador;
    private PagtoTranspAgregado pagtoTranspAgregado;
    private ItemConsumoAtivo itemConsumoAtivo;

    public ItemConsumoPagtoTranspAgregado() {
    }

    /**
     * Filled from the sequence gen_item_cons_pagto_transp_agr on first persist and null until
     * then.
     */
    @Id
    @Column(name = "ID_ITEM_CONS_PAGTO_TRANSP_AGR")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "gen_item_cons_pagto_transp_agr")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * The link is lazy, so reading the payment outside an open session can fail once it is a
     * proxy.
     */
    @ManyToOne(targetEntity = PagtoTranspAgregado.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PAGTO_TRANSP_AGREGADO")
    @DinamycReportMethods(name = "Pagto Transp. Agregado")
    @ForeignKey(name = "FK_ITEM_CONS_PAG_TRAN_AGR_PAG")
    public PagtoTranspAgregado getPagtoTranspAgregado() {
        return pagtoTranspAgregado;
    }

    public void setPagtoTranspAgregado(PagtoTranspAgregado pagtoTranspAgregado) {
        this.pagtoTranspAgregado = pagtoTranspAgregado;
    }

    /**
     * This is the owning side of the one-to-one, so the value set here is what writes
     * ID_ITEM_CONSUMO_ATIVO; setting only ItemConsumoAtivo.setItemConsumoTranspAgregado writes
     * nothing.
     */
    @OneToOne(targetEntity = ItemConsumoAtivo.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_CONSUMO_ATIVO")
    @DinamycReportMethods(name = "Item Consumo Ativo")
    @ForeignKey(name = "FK_ITEM_CONS_PAG_TRAN_AGR_ITE_A")
    public ItemConsumoAtivo getItemConsumoAtivo() {
        return itemConsumoAtivo;
    }

    public void setItemConsumoAtivo(ItemConsumoAtivo itemConsumoAtivo) {
        this.itemConsumoAtivo = itemConsumoAtivo;
    }

    @Override
    public String toString() {
        // Prints the bare id, for example "42". Without an id it falls back to Object.toString,
        // whose hex suffix comes from the overridden hashCode, so every unsaved instance ends in
        // @275 (629 in hex).
        return this.getIdentificador() != null ? this.getIdentificador().toString() : super.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemConsumoPagtoTranspAgregado)) {
            return false;
        }
        ItemConsumoPagtoTranspAgregado castOther = (ItemConsumoPagtoTranspAgregado) other;
        // Both ids must be non-null for the id comparison; otherwise only the same instance counts
        // as equal.
        if ((this.getIdentificador() != null) && (castOther.getIdentificador() != null)) {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(other);
        }
    }

    @Override
    public int hashCode() {
        // A null id gives 629 (17 × 37), and id 42 gives 629 + 42 = 671.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

}
