/*
 * Stores a sales-forecast header by customer classification in PREV_VENDAS_CLASS_CLI, with links
 * to a company and a product sales forecast and a list of item rows. Items are saved, updated and
 * deleted through this object, because every cascade applies to the list and an item removed from
 * it is deleted as an orphan. A timestamp version column guards against concurrent updates, and
 * equality is left to Object identity.
 */
package selverio.model.vo;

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
import javax.persistence.FetchType;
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

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="PREV_VENDAS_CLASS_CLI")
@DinamycReportClass(name = "Prev. Vendas Classificacao Cliente")
public class PrevVendasClassCliente implements Serializable {
	
	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private String descricao;
	private PrevVendasProduto prevVendasProduto;
	/**
	 * Non-null on a new object because the constructor creates an empty list; only the setter can
	 * replace it or set it to null.
	 */
	private List<ItemPrevVendasClassCliente> itemPrevVendasClassCliente;
	
	public PrevVendasClassCliente() {
		itemPrevVendasClassCliente = new ArrayList<ItemPrevVendasClassCliente>();
	}
	
	@Id
	@Column(name = "ID_PREV_VENDAS_CLASS_CLI", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PREV_VENDAS_CLASS_CLI")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name ="Id. Prev. Vendas Classificacao Cliente")
	public Long getIdentificador() {
		return identificador;
	}



	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}


	/**
	 * Lazy, so the company is read only on first access, which needs an open session if this
	 * object was loaded and then detached.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name ="Empresa")
	@ForeignKey(name = "FK_PREV_VENDAS_CLASS_CLI_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}



	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}



	@Column(name = "data_cadastro")
	@Temporal(value = TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}



	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}



	/**
	 * Optimistic lock: the provider sets this timestamp on insert, renews it on each update and
	 * puts the old value in the update condition. A write from a copy loaded before someone else's
	 * change therefore fails instead of overwriting it.
	 */
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}



	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}



	@Column(name = "DESCRICAO", length = 100)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name ="Descricao")
	public String getDescricao() {
		return descricao;
	}



	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}



	/**
	 * Lazy like the company link; the product forecast is fetched only when this getter's result
	 * is first used.
	 */
	@ManyToOne(targetEntity = PrevVendasProduto.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_prev_vendas_produto")
	@DinamycReportMethods(name ="Prev. Vendas Produto")
	@ForeignKey(name = "FK_PREV_VENDAS_CLASS_CLI_PRV")
	public PrevVendasProduto getPrevVendasProduto() {
		return prevVendasProduto;
	}



	public void setPrevVendasProduto(PrevVendasProduto prevVendasProduto) {
		this.prevVendasProduto = prevVendasProduto;
	}


	/**
	 * The item side owns the foreign key through its prevVendasClassCliente property, so a new
	 * item is linked only if that property is set as well as the item being added to this list.
	 */
	@OneToMany(mappedBy = "prevVendasClassCliente", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade( {org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
		org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name ="Item")
	public List<ItemPrevVendasClassCliente> getItemPrevVendasClassCliente() {
		return itemPrevVendasClassCliente;
	}



	/**
	 * On a loaded object, change the existing list rather than passing in a new one. Hibernate
	 * tracks the collection it loaded for orphan removal and may reject a flush once that instance
	 * is no longer referenced.
	 */
	public void setItemPrevVendasClassCliente(
			List<ItemPrevVendasClassCliente> itemPrevVendasClassCliente) {
		this.itemPrevVendasClassCliente = itemPrevVendasClassCliente;
	}
	

}
