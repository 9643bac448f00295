/*
 * Maps a lookup row in table dapi_regime_recolhimento, made of a code, a description and a
 * percentage, keyed by an identifier from sequence GEN_DAPI_REGIME_RECOLHIMENTO. The percentage
 * starts at zero to meet its not-null column. toString joins code and description for display, and
 * equality and hashing use the identifier alone.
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
@Table(name = "dapi_regime_recolhimento")
@QueryClassFinder(name = "Dapi Regime Recolhimento")
@DinamycReportClass(name = "Dapi Regime Recolhimento")
public class DapiRegimeRecolhimento implements Serializable {

    private Long identificador;
    private String codigo;
    private String descricao;
    private Double percentual = 0d;

    @Column(name = "ID_DAPI_REGIME_RECOLHIMENTO", unique = true, nullable = false)
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_DAPI_REGIME_RECOLHIMENTO")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * The code holds up to 10 characters and the description up to 50; the setters store values as
     * given.
     */
    @Column(name = "codigo", length = 10)
    @DinamycReportMethods(name = "Codigo")
    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    @Column(name = "descricao", length = 50)
    @DinamycReportMethods(name = "Descrição")
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Column(name = "percentual", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Percentual")
    public Double getPercentual() {
        return percentual;
    }

    public void setPercentual(Double percentual) {
        this.percentual = percentual;
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof DapiRegimeRecolhimento)) {
            return false;
        }
        DapiRegimeRecolhimento castOther = (DapiRegimeRecolhimento) other;
        // Compares identifiers with EqualsBuilder, which treats two nulls as equal, so any two
        // unsaved instances compare equal. There is no identity fallback here.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Matches equals: every unsaved instance hashes to 629, and id 3 gives 632.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @Override
    public String toString() {
        // String concatenation turns a null part into the text null, so codigo 01 with no
        // descricao prints as "01 - null".
        return codigo + " - " + descricao;
    }
}
