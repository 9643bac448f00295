/*
 * Persists a note of up to 5000 characters in table OBSERVACAO_PEDIDO, tied to a Pedido and
 * optionally to an ObsFaturamento. Instances compare and hash by identifier alone, and an instance
 * whose identifier is unset equals only itself.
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "OBSERVACAO_PEDIDO")
@DinamycReportClass(name = "Observacao Pedido Faturamento")
public class ObservacaoPedidoFaturamento implements Serializable {

	private Long identificador;
	private String observacao;
	
	private ObsFaturamento observacaoFaturamento;
	private Pedido pedido;
	
	/**
	 * The JPA provider needs this no-argument constructor to build instances when loading rows.
	 */
	public ObservacaoPedidoFaturamento() {
		
	}
	
	
	/**
	 * Filled from sequence GEN_OBS_PEDIDO_FATURAMENTO on first save and null until then, which is
	 * what the equality and display rules below depend on.
	 */
	@Id
	@Column(name = "ID_OBSERVACAO_PEDIDO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OBS_PEDIDO_FATURAMENTO")
	@DinamycReportMethods (name = "Id. Observacao Pedido Faturamento")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	
	/**
	 * Has no nullable flag, so the text may be left null. The length 5000 sets the column size
	 * when the schema is generated.
	 */
	@Column(name = "OBSERVACAO", length = 5000)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	
	/**
	 * This join column allows null, so a note can stand without an ObsFaturamento. It is fetched
	 * eagerly by default.
	 */
	@ManyToOne(targetEntity = ObsFaturamento.class)
	@JoinColumn(name = "ID_OBSERVACAO_FATURA")
	@DinamycReportMethods(name = "Observacao Faturamento")
	@ForeignKey(name = "FK_OBSERVACAO_PEDIDO_OBS")
	public ObsFaturamento getObservacaoFaturamento() {
		return observacaoFaturamento;
	}
	public void setObservacaoFaturamento(ObsFaturamento observacaoFaturamento) {
		this.observacaoFaturamento = observacaoFaturamento;
	}
	
	
	/**
	 * Fetched lazily, so the Pedido is loaded only on first access inside an open persistence
	 * context.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pedido.class)
	@JoinColumn(name = "ID_PEDIDO")
	@DinamycReportMethods (name = "Pedido")
	@ForeignKey(name = "FK_OBSERVACAO_PEDIDO_PED")
	public Pedido getPedido() {
		return pedido;
	}
	public void setPedido(Pedido pedido) {
		this.pedido = pedido;
	}
	
	
	
	@Override
	public String toString() {
		// Shows the identifier, not the text. Before the entity is saved the identifier is unset
		// and "null" is shown.
		return String.valueOf(getIdentificador());
	}
	
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ObservacaoPedidoFaturamento))
			return false;
		ObservacaoPedidoFaturamento lhs = (ObservacaoPedidoFaturamento) obj;
		// An argument with no identifier is equal only to itself, whatever its other fields hold.
		if (lhs.getIdentificador() == null)
			return this == lhs;
		// Reached only when the argument has an identifier. Identifiers 9 and 9 are equal, while
		// an unsaved receiver against 9 compares null with 9 and is not equal.
		return new EqualsBuilder().append(this.getIdentificador(), lhs.getIdentificador()).isEquals();
	}
	
	@Override
	public int hashCode() {
		// Every unsaved instance shares the hash of a null identifier, and the hash changes once
		// an identifier is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
