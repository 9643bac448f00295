/*
 * Maps one row of item_param_imposto_folha_folha, linking a TipoCalculo (stored as id_tipo_folha)
 * to a PlanoContaImpostoFolha. Both links are lazy many-to-one references, so many rows may point
 * to the same calculation type or plan. Equality compares identifiers directly, even when they are
 * null.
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
@Table(name = "item_param_imposto_folha_folha")
@QueryClassFinder(name = "Item Parametro Imposto Folha")
@DinamycReportClass(name = "Item Parametro Imposto Folha")
public class ItemParamFolhaImpostoTipoFolha implements Serializable {

    /**
     * Null until the entity is persisted.
     */
    private Long identificador;
    private TipoCalculo tipoFolha;
    private PlanoContaImpostoFolha planoImposto;

    /**
     * Filled from the GEN_ID_ITEM_IMPOSTO_FOLHA sequence when the entity is persisted.
     */
    @Id
    @Column(name = "ID_ITEM_IMPOSTO_FOLHA", unique = true, nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ID_ITEM_IMPOSTO_FOLHA")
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
     * The property is named tipoFolha but holds a TipoCalculo, and queries against it use the
     * property name tipoFolha.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculo.class)
    @JoinColumn(name = "id_tipo_folha")
    @DinamycReportMethods(name = "Tipo de Folha")
    @ForeignKey(name = "FK_ITEM_PARAM_IMPOSTO_FOLHA_FOL")
    public TipoCalculo getTipoFolha() {
        return tipoFolha;
    }

    public void setTipoFolha(TipoCalculo tipoFolha) {
        this.tipoFolha = tipoFolha;
    }

    /**
     * The join column allows null, so the plan is optional at the mapping level.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaImpostoFolha.class)
    @JoinColumn(name = "id_plano_imposto_folha")
    @DinamycReportMethods(name = "Plano Imposto Folha")
    @ForeignKey(name = "FK_ITEM_PARAM_IMPOSTO_FOLHA_PP")
    public PlanoContaImpostoFolha getPlanoImposto() {
        return planoImposto;
    }

    public void setPlanoImposto(PlanoContaImpostoFolha planoImposto) {
        this.planoImposto = planoImposto;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemParamFolhaImpostoTipoFolha)) {
            return false;
        }
        // EqualsBuilder treats two nulls as equal, so any two unsaved items compare equal. For
        // example, two new instances with different plans are equal until they are saved.
        ItemParamFolhaImpostoTipoFolha castOther = (ItemParamFolhaImpostoTipoFolha) other;
        return new EqualsBuilder()
                .append(this.getIdentificador(), castOther.getIdentificador())
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the identifier alone, so all unsaved items share one hash, consistent with their
        // being equal.
        return new HashCodeBuilder()
                .append(getIdentificador())
                .toHashCode();
    }

}
