/*
 * Maps one commission row of tabela_preco_base_prod_com that belongs to a TabelaPrecoBaseProduto,
 * holding a starting and ending sale value and a commission percentage. This side owns the link
 * column, so setTabelaPrecoBaseProduto is what fills id_tabela_preco_base_prod. The parent's
 * cascade saves and deletes these rows along with it. The mapping is read from the getters.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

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
@Table(name="tabela_preco_base_prod_com")
@QueryClassFinder(name = "Tabela Preco Produto Comissao")
@DinamycReportClass(name="Tabela Preco Produto Comissao")
public class TabelaPrecoBaseProdutoComissao implements Serializable {

	/**
	 * Assigned from GEN_TABELA_PRECO_base_prod_com on persist. This class keeps Object's
	 * identity-based equals and hashCode, so two loaded copies of the same row are not equal.
	 */
	private Long identificador;
	/**
	 * The parent is loaded lazily, so reading its fields needs an open session.
	 */
	private TabelaPrecoBaseProduto tabelaPrecoBaseProduto;
	private Double valorVendaInicial = 0.0;
	private Double valorVendaFinal = 0.0;
	private Double percComissao = 0.0;
	private Short ativo;

	/**
	 * A new commission starts active (ativo 1) with zero values, which satisfies the three
	 * not-null columns.
	 */
	public TabelaPrecoBaseProdutoComissao ()
	{
		this.ativo = (short) 1;
	}


	@Id
	@Column(name="ID_TABELA_PRECO_BASE_PROD_COM")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TABELA_PRECO_base_prod_com")
	@DinamycReportMethods(name="Id. Tabela Preco Base Produto Comissao")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Without this reference the row is saved with no parent link, even when it sits in the
	 * parent's comissoes list.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="id_tabela_preco_base_prod")
	@DinamycReportMethods(name="Tabela Preco Base Produto")
	@ForeignKey(name="FK_TAB_PRECO_BASE_PROD_COM_PROD")
	public TabelaPrecoBaseProduto getTabelaPrecoBaseProduto() {
		return tabelaPrecoBaseProduto;
	}

	public void setTabelaPrecoBaseProduto(TabelaPrecoBaseProduto tabelaPrecoBaseProduto) {
		this.tabelaPrecoBaseProduto = tabelaPrecoBaseProduto;
	}

	/**
	 * The two sale values and the percentage are stored as given, with no ordering check between
	 * start and end in this class.
	 */
	@Column(name="valor_venda_inicial", precision=6, scale=15, nullable=false) 
	@DinamycReportMethods(name="Valor Venda Inicial")
	public Double getValorVendaInicial() {
		return valorVendaInicial;
	}

	public void setValorVendaInicial(Double valorVendaInicial) {
		this.valorVendaInicial = valorVendaInicial;
	}

	@Column(name="valor_venda_final", precision=6, scale=15, nullable=false) 
	@DinamycReportMethods(name="Valor Venda Final")
	public Double getValorVendaFinal() {
		return valorVendaFinal;
	}

	public void setValorVendaFinal(Double valorVendaFinal) {
		this.valorVendaFinal = valorVendaFinal;
	}

	@Column(name="perc_comissao", precision=6, scale=15, nullable=false) 
	@DinamycReportMethods(name="Percentual Comissao")
	public Double getPercComissao() {
		return percComissao;
	}

	public void setPercComissao(Double percComissao) {
		this.percComissao = percComissao;
	}

	@Column(name="ativo")
	@DinamycReportMethods(name="Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}
}
