/*
 * Maps one row of param_contabil_folha_tp_colab, which ties a ParametrizacaoContabilizacaoFolha to
 * a TipoColaborador through two lazy many-to-one keys. Annotations on the getters give property
 * access. The key is drawn from sequence GEN_PARAM_FOL_TP_COLAB at persist time. equals and
 * hashCode use only that key, and an unsaved instance is equal only to itself.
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
@Table(name = "param_contabil_folha_tp_colab")
@QueryClassFinder(name = "Parametrizacao Folha Tipo Colaborador")
@DinamycReportClass(name = "Parametrizacao Folha Tipo Colaborador")
public class ParamContabilizacaoTipoColaborador implements Serializable {

    /**
     * Null until the row is persisted and a sequence value is assigned.
     */
    private Long identificador;
    private ParametrizacaoContabilizacaoFolha contabilizacaoFolha;
    private TipoColaborador tipoColaborador;

    @Id
    @Column(name = "ID_PARAM_FOL_TP_COLAB", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_PARAM_FOL_TP_COLAB")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Lazy fetch: the parent parametrization may arrive as a proxy and load on first access.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = ParametrizacaoContabilizacaoFolha.class)
    @JoinColumn(name = "id_contabilizacao_folha")
    @DinamycReportMethods(name = "Parametrizao Folha ")
    @ForeignKey(name = "FK_PARAM_CONTABIL_FOLHA_")
    public ParametrizacaoContabilizacaoFolha getContabilizacaoFolha() {
        return contabilizacaoFolha;
    }

    public void setContabilizacaoFolha(ParametrizacaoContabilizacaoFolha contabilizacaoFolha) {
        this.contabilizacaoFolha = contabilizacaoFolha;
    }

    /**
     * Also lazy, and the default join column is nullable, so a row may exist without a
     * collaborator type.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoColaborador.class)
    @JoinColumn(name = "id_tipo_colaborador")
    @DinamycReportMethods(name = " Tipo Colaborador ")
    @ForeignKey(name = "FK_PARAM_CONTABIL_FOLHA_TP_COLA")
    public TipoColaborador getTipoColaborador() {
        return tipoColaborador;
    }

    public void setTipoColaborador(TipoColaborador tipoColaborador) {
        this.tipoColaborador = tipoColaborador;
    }

    @Override
    public boolean equals(Object other) {
        // The type test runs before the identity test, so a null argument returns false here,
        // while the same reference passes and returns true on the next check.
        if (!(other instanceof ParamContabilizacaoTipoColaborador)) {
            return false;
        }
        if (this == other) {
            return true;
        }
        ParamContabilizacaoTipoColaborador castOther = (ParamContabilizacaoTipoColaborador) other;
        // An unsaved instance (null key) is equal only to itself, so distinct unsaved instances
        // stay as separate entries in a Set.
        if (getIdentificador() == null) {
            return false;
        }
        // For a saved row, keys decide equality: id 12 equals another 12, differs from 13, and
        // differs from an unsaved row with a null key.
        return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Uses the key alone, which keeps the hash consistent with equals for saved rows.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}
