/*
 * Persists a lookup entry for an ICMS modality, consisting of a single-character code and a
 * description, each required and unique. toString joins the two for display, and equality compares
 * identifiers only.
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
@Table(name = "MODALIDADE_ICMS",
uniqueConstraints = {
    @UniqueConstraint(columnNames = {"CODIGO"}, name = "UNQ1_MODALIDADE_ICMS"),
    @UniqueConstraint(columnNames = {"DESCRICAO"}, name = "UNQ2_MODALIDADE_ICMS")})
@DinamycReportClass(name = "Modalidade ICMS")
public class ModalidadeIcms implements Serializable {

    private Long identificador;
    private String codigo;
    private String descricao;

    // JPA needs this no-argument constructor to create instances when loading rows.
    public ModalidadeIcms() {
    }

    @Id
    @Column(name = "ID_MODALIDADE_ICMS", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_MODALIDADE_ICMS")
    @DinamycReportMethods(name = "Id. Modalidade ICMS")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    // The code holds at most one character, cannot be null, and is unique, so the database rejects
    // a second row with the same code.
    @Column(name = "CODIGO", length = 1, nullable = false, unique = true)
    @DinamycReportMethods(name = "Codigo")
    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    @Column(name = "descricao", length = 150, nullable = false, unique = true)
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public String toString() {
        // String concatenation renders a missing part as the text null. For example, code A with
        // no description gives A-null.
        return getCodigo() + "-" + getDescricao();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ModalidadeIcms)) {
            return false;
        }
        ModalidadeIcms castOther = (ModalidadeIcms) other;
        // Identifiers are compared with no null guard, so two unsaved instances, both with null
        // ids, count as equal to each other.
        return new EqualsBuilder()
                .append(this.getIdentificador(), castOther.getIdentificador())
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(getIdentificador())
                .toHashCode();
    }
}
