/*
 * Maps one row of item_param_imposto_folha_cc, pairing a PlanoContaImpostoFolha with a
 * CentroCusto. Both references are lazy many-to-one links with nullable join columns, so a plan
 * may appear in many rows, and so may a CentroCusto. Equality and hashing use only the identifier,
 * including when it is null.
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
@Table(name = "item_param_imposto_folha_cc")
@QueryClassFinder(name = "Item Parametrização Folha")
@DinamycReportClass(name = "Item Parametrização Folha")
public class ItemParamImpostoFolhaCentroCusto implements Serializable {

    private Long identificador;
    private PlanoContaImpostoFolha planoImpostoFolha;
    private CentroCusto centroCusto;

    /**
     * Filled from the GEN_ITEM_CONTA_FOLHA sequence on persist and stored in ID_ITEM_CONTA_FOLHA.
     */
    @Id
    @Column(name = "ID_ITEM_CONTA_FOLHA", unique = true, nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_CONTA_FOLHA")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Stored as ID_PLANO_CONTA_IMPOSTO and lazy, so reading the plan's fields needs an open
     * session.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaImpostoFolha.class)
    @JoinColumn(name = "ID_PLANO_CONTA_IMPOSTO")
    @DinamycReportMethods(name = "Plano Conta Imposto folha")
    @ForeignKey(name = "FK_ITEM_PARAMETRIZACAO_PC_IMPOS")
    public PlanoContaImpostoFolha getPlanoImpostoFolha() {
        return planoImpostoFolha;
    }

    public void setPlanoImpostoFolha(PlanoContaImpostoFolha planoImpostoFolha) {
        this.planoImpostoFolha = planoImpostoFolha;
    }

    /**
     * Stored as ID_CENTRO_CUSTO. Nothing in this mapping keeps the same plan and CentroCusto pair
     * from appearing in two rows.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroCusto.class)
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    @DinamycReportMethods(name = "Centro de Custo")
    @ForeignKey(name = "FK_ITEM_PARAMETRIZACAO_PC_ICC")
    public CentroCusto getCentroCusto() {
        return centroCusto;
    }

    public void setCentroCusto(CentroCusto centroCusto) {
        this.centroCusto = centroCusto;
    }

    @Override
    public boolean equals(Object other) {
        // A null or differently typed argument fails the instanceof test and returns false.
        if ((other instanceof ItemParamImpostoFolhaCentroCusto) == false) {
            return false;
        }
        // Identifiers are compared even when null, so two unsaved items are equal to each other
        // but not to a saved one.
        ItemParamImpostoFolhaCentroCusto castOther = (ItemParamImpostoFolhaCentroCusto) other;
        return new EqualsBuilder()
                .append(this.getIdentificador(), castOther.getIdentificador())
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Depends only on the identifier, matching equals, so unsaved items all share one hash.
        return new HashCodeBuilder()
                .append(getIdentificador())
                .toHashCode();
    }
}
