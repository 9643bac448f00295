/*
 * ExpedicaoItemProdLoteFab groups the lot rows shipped for one Produto within one Expedicao, in
 * table expedicao_item_prod_lote_fab. It holds the id_expedicao key read by
 * Expedicao.prodLotesFab. It owns its ExpedicaoItemLoteFab children through a cascading list, so
 * saving or deleting it carries them along. quantidadeTotal is stored on its own, and nothing here
 * derives it from the lots.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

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
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "expedicao_item_prod_lote_fab")
@DinamycReportClass(name = "Expedicao Item Prod Lote de Fabricação")
public class ExpedicaoItemProdLoteFab implements Serializable {

    private Long identificador;
    private Produto produto;
    private Expedicao expedicao;
    private Double quantidadeTotal;
    /**
     * Starts as an empty list so lots can be added before the first save.
     */
    private List<ExpedicaoItemLoteFab> lotesFabricacao = new LinkedList<ExpedicaoItemLoteFab>();
    
    /**
     * Sets the total to 0.0 so a new item is saved with zero rather than null.
     */
    public ExpedicaoItemProdLoteFab() {
        this.quantidadeTotal = 0.0;
    }    

    @Id
    @Column(name = "ID_expedicao_item_prod_lote_fab")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_EXPEDICAO_ITEM_PROD_LOTE_FA")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() { return identificador; }

    public void setIdentificador(Long identificador) { this.identificador = identificador; }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_produto")
    @DinamycReportMethods(name = "Produto")
    @ForeignKey(name="FK_exp_item_prod_lt_fab_prod")
    public Produto getProduto() { return produto; }

    public void setProduto(Produto produto) { this.produto = produto; }

    /**
     * This is the owning side of Expedicao.prodLotesFab. Set it when adding this item to the
     * shipment's list, or id_expedicao is saved as null.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_expedicao")
    @DinamycReportMethods(name = "Expedicao")
    @ForeignKey(name="FK_exp_item_prod_lt_fab_exped")    
    public Expedicao getExpedicao() { return expedicao; }

    public void setExpedicao(Expedicao expedicao) { this.expedicao = expedicao; }

    /**
     * Removing an element deletes that lot row, and each child's expedicaoItemProdLoteFab must
     * point here for the key to be written.
     */
    @OneToMany(mappedBy="expedicaoItemProdLoteFab")
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})   
    @DinamycReportMethods(name = "Lotes Fabricacao")
    public List<ExpedicaoItemLoteFab> getLotesFabricacao() { return lotesFabricacao; }

    public void setLotesFabricacao(List<ExpedicaoItemLoteFab> lotesFabricacao) { this.lotesFabricacao = lotesFabricacao; }
    
    /**
     * When either id is null it falls back to Object identity, so unsaved items are equal only to
     * themselves.
     */
    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof ExpedicaoItemProdLoteFab)) {
            return false;
        }
        ExpedicaoItemProdLoteFab castOther = (ExpedicaoItemProdLoteFab) other;
        if ((castOther.getIdentificador() != null) && (this.getIdentificador() != null)) {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(other);
        }
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }
    
    /**
     * Nothing syncs this with the lots. For example, lots of 4.0 and 6.0 leave it at 0.0 until a
     * caller sets 10.0.
     */
    @Column(name = "quantidade_total", scale = 15, precision = 6)
    @DinamycReportMethods(name = "Quantidade Total")
    public Double getQuantidadeTotal() { return quantidadeTotal; }

    public void setQuantidadeTotal(Double quantidadeTotal) { this.quantidadeTotal = quantidadeTotal; }

}
