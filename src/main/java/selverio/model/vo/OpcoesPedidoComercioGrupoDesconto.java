/*
 * Stores a discount percentage granted to one user Grupo within a commerce-order options record,
 * in table opc_pedido_com_grupo_desc. Annotations on the getters give property access. The group
 * link loads eagerly by JPA default, while the owning options record is lazy. Without equals or
 * hashCode, instances compare by identity.
 */
package selverio.model.vo;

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

import org.hibernate.annotations.ForeignKey;

@SuppressWarnings("serial")
@Entity
@Table(name = "opc_pedido_com_grupo_desc")
@DinamycReportClass(name = "Opcoes Pedido Desconto Grupo Desconto Usuarios")
public class OpcoesPedidoComercioGrupoDesconto implements Serializable {

    private Long identificador;
    private Grupo grupo;
    private OpcoesPedidoComercio opcoesPedidoComercio;
    /**
     * Starts at 0.0 because the mapped column is declared non-nullable, and setting null here
     * conflicts with that constraint.
     */
    private Double percentualDesconto = 0.0;
    
    public OpcoesPedidoComercioGrupoDesconto() {
        super();
    }

    @Id
    @Column(name = "ID_opc_pedido_com_grupo_desc")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_opc_pedido_com_grupo_desc")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @ManyToOne(targetEntity = Grupo.class)
    @JoinColumn(name = "ID_GRUPO")
    @DinamycReportMethods(name = "Grupo Usuarios")
    @ForeignKey(name="FK_OPC_PED_COM_GR_DESC_GRUPO")
    public Grupo getGrupo() {
        return grupo;
    }

    public void setGrupo(Grupo grupo) {
        this.grupo = grupo;
    }

    /**
     * The percentage is stored as given; nothing in this class limits it to 0..100, so any range
     * check lives with the callers.
     */
    @Column(name="percentual_desc", scale=15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Percentual de Desconto")
    public Double getPercentualDesconto() {
        return percentualDesconto;
    }

    public void setPercentualDesconto(Double percentualDesconto) {
        this.percentualDesconto = percentualDesconto;
    }

    /**
     * Lazy, so Hibernate may hand back a proxy; touching its fields after the session is closed
     * raises a LazyInitializationException unless it was loaded beforehand.
     */
    @ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name = "ID_OPCOES_PEDIDO_COMERCIO")
    @DinamycReportMethods(name = "Opcoes Pedido Comercio")
    @ForeignKey(name="FK_OPC_PED_COM_GR_DESC_OPCOES")
    public OpcoesPedidoComercio getOpcoesPedidoComercio() {
        return opcoesPedidoComercio;
    }

    public void setOpcoesPedidoComercio(OpcoesPedidoComercio opcoesPedidoComercio) {
        this.opcoesPedidoComercio = opcoesPedidoComercio;
    }
}
