/*
 * Maps one row of table param_cont_folha_tp_calculo, which links a
 * ParametrizacaoContabilizacaoFolha to a TipoCalculo through two lazy many-to-one foreign keys.
 * The mapping annotations sit on the getters, so the persistence provider reads and writes the row
 * through the getter and setter pairs. The key comes from sequence GEN_PARAM_FOLHA_TP_CAL when the
 * row is persisted, and equality and hashing depend on that key alone.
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
@Table(name = "param_cont_folha_tp_calculo")
@QueryClassFinder(name = "Parametrizacao Folha Tipo Calculo")
@DinamycReportClass(name = "Parametrizacao Folha Tipo Calculo")
public class ParamContabilizacaoFolhaTipoCalculo implements Serializable {

    /**
     * Stays null until the provider assigns a sequence value; equals treats a null key as an
     * unsaved row.
     */
    private Long identificador;
    private ParametrizacaoContabilizacaoFolha parametrizacaoFolha;
    private TipoCalculo tipoCalculo;

    @Id
    @Column(name = "ID_PARAM_FOLHA_TP_CAL", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_PARAM_FOLHA_TP_CAL")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * With lazy fetch, the returned object may be a proxy that loads the parametrization row only
     * when first used.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = ParametrizacaoContabilizacaoFolha.class)
    @JoinColumn(name = "id_contabilizacao_folha")
    @DinamycReportMethods(name = "Contabilizacao folha")
    @ForeignKey(name = "FK_PARAM_CONT_FOLHA_TP_CAL")
    public ParametrizacaoContabilizacaoFolha getParametrizacaoFolha() {
        return parametrizacaoFolha;
    }

    public void setParametrizacaoFolha(ParametrizacaoContabilizacaoFolha parametrizacaoFolha) {
        this.parametrizacaoFolha = parametrizacaoFolha;
    }

    /**
     * The join column sets no nullable flag, so the mapping allows a row without a calculation
     * type.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculo.class)
    @JoinColumn(name = "id_tipo_calculo")
    @DinamycReportMethods(name = "Tipo Calculo")
    @ForeignKey(name = "FK_PARAM_CONT_FOLHA_TP_CALCULO_")
    public TipoCalculo getTipoCalculo() {
        return tipoCalculo;
    }

    public void setTipoCalculo(TipoCalculo tipoCalculo) {
        this.tipoCalculo = tipoCalculo;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // A null argument fails this instanceof test, so equals(null) returns false.
        if (!(other instanceof ParamContabilizacaoFolhaTipoCalculo)) {
            return false;
        }
        ParamContabilizacaoFolhaTipoCalculo castOther = (ParamContabilizacaoFolhaTipoCalculo) other;

        // An unsaved instance has a null key and is equal only to itself.
        // Adding two new rows to a Set keeps both of them.
        if (getIdentificador() == null) {
            return false;
        }
        // Compares the keys of two rows: ids 5 and 5 are equal, 5 and 7 are not, and 5 against an
        // unsaved row whose key is null is not.
        return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes only the key, so two saved instances with the same id get the same hash, as
        // equals requires.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}
