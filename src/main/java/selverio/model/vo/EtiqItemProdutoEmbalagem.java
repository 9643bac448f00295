/*
 * Maps one row of etq_item_produto_emb, which links an ItemProdutoEmbalagem, an
 * ItemPlanejamentoProdLinProd and the ItemEmbalagemProducaoOS that points back at it. The mapping
 * annotations sit on the getters, so the persistence provider reads and writes state through these
 * accessors rather than through the fields. Identity rests on the generated id once it exists, and
 * before that instances compare by reference.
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
@Table(name = "etq_item_produto_emb")
@DinamycReportClass(name = "Etiqueta Item Produto Embalagem")
public class EtiqItemProdutoEmbalagem implements Serializable {

    private Long identificador;
    private ItemProdutoEmbalagem itemProdutoEmbalagem;
    private ItemPlanejamentoProdLinProd itemPlanejamentoProdLinProd;
    private ItemEmbalagemProducaoOS itemEmbalagemProducaoOS;

    /**
     * The id comes from sequence gen_etq_item_produto_embalagem on persist and stays null until
     * then, and equals and hashCode depend on that.
     */
    @Id
    @Column(name = "id_etq_item_produto_emb", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "gen_etq_item_produto_embalagem")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return this.identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Lazy, so the planning item is loaded only when it is first accessed; its key is column
     * id_item_planejamento_prod_lin_p.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_item_planejamento_prod_lin_p")
    @DinamycReportMethods(name = "Item Planejamento Linha Producao")
    @ForeignKey(name = "FK_ETQ_ITEM_PROD_EMB_IT_PLAN_PR")
    public ItemPlanejamentoProdLinProd getItemPlanejamentoProdLinProd() {
        return itemPlanejamentoProdLinProd;
    }

    public void setItemPlanejamentoProdLinProd(ItemPlanejamentoProdLinProd itemPlanejamentoProdLinProd) {
        this.itemPlanejamentoProdLinProd = itemPlanejamentoProdLinProd;
    }

    @Override
    public String toString() {
        // Delegates to Object.toString, whose hex suffix comes from the id-based hashCode below.
        return super.toString();
    }

    @Override
    public boolean equals(Object other) {

        if (!(other instanceof EtiqItemProdutoEmbalagem))
            return false;

        // With either id null this falls back to Object.equals, so two new labels differ even when
        // they reference the same items.
        if (this.getIdentificador() == null || ((EtiqItemProdutoEmbalagem) other).getIdentificador() == null)
            return super.equals(other);

        EtiqItemProdutoEmbalagem castOther = (EtiqItemProdutoEmbalagem) other;

        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();

    }

    @Override
    public int hashCode() {

        // Built only from the id, so every instance without an id shares one hash value.
        return new HashCodeBuilder()
                .append(this.getIdentificador())
                .toHashCode();
    }

    /**
     * No fetch type is given, so this many-to-one uses the JPA default of eager loading and
     * arrives together with the label.
     */
    @ManyToOne
    @JoinColumn(name = "id_item_produto_embalagem")
    @DinamycReportMethods(name = "Item Produto Embalagem")
    @ForeignKey(name = "FK_ETQ_ITEM_PROD_EMB_IT_PR_EMB")
    public ItemProdutoEmbalagem getItemProdutoEmbalagem() {
        return itemProdutoEmbalagem;
    }

    public void setItemProdutoEmbalagem(ItemProdutoEmbalagem itemProdutoEmbalagem) {
        this.itemProdutoEmbalagem = itemProdutoEmbalagem;
    }

    /**
     * Inverse side: the foreign key lives on ItemEmbalagemProducaoOS.etiqItemProdutoEmbalagem, so
     * setting only this field stores no link.
     */
    @OneToOne(mappedBy = "etiqItemProdutoEmbalagem", fetch = FetchType.LAZY)
    @DinamycReportMethods(name = "Valores NF Propria")
    public ItemEmbalagemProducaoOS getItemEmbalagemProducaoOS() {
        return itemEmbalagemProducaoOS;
    }

    public void setItemEmbalagemProducaoOS(ItemEmbalagemProducaoOS itemEmbalagemProducaoOS) {
        this.itemEmbalagemProducaoOS = itemEmbalagemProducaoOS;
    }

}
