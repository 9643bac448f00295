/*
 * Maps one row of item_coletor_dados_estoque, which holds a quantity and an average value for a
 * GradeCor, tied to a ColetorDadosEstoque and a LoteFabricacao. Hibernate accesses the state
 * through the annotated getters, and the GEN_item_coletor_dados_estoque sequence fills the
 * identifier on first save. Equality uses the identifier once both sides have one and falls back
 * to object identity otherwise, while the hash uses the identifier alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_coletor_dados_estoque")
@QueryClassFinder(name = "Item Coletor Dados Estoque")
@DinamycReportClass(name = "Item Coletor Dados Estoque")
public class ItemColetorDadosEstoque implements Serializable {

    private Long identificador;
    private GradeCor gradeCor;
    /**
     * Starts at zero so a new item can be saved without setting it, since the QUANTIDADE column is
     * declared non-null. The same holds for valorMedio.
     */
    private Double quantidade = 0.;
    private ColetorDadosEstoque coletorDadosEstoque;
    private LoteFabricacao loteFabricacao;
    private Double valorMedio = 0.;

    public ItemColetorDadosEstoque() {
        super();
    }

    @Id
    @Column(name = "ID_item_coletor_dados_estoque", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_item_coletor_dados_estoque")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return this.identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Each many-to-one link here uses the JPA default eager fetch, so loading an item also loads
     * its grade, collector and lot.
     */
    @ManyToOne()
    @JoinColumn(name = "id_grade_cor")
    @DinamycReportMethods(name = "Grade cor")
    @ForeignKey(name = "FK_ITEM_COL_DADOS_EST_GR_COR")
    public GradeCor getGradeCor() {
        return gradeCor;
    }

    public void setGradeCor(GradeCor gradeCor) {
        this.gradeCor = gradeCor;
    }

    @DinamycReportMethods(name = "Quantidade")
    @Column(name = "QUANTIDADE", scale = 15, precision = 2, nullable = false)
    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    @ManyToOne()
    @JoinColumn(name = "id_coletor_dados_estoque")
    @DinamycReportMethods(name = "Coletor Dados Estoque")
    @ForeignKey(name = "FK_ITEM_COL_DADOS_EST_COL_EST")
    public ColetorDadosEstoque getColetorDadosEstoque() {
        return coletorDadosEstoque;
    }

    public void setColetorDadosEstoque(ColetorDadosEstoque coletorDadosEstoque) {
        this.coletorDadosEstoque = coletorDadosEstoque;
    }

    @ManyToOne()
    @JoinColumn(name = "id_lote_fabricacao")
    @DinamycReportMethods(name = "Lote Fabricacao")
    @ForeignKey(name = "FK_ITEM_COL_DADOS_EST_EST_LOT")
    public LoteFabricacao getLoteFabricacao() {
        return loteFabricacao;
    }

    public void setLoteFabricacao(LoteFabricacao loteFabricacao) {
        this.loteFabricacao = loteFabricacao;
    }

    @Column(name = "valor_medio", scale = 15, precision = 6, nullable = false)
    @DinamycReportMethods(name = "Valor Médio")
    public Double getValorMedio() {
        return valorMedio;
    }

    public void setValorMedio(Double valorMedio) {
        this.valorMedio = valorMedio;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemColetorDadosEstoque)) {
            return false;
        }
        ItemColetorDadosEstoque castOther = (ItemColetorDadosEstoque) other;
        // Items are compared by value only when both identifiers exist. A saved and an unsaved
        // instance, or two unsaved ones, are equal only if they are the same object.
        if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(other);
        }
    }

    @Override
    public int hashCode() {
        // All unsaved items share one hash, because a null identifier hashes to the same constant.
        // The hash changes once the identifier is assigned, so an item must not sit in a
        // hash-based set across its first save.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

}
