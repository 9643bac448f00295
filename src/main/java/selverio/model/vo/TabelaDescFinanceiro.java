/*
 * Persists a financial discount table (table tabela_desc_financeiro) with a validity period,
 * description, registration date, owning Empresa, client classifications and per-product discount
 * rows. Classifications are linked through join table tab_desc_class_Clientes. The product rows
 * are owned by TabelaDescFinancProduto and cascade from here, including orphan deletion. A
 * timestamp column marked @Version gives optimistic locking on updates. Equality is by reference,
 * since equals and hashCode are not overridden.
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

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "tabela_desc_financeiro")
@QueryClassFinder(name = "Tabela de Desconto Financeiro")
@DinamycReportClass(name = "Tabela Desconto Financeiro")
public class TabelaDescFinanceiro implements Serializable{

	private Long identificador;
	/**
	 * Both validity dates are mapped as TemporalType.DATE, so any time of day is dropped when
	 * stored.
	 */
	private Date dataInicioVig;
	private Date dataTerminoVig;
	private String descricao;
	/**
	 * These lists are raw types. Their element types come only from targetEntity in the mappings
	 * (ClassificacaoClientes and TabelaDescFinancProduto), so the compiler does not check what is
	 * added.
	 */
	private List classificacaoCliente = new ArrayList();
	private List tabelaDescFinancProd = new ArrayList();
	/**
	 * Stored as a date only; no code here fills it in, so it stays null unless a caller sets it.
	 */
	private Date dataCadastro;
	private Empresa empresa;
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_tabela_desc_financ")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_tabela_Desc_financ")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Tabela Desconto Financeiro")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "data_inicio_vig")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicioVig", name = "Data Inicio Vigência") })
	@DinamycReportMethods(name = "Data Inicio Vigencia")
	public Date getDataInicioVig() {
		return dataInicioVig;
	}

	public void setDataInicioVig(Date dataInicioVig) {
		this.dataInicioVig = dataInicioVig;
	}

	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descricao")
	@Column(name = "DESCRICAO",length=100)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@OneToMany(targetEntity = ClassificacaoClientes.class)
	@JoinTable(name="tab_desc_class_Clientes", inverseJoinColumns = {@JoinColumn(name="id_classificacao_clientes") }, 
			joinColumns = { @JoinColumn(name = "id_tabela_desc_financ")})
	@DinamycReportMethods(name = "Classificacao Cliente")
	@ForeignKey(name="FK_tab_d_class_Cl_t_d_fin", inverseName="FK_tab_d_class_Cl_clas_cli")
	public List getClassificacaoCliente() {
		return classificacaoCliente;
	}

	public void setClassificacaoCliente(List classificacaoCliente) {
		this.classificacaoCliente = classificacaoCliente;
	}

	/**
	 * Each TabelaDescFinancProduto must have tabelaDescFinanceiro set to this table to be linked.
	 * Removing an element from this list deletes that row on flush, through DELETE_ORPHAN.
	 */
	@OneToMany(targetEntity = TabelaDescFinancProduto.class,mappedBy="tabelaDescFinanceiro")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Tabela Desc. Financeiro Prod.")
	public List getTabelaDescFinancProd() {
		return tabelaDescFinancProd;
	}

	public void setTabelaDescFinancProd(List tabelaDescFinancProd) {
		this.tabelaDescFinancProd = tabelaDescFinancProd;
	}

	@Column(name="data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_TABELA_DESC_FINANCEIRO_EMPRE")
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * Hibernate sets this timestamp on insert and each update and checks it in the update's WHERE
	 * clause. An update from an instance holding a stale value fails with an optimistic locking
	 * error instead of overwriting newer data.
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

	@Temporal(TemporalType.DATE)
	@Column(name = "data_termino_vig")
	@DinamycReportMethods(name = "Data termino vigencia")
	public Date getDataTerminoVig() {
		return dataTerminoVig;
	}

	public void setDataTerminoVig(Date dataTerminoVig) {
		this.dataTerminoVig = dataTerminoVig;
	}

	/**
	 * Returns the description, which may be null.
	 */
	@Override
	public String toString() {
		return descricao;
	}

}
