/*
 * Maps one row of ITEM_CONSUMO_ATIVO as a JPA/Hibernate entity. Each row is a consumed item with
 * unit, discount and total values. It has lazy links to its parent ConsumoAtivo, a Produto, a cost
 * centre, a stock centre, a requisition nature and a supplier billing unit, plus its child
 * GradeItemConsumoAtivo rows and an optional ItemConsumoPagtoTranspAgregado. The mapping
 * annotations sit on the getters, so Hibernate uses property access and moves all state through
 * these getters and setters. Apart from the constructor default, the only logic is in toString,
 * equals and hashCode, which compare by generated id once one exists.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
import javax.persistence.OneToOne;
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

/**
 * Has a public no-arg constructor and is not final, so Hibernate can create it when loading and
 * can build lazy proxies of it for the entities that point here.
 */
@Entity
@Table(name = "ITEM_CONSUMO_ATIVO")
@QueryClassFinder(name = "Item Consumo Ativo")
@DinamycReportClass(name = "Item Consumo Ativo")
public class ItemConsumoAtivo implements Serializable {

    private Long identificador;
    private Short movInterno;
    /**
     * The value fields start at 0.0, so a new item already fills the not-null VALOR_UNITARIO and
     * VALOR_TOTAL columns; passing null to their setters would leave those columns null at flush.
     */
    private Double valorUnitario = 0.0;
    private Double valorDesconto = 0.0;
    /**
     * Nothing in this class derives valorTotal from valorUnitario and valorDesconto; whoever fills
     * the item must set the total.
     */
    private Double valorTotal = 0.0;
    private CentroCusto centroCusto;
    private CentroEstoque centroEstoque;
    private Produto produto;
    private NaturezaRequisicao naturezaRequisicao;
    /**
     * Starts empty, so grade rows can be added to a new item before it is first saved.
     */
    private List<GradeItemConsumoAtivo> gradeItemConsumoAtivo = new ArrayList<GradeItemConsumoAtivo>();
    private ConsumoAtivo consumoAtivo;
    private UnidadeFatFornecedor unidadeFatFornecedor;
    private ItemConsumoPagtoTranspAgregado itemConsumoTranspAgregado;

    /**
     * Hibernate also runs this constructor when loading, and the MOV_INTERNO column value then
     * replaces the 0.
     */
    public ItemConsumoAtivo() {
        movInterno = (short) 0;
    }

