/*
 * Maps one material line of a diagnostic to table diagnostico_os_ativo_itens: a quantity of a
 * GradeCor under a DiagnosticoOSAtivoServProc, optionally tied to an ItemPedidoAlmoxarifado. It is
 * the leaf of the diagnostic tree and owns no collections. Every relation is lazy and none
 * cascades from this side, and identity is decided by the identifier alone.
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
@Table(name = "diagnostico_os_ativo_itens")
@DinamycReportClass(name = "Diagnostico OS Ativo Itens")
public class DiagnosticoOSAtivoItens implements Serializable {

	private Long identificador;
	private DiagnosticoOSAtivoServProc diagnosticoOSAtivoServProc;
	private GradeCor gradeCor;
	/**
	 * Starts at 0.0 because the column is declared not null, so a new item has a value even if
	 * setQuantidade is never called.
	 */
	private Double quantidade = 0.0;
	private ItemPedidoAlmoxarifado itemPedidoAlmoxarifado;
	
	/**
	 * Assigned from sequence GEN_DIAGNOSTICO_OS_ATIVO_ITEM on persist, and null before that.
	 */
	@Id
	@Column(name = "ID_DIAGNOSTICO_OS_ATIVO_ITEM", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_DIAGNOSTICO_OS_ATIVO_ITEM")
	@DinamycReportMethods(name = "Id. Ordem Servico")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grade_cor")
	@DinamycReportMethods(name = "Grade Cor")
	@ForeignKey(name = "FK_diagnostico_os_at_it_gc")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}
	
	@Column(name = "quantidade", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}
	
	
	/**
	 * Identifier-only equality. Two unsaved items both have null ids and so compare equal, while
	 * items with ids 7 and 7 are equal whatever their quantities.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof DiagnosticoOSAtivoItens)) {
			return false;
		}
		DiagnosticoOSAtivoItens castOther = (DiagnosticoOSAtivoItens) other;
		if (castOther == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}

	/**
	 * A lazy link to the almoxarifado order line. Nothing cascades through it, so that line must
	 * already be persisted or saved separately.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_item_pedido_almox")
	@DinamycReportMethods(name = "Item Pedido Almoxarifado")
	@ForeignKey(name = "FK_diag_os_at_it_ped_almox")
	public ItemPedidoAlmoxarifado getItemPedidoAlmoxarifado() {
		return itemPedidoAlmoxarifado;
	}

	public void setItemPedidoAlmoxarifado(ItemPedidoAlmoxarifado itemPedidoAlmoxarifado) {
		this.itemPedidoAlmoxarifado = itemPedidoAlmoxarifado;
	}

	/**
	 * This is the owning side of DiagnosticoOSAtivoServProc.itens, whose mappedBy names this
	 * property. The link is stored only when this field is set; adding the item to the parent's
	 * list alone leaves the column null.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_diagnostico_os_at_serv_proc")
	@DinamycReportMethods(name = "Diagnostico Servicos Procedimentos")
	@ForeignKey(name = "FK_diag_os_at_it_diag_os_at")
	public DiagnosticoOSAtivoServProc getDiagnosticoOSAtivoServProc() {
		return diagnosticoOSAtivoServProc;
	}

	public void setDiagnosticoOSAtivoServProc(DiagnosticoOSAtivoServProc diagnosticoOSAtivoServico) {
		this.diagnosticoOSAtivoServProc = diagnosticoOSAtivoServico;
	}
	
	
}
