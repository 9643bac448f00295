/*
 * Holds one product row of a person's price table. It stores commission, adjustment,
 * commission-reduction and bonus percentages, an active flag, and the product it applies to. The
 * row is tied to its TabelaPrecoPessoa through tabPrecoPessoa, which owns the id_tab_preco_pessoa
 * column that the parent's tabPrecoPessoaProd list maps by. Both references load eagerly, and
 * dataAtualizacao is the optimistic-lock version.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "tabela_preco_pessoa_prod")
@DinamycReportClass(name = "Tabela Preco Pessoa Produto")
public class TabelaPrecoPessoaProduto  implements Serializable{

	private Long identificador;
	private Double percComissao = 0.0;
	private Produto produto;
	private Double percReajuste = 0.0;
	private Double percMinoracaoComissao;
	private Double percMaxMinorComissao = 0.0;
	private TabelaPrecoPessoa tabPrecoPessoa;
	private Timestamp dataAtualizacao;
	private Short ativo;
	private Double percBonusRep;
	
	/**
	 * Sets the three NOT NULL percentages to 0.0 and ativo to 1, so a freshly built row passes the
	 * column constraints on insert. percComissao and percReajuste start at 0.0 from their
	 * initializers.
	 */
	public TabelaPrecoPessoaProduto(){
		this.percMaxMinorComissao = 0.0;
		this.ativo = 1;
		this.percMinoracaoComissao = 0.0;
		this.percBonusRep = 0.0;
	}
	
	/**
	 * The id comes from the GEN_tabela_preco_pessoa_prod sequence once the row is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "ID_tabela_preco_pessoa_prod")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_tabela_preco_pessoa_prod") 
	@DinamycReportMethods(name = "Id. Tabela Preco Pessoa Produto")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	@Column(name = "perc_comissao", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Perc. Comissao")
	public Double getPercComissao() {
		return percComissao;
	}
	public void setPercComissao(Double percComissao) {
		this.percComissao = percComissao;
	}
	/**
	 * Eager by default, so the product is loaded with the row, unlike the lazily loaded group in
	 * the group-level rows.
	 */
	@ManyToOne
	@JoinColumn(name="id_produto")
	@DinamycReportMethods(name = "Produto")	 
	@ForeignKey(name = "FK_TABELA_PR_PES_PROD_PROD")
	public Produto getProduto() {
		return produto;
	}
	public void setProduto(Produto produto) {
		this.produto = produto;
	} 
	
	@Column(name = "perc_reajuste", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Perc. Reajuste")
	public Double getPercReajuste() {
		return percReajuste;
	}
	public void setPercReajuste(Double percReajuste) {
		this.percReajuste = percReajuste;
	}
	
	/**
	 * Writes the parent link. A row only added to the parent's list, without this field set, is
	 * saved with no parent.
	 */
	@ManyToOne
	@JoinColumn(name="id_tab_preco_pessoa")
	@DinamycReportMethods(name = "Tab. Preco Pessoa")
	@ForeignKey(name = "FK_TABELA_PR_PES_PROD_TAB")
	public TabelaPrecoPessoa getTabPrecoPessoa() {
		return tabPrecoPessoa;
	}
	public void setTabPrecoPessoa(TabelaPrecoPessoa tabPrecoPessoa) {
		this.tabPrecoPessoa = tabPrecoPessoa;
	}
	
	/**
	 * A NOT NULL column, so a null set here fails at flush time. The maximum-reduction and bonus
	 * columns share this rule.
	 */
	@Column(name = "perc_minoracao", precision = 2, scale = 15 , nullable = false)
	@DinamycReportMethods(name = "Perc. Minoracao Comissao")
	public Double getPercMinoracaoComissao() {
		return percMinoracaoComissao;
	}
	
	public void setPercMinoracaoComissao(Double percMinoracaoComissao) {
		this.percMinoracaoComissao = percMinoracaoComissao;
	}
	
	@Column(name = "PERC_MAX_MINORACAO", precision = 2, scale = 15 , nullable = false)
	@DinamycReportMethods(name = "Perc. Max. Minoracao Comissao")
	public Double getPercMaxMinorComissao() {
		return percMaxMinorComissao;
	}
	
	public void setPercMaxMinorComissao(Double percMaxMinorComissao) {
		this.percMaxMinorComissao = percMaxMinorComissao;
	}
	
	/**
	 * Managed by the provider for optimistic locking: each update refreshes it, and a stale value
	 * makes the flush fail.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Defaults to 1 through the constructor. The column itself accepts null.
	 */
	@Column(name = "ativo")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}
	
	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	@Column(name = "perc_bonus_rep", precision = 6, scale = 15 , nullable = false)
	@DinamycReportMethods(name = "Perc Bonus Rep")
	public Double getPercBonusRep() {
		return percBonusRep;
	}
	
	public void setPercBonusRep(Double percBonusRep) {
		this.percBonusRep = percBonusRep;
	}
	
	
	
	
}