    /**
     * The id is drawn from the database sequence GEN_ITEM_CONSUMO_ATIVO on first persist, so it
     * stays null on new instances; equals and hashCode both test for that null.
     */
    @Id
    @Column(name = "ID_ITEM_CONSUMO_ATIVO", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_CONSUMO_ATIVO")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return this.identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Like every many-to-one link in this class, this one is LAZY: the getter may hand back an
     * uninitialized proxy that loads on first access and needs an open session.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    @DinamycReportMethods(name = "Centro Custo")
    @ForeignKey(name = "FK_ITEM_CONSUMO_ATIVO_CC")
    public CentroCusto getCentroCusto() {
        return centroCusto;
    }

    public void setCentroCusto(CentroCusto centroCusto) {
        this.centroCusto = centroCusto;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE")
    @DinamycReportMethods(name = "Centro Estoque")
    @ForeignKey(name = "FK_ITEM_CONSUMO_ATIVO_CE")
    public CentroEstoque getCentroEstoque() {
        return centroEstoque;
    }

    public void setCentroEstoque(CentroEstoque centroEstoque) {
        this.centroEstoque = centroEstoque;
    }

    @Column(name = "MOV_INTERNO")
    @DinamycReportMethods(name = "Movimento Interno")
    public Short getMovInterno() {
        return movInterno;
    }

    public void setMovInterno(Short movInterno) {
        this.movInterno = movInterno;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    @DinamycReportMethods(name = "Produto")
    @ForeignKey(name = "FK_ITEM_CONSUMO_ATIVO_PR")
    public Produto getProduto() {
        return produto;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_REQUISICAO")
    @DinamycReportMethods(name = "Natureza Requisicao")
    @ForeignKey(name = "FK_ITEM_CONSUMO_ATIVO_NR")
    public NaturezaRequisicao getNaturezaRequisicao() {
        return naturezaRequisicao;
    }

    public void setNaturezaRequisicao(NaturezaRequisicao naturezaRequisicao) {
        this.naturezaRequisicao = naturezaRequisicao;
    }

    @Column(name = "VALOR_UNITARIO", scale = 15, precision = 6, nullable = false)
    @DinamycReportMethods(name = "Valor Unitario")
    public Double getValorUnitario() {
        return valorUnitario;
    }

    public void setValorUnitario(Double valorUnitario) {
        this.valorUnitario = valorUnitario;
    }

    @Column(name = "VALOR_DESCONTO", scale = 15, precision = 6)
    @DinamycReportMethods(name = "Valor Desconto")
    public Double getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(Double valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    @Column(name = "VALOR_TOTAL", scale = 15, precision = 6, nullable = false)
    @DinamycReportMethods(name = "Valor Total")
    public Double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }

    /**
     * This is the inverse side, and the child's itemConsumoAtivo property owns the foreign key, so
     * a grade row added here must also point back to this item or its link is never written. ALL
     * cascades save and delete to the rows, and DELETE_ORPHAN deletes a row once it is removed
     * from the list.
     */
    @OneToMany(mappedBy = "itemConsumoAtivo", fetch = FetchType.LAZY)
    @Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Grade Itens Consumo Ativo")
    public List<GradeItemConsumoAtivo> getGradeItemConsumoAtivo() {
        return gradeItemConsumoAtivo;
    }

    /**
     * On a loaded item, Hibernate's orphan tracking works on the collection instance it manages,
     * so change the list the getter returns rather than passing a new list here.
     */
    public void setGradeItemConsumoAtivo(List<GradeItemConsumoAtivo> gradeItemConsumoAtivo) {
        this.gradeItemConsumoAtivo = gradeItemConsumoAtivo;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONSUMO_ATIVO")
    @DinamycReportMethods(name = "Consumo Ativo")
    @ForeignKey(name = "FK_ITEM_CONSUMO_ATIVO_CA")
    public ConsumoAtivo getConsumoAtivo() {
        return consumoAtivo;
    }

    public void setConsumoAtivo(ConsumoAtivo consumoAtivo) {
        this.consumoAtivo = consumoAtivo;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_FAT_FORNECEDOR")
    @DinamycReportMethods(name = "Unidade Faturamento Fornecedor")
    @ForeignKey(name = "FK_ITEM_CONSUMO_ATIVO_UNI")
    public UnidadeFatFornecedor getUnidadeFatFornecedor() {
        return unidadeFatFornecedor;
    }

    public void setUnidadeFatFornecedor(UnidadeFatFornecedor unidadeFatFornecedor) {
        this.unidadeFatFornecedor = unidadeFatFornecedor;
    }

    /**
     * This is the inverse side of a one-to-one owned by
     * ItemConsumoPagtoTranspAgregado.itemConsumoAtivo (its ID_ITEM_CONSUMO_ATIVO column), so
     * setting only this side stores no link.
     */
    @OneToOne(mappedBy = "itemConsumoAtivo", fetch = FetchType.LAZY)
    @DinamycReportMethods(name = "Pagamento Transportador Agregado")
    public ItemConsumoPagtoTranspAgregado getItemConsumoTranspAgregado() {
        return itemConsumoTranspAgregado;
    }

    public void setItemConsumoTranspAgregado(ItemConsumoPagtoTranspAgregado itemConsumoTranspAgregado) {
        this.itemConsumoTranspAgregado = itemConsumoTranspAgregado;
    }

    /**
     * Shows "null" for a consumoAtivo or produto that is not set. With LAZY proxies it may
     * also trigger loading, or fail outside an open session.
     */
    @Override
    public String toString() {
        return String.valueOf(consumoAtivo) + "-" + String.valueOf(produto);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemConsumoAtivo)) {
            return false;
        }
        ItemConsumoAtivo castOther = (ItemConsumoAtivo) other;
        // Ids are compared only when both are set, so two instances with id 5 are equal even if
        // loaded separately. If either id is null, the check falls back to Object.equals, and an
        // unsaved item equals only itself.
        if ((this.identificador != null) && (castOther.getIdentificador() != null)) {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(other);
        }
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder starts at 17 and multiplies by 37, so every null id hashes to 629 and id
        // 5 hashes to 629 + 5 = 634. The hash therefore changes when the id is first assigned,
        // while equal ids still give equal hashes.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }
}
