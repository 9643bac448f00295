/*
 * Maps one row of AT_SALARIAL_COLAB_SALARIO as a JPA entity that links an AtualizacaoSalarial to a
 * ColaboradorSalario. The mapping annotations sit on the getters, so the provider reads and writes
 * state through each getter/setter pair. The id is drawn from the GEN_AT_SALARIAL_COLAB_SALARIO
 * sequence on persist. Equality and hashing rest on the identificador alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.CascadeType;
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

@Entity
@Table(name = "AT_SALARIAL_COLAB_SALARIO")
@DinamycReportClass(name = "Atualização Salarial Colaborador Salário")
public class AtualizacaoSalarialColaboradorSalario implements Serializable {

    private Long identificador;
    private AtualizacaoSalarial atualizacaoSalarial;
    private ColaboradorSalario colaboradorSalario;

    /**
     * Stays null until the entity is persisted and the sequence value is assigned, so equals,
     * hashCode and toString all behave differently before and after the first save.
     */
    @Id
    @Column(name = "ID_AT_SALARIAL_COLAB_SALARIO", nullable = false)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_AT_SALARIAL_COLAB_SALARIO")
    @QueryFieldsFinder(
            fields = {
                @QueryFieldFinder(field = "identificador", name = "Identificador")
            })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @ManyToOne
    @JoinColumn(name = "id_atualizacao_salarial")
    @DinamycReportMethods(name = "Atualização Salarial")
    @org.hibernate.annotations.ForeignKey(name = "FK_atu_sal_col_sal_at_sal")
    public AtualizacaoSalarial getAtualizacaoSalarial() {
        return atualizacaoSalarial;
    }

    public void setAtualizacaoSalarial(AtualizacaoSalarial atualizacaoSalarial) {
        this.atualizacaoSalarial = atualizacaoSalarial;
    }

    /**
     * Cascade ALL carries every JPA operation to the ColaboradorSalario, so persisting, merging or
     * removing this link does the same to the referenced salary row. That row is loaded lazily, on
     * first access through the getter.
     */
    @ManyToOne(targetEntity = ColaboradorSalario.class, cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_colaborador_salario")
    @DinamycReportMethods(name = "Colaborador Salário")
    @org.hibernate.annotations.ForeignKey(name = "FK_atu_sal_col_sal_col_sal")
    public ColaboradorSalario getColaboradorSalario() {
        return colaboradorSalario;
    }

    public void setColaboradorSalario(ColaboradorSalario colaboradorSalario) {
        this.colaboradorSalario = colaboradorSalario;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AtualizacaoSalarialColaboradorSalario)) {
            return false;
        }
        AtualizacaoSalarialColaboradorSalario castOther = (AtualizacaoSalarialColaboradorSalario) other;
        if (castOther == null) {
            return false;
        }
        // Two unsaved instances, both with a null id, compare equal because EqualsBuilder treats
        // two nulls as equal.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public String toString() {
        // Needs identificador to be set: on an unsaved instance it is null and this call throws
        // NullPointerException.
        return this.identificador.toString();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}
