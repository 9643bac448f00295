/*
 * Maps one row of CONFIG_VAL_PEDIDOS_ITEM: a validation item that belongs to a ConfigValPedidos,
 * points to an AvaliadorExpressoes, and carries a description, a code and three Short flags. It
 * owns a list of ConfigValPedidosItGrupo rows that name user groups. Saving or deleting the item
 * cascades to those rows, and rows dropped from the list are deleted as orphans. The mapping
 * annotations are on the getters, so Hibernate uses property access throughout. Equality and
 * hashing depend only on the generated identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

import java.io.Serializable;
import java.util.LinkedList;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CONFIG_VAL_PEDIDOS_ITEM")
@QueryClassFinder(name = "Configuracao Validacao Pedidos Item")
@DinamycReportClass(name = "Configuracao Validacao Pedidos Item")
public class ConfigValPedidosItem implements Serializable {

    private Long identificador;
    private String descricao;
    private AvaliadorExpressoes avaliadorExpressoes;
    private Short tipoValidacao;
    private Short ativo;
    /**
     * Starts as an empty list, so callers can add group rows to a new item without a null check.
     * Each added row must also point back through setConfigValPedidosItem, because the child side
     * owns the foreign key.
     */
    private List<ConfigValPedidosItGrupo> grupoUsuarios = new LinkedList<>();
    private ConfigValPedidos configValPedidos;
    private Integer codigo;
    private Short tipoValPedidos;

    /**
     * New instances start with tipoValidacao, tipoValPedidos and ativo at 1. A row saved without
     * calling those setters therefore stores 1, not null, in the three columns.
     */
    public ConfigValPedidosItem() {
        this.tipoValidacao = 1;
        this.tipoValPedidos = 1;
        this.ativo = 1;

    }

    @Id
    @Column(name = "ID_CONFIG_VAL_PEDIDOS_ITEM", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_CONFIG_VAL_PEDIDOS_ITEM")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "DESCRICAO", length = 255)
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * Required: nullable = false means an item cannot be inserted without an AvaliadorExpressoes.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_AVALIADOR_EXPRESSOES", nullable = false)
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_CONFIG_VAL_PED_ITEM_AV_EXP")
    public AvaliadorExpressoes getAvaliadorExpressoes() {
        return avaliadorExpressoes;
    }

    public void setAvaliadorExpressoes(AvaliadorExpressoes avaliadorExpressoes) {
        this.avaliadorExpressoes = avaliadorExpressoes;
    }

    @Column(name = "TIPO_VALIDACAO")
    @DinamycReportMethods(name = "Tipo Validacao")
    public Short getTipoValidacao() {
        return tipoValidacao;
    }

    public void setTipoValidacao(Short tipoValidacao) {
        this.tipoValidacao = tipoValidacao;
    }

    /**
     * mappedBy makes this the inverse side, so this mapping does not write the foreign key.
     * Through the cascade, Hibernate persists, updates and deletes the child rows, and on flush it
     * deletes any child removed from the list.
     */
    @OneToMany(mappedBy = "configValPedidosItem")
    @Cascade(value = {org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Grupo usuarios")
    public List<ConfigValPedidosItGrupo> getGrupoUsuarios() {
        return grupoUsuarios;
    }

    public void setGrupoUsuarios(List<ConfigValPedidosItGrupo> grupoUsuarios) {
        this.grupoUsuarios = grupoUsuarios;
    }

    /**
     * Required parent: the item cannot be inserted until a ConfigValPedidos is set.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONFIG_VAL_PEDIDOS", nullable = false)
    @DinamycReportMethods(name = "Configuracao Validacao Pedidos")
    @ForeignKey(name = "FK_CONFIG_VAL_PED_IT_CONF")
    public ConfigValPedidos getConfigValPedidos() {
        return configValPedidos;
    }

    public void setConfigValPedidos(ConfigValPedidos configValPedidos) {
        this.configValPedidos = configValPedidos;
    }

    @Override
    public String toString() {
        // Returns null when no description is set.
        return getDescricao();
    }

    /**
     * Compared by identifier alone. An unsaved item (null id) is equal only to itself.
     */
    @Override
    public boolean equals(Object other) {
        // This check runs before the type test, so an unsaved item compares by reference even
        // against an object of another type. For saved items, the other side is read through its
        // getter, which lets a lazy proxy report its id.
        if (getIdentificador() == null) {
            return this == other;
        }
        if (!(other instanceof ConfigValPedidosItem)) {
            return false;
        }
        ConfigValPedidosItem castOther = (ConfigValPedidosItem) other;
        // Example: two instances with id 5 are equal even if each was loaded in a different
        // session; ids 5 and 6 are not equal.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Consistent with equals for saved items, since equal ids give equal hashes. Every unsaved
        // item hashes to the same value, 629.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @Column(name = "ativo")
    @DinamycReportMethods(name = "Ativo")
    public Short getAtivo() {
        return ativo;
    }

    public void setAtivo(Short ativo) {
        this.ativo = ativo;
    }

    @Column(name = "codigo")
    @DinamycReportMethods(name = "Codigo")
    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    @Column(name = "tipo_val_pedidos")
    @DinamycReportMethods(name = "Tipo Validacao Pedidos")
    public Short getTipoValPedidos() {
        return tipoValPedidos;
    }

    public void setTipoValPedidos(Short tipoValPedidos) {
        this.tipoValPedidos = tipoValPedidos;
    }

}
