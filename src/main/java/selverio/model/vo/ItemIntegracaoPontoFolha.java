/*
 * Maps one row of ITEM_INTEGRACAO_PTO_FOLHA, linking an ItemMovimentoFolha, a
 * ResumoCompetenciaPontoColaborador and a CentroCusto with two Double amounts, valorRateio and
 * referenciaRateio. All three links are lazy many-to-one references whose foreign key columns live
 * in this table. Equality follows identificador once both sides have one, and falls back to object
 * identity before that.
 */
package selverio.model.vo;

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
@Table(name = "ITEM_INTEGRACAO_PTO_FOLHA")
@DinamycReportClass(name = "Item Integracao Ponto")
public class ItemIntegracaoPontoFolha implements Serializable {

    /**
     * Null until persist fills it from the GEN_INTEG_PONTO sequence.
     */
    private Long identificador;
    private ItemMovimentoFolha itemFolha;
    private ResumoCompetenciaPontoColaborador resumoCompetencia;
    /**
     * Both amounts default to 0.0. referenciaRateio maps to a column declared not null, so the
     * default lets a new row be saved without setting it.
     */
    private Double valorRateio = 0.0;
    private CentroCusto centroCusto;
    private Double referenciaRateio = 0.0;

    @Id
    @Column(name = "ID_INTEG_PONTO")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_INTEG_PONTO")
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
     * Lazy, so the returned object may be a proxy that needs an open session to initialise. The
     * same holds for getResumoCompetencia and getCentroCusto.
     */
    @JoinColumn(name = "ID_ITEM_FOLHA")
    @DinamycReportMethods(name = "Item Folha Pagamento")
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = ItemMovimentoFolha.class)
    @ForeignKey(name = "FK_ITEM_INTEG_PTO_FOLHA")
    public ItemMovimentoFolha getItemFolha() {
        return itemFolha;
    }

    public void setItemFolha(ItemMovimentoFolha itemFolha) {
        this.itemFolha = itemFolha;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = ResumoCompetenciaPontoColaborador.class)
    @JoinColumn(name = "ID_RESUMO_COMPETENCIA")
    @DinamycReportMethods(name = "Resumo Competencia")
    @ForeignKey(name = "FK_ITEM_INTEGRACAO_RES_COMP")
    public ResumoCompetenciaPontoColaborador getResumoCompetencia() {
        return resumoCompetencia;
    }

    public void setResumoCompetencia(ResumoCompetenciaPontoColaborador resumoCompetencia) {
        this.resumoCompetencia = resumoCompetencia;
    }

    @Column(name = "valor_rateio", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Rateio")
    public Double getValorRateio() {
        return valorRateio;
    }

    public void setValorRateio(Double valorRateio) {
        this.valorRateio = valorRateio;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroCusto.class)
    @JoinColumn(name = "id_centro_custo")
    @DinamycReportMethods(name = "Centro de Custo")
    @ForeignKey(name = "FK_ITEM_INTEG_PTO_FOL_CC")
    public CentroCusto getCentroCusto() {
        return centroCusto;
    }

    public void setCentroCusto(CentroCusto centroCusto) {
        this.centroCusto = centroCusto;
    }

    @Column(name = "referencia_rateio", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Referencia Rateio")
    public Double getReferenciaRateio() {
        return referenciaRateio;
    }

    public void setReferenciaRateio(Double referenciaRateio) {
        this.referenciaRateio = referenciaRateio;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemIntegracaoPontoFolha)) {
            return false;
        }
        ItemIntegracaoPontoFolha castOther = (ItemIntegracaoPontoFolha) other;
        // Before persisting, one or both ids are null, so comparison falls back to Object.equals.
        // An unsaved instance then equals only itself, never another unsaved copy.
        if ((this.getIdentificador() == null) || (castOther.getIdentificador() == null)) {
            return super.equals(other);
        }
        // With both ids set, rows with the same id are equal even when they are distinct Java
        // objects, such as the same row loaded in two sessions.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // With a null id, HashCodeBuilder's default seed 17 times its multiplier 37 gives 629 for
        // every unsaved instance. The hash changes once the id is assigned, so add instances to
        // hash-based collections only after persisting.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

}
