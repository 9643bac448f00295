/*
 * Maps the MOTIVO_INSPECAO table, whose DESCRICAO column carries a unique constraint, so no two
 * rows may share a description. Besides the id, company, registration date and version timestamp,
 * it owns a lazily loaded list of ItemTipoInspecaoMotivo rows that refer back through their
 * motivoInspecao property, with saves, deletes and removals from the list cascading to those
 * items. Equality uses the id when both sides have one and object identity otherwise, while the
 * hash always comes from the id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

/**
 * UNQ1_MOTIVO_INSPECAO covers DESCRICAO alone, so a second row with the same description fails on
 * insert or update even when it belongs to another Empresa.
 */
@Entity
@Table(name = "MOTIVO_INSPECAO",

        uniqueConstraints = {
                @UniqueConstraint(name = "UNQ1_MOTIVO_INSPECAO", columnNames={"DESCRICAO"})
        }
)
@QueryClassFinder(name = "Motivo Inspecao Veicular")
@DinamycReportClass(name = "Motivo Inspecao Veicular")
public class MotivoInspecaoVeicular implements Serializable {

    private Long identificador;
    private Empresa empresa;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private String descricao;

    // Starts as an empty list so items can be added to a new instance before its first save; on
    // load the provider supplies its own collection through setTipoInspecao.
    private List<ItemTipoInspecaoMotivo> tipoInspecao = new ArrayList<ItemTipoInspecaoMotivo>();

    // The id column is not nullable and its value comes from GEN_MOTIVO_INSPECAO on persist; @Id
    // on this getter makes every mapping in the class property-based.
    @Id
    @Column(name = "ID_MOTIVO_INSPECAO", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_MOTIVO_INSPECAO")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    // Many rows may reference one Empresa through ID_EMPRESA; the @ForeignKey name fixes the
    // constraint name in Hibernate-generated schema.
    @ManyToOne
    @JoinColumn(name = "ID_EMPRESA")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_MOTIVO_INSPECAO_EMP")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    // TemporalType.DATE stores only the day, dropping any time of day.
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_CADASTRO")
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    // The provider writes this @Version timestamp on insert and update and checks it on update, so
    // an update based on a stale copy fails; callers should not set it.
    @Version
    @Column(name = "DATA_ATUALIZACAO")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    // Holds up to 100 characters, and because of the table's unique constraint the value must
    // differ from every other row's description.
    @Column(name = "DESCRICAO", length = 100)
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name = "Descricao")})
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    // Items own the link through motivoInspecao, so each item must reference this instance for it
    // to be stored; adding it to this list alone does not set the foreign key. LAZY means the list
    // is fetched on first access, which needs an open session. ALL cascades persist, merge and
    // delete to the items, and DELETE_ORPHAN deletes an item removed from the list when the
    // session flushes.
    @OneToMany(mappedBy = "motivoInspecao", fetch = FetchType.LAZY)
    @Cascade(value = {org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Opcoes Inspecao Veicular Vencimentos")
    public List<ItemTipoInspecaoMotivo> getTipoInspecao() {
        return tipoInspecao;
    }

    // Hibernate tracks orphan removal on the collection instance it loaded, so on a managed entity
    // the list should be changed in place rather than replaced here.
    public void setTipoInspecao(List<ItemTipoInspecaoMotivo> tipoInspecao) {
        this.tipoInspecao = tipoInspecao;
    }

    @Override
    public String toString() {
        // Reads the field directly, returning null when no description is set.
        return this.descricao;
    }

    @Override
    public boolean equals(Object other) {
        if ((other instanceof MotivoInspecaoVeicular) == false) {
            return false;
        }
        MotivoInspecaoVeicular castOther = (MotivoInspecaoVeicular) other;
        // Ids are compared only when both exist: ids 3 and 3 are equal, while ids 3 and null fall
        // through to Object.equals and match only the same instance.
        if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        }
        return super.equals(other);
    }

    @Override
    public int hashCode() {
        // A null id gives one fixed hash for all unsaved instances, and the value changes once an
        // id is assigned.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}
