/*
 * Persists in LIBERACAO_PEDIDO_PED the release status of one Pedido together with its item-level
 * entries, held as LiberacaoPedidoPedItem rows. The Pedido holds the foreign key for the
 * one-to-one link and each item holds the key back to this record. A new instance starts released,
 * and toString turns the flag and date into a status text.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.tools.DateUtil;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name ="LIBERACAO_PEDIDO_PED")
@DinamycReportClass(name = "Liberacao de Pedido Pedido")
public class LiberacaoPedidoPed implements Serializable {
	private Long identificador;
	private Pedido pedido;
	private Short liberado;
	private Date dataLiberacaoTdItens;
	private List<LiberacaoPedidoPedItem> itens = new ArrayList<LiberacaoPedidoPedItem>();
	
	/**
	 * Sets the flag to 1, the value toString reports as released, so a freshly built record counts
	 * as released until changed.
	 */
	public LiberacaoPedidoPed(){
		liberado = 1;
	}

	@Id
	@Column(name = "ID_LIBERACAO_PEDIDO_PED")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LIBERACAO_PEDIDO_PED")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * mappedBy makes this the inverse side: no column here stores the order, so the link is saved
	 * only when the Pedido's liberacaoPedidoPed is set.
	 */
	@OneToOne(mappedBy = "liberacaoPedidoPed" ,fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Pedido")
	public Pedido getPedido() {
		return pedido;
	}

	public void setPedido(Pedido pedido) {
		this.pedido = pedido;
	}
	

	@Column(name = "liberado")
	@DinamycReportMethods(name = "Liberado")
	public Short getLiberado() {
		return liberado;
	}

	public void setLiberado(Short liberado) {
		this.liberado = liberado;
	}
	
	
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_liberacao_td_itens")
	@DinamycReportMethods(name = "Data Liberacao Todos Itens")
	public Date getDataLiberacaoTdItens() {
		return dataLiberacaoTdItens;
	}

	public void setDataLiberacaoTdItens(Date dataLiberacaoTdItens) {
		this.dataLiberacaoTdItens = dataLiberacaoTdItens;
	}


	/**
	 * With cascade ALL and orphan deletion, saving this record saves its items and removing an
	 * item from the list deletes its row; each item needs liberacaoPedidoPed set, since the key is
	 * written from the item side. On a managed entity, change this list rather than passing a new
	 * one to setItens.
	 */
	@OneToMany(mappedBy = "liberacaoPedidoPed", fetch = FetchType.LAZY, cascade = javax.persistence.CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens ")
	public List<LiberacaoPedidoPedItem> getItens() {
		return itens;
	}

	public void setItens(List<LiberacaoPedidoPedItem> itens) {
		this.itens = itens;
	}
	
	
	
	/**
	 * Needs both flag and date: liberado 1 gives "Status: Liberado Data: " plus the formatted
	 * date, any other value gives "Bloqueado"; otherwise Object's default text is returned.
	 */
	@Override
	public String toString() {
		if(this.getLiberado() != null && this.dataLiberacaoTdItens != null){
			String st = "Status: "+ (this.getLiberado() == 1 ? "Liberado" : "Bloqueado");
			st += " Data: "+DateUtil.dateToStr(this.dataLiberacaoTdItens);
			return st;
		}
		
		return super.toString();
	}

	/**
	 * Returns false whenever the other object has no identifier yet, so unsaved records never
	 * match; otherwise ids 7 and 7 are equal.
	 */
	@Override
	public boolean equals(Object other) {

		if (!(other instanceof LiberacaoPedidoPed)) {
			return false;
		}

		LiberacaoPedidoPed castOther = (LiberacaoPedidoPed) other;

		if (castOther.getIdentificador() == null)
			return false;

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	
}
