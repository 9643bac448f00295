/*
 * Maps one row of OCORRENCIA_RETORNO_CNAB, which pairs a short code and its text with the
 * LayoutCobranca it belongs to. Each column is also exposed to the dynamic report annotations. The
 * mapping annotations sit on the getters, so the persistence provider reads and writes state
 * through these accessors.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "OCORRENCIA_RETORNO_CNAB", uniqueConstraints = { @UniqueConstraint(name = "UNQ_OCOR_RET_LAYOUT_COD", columnNames = { "CODIGO", "ID_LAYOUT_COBRANCA" }) })
@DinamycReportClass(name = "Ocorrencia Retorno Cnab")
public class OcorrenciaRetornoCnab implements Serializable {

    private Long identificador;
    private String codigo;
    private String ocorrencia;
    private LayoutCobranca layoutCobranca;

    // No generator is declared, so the identifier must be set before the entity is persisted.
    @Id
    @Column(name = "ID_OCORRENCIA_RETORNO_CNAB")
    @DinamycReportMethods(name = "Id. Ocorrencia Retorno Cnab")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "CODIGO", length = 2)
    @DinamycReportMethods(name = "Codigo")
    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    @Column(name = "OCORRENCIA", length = 500)
    @DinamycReportMethods(name = "Ocorrencia")
    public String getOcorrencia() {
        return ocorrencia;
    }

    public void setOcorrencia(String ocorrencia) {
        this.ocorrencia = ocorrencia;
    }

    // Lazy fetch means the getter may return an uninitialised proxy that loads on first access,
    // which needs an open session.
    @ManyToOne(targetEntity = LayoutCobranca.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LAYOUT_COBRANCA")
    @ForeignKey(name = "FK_OCORRENCIA_RETORNO_CNAB_LAY")
    public LayoutCobranca getLayoutCobranca() {
        return layoutCobranca;
    }

    public void setLayoutCobranca(LayoutCobranca layoutCobranca) {
        this.layoutCobranca = layoutCobranca;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof OcorrenciaRetornoCnab))
            return false;
        // Identifiers decide equality only when both are present; otherwise Object.equals is used,
        // so an unsaved instance equals only itself.
        if (this.getIdentificador() != null && ((OcorrenciaRetornoCnab) other).getIdentificador() != null) {
            OcorrenciaRetornoCnab castOther = (OcorrenciaRetornoCnab) other;
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else
            return super.equals(other);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    @Override
    public String toString() {
        // Example: codigo "AB" and ocorrencia "Texto" give "AB - Texto"; a null part prints as
        // "null".
        return this.getCodigo() + " - " + this.getOcorrencia();
    }
}
