/*
 * Persists, for one commerce-order options record, an item-status choice together with the
 * subespecie list tied to it, in table OPCOES_PED_COM_sit_it_ped. The mapping annotations sit on
 * the getters, so JPA uses property access and reads and writes state through these accessors
 * rather than through the fields. The status and the owning options record are many-to-one links
 * held as foreign-key columns, while the subespecies live in a separate join table. No equals or
 * hashCode is defined, so instances compare by object identity.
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
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "OPCOES_PED_COM_sit_it_ped")
@QueryClassFinder(name = "Opcoes Pedido Comercio Situacao Item")
@DinamycReportClass(name = "Opcoes Pedido Comercio Situacao Item")
public class OpcoesPedComSitItemPed implements Serializable {

    private Long identificador;
    private SituacaoItemPedido situacaoItemPedido;
    /**
     * Starts as an empty list so a new instance can have subespecies added before saving without a
     * null check; the setter can still replace it with null.
     */
    private List<SubEspecie> subespecies = new ArrayList<SubEspecie>();
    private OpcoesPedidoComercio opcoesPedidoComercio;


    @Id
    @Column(name = "ID_OPCOES_PED_COM_sit_it_ped")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_OPCOES_PED_COM_sit_it_ped")
    @QueryFieldsFinder(fields = {  @QueryFieldFinder(field = "identificador", name = "Identificador")  })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    @ManyToOne
    @JoinColumn(name = "id_situacao_item_pedido")
    @DinamycReportMethods(name = "Situacao Item Pedido")
    @ForeignKey(name = "FK_OP_PED_COM_SIT_IT_PED_SIT_IT")
    public SituacaoItemPedido getSituacaoItemPedido() {
	return situacaoItemPedido;
    }

    public void setSituacaoItemPedido(SituacaoItemPedido situacaoItemPedido) {
	this.situacaoItemPedido = situacaoItemPedido;
    }

    /**
     * Loaded eagerly but with a separate SELECT per owning row instead of a join, so reading N
     * rows runs about N extra queries for their lists. In the join table,
     * id_opcoes_ped_com_sit_it_sub holds the owner and id_subespecie holds each subespecie.
     * Because the mapping is one-to-many, a subespecie is expected to link to at most one row of
     * this entity.
     */
    @OneToMany(fetch = FetchType.EAGER)
    @JoinTable(name = "opcoes_ped_com_sit_it_sub", joinColumns = { @JoinColumn(name = "id_opcoes_ped_com_sit_it_sub") }, inverseJoinColumns = { @JoinColumn(name = "id_subespecie") })
    @DinamycReportMethods(name = "Subespecies")
    @Fetch(value = FetchMode.SELECT)
    @ForeignKey(name = "FK_op_p_com_sit_it_sub_PED", inverseName = "FK_op_p_com_sit_it_sub_SUB")
    public List<SubEspecie> getSubespecies() {
	return subespecies;
    }

    public void setSubespecies(List<SubEspecie> subespecies) {
	this.subespecies = subespecies;
    }

    @ManyToOne
    @JoinColumn(name = "id_opcoes_pedido_comercio")
    @DinamycReportMethods(name = "Opcoes Pedido Comercio")
    @ForeignKey(name = "FK_OP_PED_COM_SIT_IT_PED_OP_PED")
    public OpcoesPedidoComercio getOpcoesPedidoComercio() {
        return opcoesPedidoComercio;
    }


    public void setOpcoesPedidoComercio(OpcoesPedidoComercio opcoesPedidoComercio) {
        this.opcoesPedidoComercio = opcoesPedidoComercio;
    }



}
