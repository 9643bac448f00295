/*
 * Maps one row of CONFIG_VAL_PEDIDOS_IT_GR, which links an order-validation configuration item to
 * a user group; each row holds one item and one group, and both are required foreign keys. The
 * mapping annotations sit on the getters, so Hibernate reads and writes state through these
 * accessors and loads both associations lazily. Identity, equality and hashing all depend on the
 * sequence-generated identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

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
@Table(name = "CONFIG_VAL_PEDIDOS_IT_GR")
@QueryClassFinder(name = "Configuracao Validacao Pedidos Item Grupo")
@DinamycReportClass(name = "Configuracao Validacao Pedidos Item Grupo")
public class ConfigValPedidosItGrupo implements Serializable {

    /**
     * Stays null until the GEN_CONFIG_VAL_PEDIDOS_IT_GR sequence assigns a value on save; equals
     * and hashCode read only this value.
     */
    private Long identificador;

    /**
     * This is the owning side of the item's grupoUsuarios list: this reference, not the item's
     * list, writes ID_CONF_VAL_PED_ITEM, so it must be set before the row is saved.
     */
    private ConfigValPedidosItem configValPedidosItem;

    private Grupo grupoUsuarios;

    @Id
    @Column(name = "ID_CONFIG_VAL_PEDIDOS_IT_GR", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_CONFIG_VAL_PEDIDOS_IT_GR")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONF_VAL_PED_ITEM", nullable = false)
    @DinamycReportMethods(name = "Configuracao Validacao Item")
    @ForeignKey(name = "FK_CONF_VAL_PED_IT_GR_CONF")
    public ConfigValPedidosItem getConfigValPedidosItem() {
        return configValPedidosItem;
    }

    public void setConfigValPedidosItem(ConfigValPedidosItem configValPedidosItem) {
        this.configValPedidosItem = configValPedidosItem;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_USUARIOS", nullable = false)
    @DinamycReportMethods(name = "Grupo Usuarios")
    @ForeignKey(name = "FK_CONF_VAL_PED_IT_GR_GR")
    public Grupo getGrupoUsuarios() {
        return grupoUsuarios;
    }

    public void setGrupoUsuarios(Grupo grupoUsuarios) {
        this.grupoUsuarios = grupoUsuarios;
    }

    @Override
    public String toString() {
        // Needs a group to be set. Because the group loads lazily, the first call may have to
        // fetch it, which needs the owning session to be open.
        return getGrupoUsuarios().getDescricao();
    }

    /**
     * Equality rests on the identifier alone. An unsaved row has a null id and equals only
     * itself.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ConfigValPedidosItGrupo)) {
            return false;
        }
        ConfigValPedidosItGrupo castOther = (ConfigValPedidosItGrupo) other;
        return this.getIdentificador() != null
                && new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // With a null id, HashCodeBuilder returns its seed arithmetic, 17 times 37 = 629, for
        // every unsaved row. The value changes once the sequence assigns an id.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

}
