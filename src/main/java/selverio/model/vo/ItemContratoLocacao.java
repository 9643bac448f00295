/*
 * Maps ITEM_CONTRATO_LOCACAO: one item of a ContratoLocacao, classified by a
 * TipoItemContratoLocacao, that owns two child lists of ContratoLocacaoBem and
 * ContratoLocacaoFuncao rows. Both lists are inverse sides keyed by the children's
 * itemContratoLocacao property and cascade every operation. Saving, merging or deleting an item
 * therefore carries its children along, and removing a child from either list deletes that child.
 * Equality and hashing go by the generated id once it is assigned.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_CONTRATO_LOCACAO")
@DinamycReportClass(name = "Item Contrato Locacao")
public class ItemContratoLocacao implements Serializable {

    private Long identificador;
    private ContratoLocacao contratoLocacao;
    private TipoItemContratoLocacao tipoItemContratoLocacao;
    /**
     * Both child lists start empty, so a new item can collect children before it is saved.
     */
    private List<ContratoLocacaoBem> contratoLocacaoBem = new ArrayList<>();
    private List<ContratoLocacaoFuncao> contratoLocacaoFuncao = new ArrayList<>();

    public ItemContratoLocacao() {
    }

    /**
     * Drawn from the sequence GEN_ITEM_CONTRATO_LOCACAO on first persist; it is null on new
     * instances, and equals and hashCode rely on that.
     */
    @Id
    @Column(name = "ID_ITEM_CONTRATO_LOCACAO")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_CONTRATO_LOCACAO")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Both many-to-one links are LAZY proxies, so reading them needs an open session.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTRATO_LOCACAO")
    @DinamycReportMethods(name = "Contrato Locacao")
    @ForeignKey(name = "FK_ITEM_CONTRATO_LOC_CONTR_LOC")
    public ContratoLocacao getContratoLocacao() {
        return contratoLocacao;
    }

    public void setContratoLocacao(ContratoLocacao contratoLocacao) {
        this.contratoLocacao = contratoLocacao;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_ITEM_CONTRATO_LOCACAO")
    @DinamycReportMethods(name = "Tipo Item Contrato Locacao")
    @ForeignKey(name = "FK_ITEM_CONTRATO_LOC_TIPO_ITEM")
    public TipoItemContratoLocacao getTipoItemContratoLocacao() {
        return tipoItemContratoLocacao;
    }

    public void setTipoItemContratoLocacao(TipoItemContratoLocacao tipoItemContratoLocacao) {
        this.tipoItemContratoLocacao = tipoItemContratoLocacao;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemContratoLocacao))
            return false;
        // The id comparison runs only when both ids are set. With a null on either side, only the
        // same instance is equal.
        if ((this.getIdentificador() != null) && (((ItemContratoLocacao) other).getIdentificador() != null)) {
            ItemContratoLocacao castOther = (ItemContratoLocacao) other;
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(other);
        }
    }

    @Override
    public int hashCode() {
        // A null id hashes to 629 and id 5 to 634, so equal ids always give equal hashes, as
        // equals requires.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    /**
     * The foreign key is written from each ContratoLocacaoBem's itemContratoLocacao, so set that
     * back-reference when adding one. Every operation on the item cascades to these rows, and a
     * row removed from this list is deleted as an orphan.
     */
    @OneToMany(mappedBy = "itemContratoLocacao", fetch = FetchType.LAZY)
    @Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL, CascadeType.MERGE, CascadeType.SAVE_UPDATE, CascadeType.REFRESH})
    @Fetch(org.hibernate.annotations.FetchMode.SELECT)
    @DinamycReportMethods(name = "Contrato Locacao Bem")
    public List<ContratoLocacaoBem> getContratoLocacaoBem() {
        return contratoLocacaoBem;
    }

    /**
     * On a loaded item, change the managed list from the getter rather than replacing it here,
     * because orphan tracking follows that collection instance.
     */
    public void setContratoLocacaoBem(List<ContratoLocacaoBem> contratoLocacaoBem) {
        this.contratoLocacaoBem = contratoLocacaoBem;
    }

    /**
     * Mapped the same way as contratoLocacaoBem: each ContratoLocacaoFuncao must point back
     * through its itemContratoLocacao, and removing one from the list deletes it.
     */
    @OneToMany(mappedBy = "itemContratoLocacao", fetch = FetchType.LAZY)
    @Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL, CascadeType.MERGE, CascadeType.SAVE_UPDATE, CascadeType.REFRESH})
    @Fetch(org.hibernate.annotations.FetchMode.SELECT)
    @DinamycReportMethods(name = "Contrato Locacao Funcao")
    public List<ContratoLocacaoFuncao> getContratoLocacaoFuncao() {
        return contratoLocacaoFuncao;
    }

    /**
     * As with the other list, keep the managed collection on a loaded item and edit its contents
     * instead of swapping it.
     */
    public void setContratoLocacaoFuncao(List<ContratoLocacaoFuncao> contratoLocacaoFuncao) {
        this.contratoLocacaoFuncao = contratoLocacaoFuncao;
    }
}
