/*
 * Maps one row of param_ctb_mod_fis_mod_fiscal, which links a ParametrizacaoCtbModFiscal to a
 * ModeloFiscal. The parent link uses the default eager fetch, and the ModeloFiscal link is lazy
 * and mapped to a required column. equals falls back to object identity when either side has no
 * key and compares keys otherwise. hashCode uses the key alone.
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
@Table(name = "param_ctb_mod_fis_mod_fiscal")
@QueryClassFinder(name = "Parametrizacao Ctb Modelo Fiscal- Modelos")
@DinamycReportClass(name = "Parametrizacao Ctb Modelo Fiscal - Modelos")
public class ParamCtbModFiscalModeloFiscal implements Serializable {

    /**
     * Assigned from sequence GEN_param_ctb_mod_fis_mod_fisc on persist; a null value sends equals
     * to the identity check.
     */
    private Long identificador;
    private ParametrizacaoCtbModFiscal parametrizacaoCtbModFiscal;
    private ModeloFiscal modeloFiscal;

    /**
     * This identifier getter has no QueryFieldsFinder; the searchable fields for this entity are
     * declared on getModeloFiscal instead.
     */
    @Id
    @Column(name = "ID_param_ctb_mod_fis_mod_fiscal", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_param_ctb_mod_fis_mod_fisc")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * No fetch attribute is given, so JPA's many-to-one default applies and the parent is loaded
     * eagerly with this row.
     */
    @ManyToOne
    @JoinColumn(name = "id_param_ctb_modelo_fiscal")
    @DinamycReportMethods(name = "Parametrizacao Contabil Modelo Fiscal")
    @ForeignKey(name = "FK_PARAM_CTB_MOD_FIS_MOD_FISC_P")
    public ParametrizacaoCtbModFiscal getParametrizacaoCtbModFiscal() {
        return parametrizacaoCtbModFiscal;
    }

    public void setParametrizacaoCtbModFiscal(ParametrizacaoCtbModFiscal parametrizacaoCtbModFiscal) {
        this.parametrizacaoCtbModFiscal = parametrizacaoCtbModFiscal;
    }

    /**
     * nullable = false maps ID_MODELO_FISCAL as NOT NULL, so a ModeloFiscal must be set before the
     * row is written.
     */
    @ManyToOne(targetEntity = ModeloFiscal.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_FISCAL", nullable = false)
    @DinamycReportMethods(name = "Modelo Fiscal")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "modeloFiscal.identificador", name = "Id. Modelo Fiscal"),
        @QueryFieldFinder(field = "modeloFiscal.descricao", name = "Descricao Modelo Fiscal")})
    @ForeignKey(name = "FK_PARAM_CTB_MOD_FIS_MOD_FISC_M")
    public ModeloFiscal getModeloFiscal() {
        return modeloFiscal;
    }

    public void setModeloFiscal(ModeloFiscal modeloFiscal) {
        this.modeloFiscal = modeloFiscal;
    }

    @Override
    public boolean equals(Object other) {
        // Rejects null and other types before the cast below.
        if (!(other instanceof ParamCtbModFiscalModeloFiscal)) {
            return false;
        }

        // If either key is null, super.equals is Object's identity check: two new rows with null
        // ids are unequal, and a saved row never equals an unsaved one.
        if (this.getIdentificador() == null || ((ParamCtbModFiscalModeloFiscal) other).getIdentificador() == null) {
            return super.equals(other);
        }

        ParamCtbModFiscalModeloFiscal castOther = (ParamCtbModFiscalModeloFiscal) other;

        // Both keys are present here, so equality reduces to key equality, for example 8 against
        // 8.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes only the key, so instances that are equal by key share a hash.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }
}
