/*
 * JPA entity for one installment of an OrdemCompra, stored in ordem_compra_vencimentos with a due
 * date, its installment number, the total installment count and a payment percentage. Each row
 * points to one owning OrdemCompra. The key comes from the GEN_ordem_compra_vencimentos sequence.
 * Equality and hashing stay Object's defaults, so two loaded copies of the same row are not equal.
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ordem_compra_vencimentos")
@QueryClassFinder(name = "Ordem de Compra Vencimentos")
@DinamycReportClass(name = "Ordem Compra Vencimentos")
public class OrdemCompraVencimentos implements Serializable {

	private Long identificador;
	private OrdemCompra ordemCompra;
	private Date dataVencimento;
	/**
	 * The numeric fields start at zero instead of null, so a new installment that leaves them
	 * unset persists 0 rather than NULL.
	 */
	private Short numeroParcela = 0;
	private Short numeroParcelas = 0;
	private Double percPagOrdemCompra = 0.0;

	@Id
	@Column(name = "ID_ordem_compra_vencimentos")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ordem_compra_vencimentos")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * No fetch type is given, so JPA's ManyToOne default loads the order eagerly with each
	 * installment. With nullable = false, the owning order must be set before the row is flushed.
	 */
	@ManyToOne
	@JoinColumn(name = "id_ordem_compra", nullable = false)
	@DinamycReportMethods(name = "Ordem Compra")
	@ForeignKey(name = "FK_ORDEM_COMPRA_VENCIMENTOS_OC")
	public OrdemCompra getOrdemCompra() {
		return ordemCompra;
	}

	public void setOrdemCompra(OrdemCompra ordemCompra) {
		this.ordemCompra = ordemCompra;
	}

	/**
	 * DATE keeps only the calendar day, so any time of day in the Date is lost when it is stored.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_vencimento")
	@DinamycReportMethods(name = "Data Vencimento")
	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	/**
	 * The column is declared nullable = false. The 0.0 field default covers an unset percentage,
	 * but an explicit setPercPagOrdemCompra(null) still fails on insert.
	 */
	@Column(name = "perc_pag_ordem_compra", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Perc. Pagamento Ordem Compra")
	public Double getPercPagOrdemCompra() {
		return percPagOrdemCompra;
	}

	public void setPercPagOrdemCompra(Double percPagOrdemCompra) {
		this.percPagOrdemCompra = percPagOrdemCompra;
	}

	@Column(name = "numero_parcela")
	@DinamycReportMethods(name = "Numero Parcela")
	public Short getNumeroParcela() {
		return numeroParcela;
	}

	public void setNumeroParcela(Short numeroParcela) {
		this.numeroParcela = numeroParcela;
	}

	@Column(name = "numero_parcelas")
	@DinamycReportMethods(name = "Numero Parcelas")
	public Short getNumeroParcelas() {
		return numeroParcelas;
	}

	public void setNumeroParcelas(Short numeroParcelas) {
		this.numeroParcelas = numeroParcelas;
	}
}
