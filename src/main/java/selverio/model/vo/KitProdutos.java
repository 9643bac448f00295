/*
 * Maps table KIT_PRODUTOS as a JPA entity with property access, grouping a list of ItemKitProd
 * rows under one kit that belongs to an Empresa. The table enforces uniqueness of both codigo_kit
 * and descricao, so writing a second kit with either value already in use fails when the insert or
 * update reaches the database. The kit owns the lifecycle of its items through cascading, and a
 * version timestamp guards against concurrent updates overwriting each other.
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
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "KIT_PRODUTOS", uniqueConstraints = { 
		@UniqueConstraint(name = "UNQ2_KIT_PRODUTOS", columnNames = { "CODIGO_KIT" }), 
		@UniqueConstraint(name = "UNQ1_KIT_PRODUTOS", columnNames = { "DESCRICAO" })
		})
@DinamycReportClass(name = "Kit de produtos")
public class KitProdutos implements Serializable {

	private Long identificador;
	private String descricao;
	private Date dataCadastro;
	private Empresa empresa;
	private Timestamp dataAtualizacao;
	// Starts as an empty list so a new kit can collect items before it is saved; when a kit is
	// loaded, the provider installs its own collection through the setter.
	private List<ItemKitProd> itensKitProdutos = new ArrayList<>();
	private String codigoKit;

	public KitProdutos() {
		super();
	}

	@Id
	@Column(name = "ID_KIT_PRODUTOS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_KIT_PRODUTOS")
	@DinamycReportMethods(name = "Identificador Kit Produto")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "descricao", length = 150)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "descricao") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	// Stored as a date only (TemporalType.DATE), so any time of day held in the Date is dropped
	// when saved.
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_KIT_PRODUTOS_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	// Optimistic-lock version: the provider sets this timestamp on each update and includes it in
	// the update's condition, so saving a copy whose timestamp is stale fails instead of
	// overwriting newer data.
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data de atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// The items own the link (mappedBy kitProdutos), so each ItemKitProd must reference this kit
	// for its foreign key to be written; adding it to this list alone does not set that key. Every
	// operation on the kit cascades to its items, and an item removed from the list is deleted as
	// an orphan.
	@OneToMany(mappedBy = "kitProdutos")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Itens do kit")
	public List<ItemKitProd> getItensKitProdutos() {
		return itensKitProdutos;
	}

	public void setItensKitProdutos(List<ItemKitProd> itensKitProdutos) {
		this.itensKitProdutos = itensKitProdutos;
	}

	@Column(name = "codigo_kit", length = 20)
	@DinamycReportMethods(name = "Codigo Kit")
	public String getCodigoKit() {
		return codigoKit;
	}

	public void setCodigoKit(String codigoKit) {
		this.codigoKit = codigoKit;
	}
}
