/*
 * Maps a named group of clients, stored in GRUPO_CLIENTES_REL, whose members are
 * GrupoClientesRelCli link rows. The mapping annotations sit on the getters, so the persistence
 * provider reads and writes state through these accessors rather than through the fields. The
 * group drives saving, deleting and orphan removal of its link rows through the cascade on
 * getClientes, while each link row holds the foreign key. Equality and hashing rest only on the
 * generated identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;

@Entity
@Table(name = "GRUPO_CLIENTES_REL", uniqueConstraints = @UniqueConstraint(columnNames = "descricao", name = "UNQ1_GRUPO_CLIENTES_REL"))
@QueryClassFinder(name = "Grupo Clientes Relatorios")
@DinamycReportClass(name = "Grupo Clientes Relatorios")
public class GrupoClientesRel implements Serializable {

    private Long identificador;
    private String descricao;
    /**
     * Starts as an empty list so members can be added to a new group before its first save.
     */
    private List<GrupoClientesRelCli> clientes = new ArrayList<GrupoClientesRelCli>();

    /**
     * Null in memory until persist draws a value from the database sequence
     * GEN_GRUPO_CLIENTES_REL.
     */
    @Id
    @Column(name = "id_GRUPO_CLIENTES_REL")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(sequenceName = "GEN_GRUPO_CLIENTES_REL", name = "sequence")
    @QueryFieldsFinder(fields = @QueryFieldFinder(name = "Identificador", field = "identificador"))
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * The column is unique through UNQ1_GRUPO_CLIENTES_REL, so two groups with the same
     * description fail at flush with a constraint violation from the database.
     */
    @DinamycReportMethods(name = "Descricao")
    @Column(name = "descricao", length = 255)
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof GrupoClientesRel)) {
            return false;
        }
        GrupoClientesRel castOther = (GrupoClientesRel) other;
        // Compares identifiers only; two unsaved groups both hold null identifiers and so compare
        // equal.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Derived from the identifier alone, so the value changes when a save assigns the
        // identifier; it must stay in step with equals.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @Override
    public String toString() {
        // Returns null while no description has been set.
        return descricao;
    }

    /**
     * mappedBy makes GrupoClientesRelCli.grupoClientesRel the owning side, so a row added here is
     * linked in the database only if its grupoClientesRel is also set. Saving or deleting the
     * group cascades to every row in the list, and a row removed from the list is deleted through
     * DELETE_ORPHAN.
     */
    @OneToMany(mappedBy = "grupoClientesRel")
    @Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Clientes")
    public List<GrupoClientesRelCli> getClientes() {
        return clientes;
    }

    public void setClientes(List<GrupoClientesRelCli> clientes) {
        this.clientes = clientes;
    }
}
