/*
 * Maps table TIPO_SERVICO_CTE to an entity with a sequence-generated identifier, an integer code
 * and a description of up to 40 characters, where code and description are each unique on their
 * own. Equality and hashing rest on the identifier alone.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "TIPO_SERVICO_CTE", uniqueConstraints = {
    @UniqueConstraint(name = "UNQ3_TIPO_SERVICO_CTE", columnNames = {"CODIGO"}),
    @UniqueConstraint(name = "UNQ1_TIPO_SERVICO_CTE", columnNames = {"DESCRICAO"})})
@DinamycReportClass(name = "Tipo Servico CTe")
public class TipoServicoCte implements Serializable {

    private Long identificador;
    // Starts at 0 so the non-null code column has a value even when no code is set before saving.
    private Integer codigo = 0;
    private String descricao;

    public TipoServicoCte() {
    }

    @Id
    @Column(name = "ID_TIPO_SERVICO_CTE", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_SERVICO_CTE")
    @DinamycReportMethods(name = "Id. Tipo Servico CTe")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "Codigo", nullable = false)
    @DinamycReportMethods(name = "Codigo")
    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    @Column(name = "Descricao", nullable = false, length = 40)
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public String toString() {
        // Always concatenates, so a missing description prints as, for example, "0-null".
        return getCodigo() + "-" + getDescricao();

    }

    @Override
    public boolean equals(Object other) {
        if ((!(other instanceof TipoServicoCte))) {
            return false;
        }
        TipoServicoCte castOther = (TipoServicoCte) other;
        if (castOther == null) {
            return false;
        }
        // EqualsBuilder treats two null identifiers as equal, so any two unsaved instances compare
        // equal; once saved, instances with the same identifier are equal even if code or
        // description differ.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Consistent with equals: instances with equal identifiers, including two null ones, get
        // the same hash.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }
}
