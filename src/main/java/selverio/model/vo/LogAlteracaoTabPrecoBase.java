/*
 * Records one pair of cost and sale values for a base price table entry, together with the date of
 * the change, as a row in its own sequence-keyed table. Each row points at a single entry, while
 * an entry may have many rows. No equals or hashCode is defined, so instances compare by object
 * identity.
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
@Table(name = "LOG_ALTERACAO_TAB_PRECO_BASE")
@DinamycReportClass(name = "Log de alteracao da tabela de preco base")
@QueryClassFinder(name = "Log Altarecao Tabela Preco Base")
public class LogAlteracaoTabPrecoBase implements Serializable {

	private Long identificador;
	private TabelaPrecoBaseProduto tabelaPrecoBaseProduto;
	/**
	 * Both values start at 0.0, so a row saved without them still fills the non-null columns.
	 */
	private Double valorCusto = 0.0;
	private Double valorVenda = 0.0;
	private Date dataAlteracao;

	public LogAlteracaoTabPrecoBase() {

	}

	/**
	 * The id comes from this table's own database sequence on persist and is null before that.
	 */
	@Id
	@Column(name = "ID_LOG_TABELA")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LOG_ALTERACAO_TAB_PR_B")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The entry is fetched lazily, so reading it outside an open session can fail.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TAB_PRECO_BS_PROD")
	@DinamycReportMethods(name = "Tabela Preco Base Produto")
	@ForeignKey(name = "FK_LOG_ALTERACAO_TAB_PRECO_BASE")
	public TabelaPrecoBaseProduto getTabelaPrecoBaseProduto() {
		return tabelaPrecoBaseProduto;
	}

	/**
	 * Sets the entry this change belongs to; the join column stores that entry's id.
	 */
	public void setTabelaPrecoBaseProduto(TabelaPrecoBaseProduto produto) {
		this.tabelaPrecoBaseProduto = produto;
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
	 * Stored as a date only, so the time of day of the value passed in is not kept.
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
