/*
 * Persistent lookup entry with a description and a Short flag, ocupacionalMedico, identified by an
 * id from sequence GEN_CLASSIFICACAO_ATESTADO. Hibernate maps it through the getters. Equality and
 * hash depend on identificador alone, and toString shows the description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "classificacao_atestado")
@QueryClassFinder(name = "Classificação Atestado")
@DinamycReportClass(name = "Classificação Atestado")
public class ClassificacaoAtestado implements Serializable {

    private Long identificador;

    private String descricao;

    /**
     * Starts at 0, so a new instance persists 0 rather than null unless a caller sets another
     * value.
     */
    private Short ocupacionalMedico = 0;

    /**
     * nullable=false and unique=true only shape generated DDL. The value is assigned from the
     * sequence when the entity is persisted, so it is null before that.
     */
    @Id
    @Column(name = "ID_CLASSIFICACAO_ATESTADO", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_CLASSIFICACAO_ATESTADO")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador"), })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "descricao", length = 100)
    @DinamycReportMethods(name = "Descrição")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Column(name = "ocupacional_medico")
    public Short getOcupacionalMedico() {
        return ocupacionalMedico;
    }

    public void setOcupacionalMedico(Short ocupacionalMedico) {
        this.ocupacionalMedico = ocupacionalMedico;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ClassificacaoAtestado))
            return false;
        ClassificacaoAtestado castOther = (ClassificacaoAtestado) other;
        // EqualsBuilder treats two nulls as equal, so two instances without ids compare equal. Ids
        // 2 and 2 are equal whatever their descriptions.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Id 2 hashes to 17*37+2 = 631, and a null id hashes to 629.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    @Override
    public String toString() {
        // Returns null while descricao is unset.
        return descricao;
    }

}
