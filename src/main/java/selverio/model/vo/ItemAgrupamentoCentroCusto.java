/*
 * Maps one row of item_agrupamento_centro_custo as a JPA entity, linking a cost-center grouping
 * (AgrupamentoCentroCusto) to one CentroCusto. The mapping annotations sit on the getters, so
 * Hibernate uses property access and reads and writes state through these accessors rather than
 * the fields directly. Both links are lazy many-to-one joins. The generated identificador alone
 * drives equals, hashCode and toString.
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
@Table(name = "item_agrupamento_centro_custo")
@QueryClassFinder(name = "Item Agrupamento de Centro de Custo")
@DinamycReportClass(name = "Item Agrupamento de Centro de Custo")
public class ItemAgrupamentoCentroCusto implements Serializable {

    private Long identificador;
    private AgrupamentoCentroCusto agrupamento;
    private CentroCusto centroCusto;

    public ItemAgrupamentoCentroCusto() {

    }

    /**
     * Builds an item for the given cost center. The grouping and the identifier stay null until
     * setAgrupamento is called and the entity is persisted.
     */
    public ItemAgrupamentoCentroCusto(CentroCusto cc) {
        this.centroCusto = cc;
    }

    /**
     * The key is drawn from the GEN_ITEM_AGRUPAMENTO_CC sequence through the generator named
     * "sequence", and it remains null until the entity is persisted.
     */
    @Id
    @Column(name = "ID_ITEM_AGRUPAMENTO_CC", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_AGRUPAMENTO_CC")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * With lazy fetch, the grouping is only loaded when it is first accessed, which needs an open
     * Hibernate session. The finder entry makes the grouping's identificador available as a search
     * field.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = AgrupamentoCentroCusto.class)
    @JoinColumn(name = "id_agrupamento")
    @DinamycReportMethods(name = "Agrupamento")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "agrupamento.identificador", name = "Identificador Agrupamento Centro Custo") })
    @ForeignKey(name = "FK_ITEM_AGRUP_CENTRO_CUSTO_AGR")
    public AgrupamentoCentroCusto getAgrupamento() {
        return agrupamento;
    }

    public void setAgrupamento(AgrupamentoCentroCusto agrupamento) {
        this.agrupamento = agrupamento;
    }

    /**
     * The three finder entries let searches reach the cost center's identificador, codigo and nome
     * through this join. The constraint name comes from the Hibernate ForeignKey annotation.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroCusto.class)
    @JoinColumn(name = "id_centro_custo")
    @DinamycReportMethods(name = "Centro de Custo")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "centroCusto.identificador", name = "Identificador Centro Custo"),
	    @QueryFieldFinder(field = "centroCusto.codigo", name = "Codigo Centro Custo"),
	    @QueryFieldFinder(field = "centroCusto.nome", name = "Nome Centro Custo") })
    @ForeignKey(name = "FK_ITEM_AGRUP_CENTRO_CUS_CC")
    public CentroCusto getCentroCusto() {
	return centroCusto;
    }

    public void setCentroCusto(CentroCusto centroCusto) {
	this.centroCusto = centroCusto;
    }

    @Override
    public String toString() {
	// Once persisted, this prints the identifier, for example "42". Before that it falls back to
	// Object's default class-name-and-hash text.
	return this.getIdentificador() != null ? this.getIdentificador().toString() : super.toString();
    }

    @Override
    public boolean equals(Object other) {
	if (!(other instanceof ItemAgrupamentoCentroCusto))
	    return false;
	ItemAgrupamentoCentroCusto castOther = (ItemAgrupamentoCentroCusto) other;
	// Only identificador is compared. Two items that point at the same grouping and cost center
	// but have identifiers 1 and 2 are not equal.
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
	// Hashes the same single field that equals compares, which keeps equal items in the same hash
	// bucket.
	return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

}
