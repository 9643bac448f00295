/*
 * Ties an adjustment amount within an AjusteApuracaoIcmsDifal to one document item, either an
 * ItemNotaFiscalPropria or an ItemNotaTerceiros, as a JPA entity. Both item links are nullable,
 * and this class neither requires one of them nor forbids setting both, so the code that fills
 * them decides which side applies. Equality and hashing use only the generated identifier.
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
@Table(name = "item_doc_aj_ap_icms_difal")
@DinamycReportClass(name = "Item Ap. ICMS Difal Doc")
public class ItemDocAjusteApuracaoIcmsDifal implements Serializable{
    
    private Long identificador;
    private ItemNotaFiscalPropria itemNotaPropria;
    private ItemNotaTerceiros itemNotaTerceiros;
    private AjusteApuracaoIcmsDifal ajusteApuracaoIcms;
    /**
     * Starts at 0.0 so the non-null valor_ajuste column has a value before any adjustment is set.
     */
    private Double valorAjuste = 0.0;
    
    @Id
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "gen_item_doc_aj_ap_icms_difal")
    @Column(name = "id_item_doc_aj_ap_icms_difal")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

 
    /**
     * With no fetch type given, the JPA many-to-one default makes this eager, so the parent
     * adjustment loads with each item.
     */
    @ManyToOne
    @JoinColumn(name = "id_ajuste_ap_icms_difal")
    @DinamycReportMethods(name = "Ajuste Ap. ICMS Difal")
    @ForeignKey(name = "FK_ITEM_DOC_AJ_AP_ICMS_DIF_AJUS")
    public AjusteApuracaoIcmsDifal getAjusteApuracaoIcms() {
        return ajusteApuracaoIcms;
    }

    public void setAjusteApuracaoIcms(AjusteApuracaoIcmsDifal ajusteApuracaoIcms) {
        this.ajusteApuracaoIcms = ajusteApuracaoIcms;
    }

    @Column(name = "valor_ajuste", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Valor Ajuste")
    public Double getValorAjuste() {
        return valorAjuste;
    }

    public void setValorAjuste(Double valorAjuste) {
        this.valorAjuste = valorAjuste;
    }

    /**
     * Unlike the parent link this one is lazy, so the own-invoice item is fetched only when read,
     * which needs an open session.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_item_nota_propria")
    @DinamycReportMethods(name = "Item Nota Propria")
    @ForeignKey(name = "FK_ITEM_DOC_AJ_AP_ICMS_DIF_IP")
    public ItemNotaFiscalPropria getItemNotaPropria() {
        return itemNotaPropria;
    }

    public void setItemNotaPropria(ItemNotaFiscalPropria itemNotaPropria) {
        this.itemNotaPropria = itemNotaPropria;
    }
    
    /**
     * Also lazy, and stored in ID_ITEM_NOTA_TERCEIROS.
     */
    @JoinColumn(name = "ID_ITEM_NOTA_TERCEIROS")
    @ManyToOne(fetch = FetchType.LAZY)
    @DinamycReportMethods(name = "Item Nota Terceiros")
    @ForeignKey(name = "FK_ITEM_DOC_AJ_AP_ICMS_DIF_IT")
    public ItemNotaTerceiros getItemNotaTerceiros() {
        return itemNotaTerceiros;
    }

    public void setItemNotaTerceiros(ItemNotaTerceiros itemNotaTerceiros) {
        this.itemNotaTerceiros = itemNotaTerceiros;
    }
    
    @Override
    public boolean equals(Object other) {
        // Null and other types return false here; otherwise only identifiers are compared, so two
        // unsaved items with null ids count as equal.
        if (!(other instanceof ItemDocAjusteApuracaoIcmsDifal)) {
            return false;
        }
        ItemDocAjusteApuracaoIcmsDifal castOther = (ItemDocAjusteApuracaoIcmsDifal) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes only the identifier to match equals, so a new item's hash changes when persist
        // assigns its id.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }             
    
}
