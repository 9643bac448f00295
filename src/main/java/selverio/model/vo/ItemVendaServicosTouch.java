/*
 * JPA entity for one instalment of a VendaServicosTouch sale, mapped to item_venda_servicos_touch,
 * holding its due date, amount and instalment number. It is the inverse side of a one-to-one with
 * GrApuracaoItemVendaTouch, whose itemVendaServicos property holds the foreign key.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_venda_servicos_touch")
@QueryClassFinder (name ="Item Venda Servicos")
@DinamycReportClass(name = "Item Venda Servicos")
public class ItemVendaServicosTouch implements Serializable {

	private Long identificador;
	private VendaServicosTouch vendaServicosTouch;
	private Date dataVencimento;
	private Double valor;
	private GrApuracaoItemVendaTouch grApuracaoItemVenda;
	// Starts at 0 rather than null, so nr_parcela is written as 0 when no number is set.
	private Short nrParcela = 0;

	// Amount defaults to 0.0 because the valor column is declared not null.
	public ItemVendaServicosTouch(){
		this.valor = 0.0;
	}

	@Id
	@Column(name = "id_item_venda_servicos_touch", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_item_venda_servicos_touch")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador" ,name ="Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// A many-to-one is eager by default, so loading an instalment also loads its sale.
	@ManyToOne
	@JoinColumn(name = "id_venda_servicos_touch")
	@DinamycReportMethods(name ="Venda Servicos Touch")
	@ForeignKey(name = "FK_ITEM_VENDA_SER_TOUCH_VEN_SER")
	public VendaServicosTouch getVendaServicosTouch() {
		return vendaServicosTouch;
	}

	public void setVendaServicosTouch(VendaServicosTouch vendaServicosTouch) {
		this.vendaServicosTouch = vendaServicosTouch;
	}

	// TemporalType.DATE stores only the calendar day, so any time part of the Date is dropped on
	// save.
	@Temporal(TemporalType.DATE)
	@Column(name = "data_vencimento")
	@DinamycReportMethods(name ="Data de Vencimento")
	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	@Column(name = "valor", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name ="Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	@Column(name = "nr_parcela")
	@DinamycReportMethods(name ="Nr parcela")
	public Short getNrParcela() {
		return nrParcela;
	}

	public void setNrParcela(Short nrParcela) {
		this.nrParcela = nrParcela;
	}

	// mappedBy makes GrApuracaoItemVendaTouch the owner, so the link is persisted only from its
	// itemVendaServicos side; setting this field alone writes nothing.
	@OneToOne(mappedBy = "itemVendaServicos")
	@DinamycReportMethods(name ="Item Grupo Ap. Valores ")
	public GrApuracaoItemVendaTouch getGrApuracaoItemVenda() {
		return grApuracaoItemVenda;
	}

	public void setGrApuracaoItemVenda(GrApuracaoItemVendaTouch grApuracaoItemVenda) {
		this.grApuracaoItemVenda = grApuracaoItemVenda;
	}

}
