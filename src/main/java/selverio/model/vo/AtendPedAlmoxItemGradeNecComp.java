/*
 * Join entity with its own generated id that ties a NecessidadeCompra to an
 * AtendPedidoAlmoxItemGrade, each row in atend_ped_almox_gr_nec_comp holding one such pairing.
 * Neither many-to-one link cascades, so both targets must already be persistent, or be saved
 * separately, before this row is flushed.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "atend_ped_almox_gr_nec_comp")
@QueryClassFinder(name = "Atend Pedido Almox Necessidade de Compra")
@DinamycReportClass(name = "Atend Pedido Almox Necessidade de Compra")
public class AtendPedAlmoxItemGradeNecComp implements Serializable {

    /**
     * No equals or hashCode is defined here, so instances compare by object identity even when
     * they share an identificador.
     */
    private Long identificador;
    private NecessidadeCompra necessidadeCompra;
    private AtendPedidoAlmoxItemGrade atendPedidoAlmoxItemGrade;

    @Id
    @Column(name = "ID_atend_ped_gr_nec_comp")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_atend_ped_al_gr_nec_compra")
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

    @ManyToOne
    @JoinColumn(name = "id_necessidade_compra")
    @DinamycReportMethods(name = "Necessidade Compra")
    @ForeignKey(name = "FK_Atend_p_almox_it_g_nec_comp")
    public NecessidadeCompra getNecessidadeCompra() {
        return necessidadeCompra;
    }

    public void setNecessidadeCompra(NecessidadeCompra necessidadeCompra) {
        this.necessidadeCompra = necessidadeCompra;
    }

    /**
     * This link is also eager by default, unlike the lazy references in AtendPedidoAlmox.
     */
    @ManyToOne
    @JoinColumn(name = "id_atend_ped_almox_it_grade")
    @DinamycReportMethods(name = "Atendimento Ped Almoxarifado Item Grade")
    @ForeignKey(name = "FK_At_p_almox_it_g_at_p_al_i_gr")
    public AtendPedidoAlmoxItemGrade getAtendPedidoAlmoxItemGrade() {
        return atendPedidoAlmoxItemGrade;
    }

    public void setAtendPedidoAlmoxItemGrade(AtendPedidoAlmoxItemGrade atendPedidoAlmoxItemGrade) {
        this.atendPedidoAlmoxItemGrade = atendPedidoAlmoxItemGrade;
    }
}
