/*
 * Maps an OBS_int_fisco_PEDIDO row as a JPA entity that ties an observation text to a Pedido and
 * to an ObsFaturamento. It also owns a list of TokenObsIntFiscoPedido children. Saving or deleting
 * this entity cascades to those tokens, and the tokens are loaded together with it. The provider
 * assigns the identifier from a sequence, and equals and hashCode depend on it.
 */
package selverio.model.vo;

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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "OBS_int_fisco_PEDIDO")
@DinamycReportClass(name = "Obs. Int. Fisco Pedido")
public class ObsIntFiscoPedido implements Serializable {
	private Long identificador;
	private String observacao;
	private ObsFaturamento observacaoFaturamento;
	private Pedido pedido;
	/**
	 * The list starts empty, so a new instance can take tokens through getTokens().add without a
	 * null check.
	 */
	private List<TokenObsIntFiscoPedido> tokens = new ArrayList<TokenObsIntFiscoPedido>();
	
	public ObsIntFiscoPedido() {
		super();
	}

	@Id
	@Column(name = "ID_OBS_int_fisco_PEDIDO", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OBS_int_fisco_PEDIDO")
	@DinamycReportMethods(name = "Id. Obs. Int. Fisco Pedido")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long id) {
		this.identificador = id;
	}

	
	/**
	 * The text is optional, up to 5000 characters, and kept separately from the linked
	 * ObsFaturamento.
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
	 * No fetch type is given, so the JPA default for many-to-one applies: the ObsFaturamento is
	 * loaded eagerly together with this row.
	 */
	@ManyToOne(targetEntity = ObsFaturamento.class)
	@JoinColumn(name = "ID_OBS_FATURAmento")
	@DinamycReportMethods(name = "Observacoes")
	@ForeignKey(name = "FK_OBS_INT_FISCO_PEDIDO_OBS_FAT")
	public ObsFaturamento getObservacaoFaturamento() {
		return observacaoFaturamento;
	}

	public void setObservacaoFaturamento(ObsFaturamento observacaoFaturamento) {
		this.observacaoFaturamento = observacaoFaturamento;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pedido.class)
	@JoinColumn(name = "ID_PEDIDO")
	@DinamycReportMethods(name = "Pedido")
	@ForeignKey(name = "FK_OBS_INT_FISCO_PEDIDO")
	public Pedido getPedido() {
		return pedido;
	}

	public void setPedido(Pedido pedido) {
		this.pedido = pedido;
	}
	
	/**
	 * Calls toString on the identifier directly. It therefore needs an id, which is only present
	 * after the entity has been persisted or loaded.
	 */
	public String toString(){
		return getIdentificador().toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ObsIntFiscoPedido))
			return false;
		ObsIntFiscoPedido castOther = (ObsIntFiscoPedido) other;
		// If the argument has no identifier yet, the result is false. Otherwise the two ids are
		// compared by value.
		if (castOther.getIdentificador() == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash comes from the identifier, matching equals.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * The tokens' obsIntFiscoPedido property owns the foreign key, so each token has to reference
	 * this entity as well as sit in this list. CascadeType.ALL carries save, update and delete on
	 * to the tokens. EAGER with FetchMode.SELECT loads them in a separate query right after this
	 * row.
	 */
	@Fetch(value = FetchMode.SELECT)
	@OneToMany(mappedBy = "obsIntFiscoPedido", fetch = FetchType.EAGER)
	@Cascade(value = { CascadeType.ALL })
	@DinamycReportMethods(name = "Tokens")
	public List<TokenObsIntFiscoPedido> getTokens() {
		return tokens;
	}

	public void setTokens(List<TokenObsIntFiscoPedido> tokens) {
		this.tokens = tokens;
	}
	
}
