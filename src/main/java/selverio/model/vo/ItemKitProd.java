/*
 * Maps one row of item_kit_prod, holding a quantity of one Produto that belongs to one
 * KitProdutos, each reference kept as a foreign key column in this table. No equals or hashCode is
 * declared, so instances compare by Java object identity. Two loads of the same row in different
 * sessions are therefore unequal.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_kit_prod")
@DinamycReportClass(name = "Item Kit de produtos")
public class ItemKitProd implements Serializable {

    /**
     * Null until persist fills it from the GEN_item_KIT_PROD sequence.
     */
    private Long identificador;
    private Produto produto;
    private Double quantidade = 0.0;
    private KitProdutos kitProdutos;

    @Id
    @Column(name = "ID_item_KIT_PROD")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "identificador", name = "Identificador")
    })
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_item_KIT_PROD")
    @DinamycReportMethods(name = "Identificador Kit Produto")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @ManyToOne
    @JoinColumn(name = "id_produto")
    @DinamycReportMethods(name = "Produto")
    @ForeignKey(name = "FK_ITEM_KIT_PROD_PRODUTO")
    public Produto getProduto() {
        return produto;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    @ManyToOne
    @JoinColumn(name = "id_kit_produtos")
    @DinamycReportMethods(name = "Kit de Produtos")
    @ForeignKey(name = "FK_ITEM_KIT_PROD_KIT_PRODUTOS")
    public KitProdutos getKitProdutos() {
        return kitProdutos;
    }

    public void setKitProdutos(KitProdutos kitProdutos) {
        this.kitProdutos = kitProdutos;
    }

    /**
     * The column is declared not null. The 0.0 field default lets a new item be saved before a
     * quantity is set.
     */
    @Column(name = "quantidade", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Quantidade")
    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

}
