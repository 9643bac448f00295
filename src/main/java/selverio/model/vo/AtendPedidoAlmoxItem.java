/*
 * Entity for one item line of an AtendPedidoAlmox, pointing at the ItemPedidoAlmoxarifado it
 * answers and owning its AtendPedidoAlmoxItemGrade rows. Its parent link is the owning side of
 * AtendPedidoAlmox's item list. Its own grade list is owned in turn by each grade's
 * atendPedidoAlmoxItem property. toString builds a short label by walking up to the parent
 * atendimento.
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
@Table(name = "atend_pedido_almox_item")
@QueryClassFinder(name = "Atendimento Pedido Almoxarifado Item")
@DinamycReportClass(name = "Atendimento Pedido Almoxarifado Item")
public class AtendPedidoAlmoxItem implements Serializable {

    private Long identificador;
    private AtendPedidoAlmox atendPedidoAlmox;
    private ItemPedidoAlmoxarifado itemPedidoAlmoxarifado;
    private List<AtendPedidoAlmoxItemGrade> atendPedAlmoxGrades = new ArrayList<>();

    @Id
    @Column(name = "ID_atend_pedido_almox_item", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_atend_pedido_almox_item")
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
     * Unlike the other references this one uses the default eager fetch, so loading an item also
     * loads its atendimento. The column is non-null, so it must be set before insert.
     */
    @ManyToOne
    @JoinColumn(name = "id_atend_pedido_almoxarifado", nullable = false)
    @DinamycReportMethods(name = "Pedido Almoxarifado")
    @ForeignKey(name = "FK_Atend_p_almox_at_ped_almox")
    public AtendPedidoAlmox getAtendPedidoAlmox() {
        return atendPedidoAlmox;
    }

    public void setAtendPedidoAlmox(AtendPedidoAlmox atendPedidoAlmox) {
        this.atendPedidoAlmox = atendPedidoAlmox;
    }

    /**
     * Lazy and non-null, so the pedido item must be set before insert and loads on first access.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_item_pedido_almoxarifado", nullable = false)
    @DinamycReportMethods(name = "Item Pedido Almoxarifado")
    @ForeignKey(name = "FK_Atend_p_almx_it_at_ped_almx")
    public ItemPedidoAlmoxarifado getItemPedidoAlmoxarifado() {
        return itemPedidoAlmoxarifado;
    }

    public void setItemPedidoAlmoxarifado(ItemPedidoAlmoxarifado itemPedidoAlmoxarifado) {
        this.itemPedidoAlmoxarifado = itemPedidoAlmoxarifado;
    }

    /**
     * With no fetch attribute, the JPA default of lazy loading for one-to-many applies. Cascade
     * and DELETE_ORPHAN save, delete and orphan-remove grades along with this item, as in the
     * parent's item list.
     */
    @OneToMany(mappedBy = "atendPedidoAlmoxItem")
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Atendimento pedido almoxarifado itens grades")
    public List<AtendPedidoAlmoxItemGrade> getAtendPedAlmoxGrades() {
        return atendPedAlmoxGrades;
    }

    public void setAtendPedAlmoxGrades(List<AtendPedidoAlmoxItemGrade> atendPedAlmoxGrades) {
        this.atendPedAlmoxGrades = atendPedAlmoxGrades;
    }

    /**
     * Same id-based equality as AtendPedidoAlmox, so two unsaved items with null ids compare
     * equal.
     */
    public boolean equals(Object other) {
        if (!(other instanceof AtendPedidoAlmoxItem)) {
            return false;
        }
        AtendPedidoAlmoxItem castOther = (AtendPedidoAlmoxItem) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

	/**
	 * atendPedidoAlmox must be set, as it is dereferenced unconditionally; the requisicao and
	 * transfer ids are appended only when present. For example, atendimento 5 with requisicao 12
	 * and no transfer gives "Atendimento: 5 Req: 12", and with transfer 7 as well it gives
	 * "Atendimento: 5 Req: 12 Transf: 7".
	 */
	@Override
	public String toString() {
		String str = "Atendimento: " + this.getAtendPedidoAlmox().getIdentificador();
		
		if (this.getAtendPedidoAlmox().getRequisicao() != null) {
			str += " Req: " + this.getAtendPedidoAlmox().getRequisicao().getIdentificador();
		}

		if (this.getAtendPedidoAlmox().getTransferenciaCentroEst() != null) {
			str += " Transf: " + this.getAtendPedidoAlmox().getTransferenciaCentroEst().getIdentificador() ;
		}
		return str;
	}
    
    
}
