/*
 * Maps one product line of a points campaign to campanha_pont_vendas_it, pairing a Produto with a
 * points value and a quantity. It is the owning side of the campaign's itensCampanha list. Its
 * campanhaPontVendas property writes the id_campanha_pont_vendas foreign key, so the row joins a
 * campaign only when that property is set. Equality and hashing rest on the generated identifier,
 * in the same way as the campaign.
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "campanha_pont_vendas_it")
@QueryClassFinder(name = "Campanha Pontuacao Vendas Itens")
@DinamycReportClass(name = "Campanha Pontuacao Vendas Itens")
public class CampanhaPontVendasItem implements Serializable {

    /**
     * Null until the item is persisted, after which it comes from the GEN_campanha_pont_vendas_it
     * sequence.
     */
    private Long identificador;
    private CampanhaPontVendas campanhaPontVendas;
    private Produto produto;
    private Double nrPontos;
    private Double quantidade;

    /**
     * Both numbers start at 0.0, so a fresh item never sends null to the non-null quantidade
     * column.
     */
    public CampanhaPontVendasItem() {
        nrPontos = 0.0;
        quantidade = 0.0;
    }

    @Id
    @Column(name = "ID_campanha_pont_vendas_it", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_campanha_pont_vendas_it")
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="identificador", name = "Identificador")
	})
	@DinamycReportMethods(name = "Id. Produto")
    public Long getIdentificador() {
        return this.identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * This relation owns the foreign key, and the campaign's list only mirrors it. When a campaign
     * is built in memory, set this reference and add the item to the list together, or the two
     * views disagree.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_campanha_pont_vendas")
    @DinamycReportMethods(name = "Campanha pontuacao vendas")
    @ForeignKey(name = "FK_camp_pont_vendas_it_camp_v")
    public CampanhaPontVendas getCampanhaPontVendas() {
        return this.campanhaPontVendas;
    }

    public void setCampanhaPontVendas(CampanhaPontVendas campanhaPontVendas) {
        this.campanhaPontVendas = campanhaPontVendas;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_produto")
    @DinamycReportMethods(name = "Produto")
    @ForeignKey(name = "FK_camp_pont_vendas_it_camp_pr")
    public Produto getProduto() {
        return this.produto;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    @Column(name = "nr_pontos", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Nr pontos")
    public Double getNrPontos() {
        return this.nrPontos;
    }

    public void setNrPontos(Double nrPontos) {
        this.nrPontos = nrPontos;
    }

    @Column(name = "quantidade", scale = 15, precision = 6, nullable = false)
    @DinamycReportMethods(name = "Quantidade")
    public Double getQuantidade() {
        return this.quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    /**
     * Uses the same identifier-only rule as the campaign. Unsaved items with null ids equal each
     * other, and hashCode gives 629 for every null id.
     */
    public boolean equals(Object other) {
        if (!(other instanceof CampanhaPontVendasItem)) return false;
        CampanhaPontVendasItem castOther = (CampanhaPontVendasItem) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

}
