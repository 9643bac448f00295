/*
 * Maps a row of table PREV_VENDAS_uf as a JPA entity with property access, since every mapping
 * annotation sits on a getter. The row links lazily to one Empresa and one PrevVendasProduto and
 * owns a list of ItemPrevVendasUf rows whose join column is held on the item side. Save, merge and
 * delete operations cascade to the items, and an item taken out of the list is deleted as an
 * orphan. With no equals or hashCode override, two instances are equal only when they are the same
 * object.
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
@Table (name = "PREV_VENDAS_uf")
@DinamycReportClass (name = "Prev. Vendas UF")
public class PrevVendasUf implements Serializable{

	private Long identificador;	
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private String descricao;
	private PrevVendasProduto prevVendasProduto;
	// Starts empty so items can be added to a new entity without a null check. Each added item
	// must also point back here through its prevVendasUf property, because that side writes the
	// join column.
	private List<ItemPrevVendasUf> itemPrevVendasUf = new ArrayList<ItemPrevVendasUf>();

	// The key is drawn from the GEN_PREV_VENDAS_uf sequence on insert, so it stays null until the
	// entity is persisted.
	@Id
	@Column (name = "ID_PREV_VENDAS_uf", nullable = false)
	@GeneratedValue (strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator (name = "sequence", sequenceName = "GEN_PREV_VENDAS_uf")
	@QueryFieldsFinder (fields = {@QueryFieldFinder (name = "Identificador", field = "identificador")})
	@DinamycReportMethods (name = "Id. Prev. Vendas UF")
	public Long getIdentificador(){
		return identificador;
	}

	public void setIdentificador(Long identificador){
		this.identificador = identificador;
	}
	
	@ManyToOne (fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn (name = "id_empresa")
	@ForeignKey(name="FK_PREV_VENDAS_UF_EMP")
	@DinamycReportMethods (name = "Empresa")
	public Empresa getEmpresa(){
		return empresa;
	}

	public void setEmpresa(Empresa empresa){
		this.empresa = empresa;
	}
	
	@Column (name = "data_cadastro")
	@DinamycReportMethods (name = "Data Cadastro")
	@Temporal (TemporalType.DATE)
	public Date getDataCadastro(){
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro){
		this.dataCadastro = dataCadastro;
	}
	
	// Optimistic-lock field: Hibernate fills it on insert and renews it on every update. An update
	// fails when the value held here no longer matches the stored row.
	@Version
	@Column (name = "data_atualizacao", nullable = false)
	@DinamycReportMethods (name = "Data Atualizacao")
	public Timestamp getDataAtualizacao(){
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao){
		this.dataAtualizacao = dataAtualizacao;
	}
	
	@Column (name = "DESCRICAO", length = 100)
	@QueryFieldsFinder (fields = {@QueryFieldFinder (name = "Descrição", field = "descricao")})
	@DinamycReportMethods (name = "Descricao")
	public String getDescricao(){
		return descricao;
	}

	public void setDescricao(String descricao){
		this.descricao = descricao;
	}
	
	@ManyToOne (fetch = FetchType.LAZY, targetEntity = PrevVendasProduto.class)
	@JoinColumn (name = "id_prev_vendas_produto")
	@ForeignKey(name="FK_PREV_VENDAS_UF_PREV")
	@DinamycReportMethods (name = "Prev. Vendas Produto")
	public PrevVendasProduto getPrevVendasProduto(){
		return prevVendasProduto;
	}

	public void setPrevVendasProduto(PrevVendasProduto prevVendasProduto){
		this.prevVendasProduto = prevVendasProduto;
	}
	
	// Hibernate tracks the collection instance it loaded for orphan removal. Replacing the whole
	// list through the setter on a managed entity, instead of changing it in place, can make the
	// flush fail. The list is read by a separate select on first access.
	@Fetch (value = FetchMode.SELECT)
	@Cascade ({org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@OneToMany (mappedBy = "prevVendasUf", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@DinamycReportMethods (name = "Prev. Vendas UF")
	public List<ItemPrevVendasUf> getItemPrevVendasUf(){
		return itemPrevVendasUf;
	}

	public void setItemPrevVendasUf(List<ItemPrevVendasUf> itemPrevVendasUf){
		this.itemPrevVendasUf = itemPrevVendasUf;
	}

}
