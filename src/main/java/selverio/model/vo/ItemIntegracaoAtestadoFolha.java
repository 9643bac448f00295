/*
 * Maps one row of item_integracao_atestado_folha, joining a LancamentoAtestado to an
 * ItemMovimentoFolha together with a reference amount. Accessors carry the mapping, so the
 * provider uses property access. This entity owns only the LancamentoAtestado join column. A new
 * instance starts with fresh related objects and a zero reference, and equality rests on
 * identificador alone.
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
@Table(name = "item_integracao_atestado_folha")
@QueryClassFinder(name = "Item Integração Atestado Folha")
@DinamycReportClass(name = "Item Integração Atestado Folha")
public class ItemIntegracaoAtestadoFolha implements Serializable {

    private Long identificador;
    private LancamentoAtestado lancamento;
    /**
     * Starts as a new, empty ItemMovimentoFolha so getItemFolha is non-null on a fresh instance.
     */
    private ItemMovimentoFolha itemFolha = new ItemMovimentoFolha();
    private Double referenciaAtestado;

    /**
     * Fills lancamento with a new LancamentoAtestado and sets referenciaAtestado to 0.0, since its
     * column is not nullable.
     */
    public ItemIntegracaoAtestadoFolha() {
        this.lancamento = new LancamentoAtestado();
        this.referenciaAtestado = 0.0;
    }

    @Id
    @Column(name = "ID_INTEG_ATESTADO", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_INTEG_ATESTADO")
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
     * Unlike itemFolha, this side holds the join column id_lancamento_atestado and declares no
     * cascade, so the referenced LancamentoAtestado is not saved through this entity.
     */
    @JoinColumn(name = "id_lancamento_atestado")
    @DinamycReportMethods(name = "Lançamento Atestado")
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = LancamentoAtestado.class)
    @ForeignKey(name = "FK_ITEM_INTEGRACAO_ATESTADO_FOL")
    public LancamentoAtestado getLancamento() {
        return lancamento;
    }

    public void setLancamento(LancamentoAtestado lancamento) {
        this.lancamento = lancamento;
    }

    /**
     * This is the inverse side, mapped by itemAtestadoFolha on ItemMovimentoFolha, so this entity
     * does not write the join column. Save, update and merge still cascade to the linked item.
     */
    @OneToOne(mappedBy = "itemAtestadoFolha", fetch = FetchType.LAZY)
    @Cascade({CascadeType.SAVE_UPDATE, CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.SAVE_UPDATE})
    @DinamycReportMethods(name = "Item Movimento Folha")
    public ItemMovimentoFolha getItemFolha() {
        return itemFolha;
    }

    public void setItemFolha(ItemMovimentoFolha itemFolha) {
        this.itemFolha = itemFolha;
    }

    @Column(name = "referencia_atestado", scale = 15, precision = 4, nullable = false)
    @DinamycReportMethods(name = " Referencia Atestado")
    public Double getReferenciaAtestado() {
        return referenciaAtestado;
    }

    public void setReferenciaAtestado(Double referenciaAtestado) {
        this.referenciaAtestado = referenciaAtestado;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemIntegracaoAtestadoFolha)) {
            return false;
        }
        ItemIntegracaoAtestadoFolha castOther = (ItemIntegracaoAtestadoFolha) other;
        // Compares ids alone, nulls included: ids 3 and 3 are equal, 3 and null are not, and two
        // unsaved items whose ids are both null compare equal even when they are distinct objects.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids, including two nulls, give the same hash.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

}
