/*
 * Persists one Produto line of an IntegCustoProdVendidoData entry. It holds quantidade, precoMedio
 * and valorTotal, plus pcDebito and pcCredito PlanoConta accounts and a PlanoContaGerencial. This
 * class owns the link back to its entry through column id_integ_custo_prod_vend_data: setting
 * integCustoProdVendData is what attaches the row, and the entry's list only mirrors it. Every
 * association is a plain many-to-one without cascade, so referenced rows must already be saved.
 * Equality follows the identifier.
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "integ_custo_pr_vendido_item")
@DinamycReportClass(name = "Integracao Custo Produto Vendido Item")
public class IntegCustoProdVendidoItem implements Serializable {

    private Long identificador;
    private Produto produto;
    /**
     * Defaults to 0.0, so the non-nullable quantidade column gets a value even when the caller
     * never sets it.
     */
    private Double quantidade = 0.0;
    /**
     * Defaults to 0.0; unlike the other two numbers, its column is not declared non-nullable.
     */
    private Double precoMedio = 0.0;
    /**
     * Stored exactly as given; nothing in this class derives it from quantidade and precoMedio, so
     * a caller must keep them consistent.
     */
    private Double valorTotal = 0.0;
    private PlanoConta pcDebito;
    private PlanoConta pcCredito;
    /**
     * This reference sets the row's foreign key, so it must point to the entry whose list holds
     * this item, or the item is saved under a different entry or none.
     */
    private IntegCustoProdVendidoData integCustoProdVendData;
    private PlanoContaGerencial planoContaGerencial;

    @Id
    @Column(name = "ID_integ_custo_pr_vendido_item")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_integ_custo_pr_vendido_item")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Override
    public String toString() {
        // Delegates to Object.toString, whose hex part comes from the overridden hashCode, so it
        // depends on the identifier and is the same for every unsaved item.
        return super.toString();
    }

    @ManyToOne
    @JoinColumn(name = "id_produto")
    @DinamycReportMethods(name = "Produto")
    @ForeignKey(name = "FK_INTEG_CUSTO_PR_VEND_ITEM_PRO")
    public Produto getProduto() {
        return produto;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    /**
     * Declared non-nullable; passing null to the setter overrides the 0.0 default and the row can
     * no longer satisfy the column.
     */
    @Column(name = "quantidade", scale = 15, precision = 4, nullable = false)
    @DinamycReportMethods(name = "Quantidade")
    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    @Column(name = "preco_medio", scale = 15, precision = 6)
    @DinamycReportMethods(name = "Preco Medio")
    public Double getPrecoMedio() {
        return precoMedio;
    }

    public void setPrecoMedio(Double precoMedio) {
        this.precoMedio = precoMedio;
    }

    /**
     * Also declared non-nullable, so the same rule about null applies here.
     */
    @Column(name = "valor_total", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Valor Total")
    public Double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }

    /**
     * Owning side of the parent link; FK_INTEG_CUSTO_PR_VEND_ITEM_DAT names its constraint.
     */
    @ManyToOne
    @JoinColumn(name = "id_integ_custo_prod_vend_data")
    @DinamycReportMethods(name = "Integracao Custo Produto Vendido Data")
    @ForeignKey(name = "FK_INTEG_CUSTO_PR_VEND_ITEM_DAT")
    public IntegCustoProdVendidoData getIntegCustoProdVendData() {
        return integCustoProdVendData;
    }

    public void setIntegCustoProdVendData(IntegCustoProdVendidoData integCustoProdVendData) {
        this.integCustoProdVendData = integCustoProdVendData;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof IntegCustoProdVendidoItem))
            return false;
        IntegCustoProdVendidoItem castOther = (IntegCustoProdVendidoItem) other;

        // Either identifier missing: only the same instance is equal, e.g. two new items for one
        // product differ.
        if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
            return super.equals(other);
        }

        // Both identifiers present: items with the same identifier are equal, whatever their
        // quantities or accounts.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // The hash uses the identifier alone, consistent with equals.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    /**
     * Debit and credit both reference PlanoConta and differ only by join column, id_pc_debito here
     * and id_pc_credito below.
     */
    @ManyToOne
    @JoinColumn(name = "id_pc_debito")
    @DinamycReportMethods(name = "Plano Conta Debito")
    @ForeignKey(name = "FK_INTEG_CUSTO_PR_VEND_ITEM_DEB")
    public PlanoConta getPcDebito() {
        return pcDebito;
    }

    public void setPcDebito(PlanoConta pcDebito) {
        this.pcDebito = pcDebito;
    }

    @ManyToOne
    @JoinColumn(name = "id_pc_credito")
    @DinamycReportMethods(name = "Plano Conta Credito")
    @ForeignKey(name = "FK_INTEG_CUSTO_PR_VEND_ITEM_CRE")
    public PlanoConta getPcCredito() {
        return pcCredito;
    }

    public void setPcCredito(PlanoConta pcCredito) {
        this.pcCredito = pcCredito;
    }

    /**
     * Joins through ID_PC_GERENCIAL to a separate PlanoContaGerencial, independent of the two
     * PlanoConta references.
     */
    @ManyToOne
    @JoinColumn(name = "ID_PC_GERENCIAL")
    @DinamycReportMethods(name = "Plano Conta Gerencial")
    @ForeignKey(name = "FK_INTEG_CUSTO_PR_VEND_ITEM_GER")
    public PlanoContaGerencial getPlanoContaGerencial() {
        return planoContaGerencial;
    }

    public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
        this.planoContaGerencial = planoContaGerencial;
    }

}
