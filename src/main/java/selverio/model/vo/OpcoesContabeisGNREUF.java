/*
 * Maps one row of table OPCOES_CONT_GNRE_UF that ties a parent OpcoesContabeisGNRE to a
 * UnidadeFederativa and a PlanoConta. The parent's child list is mapped by this class's
 * opcoesContabeisGNRE property, so this side writes the ID_OPCOES_CONT_GNRE foreign key, while the
 * parent cascades saves and orphan deletes down to these rows. All three links are optional and
 * lazy, and none cascades; equality and hashing follow the database identifier.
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
@Table(name="OPCOES_CONT_GNRE_UF ")
@QueryClassFinder(name = "Opcoes Contabeis GNRE UFd")
@DinamycReportClass(name = "Opcoes Contabeis GNRE UF")
public class OpcoesContabeisGNREUF implements Serializable {

    /**
     * Null until persist, when it is drawn from the sequence GEN_CONT_GNRE_UF.
     */
    private Long identificador;
    /**
     * Must be set for the row to be linked: putting the object only in the parent's list leaves
     * the foreign key null, which the nullable column accepts without error.
     */
    private OpcoesContabeisGNRE opcoesContabeisGNRE;
    private UnidadeFederativa unidadeFederativa;
    private PlanoConta planoConta;

    public OpcoesContabeisGNREUF() {
    }

    @Id
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_CONT_GNRE_UF")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @Column(name = "ID_OPCOES_CONT_GNRE_UF", nullable = false)
    @DinamycReportMethods(name = "Id. Opcoes Contabeis GNRE")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Nothing cascades to the parent, so it must already be persistent or be saved in the same
     * flush; being lazy, it is a proxy until first read inside a session.
     */
    @ManyToOne(cascade = {}, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_OPCOES_CONT_GNRE", unique = false, nullable = true, insertable = true, updatable = true)
    @DinamycReportMethods(name = "Opcoes Contabeis GNRE")
    @ForeignKey(name="FK_OPCOES_CONT_GNRE_UF_OP_CON_G")    
    public OpcoesContabeisGNRE getOpcoesContabeisGNRE() {
        return opcoesContabeisGNRE;
    }

    public void setOpcoesContabeisGNRE(OpcoesContabeisGNRE opcoesContabeisGNRE) {
        this.opcoesContabeisGNRE = opcoesContabeisGNRE;
    }    
    
    /**
     * The state and PlanoConta links are only referenced: saving or deleting this row never saves
     * or deletes them, and either may be null.
     */
    @ManyToOne(cascade = {}, fetch = FetchType.LAZY, targetEntity = UnidadeFederativa.class)
    @JoinColumn(name = "ID_UF", unique = false, nullable = true, insertable = true, updatable = true)
    @DinamycReportMethods(name = "Unidade Federativa")
    @ForeignKey(name = "FK_OPCOES_CONT_GNRE_UF_UF")
    public UnidadeFederativa getUnidadeFederativa() {
        return unidadeFederativa;
    }

    public void setUnidadeFederativa(UnidadeFederativa unidadeFederativa) {
        this.unidadeFederativa = unidadeFederativa;
    }

    @ManyToOne(cascade = {}, fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
    @JoinColumn(name = "ID_PLANO_CONTA", unique = false, nullable = true, insertable = true, updatable = true)
    @DinamycReportMethods(name = "Plano de Conta")
    @ForeignKey(name = "FK_OPCOES_CONT_GNRE_UF_PLANO_CO")    
    public PlanoConta getPlanoConta() {
        return planoConta;
    }

    public void setPlanoConta(PlanoConta planoConta) {
        this.planoConta = planoConta;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof OpcoesContabeisGNREUF))
            return false;
        OpcoesContabeisGNREUF castOther = (OpcoesContabeisGNREUF) other;
        // With both ids set, rows compare by id, e.g. ids 3 and 3 are equal even across sessions;
        // otherwise only the same instance counts as equal.
        if ((this.getIdentificador() != null) && (castOther.getIdentificador() != null))
            return new EqualsBuilder()
                    .append(this.getIdentificador(), castOther.getIdentificador())
                    .isEquals();
        else
            return super.equals(other);
    }

    @Override
    public int hashCode() {
        // Uses the id alone, which agrees with equals for saved rows; every unsaved row shares the
        // hash of a null id.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }
}
