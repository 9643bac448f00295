/*
 * Maps one membership row in GRUPO_CLIENTES_REL_CLI that ties a Cliente to a GrupoClientesRel.
 * This side holds both foreign keys, so setting grupoClientesRel here is what persists the link;
 * the group's clientes list is the inverse view and drives cascading saves and orphan deletion.
 * Both references load lazily, and equality uses only the generated identifier.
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
@Table(name = "GRUPO_CLIENTES_REL_CLI")
@DinamycReportClass(name = "Grupo Clientes Relatorio - Clientes")
public class GrupoClientesRelCli implements Serializable {

    private Long identificador;
    private GrupoClientesRel grupoClientesRel;
    private Cliente cliente;

    /**
     * Null until persist draws a value from GEN_GRUPO_CLIENTES_REL_CLI.
     */
    @Id
    @Column(name = "id_GRUPO_CLIENTES_REL_CLI")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(sequenceName = "GEN_GRUPO_CLIENTES_REL_CLI", name = "sequence")
    @QueryFieldsFinder(fields = @QueryFieldFinder(name = "Identificador", field = "identificador"))
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof GrupoClientesRelCli)) {
            return false;
        }
        GrupoClientesRelCli castOther = (GrupoClientesRelCli) other;
        // Two unsaved rows both hold null identifiers and therefore compare equal.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Changes once the identifier is assigned on save, in step with equals.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    /**
     * With LAZY fetching the Cliente may be an uninitialized proxy, and reading its fields outside
     * an open session can fail with a lazy initialization error.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_cliente")
    @DinamycReportMethods(name = "Cliente")
    @ForeignKey(name = "FK_GRUPO_CLIENTES_CLIENTE")
    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    /**
     * This join column is what the group's mappedBy collection reads, so a row whose
     * grupoClientesRel is not set does not appear in any group's clientes list after a reload.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_grupo_clientes_rel")
    @DinamycReportMethods(name = "Grupo Clientes Relatorio")
    @ForeignKey(name = "FK_GRUPO_CLIENTES_GR_CLI_REL")
    public GrupoClientesRel getGrupoClientesRel() {
        return grupoClientesRel;
    }

    public void setGrupoClientesRel(GrupoClientesRel grupoClientesRel) {
        this.grupoClientesRel = grupoClientesRel;
    }
}
