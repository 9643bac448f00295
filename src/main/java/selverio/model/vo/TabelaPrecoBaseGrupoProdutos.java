/*
 * Maps one product group entry of a price base table: sale and cost values, minimum and maximum
 * percentages, default commission, profit margin, representative bonus and an active flag. This
 * entity is the owning side of the link to TabelaPrecoBase, so the id_tabela_preco_base column is
 * written from its tabelaPrecoBase reference and not from the parent's grupoProdutos list. Like
 * the parent, it uses property access through its getters and a timestamp version for optimistic
 * locking. Its setters store values as given, without deriving or validating any of them.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "TABELA_PRECO_BASE_GRUPO_PROD")
@DinamycReportClass(name = "Tabela Preco Base Grupo Produto")
public class TabelaPrecoBaseGrupoProdutos implements Serializable {

	private Long identificador;
	private GrupoProdutos grupoProdutos;
	/**
	 * Numeric fields default to 0.0, so the not-null columns valorCusto, percComissaoPadrao and
	 * percBonusRep already hold a value on a new entry.
	 */
	private Double valorVenda = 0.0;
	private Double valorCusto = 0.0;
	private Double percMinimo = 0.0;
	private Double percMaximo = 0.0;
	private Double percComissaoPadrao = 0.0;
	private Double margemLucro = 0.0;
	private TabelaPrecoBase tabelaPrecoBase;
	private Timestamp dataAtualizacao;
	/**
	 * Active flag held as a Short, defaulting to 1 for new entries; no code here treats any other
	 * value specially.
	 */
	private Short ativo = 1;
	private Double percBonusRep = 0.0;

	/**
	 * The id comes from the GEN_TABELA_PRECO_base_grup_prod sequence and stays null until persist,
	 * which equals and hashCode rely on.
	 */
	@Id
	@Column(name = "ID_TABELA_PRECO_BASE_GRUPO_PROD")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TABELA_PRECO_base_grup_prod")
	@DinamycReportMethods(name = "Id. Tabela Preco Base Grupo Produto")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })

	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The query-finder entries reach the group's identificador and descricao by dotted path.
	 * Renaming those properties on GrupoProdutos breaks these strings without any compile error.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grupo_produtos")
	@DinamycReportMethods(name = "Grupo Produtos")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "grupoProdutos.identificador", name = "Ident. Grupo Produtos"),
			@QueryFieldFinder(field = "grupoProdutos.descricao", name = "Descricao Grupo Produtos") })
	@ForeignKey(name = "FK_TAB_PR_BASE_GR_PROD_GR_PRO")
	public GrupoProdutos getGrupoProdutos() {
		return grupoProdutos;
	}

	public void setGrupoProdutos(GrupoProdutos grupoProdutos) {
		this.grupoProdutos = grupoProdutos;
	}

	@Column(name = "valor_venda", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Valor Venda")
	public Double getValorVenda() {
		return valorVenda;
	}

	public void setValorVenda(Double valorVenda) {
		this.valorVenda = valorVenda;
	}

	/**
	 * Setting this reference is what stores the link. Adding the entry only to the parent's
	 * grupoProdutos list lets the parent's cascade save it, but id_tabela_preco_base stays unset.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tabela_preco_base")
	@DinamycReportMethods(name = "Tabela Preco Base")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "tabelaPrecoBase.descricao", name = "Tabela de Precos"),
			@QueryFieldFinder(field = "tabelaPrecoBase.identificador", name = "Identificador Tabela de Precos") })
	@ForeignKey(name = "FK_TAB_PR_BASE_GR_PROD_TAB_PR")
	public TabelaPrecoBase getTabelaPrecoBase() {
		return tabelaPrecoBase;
	}

	public void setTabelaPrecoBase(TabelaPrecoBase tabelaPrecoBase) {
		this.tabelaPrecoBase = tabelaPrecoBase;
	}

	/**
	 * Identity uses the id only. Entries with id 12 are equal even if they point to different
	 * groups, and unsaved entries with null ids all equal each other.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof TabelaPrecoBaseGrupoProdutos)) {
			return false;
		}
		TabelaPrecoBaseGrupoProdutos castOther = (TabelaPrecoBaseGrupoProdutos) other;
		if (castOther == null) {
			return false;
		} else {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
	}

	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Declared not null, so a null set here is rejected when the row is written; the same holds
	 * for percComissaoPadrao and percBonusRep.
	 */
	@Column(name = "valor_custo", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Valor Custo")
	public Double getValorCusto() {
		return valorCusto;
	}

	public void setValorCusto(Double valorCusto) {
		this.valorCusto = valorCusto;
	}

	@Column(name = "perc_minimo", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Perc. Minimo")
	public Double getPercMinimo() {
		return percMinimo;
	}

	public void setPercMinimo(Double percMinimo) {
		this.percMinimo = percMinimo;
	}

	@Column(name = "perc_maximo", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Perc. Maximo")
	public Double getPercMaximo() {
		return percMaximo;
	}

	public void setPercMaximo(Double percMaximo) {
		this.percMaximo = percMaximo;
	}

	/**
	 * Stored as given; nothing in this class computes it from valorVenda and valorCusto.
	 */
	@Column(name = "MARGEM_LUCRO", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Margem de lucro")
	public Double getMargemLucro() {
		return margemLucro;
	}

	public void setMargemLucro(Double margemLucro) {
		this.margemLucro = margemLucro;
	}

	@Column(name = "perc_comissao_padrao", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Perc. Comissao Padrao")
	public Double getPercComissaoPadrao() {
		return percComissaoPadrao;
	}

	public void setPercComissaoPadrao(Double percComissaoPadrao) {
		this.percComissaoPadrao = percComissaoPadrao;
	}

	/**
	 * Version timestamp: Hibernate refreshes it on each update and fails any update whose value no
	 * longer matches the stored row.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "ativo")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	@Column(name = "perc_bonus_rep", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Percentual Bonus Representante")
	public Double getPercBonusRep() {
		return percBonusRep;
	}

	public void setPercBonusRep(Double percBonusRep) {
		this.percBonusRep = percBonusRep;
	}

}
