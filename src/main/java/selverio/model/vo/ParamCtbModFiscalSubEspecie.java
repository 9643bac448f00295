/*
 * Maps one row of param_ctb_mod_fis_subespecie, which joins a ParametrizacaoCtbModFiscal to a
 * required SubEspecie. The parent link loads eagerly by default, and the SubEspecie link is lazy.
 * The key comes from sequence GEN_param_ctb_mod_fis_sub_esp. Equality uses object identity while
 * either key is null and compares keys once both exist; the hash uses the key only.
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
@Table(name = "param_ctb_mod_fis_subespecie")
@QueryClassFinder(name = "Parametrizacao Ctb Modelo Fiscal SubEspecie")
@DinamycReportClass(name = "Parametrizacao Ctb Modelo Fiscal SubEspecie")
public class ParamCtbModFiscalSubEspecie implements Serializable {

    /**
     * Null until persistence assigns a sequence value; equals checks this to choose between
     * identity and key comparison.
     */
    private Long identificador;
    private ParametrizacaoCtbModFiscal parametrizacaoCtbModFiscal;
    private SubEspecie subEspecie;

    @Id
    @Column(name = "ID_param_ctb_mod_fis_subespecie", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_param_ctb_mod_fis_sub_esp")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * No fetch attribute is given, so the parent is fetched eagerly under JPA's many-to-one
     * default.
     */
    @ManyToOne
    @JoinColumn(name = "id_param_ctb_modelo_fiscal")
    @DinamycReportMethods(name = "Parametrizacao Contabil Modelo Fiscal")
    @ForeignKey(name = "FK_PARAM_CTB_MOD_FIS_SUBESPEC_P")
    public ParametrizacaoCtbModFiscal getParametrizacaoCtbModFiscal() {
        return parametrizacaoCtbModFiscal;
    }

    public void setParametrizacaoCtbModFiscal(ParametrizacaoCtbModFiscal parametrizacaoCtbModFiscal) {
        this.parametrizacaoCtbModFiscal = parametrizacaoCtbModFiscal;
    }

    /**
     * Lazy fetch: the SubEspecie may be a proxy loaded on first use, and the NOT NULL join column
     * means one must be set before saving.
     */
    @ManyToOne(targetEntity = SubEspecie.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SUB_ESPECIE", nullable = false)
    @DinamycReportMethods(name = "SubEspecie")
    @ForeignKey(name = "FK_PARAM_CTB_MOD_FIS_SUBESPEC_S")
    public SubEspecie getSubEspecie() {
        return subEspecie;
    }

    public void setSubEspecie(SubEspecie subEspecie) {
        this.subEspecie = subEspecie;
    }

    @Override
    public boolean equals(Object other) {
        // A null or foreign-typed argument returns false here, so the later casts cannot fail.
        if (!(other instanceof ParamCtbModFiscalSubEspecie)) {
            return false;
        }

        // If either side lacks a key, Object identity decides: an unsaved row equals only itself,
        // even against another row with the same SubEspecie.
        if (this.getIdentificador() == null || ((ParamCtbModFiscalSubEspecie) other).getIdentificador() == null) {
            return super.equals(other);
        }

        ParamCtbModFiscalSubEspecie castOther = (ParamCtbModFiscalSubEspecie) other;

        // Both keys exist here; for example, ids 20 and 20 compare equal.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashing the key alone keeps the hash consistent with key-based equality.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }
}
