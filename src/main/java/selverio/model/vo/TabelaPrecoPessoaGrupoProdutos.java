/*
 * Holds one product-group row of a person's price table. It stores commission, adjustment,
 * commission-reduction and bonus percentages, an active flag, and the group the row applies to.
 * The row belongs to a TabelaPrecoPessoa through tabPrecoPessoa, which owns the
 * id_tab_preco_pessoa join column, so setting that field is what ties the row to its parent on
 * save. Both references load lazily, and dataAtualizacao is the optimistic-lock version.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "tabela_preco_pessoa_gr_prod")
@DinamycReportClass(name = "Tabela Preco Pessoa Grupo Produto")
public class TabelaPrecoPessoaGrupoProdutos  implements Serializable{

	private Long identificador;
	private Double percComissao = 0.0;
	private GrupoProdutos grupoProdutos;
	private Double percReajuste = 0.0;
	private Double percMinoracaoComissao;
	private Double percMaxMinorComissao = 0.0;
	private TabelaPrecoPessoa tabPrecoPessoa;
	private Timestamp dataAtualizacao;
	private Short ativo;
	private Double percBonusRep;
	
	/**
	 * Fills every percentage mapped as NOT NULL with 0.0 so a new row can be inserted without
	 * setting them, and starts ativo at 1. percComissao and percReajuste already get 0.0 from
	 * their initializers.
	 */
	public TabelaPrecoPessoaGrupoProdutos(){
		this.percMaxMinorComissao = 0.0;
		this.ativo = 1;
		this.percMinoracaoComissao = 0.0;
		this.percBonusRep = 0.0;
	}
	
	
	/**
	 * The id is drawn from the GEN_tabela_preco_pessoa_gr_prod sequence on persist and is null
	 * before that.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "ID_tabela_preco_pessoa_gr_prod")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_tabela_preco_pessoa_gr_prod") 
	@DinamycReportMethods(name = "Id. Tabela Preco Pessoa Grupo Produto")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	@Column(name = "perc_comissao", precision = 6, scale = 15)
	@DinamycReportMethods(name = "Perc. Comissao")
	public Double getPercComissao() {
		return percComissao;
	}
	public void setPercComissao(Double percComissao) {
		this.percComissao = percComissao;
	}
	/**
	 * Lazy, so the group comes back as a proxy that is loaded on first access, which needs an open
	 * session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="id_grupo_produtos")
	@DinamycReportMethods(name = "Grupo produtos")	 
	@ForeignKey(name = "FK_TAB_PR_PESSOA_GR_PROD_GR_PRO")
	public GrupoProdutos getGrupoProdutos() {
		return grupoProdutos;
	}
	public void setGrupoProdutos(GrupoProdutos grupoProdutos) {
		this.grupoProdutos = grupoProdutos;
	} 
	
	@Column(name = "perc_reajuste", precision = 6, scale = 15)
	@DinamycReportMethods(name = "Perc. Reajuste")
	public Double getPercReajuste() {
		return percReajuste;
	}
	public void setPercReajuste(Double percReajuste) {
		this.percReajuste = percReajuste;
	}
	
	/**
	 * Owning side of the parent's tabPrecoPessoaGrupoProd list. It is also lazy, so reading the
	 * parent outside a session can fail.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="id_tab_preco_pessoa")
	@DinamycReportMethods(name = "Tab. Preco Pessoa")
	@ForeignKey(name = "FK_TAB_PR_PESSOA_GR_PROD_TAB_PE")
	public TabelaPrecoPessoa getTabPrecoPessoa() {
		return tabPrecoPessoa;
	}
	public void setTabPrecoPessoa(TabelaPrecoPessoa tabPrecoPessoa) {
		this.tabPrecoPessoa = tabPrecoPessoa;
	}
	
	/**
	 * Mapped NOT NULL, so a null passed to the setter makes the insert or update fail. The same
	 * applies to the maximum-reduction and bonus columns.
	 */
	@Column(name = "perc_minoracao", precision = 6, scale = 15 , nullable = false)
	@DinamycReportMethods(name = "Perc. Minoracao Comissao")
	public Double getPercMinoracaoComissao() {
		return percMinoracaoComissao;
	}
	
	public void setPercMinoracaoComissao(Double percMinoracaoComissao) {
		this.percMinoracaoComissao = percMinoracaoComissao;
	}
	
	@Column(name = "PERC_MAX_MINORACAO", precision = 6, scale = 15 , nullable = false)
	@DinamycReportMethods(name = "Perc. Max. Minoracao Comissao")
	public Double getPercMaxMinorComissao() {
		return percMaxMinorComissao;
	}
	
	public void setPercMaxMinorComissao(Double percMaxMinorComissao) {
		this.percMaxMinorComissao = percMaxMinorComissao;
	}
	
	/**
	 * Optimistic-lock version set by the provider on each update. A flush carrying a stale value
	 * is rejected.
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
	 * Starts at 1 from the constructor, and unlike the percentage columns it is mapped as
	 * nullable.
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
