/*
 * Records one atendimento of a PedidoAlmoxarifado within a GrupoAtendPedidoAlmox. It may be tied
 * to a Requisicao and a TransferenciaCentroEstoque, and it owns the list of AtendPedidoAlmoxItem
 * rows made for it. Saving or deleting it cascades to the requisicao, the transfer and the items,
 * while the pedido and grupo must be set and managed on their own. Equality and hashing use the
 * generated identificador alone.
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
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "atend_pedido_almox")
@QueryClassFinder(name = "Atendimento Pedido Almoxarifado")
@DinamycReportClass(name = "Atendimento Pedido Almoxarifado")
public class AtendPedidoAlmox implements Serializable {

    private Long identificador;
    private PedidoAlmoxarifado pedidoAlmoxarifado;
    private Requisicao requisicao;
    private TransferenciaCentroEstoque transferenciaCentroEst;
    private GrupoAtendPedidoAlmox grupoAtendPedidoAlmox;
    private List<AtendPedidoAlmoxItem> atendPedidoAlmoxItem = new ArrayList<>();

    @Id
    @Column(name = "ID_atend_pedido_almox", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_atend_pedido_almox")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "identificador", name = "Identificador")
    })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * nullable = false on the pedido and grupo joins makes those columns non-null, so both must be
     * set before the row is inserted. Every reference here is lazy and loads on first access.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_pedido_almoxarifado", nullable = false)
    @DinamycReportMethods(name = "Pedido Almoxarifado")
    @ForeignKey(name = "FK_Atend_p_almox_ped_almox")
    public PedidoAlmoxarifado getPedidoAlmoxarifado() {
        return pedidoAlmoxarifado;
    }

    public void setPedidoAlmoxarifado(PedidoAlmoxarifado pedidoAlmoxarifado) {
        this.pedidoAlmoxarifado = pedidoAlmoxarifado;
    }

    /**
     * CascadeType.ALL on a many-to-one reaches the referenced side: persisting this atendimento
     * also persists a new Requisicao, and deleting it deletes the referenced Requisicao as well.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_requisicao")
    @DinamycReportMethods(name = "Requisicao")
    @Cascade(CascadeType.ALL)
    @ForeignKey(name = "FK_Atend_p_almox_ped_requisicao")
    public Requisicao getRequisicao() {
        return requisicao;
    }

    public void setRequisicao(Requisicao requisicao) {
        this.requisicao = requisicao;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_grupo_atend_pedido_almox", nullable = false)
    @DinamycReportMethods(name = "Grupo de Atendimento Pedido Almoxarifado")
    @ForeignKey(name = "FK_Atend_p_almx_gr_at_ped_almx")
    public GrupoAtendPedidoAlmox getGrupoAtendPedidoAlmox() {
        return grupoAtendPedidoAlmox;
    }

    public void setGrupoAtendPedidoAlmox(GrupoAtendPedidoAlmox grupoAtendPedidoAlmox) {
        this.grupoAtendPedidoAlmox = grupoAtendPedidoAlmox;
    }

    /**
     * Items hold the foreign key through their atendPedidoAlmox property, so each item added here
     * must point back to this atendimento. DELETE_ORPHAN removes an item's row once it leaves this
     * list.
     */
    @OneToMany(mappedBy = "atendPedidoAlmox", fetch = FetchType.LAZY)
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Atendimento pedido almoxarifado itens")
    public List<AtendPedidoAlmoxItem> getAtendPedidoAlmoxItem() {
        return atendPedidoAlmoxItem;
    }

    public void setAtendPedidoAlmoxItem(List<AtendPedidoAlmoxItem> atendPedidoAlmoxItem) {
        this.atendPedidoAlmoxItem = atendPedidoAlmoxItem;
    }

    /**
     * The identificador is compared even when null. Two unsaved instances with null ids are equal,
     * because EqualsBuilder treats two nulls as equal, while an unsaved and a saved instance are
     * not.
     */
    public boolean equals(Object other) {
        if (!(other instanceof AtendPedidoAlmox)) {
            return false;
        }
        AtendPedidoAlmox castOther = (AtendPedidoAlmox) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Under HashCodeBuilder's defaults a null id hashes to 629 and id 12 to 641, so the hash moves
     * when the id is assigned.
     */
    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    /**
     * Same cascade reach as requisicao: deleting this atendimento also deletes the referenced
     * transfer.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_transf_centro_estoque")
    @DinamycReportMethods(name = "Transf Centro Estoque")
    @ForeignKey(name = "FK_Atend_p_almox_trans_cen_est")
    @Cascade(CascadeType.ALL)
    public TransferenciaCentroEstoque getTransferenciaCentroEst() {
        return transferenciaCentroEst;
    }

    public void setTransferenciaCentroEst(TransferenciaCentroEstoque transferenciaCentroEst) {
        this.transferenciaCentroEst = transferenciaCentroEst;
    }
}
