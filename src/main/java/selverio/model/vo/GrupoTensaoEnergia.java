/*
 * Maps table grupo_tensao_energia, which holds an id, a code of up to two characters and a
 * description. There is no generator, so the caller supplies the id. Equality, hashing and
 * toString all involve descricao as well as the id.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Table(name = "grupo_tensao_energia")
@Entity
@DinamycReportClass(name = "Grupo Tensao Energia")
public class GrupoTensaoEnergia implements Serializable {

    private Long identificador;
    private String codigo;
    private String descricao;

    @Id
    @Column(name = "id_grupo_tensao_energia")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * The column holds at most 2 characters.
     */
    @DinamycReportMethods(name = "Codigo")
    @Column(name = "CODIGO", length = 2)
    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    @DinamycReportMethods(name = "Descricao")
    @Column(name = "DESCRICAO", length = 100)
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * Returns descricao as-is, so the result is null while no description is set.
     */
    @Override
    public String toString() {
        return descricao;
    }

    /**
     * Combines identificador and descricao, matching equals. HashCodeBuilder.hashCode() returns
     * the same value as toHashCode(). Editing descricao changes the hash.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(identificador).append(descricao).hashCode();
    }

    /**
     * Equal only when both the id and the description match, with null matching null. For example,
     * id 1 "A" and id 1 "B" are not equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GrupoTensaoEnergia)) {
            return false;
        }
        GrupoTensaoEnergia compareTo = (GrupoTensaoEnergia) obj;
        return new EqualsBuilder().append(this.identificador, compareTo.identificador).append(this.descricao, compareTo.descricao).isEquals();
    }
}
