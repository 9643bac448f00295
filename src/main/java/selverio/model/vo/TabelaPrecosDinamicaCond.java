/*
 * Maps one pricing condition of a dynamic price table in tabela_precos_dinamica_cond. Each
 * condition belongs to a TabelaPrecosDinamica and can reference a base price table, two
 * AvaliadorExpressoes rows held in separate columns, a region and a Pessoa. All of these are lazy
 * references, fetched from the database on first access. The condition also carries a description,
 * an ativo flag and a version timestamp for optimistic locking, and equality and hashing rest on
 * the identifier alone.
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="tabela_precos_dinamica_cond")
@DinamycReportClass(name="Tabela Precos Dinamica Condicoes")
public class TabelaPrecosDinamicaCond  implements Serializable{

	private Long identificador;
	private TabelaPrecosDinamica tabelaPrecDinamica;
	private TabelaPrecoBase tabelaPrecoBase;
	private AvaliadorExpressoes avaliadorExpressoes;
	private AvaliadorExpressoes avaliadorExpressoesComissao;
	private RegiaoTabPrecoDinamica regiaoTabPrecoDinamica;
	private String descricao;
	private Pessoa pessoa;
	private Timestamp dataAtualizacao;
	/**
	 * Starts at 1 for new conditions; a loaded row takes whatever value its ativo column holds.
	 */
	private Short ativo = 1;
	
	@Id
	@Column(name="ID_tabela_precos_dinamica_cond", nullable=false, unique=true)
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="GEN_tabela_precos_dinam_cond")
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Owning side of TabelaPrecosDinamica.condicoes: this field fills id_tabela_precos_dinamica,
	 * so set it before the parent saves the condition. Being lazy, it may come back as a proxy
	 * that needs an open session to read.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn (name="id_tabela_precos_dinamica")
	@DinamycReportMethods(name="Tabela Precos Dinamica")
	@ForeignKey(name="FK_TABELA_PRECOS_DIN_TAB_PR_DIN")
	public TabelaPrecosDinamica getTabelaPrecDinamica() {
		return tabelaPrecDinamica;
	}
	
	public void setTabelaPrecDinamica(
			TabelaPrecosDinamica tabelaPrecDinamica) {
		this.tabelaPrecDinamica = tabelaPrecDinamica;
	}
	
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn (name="id_tabela_precos_base")
	@DinamycReportMethods(name="Tabela Precos Base")
	@ForeignKey(name="FK_TABELA_PRECOS_DIN_COND_TB_BA")
	public TabelaPrecoBase getTabelaPrecoBase() {
		return tabelaPrecoBase;
	}
	
	public void setTabelaPrecoBase(
			TabelaPrecoBase tabelaPreco) {
		this.tabelaPrecoBase = tabelaPreco;
	}
	
	/**
	 * Both this getter and getAvaliadorExpressoesComissao reference AvaliadorExpressoes, but
	 * through different join columns and constraint names, so each can point to a different row.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn (name="id_avaliador_expressoes")
	@DinamycReportMethods(name="Avaliador Expressoes")
	@ForeignKey(name="FK_TABELA_PRECOS_DIN_COND_AV_EX")
	public AvaliadorExpressoes getAvaliadorExpressoes() {
		return avaliadorExpressoes;
	}
	
	public void setAvaliadorExpressoes(
			AvaliadorExpressoes avaliadorExpressoes) {
		this.avaliadorExpressoes = avaliadorExpressoes;
	}
	
	/**
	 * Also lazy, so the region is only loaded when it is first read inside a session.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn (name="id_regiao_tab_preco_dinamica")
	@DinamycReportMethods(name="Regiao Tabela Precos Dinamica")
	@ForeignKey(name="FK_TABELA_PRECOS_DIN_REG_TAB_PR")
	public RegiaoTabPrecoDinamica getRegiaoTabPrecoDinamica() {
		return regiaoTabPrecoDinamica;
	}
	
	public void setRegiaoTabPrecoDinamica(
			RegiaoTabPrecoDinamica regiaoTabPrecoDinamica) {
		this.regiaoTabPrecoDinamica = regiaoTabPrecoDinamica;
	}
	
	@Column(name="Descricao", length=300)
	@DinamycReportMethods(name="Descricao")
	public String getDescricao() {
		return descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	

	
	/**
	 * Returns the description unchanged, which is null when none is set.
	 */
	public String toString()
	{
		return this.getDescricao();
	}
	
	/**
	 * Reading ids through getIdentificador() lets a lazy Hibernate proxy, a subclass that passes
	 * the instanceof test, compare by its real id; two unsaved conditions with null ids compare
	 * equal.
	 */
	@Override
	public boolean equals(Object other) {

		if (!(other instanceof TabelaPrecosDinamicaCond))
			return false;
		TabelaPrecosDinamicaCond castOther = (TabelaPrecosDinamicaCond) other;
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	/**
	 * Matches equals: only the identifier feeds the hash, so the value changes when the sequence
	 * first assigns an id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	/**
	 * Lazy like the other references; reading the Pessoa outside an open session fails in
	 * Hibernate instead of loading it.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn (name="id_pessoa")
	@DinamycReportMethods(name="Pessoa")
	@ForeignKey(name="FK_TABELA_PRECOS_DIN_COND_PESSO")
	public Pessoa getPessoa() {
		return pessoa;
	}
	
	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
	
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn (name="id_avaliador_exp_comissao")
	@DinamycReportMethods(name="Avaliador expressoes comissao")
	@ForeignKey(name="FK_TABELA_PRECOS_DIN_AV_EXP_COM")
	public AvaliadorExpressoes getAvaliadorExpressoesComissao() {
		return avaliadorExpressoesComissao;
	}
	
	public void setAvaliadorExpressoesComissao(AvaliadorExpressoes avaliadorExpressoesComissao) {
		this.avaliadorExpressoesComissao = avaliadorExpressoesComissao;
	}
	
	
	/**
	 * The provider manages this version stamp: each update sets it, and a write whose stamp is
	 * stale is rejected.
	 */
	@Version
	@Column(name="data_atualizacao")
	@DinamycReportMethods(name="Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * No nullable constraint is declared here, so the column can hold null as well as the default
	 * of 1.
	 */
	@Column(name="ativo")
	@DinamycReportMethods(name="Ativo")
	public Short getAtivo() {
		return ativo;
	}
	
	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}
	
	
	
}
