/*
 * Persistent lookup entry holding only an id from sequence GEN_CLASSIFICACAO_CENTRO_CUSTO and a
 * description, mapped through its getters. Equality and hash go by identificador, and toString
 * returns the description.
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
@Table(name = "classificacao_centro_custo")
@QueryClassFinder(name = "Classificação Centro de Custo")
@DinamycReportClass(name = "Classificação Centro de Custo")
public class ClassificacaoCentroCusto implements Serializable {

    private Long identificador;

    private String descricao;

    @Id
    @Column(name = "ID_CLASSIFICACAO_CENTRO_CUSTO", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_CLASSIFICACAO_CENTRO_CUSTO")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * length=40 only sizes the generated column. Nothing here checks a longer string before it
     * reaches the database.
     */
    @Column(name = "descricao", length = 40)
    @DinamycReportMethods(name = "Descrição")
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public String toString() {
        return this.descricao;
    }

    @Override
    public boolean equals(Object other) {
        // Any argument that is not a ClassificacaoCentroCusto gives false, null included. Among
        // instances only ids count, so ids 9 and 9 match even with different descriptions.
        if (!(other instanceof ClassificacaoCentroCusto))
            return false;
        ClassificacaoCentroCusto castOther = (ClassificacaoCentroCusto) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder seeds 17 and multiplies by 37, so id 9 hashes to 638, consistent with
        // equals on the id.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

}
