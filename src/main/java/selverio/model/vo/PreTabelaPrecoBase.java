/*
 * JPA entity for pre_tabela_preco_base that holds a company's price table: description, estimated
 * date, minimum and maximum percentage bounds, its product lines, and an optional link to a
 * TabelaPrecoBase with the date of that link. dataAtualizacao serves as the optimistic-lock
 * version. Equality and hash code depend only on the generated id, and toString shows the
 * description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "pre_tabela_preco_base")
@QueryClassFinder(name = "Pre Tabela Base de Preços")
@DinamycReportClass(name = "Pre Tabela Base Precos")
public class PreTabelaPrecoBase implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private Date dataEstimada;
	private String descricao;
	/**
	 * Both percentages start at zero so that their not-null columns are satisfied on a first save.
	 */
	private Double percValorMin = 0d;
	private Double percValorMax = 0d;
	private Timestamp dataAtualizacao;
	/**
	 * Starts empty so that product lines can be added before the table is saved. Changes to the
	 * list are cascaded, as configured on getProdutos.
	 */
	private List<PreTabelaPrecoBaseProduto> produtos = new ArrayList<PreTabelaPrecoBaseProduto>();
	private Date dataVinculacao;
	private TabelaPrecoBase tabelaVinculada;

	/**
	 * Null until persist, when it is taken from the GEN_pre_TABELA_PRECO_base sequence.
	 */
	@Id
	@Column(name = "ID_pre_TABELA_PRECO_base")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_pre_TABELA_PRECO_base")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Tabela Base Precos")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * Eager by the JPA default for ManyToOne. Written to id_empresa under the named foreign key.
	 */
	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_PRE_TABELA_PRECO_BASE_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * Date-only value that is also offered as a search field through QueryFieldsFinder.
	 */
	@Column(name = "data_estimada")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEstimada", name = "Data Estimada") })
	@DinamycReportMethods(name = "Data Estimada")
	public Date getDataEstimada() {
		return dataEstimada;
	}
	
	public void setDataEstimada(Date dataEstimada) {
		this.dataEstimada = dataEstimada;
	}
	
	/**
	 * Limited to 250 characters and used by toString.
	 */
	@Column(name = "descricao", length = 250)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * Each product's preTabelaPrecoBase must be set to this table, because the product row holds
	 * the foreign key. Cascade ALL saves and deletes the lines together with the table, and
	 * DELETE_ORPHAN deletes a line that is removed from this list.
	 */
	@OneToMany(mappedBy = "preTabelaPrecoBase", cascade = javax.persistence.CascadeType.ALL)
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Produtos")
	public List<PreTabelaPrecoBaseProduto> getProdutos() {
		return produtos;
	}
	
	public void setProdutos(List<PreTabelaPrecoBaseProduto> produtos) {
		this.produtos = produtos;
	}
	
	/**
	 * Hibernate sets this timestamp on each update and checks it in the update's WHERE clause. An
	 * update made from a stale copy therefore fails with an optimistic locking error.
	 */
	@Column(name = "data_atualizacao")
	@Version
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * Compares only identificador through EqualsBuilder. Two unsaved instances, both with null
	 * ids, count as equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PreTabelaPrecoBase)) {
			return false;
		}
		PreTabelaPrecoBase castOther = (PreTabelaPrecoBase) other;
		if (castOther == null) {
			return false;
		}
		
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	/**
	 * Built from identificador alone, so the value changes when persist assigns the id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Not-null column. The default of 0 covers new rows.
	 */
	@Column(name = "perc_valor_min", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Perc. Valor Minimo")
	public Double getPercValorMin() {
		return percValorMin;
	}
	
	public void setPercValorMin(Double percValorMin) {
		this.percValorMin = percValorMin;
	}
	
	@Column(name = "perc_valor_max", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Perc. Valor Max.")
	public Double getPercValorMax() {
		return percValorMax;
	}
	
	public void setPercValorMax(Double percValorMax) {
		this.percValorMax = percValorMax;
	}
	
	/**
	 * Returns the description and can return null.
	 */
	@Override
	public String toString() {
		return getDescricao();
	}
	
	/**
	 * Date-only value that is searchable through QueryFieldsFinder.
	 */
	@Column(name = "data_vinculacao")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataVinculacao", name = "Data Vinculacao") })
	@DinamycReportMethods(name = "Data Vinculacao")
	public Date getDataVinculacao() {
		return dataVinculacao;
	}
	
	public void setDataVinculacao(Date dataVinculacao) {
		this.dataVinculacao = dataVinculacao;
	}
	
	/**
	 * Optional link written to ID_TABELA_BASE. It is eager by the JPA ManyToOne default.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_TABELA_BASE")
	@DinamycReportMethods(name = "Tabela preco base vinculada")
	@ForeignKey(name = "FK_PRE_TABELA_PRECO_BASE_TAB")
	public TabelaPrecoBase getTabelaVinculada() {
		return tabelaVinculada;
	}
	
	public void setTabelaVinculada(TabelaPrecoBase tabelaVinculada) {
		this.tabelaVinculada = tabelaVinculada;
	}
	
}
