/*
 * Maps one row of OPCOES_INSPECAO_VEICULAR_ESCOPO, which ties a set of vehicle-inspection options
 * to an Escopo along with free-text processo and revisao values. This class owns the link to its
 * parent: ID_OPCOES_INSPECAO_VEICULAR is written from getOpcoesInspecaoVeicular, and the parent's
 * opcoesInspecaoVeicularEscopo list only mirrors it.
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
@Table(name = "OPCOES_INSPECAO_VEICULAR_ESCOPO")
@QueryClassFinder(name = "Opcoes Inspecao Veicular Escopo")
@DinamycReportClass(name = "Opcoes Inspecao Veicular Escopo")
public class OpcoesInspecaoVeicularEscopo implements Serializable{

    /**
     * Null until the GEN_OPCOES_INSPECAO_VEICULAR_ES sequence fills it on insert.
     */
    private Long identificador;
    private OpcoesInspecaoVeicular opcoesInspecaoVeicular;
    private String processo;
    private String revisao;
    private Escopo escopo;

    public OpcoesInspecaoVeicularEscopo() {
    }

    @Id
    @Column(name = "ID_OPCOES_INSPECAO_VEICULAR_ES", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_OPCOES_INSPECAO_VEICULAR_ES")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return this.identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Lazy, so the parent comes back as a proxy until it is used. The parent's list is mapped by
     * this property, so it must be set for the row to be tied to its options, and the parent
     * cascades saves and deletes down to this row.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_OPCOES_INSPECAO_VEICULAR")
    @DinamycReportMethods(name = "Opcoes Inspecao Veicular")
    @ForeignKey(name = "FK_OPCOES_INSPECAO_VEICULAR")
    public OpcoesInspecaoVeicular getOpcoesInspecaoVeicular() {
        return opcoesInspecaoVeicular;
    }

    public void setOpcoesInspecaoVeicular(OpcoesInspecaoVeicular opcoesInspecaoVeicular) {
        this.opcoesInspecaoVeicular = opcoesInspecaoVeicular;
    }

    /**
     * PROCESSO and REVISAO are each limited to 50 characters.
     */
    @Column(name = "PROCESSO", length = 50)
    @DinamycReportMethods(name = "Processo")
    public String getProcesso() {
        return processo;
    }

    public void setProcesso(String processo) {
        this.processo = processo;
    }

    @Column(name = "REVISAO", length = 50)
    @DinamycReportMethods(name = "Revisao")

    public String getRevisao() {
        return revisao;
    }

    public void setRevisao(String revisao) {
        this.revisao = revisao;
    }

    /**
     * No fetch type is given, so the Escopo loads eagerly with this row through ID_ESCOPO.
     */
    @ManyToOne
    @JoinColumn(name = "ID_ESCOPO")
    @DinamycReportMethods(name = "Escopo")
    @ForeignKey(name = "FK_OPCOES_ESCOPO")
    public Escopo getEscopo() {
        return escopo;
    }

    public void setEscopo(Escopo escopo) {
        this.escopo = escopo;
    }

    /**
     * Rows are equal by identifier when both are saved. Otherwise only the same object counts as
     * equal, so two unsaved rows with identical escopo, processo and revisao still differ.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof OpcoesInspecaoVeicularEscopo))
            return false;
        OpcoesInspecaoVeicularEscopo castOther = (OpcoesInspecaoVeicularEscopo) other;
        if ((this.getIdentificador() != null) && (castOther.getIdentificador() != null)) {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(other);
        }
    }

    /**
     * An unsaved row hashes to 629, HashCodeBuilder's 17 × 37 for a null id, and the hash changes
     * when the id is assigned.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

}
