/*
 * JPA entity, mapped through its getters, linking one ClassificacaoRepresentantes to a
 * PrevVendasClassRep and storing a percentage, a total value and a total quantity. Unlike the
 * sibling item classes in this package, both totals here are real columns, so whatever a caller
 * sets on them is written to the ITEM_PREV_VENDAS_CLASS_REP table. The provider builds instances
 * through the no-argument constructor and moves data through the getters and setters.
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

@Entity
@Table (name = "ITEM_PREV_VENDAS_CLASS_REP")
@DinamycReportClass(name = "Item prev. Vendas Class. Rep.")
public class ItemPrevVendasClassRep implements Serializable 
{
	private Long identificador;
	private ClassificacaoRepresentantes classificacaoRepresentantes;
	private Double porcentagem;
	private PrevVendasClassRep prevVendasClassRep;
	private Double valorTotal;
	private Double quantidadeTotal;
	
	// All three numbers start at 0: valorTotal and quantidadeTotal map to non-null columns, so a
	// fresh item can be inserted without setting them, and porcentagem, though its column allows
	// null, also starts at 0.
	public ItemPrevVendasClassRep() 
	{
		porcentagem = 0d;
		valorTotal = 0d;
		quantidadeTotal = 0d;
	}

	@Id
	@Column(name = "ID_ITEM_PREV_VENDAS_CLASS_REP")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_item_PREV_VENDAS_CLASS_REP")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// Lazy fetch: the getter can return a proxy whose fields load only while a session is open.
	@ManyToOne(targetEntity = ClassificacaoRepresentantes.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CLASSIFICACAO_REPRESENTANTES")
	@DinamycReportMethods(name = "Classificacao Representantes")
	@ForeignKey(name = "FK_ITEM_PREV_VEN_CLASS_REP_CLAS")
	public ClassificacaoRepresentantes getClassificacaoRepresentantes() {
		return classificacaoRepresentantes;
	}

	public void setClassificacaoRepresentantes(
			ClassificacaoRepresentantes classificacaoRepresentantes) {
		this.classificacaoRepresentantes = classificacaoRepresentantes;
	}

	@Column(name = "porcentagem", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Porcentagem")
	public Double getPorcentagem() {
		return porcentagem;
	}

	public void setPorcentagem(Double porcentagem) {
		this.porcentagem = porcentagem;
	}

	// A @ManyToOne is the owning side, so the value set here is what writes
	// id_prev_vendas_class_rep.
	@ManyToOne(targetEntity = PrevVendasClassRep.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_prev_vendas_class_rep")
	@DinamycReportMethods(name = "Prev. Vendas Class Rep.")	
	@ForeignKey(name = "FK_ITEM_PREV_VEN_CLASS_REP_PREV")
	public PrevVendasClassRep getPrevVendasClassRep() {
		return prevVendasClassRep;
	}

	public void setPrevVendasClassRep(PrevVendasClassRep prevVendasClassRep) {
		this.prevVendasClassRep = prevVendasClassRep;
	}

	// Declared non-null, so a null passed to setValorTotal cannot be stored.
	@Column(name = "valor_total", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Total")
	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	// Persisted and non-null, unlike the in-memory quantidadeTotal of the region, segment, UF and
	// customer-class items.
	@Column(name = "quantidade_total", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Quantidade Total")
	public Double getQuantidadeTotal() {
		return quantidadeTotal;
	}

	public void setQuantidadeTotal(Double quantidadeTotal) {
		this.quantidadeTotal = quantidadeTotal;
	}
	

}
