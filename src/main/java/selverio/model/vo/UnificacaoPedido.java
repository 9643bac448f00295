/*
 * JPA entity for the unificacao_pedido table that records one unification of orders: a single
 * Pedido reference plus a list of Pedido rows whose unificacaoPedido property points back here.
 * The provider fills the identifier from the GEN_unificacao_pedido sequence and uses
 * dataAtualizacao as the optimistic-lock version. Saving this entity cascades to the single Pedido
 * and to every listed Pedido. Equality uses the identifier once both sides have one, and falls
 * back to object identity otherwise.
 */
package selverio.model.vo;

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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "unificacao_pedido")
@DinamycReportClass(name = "Unificacao Pedido")
public class UnificacaoPedido implements Serializable {

    private Long identificador;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private Usuario usuario;
    private String descricao;
    private String observacao;
    private Pedido pedido;
    /**
     * Starts as an empty list so new instances never return null. The list is the inverse side
     * (mappedBy), so a Pedido's foreign key is written only when that Pedido's own
     * unificacaoPedido is set.
     */
    private List<Pedido> pedidosUnificados= new ArrayList<>();

    
    /**
     * The value comes from the sequence when the entity is persisted. It stays null until then,
     * which equals and hashCode below depend on.
     */
    @Id
    @Column (name="ID_unificacao_pedido", nullable=false, unique=true)
    @GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
    @SequenceGenerator(name="sequence",sequenceName="GEN_unificacao_pedido")
    @DinamycReportMethods (name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    
    /**
     * TemporalType.DATE stores only the calendar date, so any time part of the Date is lost. The
     * column is non-null, so the caller must set it before saving.
     */
    @Column (name="DATA_CADASTRO",nullable=false)
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods (name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    
    @Version
    @Column (name="data_atualizacao",nullable=false)    
    @DinamycReportMethods (name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    /**
     * Lazily loaded, so the Usuario is fetched on first access, and that access needs an open
     * persistence session.
     */
    @ManyToOne( fetch = FetchType.LAZY )
    @JoinColumn (name = "id_usuario" )
    @DinamycReportMethods (name = "Usuario")
    @ForeignKey(name="FK_UNIFICACAO_PEDIDO_USUARIO")
    public Usuario getUsuario() {
        return usuario;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

    @Column (name="descricao", length = 100)
    @DinamycReportMethods (name = "Descricao")
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Column (name="observacao", length = 5000)
    @DinamycReportMethods (name = "Observacao")
    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }
   
    
    /**
     * Merge, persist and save-update cascade to this Pedido, so a new or detached order is saved
     * along with the unification. Delete does not cascade here.
     */
    @ManyToOne( fetch = FetchType.LAZY )
    @Cascade ( {
	CascadeType.MERGE,
	CascadeType.PERSIST,
	CascadeType.SAVE_UPDATE } )
    @JoinColumn (name = "id_pedido" )
    @DinamycReportMethods (name = "Pedido")
    @ForeignKey(name="FK_UNIFICACAO_PEDIDO_PEDIDO")
    public Pedido getPedido() {
        return pedido;
    }

    public void setPedido(Pedido pedido) {
        this.pedido = pedido;
    }

    @Override
    public String toString() {
        // With identifier 12 and description "Lote" this returns "12 - Lote". Without a
        // description it returns "12", and before the entity is persisted it returns "null".
        return this.getDescricao()!=null ? this.getIdentificador()+" - "+this.getDescricao().toString(): String.valueOf(this.getIdentificador());
    }
    
    @Override
    public boolean equals(Object other) {
        if ( !(other instanceof UnificacaoPedido) ) return false;
        // The identifiers are compared only when both are set. An unsaved instance is equal only
        // to itself.
        if (getIdentificador()!= null && ((UnificacaoPedido) other).getIdentificador()!=null){
        UnificacaoPedido castOther = (UnificacaoPedido) other;
            return new EqualsBuilder()
            .append(this.getIdentificador(), castOther.getIdentificador() )
            .isEquals();
        }else{
            return super.equals(other);
        }
    }    

    @Override
    public int hashCode() {
        // The hash follows the identifier, so it changes when persisting assigns one. Keep unsaved
        // instances out of hash-based collections until then.
        return new HashCodeBuilder()
        .append(this.getIdentificador() ).toHashCode();
    }
    
    
    /**
     * CascadeType.ALL, declared through both JPA and Hibernate, applies persist, merge and remove
     * to every listed Pedido. Removing a unification therefore also removes the orders in this
     * list.
     */
    @OneToMany(mappedBy = "unificacaoPedido", fetch = FetchType.LAZY, cascade = { javax.persistence.CascadeType.ALL, javax.persistence.CascadeType.PERSIST } )
    @Cascade( value = { CascadeType.ALL } )
    @DinamycReportMethods (name = "Pedidos Unificados")
    public List<Pedido> getPedidosUnificados() {
	return pedidosUnificados;
    }

    /**
     * The stored list is replaced by the given reference, so a null argument leaves the getter
     * returning null.
     */
    public void setPedidosUnificados(List<Pedido> pedidosUnificados) {
	this.pedidosUnificados = pedidosUnificados;
    }
}
