/*
 * Keeps a history row of cost and sale values for a fiscal-coupon price table entry, with the date
 * the values changed. It has the same shape as the base price log but maps to its own table,
 * sequence and foreign key. It defines no equals or hashCode, so rows compare by object identity.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

import java.io.Serializable;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "LOG_ALTERACAO_TAB_PRECO_cp")
@DinamycReportClass(name = "Log de alteracao da tabela de preco cupom")
@QueryClassFinder(name = "Log Altarecao Tabela Preco cupom")
public class LogAlteracaoTabPrecoCupom implements Serializable {

	private Long identificador;
	private TabelaPrecoCupomFiscalProduto tabelaPrecoCupomProd;
	/**
	 * Zero defaults keep the non-null value columns filled when a caller sets only one of the
	 * values.
	 */
	private Double valorCusto = 0.0;
	private Double valorVenda = 0.0;
	private Date dataAlteracao;

	public LogAlteracaoTabPrecoCupom() {

	}

	/**
	 * The id stays null until persist draws one from this table's own sequence.
	 */
	@Id
	@Column(name = "ID_LOG_TABELA_pr_cupom")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LOG_ALTERACAO_TAB_PRECO_cp")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy many-to-one: many log rows may point at the same coupon price entry, which is loaded
	 * only when first read inside a session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TAB_PRECO_cp_PROD")
	@DinamycReportMethods(name = "Tabela Preco Base Produto")
	@ForeignKey(name = "FK_LOG_ALTERACAO_TAB_PRECO_CP_P")
	public TabelaPrecoCupomFiscalProduto getTabelaPrecoCupomProd() {
		return tabelaPrecoCupomProd;
	}

	public void setTabelaPrecoCupomProd(TabelaPrecoCupomFiscalProduto produto) {
		this.tabelaPrecoCupomProd = produto;
	}

	@Column(name = "VALOR_CUSTO", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Valor de custo")
	public Double getValorCusto() {
		return valorCusto;
	}

	public void setValorCusto(Double valorCusto) {
		this.valorCusto = valorCusto;
	}

	@Column(name = "VALOR_VENDA", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Valor de venda")
	public Double getValorVenda() {
		return valorVenda;
	}

	public void setValorVenda(Double valorVenda) {
		this.valorVenda = valorVenda;
	}

	/**
	 * Only the calendar date is written; any time part on the value is dropped when stored.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_ALTERACAO")
	@DinamycReportMethods(name = "Data de alteracao")
	public Date getDataAlteracao() {
		return dataAlteracao;
	}

	public void setDataAlteracao(Date dataAlteracao) {
		this.dataAlteracao = dataAlteracao;
	}

}
