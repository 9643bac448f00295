/*
 * Maps a JPA entity that links one GrupoSubespecieRel to one SubEspecie in table
 * GRUPO_SUBESPECIE_REL_SUB, with a sequence-generated key. The mapping annotations sit on the
 * getters, so the persistence provider reads and writes state through these getters and setters.
 * Equality and hashing depend only on identificador.
 */
package selverio.model.vo;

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
@Table(name = "GRUPO_SUBESPECIE_REL_SUB")
@DinamycReportClass(name = "Grupo Subespecie Relatorio - Subespecie")
public class GrupoSubespecieRelSub implements Serializable {

    private Long identificador;
    private GrupoSubespecieRel grupoSubespecieRel;
    private SubEspecie subespecie;

    @Id
    @Column(name = "id_GRUPO_SUBESPECIE_REL_SUB")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(sequenceName = "GEN_GRUPO_SUBESPECIE_REL_SUB", name = "sequence")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Compares identificador alone. A null argument fails the instanceof test and returns false.
     * Two instances whose identificador are both null count as equal, because EqualsBuilder treats
     * null against null as a match.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof GrupoSubespecieRelSub)) {
            return false;
        }
        GrupoSubespecieRelSub castOther = (GrupoSubespecieRelSub) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Built from identificador only, matching equals. An instance's hash changes when its id is
     * assigned on save, so it should not sit in a hash-based set across that change.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    /**
     * Lazily loaded, so the group is fetched on first access through the proxy. The foreign key
     * column is id_grupo_subespecie_rel.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_grupo_subespecie_rel")
    @DinamycReportMethods(name = "Grupo Subespecie Relatorio")
    @ForeignKey(name = "FK_GRUPO_SUBESPECIE_GR_SUB_REL")
    public GrupoSubespecieRel getGrupoSubespecieRel() {
        return grupoSubespecieRel;
    }

    public void setGrupoSubespecieRel(GrupoSubespecieRel grupoSubespecieRel) {
        this.grupoSubespecieRel = grupoSubespecieRel;
    }

    /**
     * Lazily loaded through column id_subespecie, under constraint FK_GRUPO_SUBESPECIE_SUB.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_subespecie")
    @DinamycReportMethods(name = "Subespecie")
    @ForeignKey(name = "FK_GRUPO_SUBESPECIE_SUB")
    public SubEspecie getSubespecie() {
        return subespecie;
    }

    public void setSubespecie(SubEspecie subespecie) {
        this.subespecie = subespecie;
    }

}
