/*
 * Maps one row of item_integracao_ferias_folha, tying an ItemMovimentoFerias to an
 * ItemMovimentoFolha and an ItemMovimentoRescisao, with four Double amounts alongside. The mapping
 * annotations sit on the getters, so Hibernate reads and writes state through these accessors, and
 * any logic added to a getter or setter runs on every load and flush. The ItemMovimentoFerias link
 * is owned here through its own foreign key column. The two one-to-one links are owned by the
 * other side and only mirrored here. Identity for equals and hashCode rests on identificador
 * alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_integracao_ferias_folha")
@QueryClassFinder(name = "Item Integração Ferias Folha")
@DinamycReportClass(name = "Item Integração Ferias Folha")
public class ItemIntegracaoFeriasFolha implements Serializable {

    /**
     * Null until persist fills it from the GEN_FOLHA_FERIAS sequence.
     */
    private Long identificador;
    private ItemMovimentoFerias itemFerias;
    private ItemMovimentoFolha itemFolha;
    /**
     * The amounts start at 0.0 rather than null, so a new instance can be persisted without
     * setting each one. aliquotaIrrfFerias in particular maps to a column declared not null.
     */
    private Double valorEvento = 0.0;
    private Double vlrIrrf = 0.0;
    private Double bcIrrfFerias = 0.0;
    private Double aliquotaIrrfFerias = 0.0;
 
	private ItemMovimentoRescisao itemRecisao;
   

    

    @Id
    @Column(name = "ID_FOLHA_FERIAS", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_FOLHA_FERIAS")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "identificador", name = "Identificador")
    })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Lazy many-to-one: the getter may return an uninitialised Hibernate proxy, which can only be
     * read while the session that loaded this row is still open.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = ItemMovimentoFerias.class)
    @JoinColumn(name = "id_item_movimento_ferias")
    @DinamycReportMethods(name = "Item Movimento Ferias")
    @ForeignKey(name = "FK_ITEM_INTEGRACAO_FERIAS_FOLHA")
    public ItemMovimentoFerias getItemFerias() {
        return itemFerias;
    }

    public void setItemFerias(ItemMovimentoFerias itemFerias) {
        this.itemFerias = itemFerias;
    }

    /**
     * mappedBy puts the foreign key in the itemFeriasFolha property of ItemMovimentoFolha, so
     * calling setItemFolha alone stores no link; the other side must point back here. The listed
     * cascades carry save, merge, persist and refresh on to that item.
     */
    @OneToOne(mappedBy = "itemFeriasFolha", fetch = FetchType.LAZY)
    @Cascade({org.hibernate.annotations.CascadeType.SAVE_UPDATE, 
        org.hibernate.annotations.CascadeType.MERGE, 
        org.hibernate.annotations.CascadeType.PERSIST, 
        org.hibernate.annotations.CascadeType.REFRESH, 
        org.hibernate.annotations.CascadeType.SAVE_UPDATE})
    @DinamycReportMethods(name = "Item Movimento Folha")
    public ItemMovimentoFolha getItemFolha() {
        return itemFolha;
    }

    public void setItemFolha(ItemMovimentoFolha itemFolha) {
        this.itemFolha = itemFolha;
    }

    @Column(name = "valor_evento", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Valor Evento")
    public Double getValorEvento() {
        return valorEvento;
    }

    public void setValorEvento(Double valorEvento) {
        this.valorEvento = valorEvento;
    }

    @Column(name = "vlr_irrf", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Bc. Vlr. Ferias")
    public Double getVlrIrrf() {
        return vlrIrrf;
    }

    public void setVlrIrrf(Double vlrIrrf) {
        this.vlrIrrf = vlrIrrf;
    }

    @Column(name = "bc_irrf_ferias", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Bc. Irrf Ferias")
    public Double getBcIrrfFerias() {
        return bcIrrfFerias;
    }

    public void setBcIrrfFerias(Double bcIrrfFerias) {
        this.bcIrrfFerias = bcIrrfFerias;
    }

    @Column(name = "aliquota_irrf_ferias", scale = 15, precision = 4, nullable = false)
    @DinamycReportMethods(name = "Aliquota IRRF Ferias")
    public Double getAliquotaIrrfFerias() {
        return aliquotaIrrfFerias;
    }

    public void setAliquotaIrrfFerias(Double aliquotaIrrfFerias) {
        this.aliquotaIrrfFerias = aliquotaIrrfFerias;
    }

 
    @Override
    public boolean equals(Object other) {
		// Null or any other type is unequal.
		if ( !(other instanceof ItemIntegracaoFeriasFolha) ) {
            return false;
		}
		ItemIntegracaoFeriasFolha castOther = (ItemIntegracaoFeriasFolha) other;
		// Only identificador is compared. Two unsaved instances both have a null id, and
		// EqualsBuilder treats two nulls as equal, so any two unsaved instances compare equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes only identificador to stay consistent with equals. The value changes once the id
        // is assigned, so an instance placed in a hash-based collection before persisting may no
        // longer be found there afterwards.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

   

    /**
     * Mirrors the itemFeriasRescisao property of ItemMovimentoRescisao, which holds the foreign
     * key, just as getItemFolha mirrors its side. The same cascades carry save, merge, persist and
     * refresh on to that item.
     */
    @OneToOne(mappedBy = "itemFeriasRescisao", fetch = FetchType.LAZY)
    @Cascade({org.hibernate.annotations.CascadeType.SAVE_UPDATE, 
    	org.hibernate.annotations.CascadeType.MERGE, 
    	org.hibernate.annotations.CascadeType.PERSIST, 
    	org.hibernate.annotations.CascadeType.REFRESH, 
    	org.hibernate.annotations.CascadeType.SAVE_UPDATE})
    @DinamycReportMethods(name = "Item Movimento FERIAS")
	public ItemMovimentoRescisao getItemRecisao() {
		return itemRecisao;
	}

	public void setItemRecisao(ItemMovimentoRescisao itemRecisao) {
		this.itemRecisao = itemRecisao;
	}

   

}
