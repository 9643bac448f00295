/*
 * Maps one row of tabela_preco_promo_cupom as a JPA entity: a described, dated promotion tied to
 * one TabelaPrecoCupomFiscal, owning a list of TabelaPrecoPromoCupomItem rows. The mapping
 * annotations sit on the getters, so the persistence provider reads and writes state through these
 * getter and setter pairs rather than the fields. A database sequence supplies the identity, the
 * dataAtualizacao version column checks concurrent edits, and saving or deleting the header
 * carries its items along. Equality and hashing use only the identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="tabela_preco_promo_cupom")
@DinamycReportClass(name="Tabela Preco Promo Cupom")
public class TabelaPrecoPromoCupom implements Serializable{

	private Long identificador;
	private String descricao;
	private TabelaPrecoCupomFiscal tabelaPrecoCupomFiscal;
	private Date dataCadastro;
	private Date dataInicial;
	private Date dataFinal;
	private Timestamp dataAtualizacao;
	
	/**
	 * Starts as an empty list so a new instance can take items before its first save; on load,
	 * Hibernate swaps in its own tracked collection through the setter.
	 */
	private List<TabelaPrecoPromoCupomItem> itensTabela = new ArrayList<TabelaPrecoPromoCupomItem>();
	
	
	/**
	 * The GEN_tabela_preco_promo_cupom sequence assigns the id when the entity is first persisted,
	 * so a new instance reports null until then.
	 */
	@Id
	@Column(name="ID_tabela_preco_promo_cupom")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_tabela_preco_promo_cupom")
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="identificador", name="Identificador")
	})
	@DinamycReportMethods(name="Id. Tabela Preco Promo Cupom")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name="DESCRICAO", length=250)
	@DinamycReportMethods(name="Descricao")
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="descricao", name="Descricao")
	})
	public String getDescricao() {
		return descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@ManyToOne
	@JoinColumn(name = "id_tabela_preco_cp_fiscal")
	@ForeignKey(name = "FK_TABELA_PRECO_PROMO_CUPOM_TAB")
	@DinamycReportMethods(name="Tabela Preco CP Fiscal")	
	public TabelaPrecoCupomFiscal getTabelaPrecoCupomFiscal() {
		return tabelaPrecoCupomFiscal;
	}
	
	public void setTabelaPrecoCupomFiscal(
			TabelaPrecoCupomFiscal tabelaPrecoCupomFiscal) {
		this.tabelaPrecoCupomFiscal = tabelaPrecoCupomFiscal;
	}

	/**
	 * TemporalType.DATE stores only the calendar day, so any time of day set here is lost after a
	 * round trip, unlike the two period dates below, which keep the full timestamp.
	 */
	@Column(name="data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name="Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	@Column(name="data_inicial")
	@Temporal(TemporalType.TIMESTAMP)
	@DinamycReportMethods(name="Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}
	
	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}
	
	@Column(name="data_final")
	@Temporal(TemporalType.TIMESTAMP)
	@DinamycReportMethods(name="Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}
	
	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}
	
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
	 * mappedBy makes the item's tabelaPrecoPromoCupom field the owning side, so adding an item
	 * here alone writes no key. DELETE_ORPHAN deletes an item removed from this list when the
	 * header is flushed.
	 */
	@OneToMany(mappedBy = "tabelaPrecoPromoCupom")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name="Itens da Tabela")	
	public List<TabelaPrecoPromoCupomItem> getItensTabela() {
		return itensTabela;
	}
	
	public void setItensTabela(List<TabelaPrecoPromoCupomItem> itensTabela) {
		this.itensTabela = itensTabela;
	}

	/**
	 * Two instances are equal when their identifiers are equal, which includes two unsaved
	 * instances whose ids are both null.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TabelaPrecoPromoCupom))
			return false;
		TabelaPrecoPromoCupom castOther = (TabelaPrecoPromoCupom) other;
		if (castOther == null)
			return false;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Falls back to Object.toString() when no description is set, so the label is never null.
	 */
	@Override
	public String toString() {
		return this.descricao != null ? this.descricao : super.toString();
	}
	
}
