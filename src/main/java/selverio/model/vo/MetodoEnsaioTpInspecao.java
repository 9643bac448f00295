/*
 * Maps one row of a link table that pairs a test method with an inspection type, expressing the
 * association as two many-to-one references. Both references load lazily, so touching one after
 * the session closes fails unless it was already initialized. MetodoEnsaio keeps the list of these
 * links and cascades saves and orphan deletes to them. This class holds the id_metodo_ensaio
 * foreign key that actually ties a link to its method.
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
@Table(name = "metodo_ensario_tp_inspecao")
@QueryClassFinder(name = "Metodo Ensaio Tipo Inspeção")
@DinamycReportClass(name = "Metodo Ensaio Tipo Inspeção")
public class MetodoEnsaioTpInspecao implements Serializable {

    private Long identificador;
    private TipoInspecao tipoInspecao;
    private MetodoEnsaio metodoEnsaio;

    @Id
    @Column(name = "ID_METODO_ENSA_TP", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_METODO_ENSA_TP")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * This is a lazy many-to-one, so Hibernate may return a proxy of TipoInspecao that is filled
     * on first access.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoInspecao.class)
    @JoinColumn(name = "id_tipo_inspecao")
    @DinamycReportMethods(name = "Tipo de Inspeção")
    @ForeignKey(name = "FK_METODO_ENSARIO_TP_INSPECA")
    public TipoInspecao getTipoInspecao() {
        return tipoInspecao;
    }

    public void setTipoInspecao(TipoInspecao tipoInspecao) {
        this.tipoInspecao = tipoInspecao;
    }

    /**
     * This join column is the owning side of MetodoEnsaio.tpInspecao. It must be set for a link
     * added to that list to be stored against the method.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = MetodoEnsaio.class)
    @JoinColumn(name = "id_metodo_ensaio")
    @DinamycReportMethods(name = "Metodo Ensaio")
    @ForeignKey(name = "FK_MTODO_ENSARIO_TP_INS_MET_EN")
    public MetodoEnsaio getMetodoEnsaio() {
        return metodoEnsaio;
    }

    public void setMetodoEnsaio(MetodoEnsaio metodoEnsaio) {
        this.metodoEnsaio = metodoEnsaio;
    }

    @Override
    public String toString() {
        // Requires metodoEnsaio to be set, or a NullPointerException is thrown. If the reference
        // is an uninitialized lazy proxy, reading its description loads it and needs an open
        // session.
        return metodoEnsaio.getDescricao();
    }

    /**
     * Like the parent classes this falls back to identity: an unsaved link (id null) is equal
     * only to itself, so distinct new links stay distinct in a hash set or list removal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MetodoEnsaioTpInspecao)) {
            return false;
        }
        MetodoEnsaioTpInspecao castOther = (MetodoEnsaioTpInspecao) obj;
        if (this.getIdentificador() == null) {
            return false;
        }
        // Reached only when this link has an id. A link whose id is null compares unequal, since
        // EqualsBuilder treats a value against null as different.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, so saved links with the same id land in the same bucket, as equals
        // requires.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

}
