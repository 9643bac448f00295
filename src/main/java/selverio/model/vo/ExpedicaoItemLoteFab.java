/*
 * ExpedicaoItemLoteFab stores one quantity of a LoteFabricacao and GradeCor under an
 * ExpedicaoItemProdLoteFab, in table expedicao_item_lote_fab. It owns the
 * id_exp_item_prod_lote_fab key, so the parent's lotesFabricacao list is written only through this
 * side's property. Equality follows the generated id when both sides have one.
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

@Entity
@Table(name = "expedicao_item_lote_fab")
@DinamycReportClass(name = "Expedicao Item Lote de Fabricação")
public class ExpedicaoItemLoteFab implements Serializable {

    private Long identificador;
    private ExpedicaoItemProdLoteFab expedicaoItemProdLoteFab;
    private LoteFabricacao loteFabricacao;
    private GradeCor gradeCor;
    /**
     * Defaults to 0.0, so a row saved without a quantity stores zero rather than null.
     */
    private Double quantidade = 0.0;

    /**
     * The generator named "sequence" takes values from GEN_expedicao_item_lote_fab, and the id
     * stays null until the row is saved.
     */
    @Id
    @Column(name = "ID_expedicao_item_lote_fab")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_expedicao_item_lote_fab")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long idenficador) {
        this.identificador = idenficador;
    }

    @Column(name = "quantidade", scale = 15, precision = 6)
    @DinamycReportMethods(name = "Quantidade")
    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    /**
     * This is the owning side of the parent's lotesFabricacao. Set it to the parent when adding
     * this item to that list, or the row is saved with a null id_exp_item_prod_lote_fab.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_exp_item_prod_lote_fab")
    @ForeignKey(name="FK_exp_item_lote_fab_exp_item")    
    public ExpedicaoItemProdLoteFab getExpedicaoItemProdLoteFab() { return expedicaoItemProdLoteFab; }

    public void setExpedicaoItemProdLoteFab(ExpedicaoItemProdLoteFab expedicaoItemProdLoteFab) { this.expedicaoItemProdLoteFab = expedicaoItemProdLoteFab; }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_lote_fabricacao")
    @DinamycReportMethods(name = "Lote Fabricacao")
    @ForeignKey(name="FK_exp_item_lote_fab_lt_fab")
    public LoteFabricacao getLoteFabricacao() {
        return loteFabricacao;
    }

    public void setLoteFabricacao(LoteFabricacao loteFabricacao) {
        this.loteFabricacao = loteFabricacao;
    }
    
   
    /**
     * Once both ids are set they decide equality; otherwise only the same instance is equal, as
     * with Object.
     */
    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof ExpedicaoItemLoteFab)) {
            return false;
        }
        ExpedicaoItemLoteFab castOther = (ExpedicaoItemLoteFab) other;
        if ((castOther.getIdentificador() != null) && (this.getIdentificador() != null)) {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(other);
        }
    }

    /**
     * A null id hashes to 629 and id 5 to 634, so the hash changes once the id is assigned on
     * save.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }
    
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_grade_cor")
    @ForeignKey(name="FK_exp_item_lote_fab_exp_gc")
    public GradeCor getGradeCor() { return gradeCor; }

    public void setGradeCor(GradeCor gradeCor) {
        this.gradeCor = gradeCor;
    }

}
