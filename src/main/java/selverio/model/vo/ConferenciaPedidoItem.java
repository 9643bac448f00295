/*
 * A JPA entity for one row of conferencia_pedido_item. Each row links a GradeCor to its parent
 * ConferenciaPedido and carries two quantities. Both quantities start at 0.0 and map to non-null
 * columns. Because the mapping annotations sit on the getters, the persistence provider reads and
 * writes state through these accessors. Equality and hashing rest on the sequence-generated
 * identifier, which stays null until the entity is persisted.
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
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "conferencia_pedido_item")
@DinamycReportClass(name = "Conferencia Pedido Item")
public class ConferenciaPedidoItem implements Serializable {
	private Long identificador;
    private GradeCor gradeCor;
    /**
     * Starts at 0.0 rather than null, so a new item already has a value for the non-null
     * QUANTIDADE column without any setter call.
     */
    private Double quantidade = 0.0;
    private Double quantidadeConferir = 0.0;
    private ConferenciaPedido conferenciaPedido;
    
    @Id
    @Column(name = "ID_conferencia_pedido_item", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_conferencia_pedido_item")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }
    
    /**
     * Lazy fetch means gradeCor may be an uninitialised proxy until first use, and toString uses
     * it.
     */
    @ManyToOne(targetEntity = GradeCor.class, fetch= FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_COR")
    @DinamycReportMethods(name = "Grade Cor")
    @ForeignKey(name="FK_conf_pedido_it_gc")
    public GradeCor getGradeCor() {
        return this.gradeCor;
    }

    public void setGradeCor(GradeCor gradeCor) {
        this.gradeCor = gradeCor;
    }

    @Column(name = "QUANTIDADE", scale = 15, precision = 6, nullable = false)
    @DinamycReportMethods(name = "Quantidade")
    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }
    
    /**
     * When both identifiers are set, they are compared through EqualsBuilder. Otherwise this falls
     * back to Object identity, so two unsaved items are equal only if they are the same instance.
     */
    public boolean equals(Object other) {
		if (!(other instanceof ConferenciaPedidoItem)){
			return false;
		}
		ConferenciaPedidoItem castOther = (ConferenciaPedidoItem) other;
		if (castOther == null) {
			return false;
		}

		if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	@Override
	public int hashCode() {
		// The hash uses only the identifier, so every unsaved item, whose id is null, gets the
		// same hash value.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	public String toString() {
        // Requires gradeCor and its cor to be set; if either is null, this throws
        // NullPointerException. On a lazy gradeCor proxy, this call may trigger loading.
        return this.getGradeCor().getCor().getNome();
    }

	@Transient
	public Long getChavePrimaria() {
		return identificador;
	}

	/**
	 * The owning side of the link to the parent, stored in ID_conferencia_pedido and loaded
	 * lazily.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="ID_conferencia_pedido")
	@DinamycReportMethods(name = "Conferencia Pedido")
	@ForeignKey(name="FK_conf_pedido_it_conf_ped")
	public ConferenciaPedido getConferenciaPedido() {
		return conferenciaPedido;
	}

	public void setConferenciaPedido(ConferenciaPedido conferenciaPedido) {
		this.conferenciaPedido = conferenciaPedido;
	}

	@Column(name="quantidade_conferir", scale=15, precision=6, nullable=false)
	@DinamycReportMethods(name="Quantidade Conferir")
	public Double getQuantidadeConferir() {
		return quantidadeConferir;
	}

	public void setQuantidadeConferir(Double quantidadeConferir) {
		this.quantidadeConferir = quantidadeConferir;
	}
}
