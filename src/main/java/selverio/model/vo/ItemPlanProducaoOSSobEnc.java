/*
 * JPA entity for one production planning line of an ItemPlanejamentoProdSobEnc. It links a
 * production route, a FormulacaoFases record, a quantity, and start and end dates to the service
 * order (OrdemServicoProdSobEnc) that carries the line out. Every many-to-one link is lazy, so
 * related rows load on first access within an open session, while the service order is held
 * through a cascading one-to-one. Equality and hashing follow the database identifier once one
 * exists, and fall back to object identity before that.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.CascadeType;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_plan_prod_os_sob_e")
@DinamycReportClass(name = "Item Plan Prod. OS Sob Enc.")
public class ItemPlanProducaoOSSobEnc implements Serializable {

    private Long identificador;
    private RoteiroProducao roteiroProducao;
    private FormulacaoFases formulacaoFases;
    /**
     * Defaults to 0.0, so the not-null quantidade column always gets a value, even on an instance
     * built without one.
     */
    private Double quantidade = 0.0;
    private ItemPlanejamentoProdSobEnc itemPlanejamentoProducao;
    private OrdemServicoProdSobEnc ordemServicoProdSobEnc;
    private Date dataInicioProd;
    private Date dataFinalProd;

    /**
     * Assigned from sequence GEN_item_plan_prod_os_sob_e on persist. It is null before that, which
     * switches equals to object identity and gives every unsaved instance the same hash.
     */
    @Id
    @Column(name = "ID_item_plan_prod_os_sob_e", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_item_plan_prod_os_sob_e")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Lazy and optional: the route is a proxy until it is read, and id_roteiro_producao may be
     * null because no nullable flag is set.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_roteiro_producao")
    @DinamycReportMethods(name = "Roteiro Producao")
    @ForeignKey(name = "FK_ITEM_PLAN_PROD_OS_SOB_E_ROT")
    public RoteiroProducao getRoteiroProducao() {
        return roteiroProducao;
    }

    public void setRoteiroProducao(RoteiroProducao roteiroProducao) {
        this.roteiroProducao = roteiroProducao;
    }

    @Column(name = "quantidade", scale = 15, precision = 6, nullable = false)
    @DinamycReportMethods(name = "Quantidade")
    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_item_planejamento_prod")
    @DinamycReportMethods(name = "Item Planej. Prod.")
    @ForeignKey(name = "FK_ITEM_PLAN_PROD_OS_SOB_E_IT_P")
    public ItemPlanejamentoProdSobEnc getItemPlanejamentoProducao() {
        return itemPlanejamentoProducao;
    }

    public void setItemPlanejamentoProducao(ItemPlanejamentoProdSobEnc itemPlanejamentoProducao) {
        this.itemPlanejamentoProducao = itemPlanejamentoProducao;
    }

    /**
     * The JPA CascadeType.ALL makes persist, merge, refresh and remove on this item apply to its
     * service order as well, and the Hibernate list adds DELETE_ORPHAN to the same link. The
     * setter's parameter name differs from the property, but the setter still assigns
     * ordemServicoProdSobEnc.
     */
    @OneToOne(cascade = {CascadeType.ALL})
    @JoinColumn(name = "id_os_prod_sob_enc")
    @Cascade({
        org.hibernate.annotations.CascadeType.ALL,
        org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Ordem Servico Prod. Sob. Enc.")
    @ForeignKey(name = "FK_ITEM_PLAN_PROD_OS_SOB_E_OS")
    public OrdemServicoProdSobEnc getOrdemServicoProdSobEnc() {
        return ordemServicoProdSobEnc;
    }

    public void setOrdemServicoProdSobEnc(OrdemServicoProdSobEnc ordemServicoProducao) {
        this.ordemServicoProdSobEnc = ordemServicoProducao;
    }

    /**
     * Only the calendar day is stored, so a time of day set on this Date does not survive a
     * reload.
     */
    @Column(name = "data_inicio_prod")
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Inicio Prod.")
    public Date getDataInicioProd() {
        return dataInicioProd;
    }

    public void setDataInicioProd(Date dataInicioProd) {
        this.dataInicioProd = dataInicioProd;
    }

    @Override
    public boolean equals(Object other) {
        // A null argument or an object of another class fails this check and compares unequal.
        if (!(other instanceof ItemPlanProducaoOSSobEnc)) {
            return false;
        }
        ItemPlanProducaoOSSobEnc castOther = (ItemPlanProducaoOSSobEnc) other;
        // If either side is still unsaved, the comparison falls back to Object identity, so two
        // new instances are equal only when they are the same reference.
        if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
            return super.equals(other);
        } else {
            // Persisted instances compare by identifier alone, so two loaded copies of the same
            // row are equal.
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        }
    }

    @Override
    public int hashCode() {
        // Only the identifier is hashed. A null id yields 17 * 37 = 629, and the hash changes once
        // the id is assigned, so an instance should not be kept in a hash-based collection across
        // its first save.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    /**
     * A lazy, optional link to the formulation record, read on first access inside an open
     * session.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_formulacao_fases")
    @DinamycReportMethods(name = "Formulacao Fases")
    @ForeignKey(name = "FK_ITEM_PLAN_PROD_OS_SOB_E_FORM")
    public FormulacaoFases getFormulacaoFases() {
        return formulacaoFases;
    }

    public void setFormulacaoFases(FormulacaoFases formulacaoFases) {
        this.formulacaoFases = formulacaoFases;
    }

    /**
     * Also stored as a plain date. The entity itself imposes no order between this date and
     * dataInicioProd.
     */
    @Column(name = "data_final_prod")
    @DinamycReportMethods(name = "Data Final producao")
    @Temporal(TemporalType.DATE)
    public Date getDataFinalProd() {
        return dataFinalProd;
    }

    public void setDataFinalProd(Date dataFinalProd) {
        this.dataFinalProd = dataFinalProd;
    }
}
